/*
 * Runnable that stores the current menu index as previous, selects entry 3, runs the transition,
 * then opens My Profile.
 */
package com.weldenor.gui;

final class MyProfileTask implements Runnable {
	private final MainMenuCanvas canvas;

	MyProfileTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {

		MainMenuCanvas.setPreviousIndex(canvas,MainMenuCanvas.getSelectedIndex(canvas));
		MainMenuCanvas.setSelectedIndex(canvas,3);
		MainMenuCanvas.runTransition(canvas);
		MainMenuCanvas.getApp(canvas).toMyProfile();
	}
}
