package unnamed;

/**
 * A workout goal: kind is 1 distance, 2 minutes or 3 calories, target the value to reach.
 */
public final class IntPair {
    public int kind, target;
    /**
     * Set once the goal has been reached and announced.
     */
    public boolean reached;

    public IntPair(int kind, int target) {
        this.kind = kind;
        this.target = target;
    }
}
