package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pointer handler for a screen region which responds to swipe gestures. To test
 * whether the swipe occurred, compare the horizontal and vertical difference
 * between the swipe coordinates -- if the horizontal difference is much greater, it
 * counts as a horizontal swipe etc.
 */
public final class SwipeRegion extends PointerHandler
{
	/** Number of pixels to drag before the swipe is registered */
	private static int swipeThreshold = 30;

	/**
	 * Swipe direction flag -- means: user swipes upwards from bottom to top of screen
	 */
	public static int DIR_UP = 1;

	/** Swipe direction flag -- swipe downwards */
	public static int DIR_DOWN = 1 << 1;

	/** Swipe direction flag -- swipe left */
	public static int DIR_LEFT = 1 << 2;

	/** Swipe direction flag --- swipe right */
	public static int DIR_RIGHT = 1 << 3;

	/** Swipe region -- upper left corner, width and height */
	private int originX, originY, width, height;
	/** Coordinates where the swipe started */
	private int startX, startY;
	/** Swiping direction */
	private int direction;

	/** Handler function when swipe occurred in the specified direction */
	private Runnable callback;
	/** Canvas graphics context for drawing the swipe region bounds */
	private Graphics graphics;

	/**
	 * Constructor. The region's upper left corner is always at 0, 0.
	 * @param x Not used
	 * @param y Not used
	 * @param width Swipe region width (px.)
	 * @param height Swipe region height (px.)
	 * @param direction Swiping direction. Supported directions are:
	 *	<li>1 -- swipe upwards (DIR_UP)</li>
	 * 	<li>2 -- swipe downwards (DIR_DOWN)</li>
	 *  <li>4 -- swipe left</li>
	 *  <li>8 -- swipe right</li>
	 * @param callback Swipe event handler.
	 */
	public SwipeRegion(int x, int y, int width, int height, int direction, Runnable callback)
	{
		// A press inside the region always has startX and startY above 0, so this negative value
		// means no press has been recorded.
		this.startX = - swipeThreshold;
		this.startY = - swipeThreshold;
		// The x and y arguments are ignored, so the region always starts at the screen's upper
		// left corner.
		this.originX = 0;
		this.originY = 0;
		this.width = width;
		this.height = height;
		this.callback = callback;
		this.direction = direction;
	}
	
	/**
	 * API method for handling pointer action within the swipe region.
	 * 
	 * <li>@param x Pointer x coordinate</li> 
	 * <li>@param y Pointer y coordinate</li>
	 * <li>@param action Pointer action associated with the event</li> 
	 */
	public final void handle(int x, int y, int action)
	{
		// Bounds are strict, so points on an edge are ignored. A release outside the region leaves
		// the press point in place.
		if (x > originX && y > originY && x < originX + width && y < originY + height)
		{
			if (action == ACTION_PRESS)
			{
				startX = x;
				startY = y;
			}
			else if (action == ACTION_RELEASE && startX > 0)
			{
				/*
				 * Check whether a swipe in the configured direction occurred and,
				 * if so, invoke the callback. The reference point is cleared in
				 * any case.
				 */
				boolean verticalSwipe = 1.5 * Math.abs(startX - x) < Math.abs(startY - y);
				// The dominant axis must be more than 1.5 times the other. For example, dx=10 and
				// dy=20 gives 15 < 20, a vertical swipe. With dx equal to dy the swipe is neither
				// vertical nor horizontal.
				boolean horizontalSwipe = Math.abs(startX - x) > 1.5 * Math.abs(startY - y);
				
				// The direction is compared with ==, so only a single flag ever matches. A drag of
				// exactly 30 px is not enough; 31 px is.
				if (verticalSwipe && direction == DIR_UP && startY - y > swipeThreshold)
				{
					callback.run();
				}
				else if (verticalSwipe && direction == DIR_DOWN && y - startY > swipeThreshold)
				{
					callback.run();
				}
				else if (horizontalSwipe && direction == DIR_LEFT && startX - x > swipeThreshold)
				{
					callback.run();
				}
				else if (horizontalSwipe && direction == DIR_RIGHT && x - startX > swipeThreshold)
				{
					callback.run();
				}	
				
				// The press point is cleared after every release, whether or not the callback ran.
				startX = - swipeThreshold;
				startY = - swipeThreshold;
			}
			
			if (graphics != null)
			{
				graphics.setColor(255, 0, 0);
				graphics.drawRect(originX, originY, width, height);
			}
		}	
	}
}
