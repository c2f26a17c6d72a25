/*
 * Opens the detail view for the card three places past the list's current shift, when selectCardAt
 * accepts it.
 */
package com.weldenor.gui;

final class OpenFourthSlotAction implements Runnable {

	private final WorkoutListScreen screen;

	OpenFourthSlotAction(WorkoutListScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		if (WorkoutListScreen.selectCardAt(screen, WorkoutListScreen.getShiftCount(screen) + 3)) {
			screen.showDetail();
		}
	}
}
