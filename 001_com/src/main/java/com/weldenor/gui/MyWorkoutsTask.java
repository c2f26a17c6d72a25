/*
 * Runnable that stores the current menu index as previous, selects entry 1, runs the transition,
 * then opens My Workouts.
 */
package com.weldenor.gui;

final class MyWorkoutsTask implements Runnable {
	private final MainMenuCanvas canvas;

	MyWorkoutsTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		MainMenuCanvas.setPreviousIndex(canvas,MainMenuCanvas.getSelectedIndex(canvas));
		MainMenuCanvas.setSelectedIndex(canvas,1);
		MainMenuCanvas.runTransition(canvas);
		MainMenuCanvas.getApp(canvas).toMyWorkouts();
	}
}
