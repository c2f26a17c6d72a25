package unnamed;

import java.util.TimerTask;

public final class TouchGameCanvasLayoutTask extends TimerTask {
	private TouchGameCanvas canvas;

	public TouchGameCanvasLayoutTask(TouchGameCanvas owner, TouchGameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Runs on the Timer thread and refreshes the canvas layout on every tick.
	 */
	public final void run() {
		this.canvas.updateLayout();
	}
}
