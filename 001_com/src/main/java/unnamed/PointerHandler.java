package unnamed;

/**
 * Represents the base class for the event handler, which wraps
 * a specified region on the screen. When event occurs, such as
 * pointer press, the pointer coordinate is transferred to each
 * of the registered handlers. The handler knows whether the pointer
 * coordinate is within its bounds so it reacts to the event.
 */
public abstract class PointerHandler
{
	/** Event that represents the pointer release */
    public static int ACTION_RELEASE = 1;
    /** Event that represents the pointer press */
	public static int ACTION_PRESS = 1 << 1;
	/** Event that represents the press and drag action */
	public static int ACTION_DRAG = 1 << 1 | 1;
	/** Indicates whether pointer handling is enabled */
	public static boolean isEnabled = false;

	/** Call back invoked when the event occurs */
	public abstract void handle(int x, int y, int action);
	/**
	 * This field is public and non-final, so any class can reassign it at runtime. The same is
	 * true of the action constants above.
	 */
	public static int LIMIT = 100;
}
