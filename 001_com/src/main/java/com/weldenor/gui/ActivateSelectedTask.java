/*
 * Runnable that, when run, calls activateSelected on the menu canvas it was built with.
 */
package com.weldenor.gui;

final class ActivateSelectedTask implements Runnable {
	private final MainMenuCanvas canvas;

	ActivateSelectedTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.activateSelected();
	}
}
