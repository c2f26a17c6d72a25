package com.weldenor.gui;

final class  ScreenRefreshTask2 implements Runnable
{
	private final RecordScreen recordScreen;

	ScreenRefreshTask2( RecordScreen pNewLogForm )
	{
		recordScreen = pNewLogForm;
	}
	

	@Override
	public void run() {
		
		
		// Moves to the previous workout first so the repaint shows it.
		recordScreen.previousWorkout();
		recordScreen.repaint();
	
		
	}
	
}
