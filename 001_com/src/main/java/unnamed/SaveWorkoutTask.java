package unnamed;

import com.weldenor.gui.WeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/** Saves a workout to the record store while the splash canvas
 * shows the progress. */
public final class SaveWorkoutTask extends DisplayTask
{
	/** The workout to save */
	private Workout workout;
	
	/**
	 * To use this task, you will need a screen to return
	 * to when the data is stored
	 */
	public SaveWorkoutTask(Display disp, Displayable next)
	{
		super(disp, 1);
		// The same displayable serves as both the wait and the result screen.
		resultDisplay = next;
		waitDisplay = next;
		title = Strings.savingWorkout [WeldeNor.language];
		timer = new Timer();
	}
	
	/** Sets the workout to store to the RMS: */
	public final void setWorkout(Workout toSave)
	{
		workout = toSave;
	}
	
	/** Saves the workout and computes the progress
	 * as the ratio of written to total records in the RMS. */
	public final void doWork()
	{
		// setWorkout must be called first, otherwise workout is null.
		workout.saveToStore();
		// The double cast avoids integer division, so 3 of 4 records gives 75. With totalCount 0
		// the result is NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
		progress = (int) (((double) RunStore.getInstance().
				writtenCount / RunStore.getInstance().totalCount) * 100);
	}
}
