package com.weldenor.gui;

final class ProgressTask implements Runnable {

	private final WorkoutListScreen screen;

	ProgressTask(WorkoutListScreen screen) {
		this.screen = screen;
	}

	/**
	 * Targets the card three positions past the current shift count and shows its detail only if
	 * that selection succeeds.
	 */
	public final void run() {
		if (WorkoutListScreen.selectCardAt(screen, WorkoutListScreen.getShiftCount(screen) + 3)) {
			screen.showDetail();
		}
	}
}
