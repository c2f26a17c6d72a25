package com.weldenor.gui;

final class WorkoutDetailsNavTask2 implements Runnable {
	private final RecordSelectScreen screen;

	WorkoutDetailsNavTask2(RecordSelectScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		// Opens details for the screen's second workout, passing slot number 2.
		RecordSelectScreen.getApp(screen).toRecordWorkoutDetails(RecordSelectScreen.getSecondWorkout(screen), 2);
	}
}
