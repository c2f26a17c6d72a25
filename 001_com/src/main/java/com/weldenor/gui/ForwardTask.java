package com.weldenor.gui;

/**
 * Runnable that activates whichever main menu entry is currently selected.
 */
final class ForwardTask implements Runnable {
	private final MainMenuCanvas canvas;

	ForwardTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.activateSelected();
	}
}
