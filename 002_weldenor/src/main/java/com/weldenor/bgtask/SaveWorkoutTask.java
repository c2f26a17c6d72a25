/*
 * Background task that stores a workout, keeps the id the save returns on the workout and then
 * moves to nextScreen.
 */
package com.weldenor.bgtask;

import com.weldenor.data.Workout;
import com.weldenor.gui.WeldeNor;
import com.weldenor.strings.Labels;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class SaveWorkoutTask extends BackgroundTask
{
    private Workout workoutData;
    
    public SaveWorkoutTask(Display d, Displayable next) 
    { 
        super(d, BackgroundTask.NORMAL_LOADING);
        
        nextScreen = next;
        defaultNextScreen = next;
        title = Labels.SAVE_WORKOUT[WeldeNor.language];
        loadingTimer = new Timer();
    }
    
    public void setWorkoutData(Workout workoutData){
        this.workoutData = workoutData;
    }

    public void runTask() throws Exception 
    {
        nextScreen = defaultNextScreen;
        saveWorkout();
        // Stored in progress, which the loading timer passes to LoadingCanvas once it is above
        // zero.
        progress = workoutData.saveProgress();
    }
    
    private void saveWorkout()
    {
        workoutData.id = workoutData.save();
    }
    
}
