package com.weldenor.gui;

/**
 * Shows the next workout on the record screen.
 *
 */
final class  NextWorkoutSwipeTask implements Runnable
{

	private final RecordScreen recordScreen;
	NextWorkoutSwipeTask( RecordScreen screen )
	{
		recordScreen = screen;
	}
	
	@Override
	public void run() {

		// Moves to the next workout first so the repaint shows it.
		recordScreen.nextWorkout();
		recordScreen.repaint();


	}
}
