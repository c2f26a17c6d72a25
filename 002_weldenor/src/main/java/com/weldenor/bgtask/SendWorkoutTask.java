/*
 * Background task that uploads a workout, marks it as sent, stores that flag and refreshes the
 * workout list and details screen. The next and previous screens are both the details canvas, so
 * success (after a five-second confirmation alert) and failure (after an error alert) both end
 * there.
 */
package com.weldenor.bgtask;

import com.weldenor.data.Workout;
import com.weldenor.gui.WeldeNor;
import com.weldenor.gui.WorkoutDetailsCanvas;
import com.weldenor.gui.WorkoutList;
import com.weldenor.strings.Labels;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public class SendWorkoutTask extends BackgroundTask
{
    private Workout workoutData;
    private WorkoutList myWorkoutsList;
    private WorkoutDetailsCanvas workoutDetails;
    private Alert alert;

    public SendWorkoutTask(Display d, WorkoutList workoutsList, WorkoutDetailsCanvas workoutDetails) {
        super(d, BackgroundTask.NORMAL_LOADING);
        nextScreen = workoutDetails;
        prevScreen = workoutDetails;
        needAlert = true;
        title = Labels.SENDING[WeldeNor.language];
        alert = new Alert(Labels.INFORMATION[WeldeNor.language]);
        alert.setString(Labels.SENDING_COMPLETE[WeldeNor.language]);
        alert.setType(AlertType.CONFIRMATION);
        alert.setTimeout(5000);
        this.myWorkoutsList = workoutsList;
        this.workoutDetails = workoutDetails;
    }

    public void setWorkoutData(Workout workoutData) {
        this.workoutData = workoutData;
    }

    public void runTask() throws Exception {
        alertScreen = alert;
        sendWorkout();
        updateWorkout();
    }

    private void sendWorkout() throws IOException, Exception {
        // Stamps the current user's email onto the workout before sending.
        workoutData.email = WeldeNor.user.email;
        boolean ok = workoutData.send();
        // A false reply aborts before updateWorkout(), so the sent flag stays unset.
        if (!ok) {
            throw new Exception(Labels.UPLOAD_ERR[WeldeNor.language]);
        }
    }

    /**
     * Runs only after a confirmed upload; it persists the flag, reloads the list and hands the
     * refreshed list to the details canvas.
     */
    private void updateWorkout() {
        workoutData.sended = true;
        workoutData.update();
        myWorkoutsList.loadWorkouts();
        workoutDetails.setWorkoutsList(myWorkoutsList);
        myWorkoutsList.viewWorkoutDetails();
    }
}
