package com.weldenor.gui;

import java.util.TimerTask;

/**
 * Animates two menu items when the user moves the selection up or down: the sprites of
 * one item step to their next frames while the sprites of the other step back, until the
 * animation step count of the menu canvas reaches its end.
 */
public final class FrameAnimationTask extends TimerTask
{
	private int previousIndex;
	private int selectedIndex;
	private final MainMenuCanvas menuCanvas;
	
	public FrameAnimationTask( MainMenuCanvas menuCanvas, int previousIndex, int selectedIndex ) 
	{
		this.menuCanvas = menuCanvas;
		this.previousIndex = previousIndex;
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * Steps the sprites frame by frame until the animation is done.
	 */
	public void run()
	{
		// Runs on the timer thread, one frame every 50 ms, and returns only once the step count
		// reaches the canvas's frame end minus one, its unselected frame.
		do
		{
			// The two values are sprite indexes: the previous item steps forward and the newly
			// chosen one steps back.
			MainMenuCanvas.getItemSprites(menuCanvas)[previousIndex].nextFrame();
			MainMenuCanvas.getCircleSprites(menuCanvas)[previousIndex].nextFrame();
			MainMenuCanvas.getItemSprites(menuCanvas)[selectedIndex].prevFrame();
			MainMenuCanvas.getCircleSprites(menuCanvas)[selectedIndex].prevFrame();
			
			MainMenuCanvas.drawMenu(menuCanvas, MainMenuCanvas.getMenuGraphics(menuCanvas));
			menuCanvas.flushGraphics();
			// increase frame count
			MainMenuCanvas.nextAnimationStep(menuCanvas);
			
			// stop once the last step has been reached
			if ( MainMenuCanvas.getAnimationStep(menuCanvas) >= MainMenuCanvas.getFrameEnd() - 1 )
			{
				// The step is reset to the canvas's selected frame value, so the next animation
				// starts from there.
				MainMenuCanvas.setAnimationStep(menuCanvas, MainMenuCanvas.getSelectedFrame());
				//animation done
				break;
			}
			
			try
			{
				Thread.sleep(50);
			}
			catch ( InterruptedException ex )
			{
				ex.printStackTrace();
			}
		} while ( true );
	}
}
