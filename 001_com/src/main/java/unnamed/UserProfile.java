package unnamed;

/**
 * The local user, stored as one JSON record in "UserData".
 */
public final class UserProfile {
    public String nickname, email, password;
    /**
     * Session cookie from the server. Starts empty, as a null value would not be stored.
     */
    public String sessionKey = "";
    /**
     * Weight in kg.
     */
    public double weight;
    /**
     * Height in cm.
     */
    public short height;
    /**
     * True when all profile fields are filled.
     */
    public boolean complete;

    public UserProfile() {
    }

    /**
     * Returns the stored user, or null when none can be read.
     */
    public static UserProfile loadCurrent() {
        return RunStore.loadUser();
    }

    public final void save() {
        RunStore.saveUser(this);
    }
}
