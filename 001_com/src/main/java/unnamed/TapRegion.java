package unnamed;

import java.util.Date;

/**
 * Represents the pointer handler object which handles the "tap" events
 * over a rectangular region. 
 */
public final class TapRegion extends PointerHandler
{
	/** Region bounds and the coordinates of the last press */
	private int x, y, width, height, startX, startY;
	/** This variable holds the time when press event was the last acknowledged */
	private long pressTime;
	/** Allowed distance between two pointer actions to be an tap */
	private static int TAP_SLOP = 30;
	/** Maximum time elapsed between press and release to be recognized as tap */
	private static int TAP_TIMEOUT = 900;
	/** Handler function when the tap action occurs within bounds */ 
	private Runnable callback;

	/**
	 * Constructor.
	 * 
	 * @param x Horizontal coordinate of the upper left corner of
	 * the region
	 * @param y Vertical coordinate of the upper left corner of
	 * the region
	 * @param width Region width
	 * @param height Region height
	 * @param callback Tap event handler
	 */	
	public TapRegion(int x, int y, int width, int height, Runnable callback)
	{
		// A press inside the region always has coordinates above 0, so this negative value means
		// no press is pending.
		startX = - TAP_SLOP;
		startY = - TAP_SLOP;
		pressTime = 0L;
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		this.callback = callback;
	}

	/**
	 * API method for handling pointer action within the tap region.
	 * 
	 * <li>@param xp Pointer x coordinate</li> 
	 * <li>@param yp Pointer y coordinate</li>
	 * <li>@param action Pointer action associated with the event</li> 
	 */
	public final void handle(int xp, int yp, int action)
	{
		// Bounds are strict, so points on the region's edge are ignored.
		if (xp > x && yp > y && xp < x + width && yp < y + height)
		{
			if (action == ACTION_PRESS)
			{
				/** Record the coords, record the current time: */
				startX = xp;
				startY = yp;
				// Wall-clock milliseconds, compared against the release time.
				pressTime = new Date().getTime();
			}
			else if (action == ACTION_RELEASE)
			{
				/*
				 * If pointer coordinate is within region and if within tap slop and tap timeout,
				 * the region was hit. Otherwise, forget the press.
				 */
				boolean slopOK = Math.abs(startX - xp) < TAP_SLOP && Math.abs(startY - yp) < TAP_SLOP;
				// Math.abs also accepts a clock that moved backwards. For example, a press at 1000
				// ms and release at 1800 ms gives 800 < 900, a tap; exactly 900 ms is not.
				boolean timeOK = Math.abs(new Date().getTime() - pressTime) < TAP_TIMEOUT;

				if(slopOK && timeOK)
					callback.run();
				else
				{
					// With pressTime 0, any later release lacking a new press fails the timeout,
					// since the current time is far beyond 900 ms.
					pressTime = 0L;
					startX = - TAP_SLOP;
					startY = - TAP_SLOP;
				}
			}
		}
	}
}
