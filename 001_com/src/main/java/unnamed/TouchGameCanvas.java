package unnamed;

import com.weldenor.gui.WeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * A GameCanvas ({@link GameCanvas}
 * that supports touch events both via {@link PointerHandler}s and its own
 * {@link TouchGameCanvas#pointerPressed(int, int)} and
 * {@link TouchGameCanvas#pointerReleased(int, int)} callbacks.
 * This canvas specifies
 * a default setFullScreenMode(true) behaviour.
 *
 */
public abstract class TouchGameCanvas extends GameCanvas {

	private PointerHandler[] touchHandlers;
	private int              handlerCount = 0;
	public  int              screenHeight = 0;
	public  int              screenWidth  = 0;

	private boolean needsLayout = true;

	private Timer timer;

	public TouchGameCanvas(boolean suppressKeys) {
		super(suppressKeys);
		this.setFullScreenMode(true);

		this.touchHandlers = new PointerHandler[PointerHandler.LIMIT];

		this.screenHeight = this.getHeight();
		this.screenWidth  = this.getWidth();

		this.timer = new Timer();
		// Starts one second after construction and then ticks once per second for as long as the
		// timer lives.
		timer.schedule(new TouchGameCanvasLayoutTask(this,this), 1000,1000);
	}

	/**
	 * Does nothing while the canvas is hidden. A size change seen here only sets the flag, so the
	 * new layout is applied on the next call.
	 */
	public final void updateLayout() {
		if(this.isShown()) {
			int width = this.getWidth ();
			int height = this.getHeight();

			if(this.needsLayout) {
				this.setFullScreenMode(true);
				this.screenHeight = height;
				this.screenWidth  = width;

				Settings.screenWidth = this.screenHeight;
				Settings.screenHeight = this.screenWidth;

				// The font size depends only on the height. highResolution ends up true if either
				// dimension is above MIN_HIRES.
				if (this.screenHeight>WeldeNor.MIN_HIRES){
					Settings.fontSize = 0x40;
					Settings.highResolution = true;
				}else{
					Settings.fontSize = 0x1e;
					Settings.highResolution = false;
				}

				if (this.screenWidth>WeldeNor.MIN_HIRES){
					Settings.highResolution = true;
				}

				// Settings.screenHeight holds the canvas width here, so WIDE_SCREEN is picked when the
				// canvas is wider than it is tall.
				if(Settings.screenHeight > Settings.screenWidth) {
					Settings.setScreenVersion(WeldeNor.WIDE_SCREEN);
				} else {
					Settings.setScreenVersion(WeldeNor.NORMAL_SCREEN);
				}

				this.layoutScreen();
				// Pushes the off-screen buffer so the new layout becomes visible at once.
				this.flushGraphics();
				this.needsLayout = false;

			} else if (this.screenWidth != width || this.screenHeight != height) {
				this.needsLayout = true;
			}
		}
	}

	protected abstract void layoutScreen();

	/**
	 * At most PointerHandler.LIMIT handlers fit; one more throws ArrayIndexOutOfBoundsException. A
	 * handler added twice is called twice.
	 */
	public final void addTouchHandler(PointerHandler handler) {
		this.touchHandlers[handlerCount] = handler;
		this.handlerCount++;
	}

	public final void clearTouchHandlers() {
		for(int i=0; i<handlerCount; i++) {
			this.touchHandlers[i] = null;
		}

		this.handlerCount = 0;
	}

	/**
	 * Handlers are called in the order they were added.
	 */
	protected void pointerReleased(int x, int y) {
		for(int i=0; i<handlerCount; i++) {
			touchHandlers[i].handle(x, y, PointerHandler.ACTION_RELEASE);
		}
	}

	protected void pointerPressed(int x, int y) {
		for(int i=0; i<handlerCount; i++) {
			touchHandlers[i].handle(x, y, PointerHandler.ACTION_PRESS);
		}
	}

}
