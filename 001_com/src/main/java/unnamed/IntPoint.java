package unnamed;

/**
 * A point with integer values.
 *
 */
public final class IntPoint
{
	public int offsetX, offsetY;
	
	/**
	 * Copies both offsets from other, which must not be null.
	 */
	public final void copyFrom(IntPoint other)
	{
		offsetX = other.offsetX;
		offsetY = other.offsetY;
	}
}
