package unnamed;

import com.weldenor.gui.RecordScreen;
import com.weldenor.gui.WeldeNor;
import com.weldenor.gui.WorkoutListScreen;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/** Uploads one workout, marks it uploaded and returns to its details with a confirmation. */
public final class UploadTask extends DisplayTask
{
    private Workout workout;
    private WorkoutListScreen list;
    private RecordScreen detail;
    private Alert doneAlert;

    public UploadTask(Display display, WorkoutListScreen list, RecordScreen detail)
    {
        // As in RegistrationTask, alertOnSuccess starts true so the confirmation alert is shown
        // before the details; a failure shows its own alert before the same screen.
        super(display, 1);
        this.list = list;
        this.detail = detail;
        resultDisplay = detail;
        waitDisplay = detail;
        fallbackDisplay = detail;
        alertOnSuccess = true;
        title = Strings.uploadingWorkout[WeldeNor.language];
        doneAlert = new Alert(Strings.information[WeldeNor.language]);
        doneAlert.setString(Strings.sendingComplete[WeldeNor.language]);
        doneAlert.setType(AlertType.CONFIRMATION);
        doneAlert.setTimeout(5000);
    }

    public final void setWorkout(Workout workout)
    {
        this.workout = workout;
        // A failed upload falls back to the details, so they show this workout from the start.
        detail.setWorkout(workout);
        detail.showDetails();
    }

    public final void doWork() throws IOException
    {
        alert = doneAlert;
        resultDisplay = waitDisplay;
        UserProfile profile = UserProfile.loadCurrent();
        workout.userId = profile.email;
        // postXml declares the body as UTF-8; it returns null when errorCode is not 0.
        if (new HttpClient(HttpClient.uploadUrl, profile.sessionKey).postXml(XmlExporter.workoutXml(workout).getBytes("UTF-8")) == null)
            throw new RuntimeException(Strings.uploadFailed[WeldeNor.language]);
        workout.uploaded = true;
        RunStore.updateRun(workout);
        list.loadWorkouts();
        list.setDetailScreen(detail);
        detail.setParentScreen(list);
        list.showDetail();
    }
}
