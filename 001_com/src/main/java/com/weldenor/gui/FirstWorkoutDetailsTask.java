/*
 * Runnable that opens workout details for the record screen's first workout, passing position 1.
 */
package com.weldenor.gui;

final class FirstWorkoutDetailsTask implements Runnable {
	private final RecordSelectScreen screen;

	FirstWorkoutDetailsTask(RecordSelectScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		RecordSelectScreen.getApp(screen).toRecordWorkoutDetails(RecordSelectScreen.getFirstWorkout(screen), 1);
	}
}
