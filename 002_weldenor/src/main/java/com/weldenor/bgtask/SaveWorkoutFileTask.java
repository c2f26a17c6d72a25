/*
 * Background task that turns a workout into XML and writes it to a file named after the workout
 * id, then moves to nextScreen.
 */
package com.weldenor.bgtask;

import com.weldenor.data.Workout;
import com.weldenor.persistance.FileManager;
import com.weldenor.persistance.XMLCreator;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class SaveWorkoutFileTask extends BackgroundTask
{
    private Workout workoutData;
    
    public SaveWorkoutFileTask(Display d, Displayable next) 
    { 
        super(d, BackgroundTask.NORMAL_LOADING);
        
        nextScreen = next;
        defaultNextScreen = next;
        title = "Creating XML...";
    }
    
    /**
     * Set before go(); saveWorkout() reads its id and contents.
     */
    public void setWorkoutData(Workout workoutData){
        this.workoutData = workoutData;
    }

    public void runTask() throws Exception 
    {
        nextScreen = defaultNextScreen;
        saveWorkout();
    }
    
    private void saveWorkout()
    {
        String xml = XMLCreator.workoutDataXML(workoutData);
        
        // For id 7 the name is sPalXML7.xml, so saving the same workout again targets the same
        // name.
        String fname = "sPalXML" + String.valueOf(workoutData.id) + ".xml";
        title = "Saving to File...";
        FileManager.createFile(fname, false);
        FileManager.writeToFile(xml, fname);
    }
    
}
