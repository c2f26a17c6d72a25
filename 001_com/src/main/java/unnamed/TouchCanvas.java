package unnamed;

import com.weldenor.gui.WeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas ({@link javax.microedition.lcdui.Canvas}) that supports touch events both via {@link PointerHandler}s and
 * its own {@link TouchCanvas#pointerPressed(int, int)} and {@link TouchCanvas#pointerReleased(int, int)} callbacks.
 * In addition to that, this canvas specifies a default setFullscreenMode(true) behaviour.
 */
public abstract class TouchCanvas extends Canvas {
    public int screenWidth;
    public int screenHeight;
    private PointerHandler[] touchHandlers;
    private int handlerCount = 0;

    private boolean needsLayout = true;
    
    /**
     * Does nothing while the canvas is hidden. When the size changes, the first call only sets the
     * flag and the next call lays the screen out again.
     */
    protected final void updateLayout() {
        if(this.isShown()) {
            int width = this.getWidth();
            int height = this.getHeight();

            if(this.needsLayout) {
                this.setFullScreenMode(true);
                this.screenWidth = width;
                this.screenHeight = height;

                // The canvas height goes into Settings.screenWidth and the width into
                // Settings.screenHeight. The screen version check below relies on these values.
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

                // Because of the assignment above, WIDE_SCREEN is picked when the canvas is wider than
                // it is tall.
                if(Settings.screenHeight > Settings.screenWidth) {
                    Settings.setScreenVersion(WeldeNor.WIDE_SCREEN);
                } else {
                    Settings.setScreenVersion(WeldeNor.NORMAL_SCREEN);
                }

                this.layoutScreen();
                this.needsLayout = false;
            } else if(this.screenWidth != width || this.screenHeight != height) {
                this.needsLayout = true;
            }
        }
    }

    protected abstract void layoutScreen();
    
    private Timer timer;

    public TouchCanvas() {
        this.setFullScreenMode(true);

        this.touchHandlers = new PointerHandler[PointerHandler.LIMIT];

        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        
        this.timer = new Timer();
		// First tick comes after one second, then one tick every second.
		timer.schedule(new TouchCanvasLayoutTask(this,this), 1000,1000);
    }

    /**
     * Holds at most PointerHandler.LIMIT handlers; one more throws ArrayIndexOutOfBoundsException.
     * There is no duplicate check, so a handler added twice is called twice.
     */
    public final void addTouchHandler(PointerHandler h) {
        this.touchHandlers[this.handlerCount] = h;
        ++this.handlerCount;
    }

    /**
     * Nulls the used slots so cleared handlers are no longer referenced.
     */
    public final void clearTouchHandlers() {
        for(int i = 0; i < this.handlerCount; ++i) {
            this.touchHandlers[i] = null;
        }

        this.handlerCount = 0;
    }

    /**
     * Press, release and drag events go to every handler in the order they were added.
     */
    protected void pointerReleased(int x, int y) {
        for(int i = 0; i < this.handlerCount; ++i) {
            this.touchHandlers[i].handle(x, y, PointerHandler.ACTION_RELEASE);
        }

    }

    protected void pointerPressed(int x, int y) {
        for(int i = 0; i < this.handlerCount; ++i) {
            this.touchHandlers[i].handle(x, y, PointerHandler.ACTION_PRESS);
        }

    }

    protected void pointerDragged(int x, int y) {
        for(int i = 0; i < this.handlerCount; ++i) {
            this.touchHandlers[i].handle(x, y, PointerHandler.ACTION_DRAG);
        }

    }
}
