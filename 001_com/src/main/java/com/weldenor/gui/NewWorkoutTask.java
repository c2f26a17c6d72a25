/*
 * Runnable that stores the current menu index as previous, selects entry 0, runs the transition,
 * then opens New Workout.
 */
package com.weldenor.gui;

final class NewWorkoutTask implements Runnable {
	private final MainMenuCanvas canvas;

	NewWorkoutTask(MainMenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		MainMenuCanvas.setPreviousIndex(canvas,MainMenuCanvas.getSelectedIndex(canvas));
		MainMenuCanvas.setSelectedIndex(canvas,0);
		MainMenuCanvas.runTransition(canvas);
		MainMenuCanvas.getApp(canvas).toNewWorkout();
	}
}
