/*
 * Runnable that opens workout details for the record screen's second workout, passing position 2.
 */
package com.weldenor.gui;

final class SecondWorkoutDetailsTask implements Runnable {
	private final RecordSelectScreen screen;

	SecondWorkoutDetailsTask(RecordSelectScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		RecordSelectScreen.getApp(screen).toRecordWorkoutDetails(RecordSelectScreen.getSecondWorkout(screen), 2);
	}
}
