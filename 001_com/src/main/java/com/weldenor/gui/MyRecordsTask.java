/*
 * Runnable that stores the current menu index as previous, selects entry 2, runs the transition,
 * then opens My Records.
 */
package com.weldenor.gui;

final class MyRecordsTask implements Runnable {
	private final MainMenuCanvas canvas;

	MyRecordsTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		MainMenuCanvas.setPreviousIndex(canvas,MainMenuCanvas.getSelectedIndex(canvas));
		MainMenuCanvas.setSelectedIndex(canvas,2);
		MainMenuCanvas.runTransition(canvas);
		MainMenuCanvas.getApp(canvas).toMyRecords();
	}
}
