/*
 * Runnable that moves the record screen back to its previous workout, then asks it to repaint.
 */
package com.weldenor.gui;

final class  PreviousWorkoutSwipeTask implements Runnable
{
	private final RecordScreen recordScreen;

	PreviousWorkoutSwipeTask( RecordScreen screen )
	{
		recordScreen = screen;
	}
	

	@Override
	public void run() {
		
		
		recordScreen.previousWorkout();
		recordScreen.repaint();
	
		
	}
	
}
