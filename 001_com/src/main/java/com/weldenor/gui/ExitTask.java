/*
 * Runnable that asks the menu canvas's app to go to the exit screen.
 */
package com.weldenor.gui;

final class ExitTask implements Runnable {
	private final MainMenuCanvas canvas;

	ExitTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		MainMenuCanvas.getApp(canvas).goToExit();
	}
}
