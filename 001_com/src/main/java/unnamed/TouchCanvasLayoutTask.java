/*
 * A TimerTask that, each time its Timer fires, makes the given canvas update its layout.
 */
package unnamed;

import java.util.TimerTask;

public final class TouchCanvasLayoutTask extends TimerTask {
	private TouchCanvas canvas;

	public TouchCanvasLayoutTask(TouchCanvas owner, TouchCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		this.canvas.updateLayout();
	}
}
