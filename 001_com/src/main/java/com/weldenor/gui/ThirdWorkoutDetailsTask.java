/*
 * Runnable that opens workout details for the record screen's third workout, passing position 3.
 */
package com.weldenor.gui;

final class ThirdWorkoutDetailsTask implements Runnable {
	private final RecordSelectScreen screen;

	ThirdWorkoutDetailsTask(RecordSelectScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		RecordSelectScreen.getApp(screen).toRecordWorkoutDetails(RecordSelectScreen.getThirdWorkout(screen), 3);
	}
}
