/*
 * Background task that stores a UserProfile and reloads it as the current user. On a first start
 * it writes the profile through RunStore, marks the app started and saves then reloads settings;
 * otherwise the profile saves itself.
 */
package unnamed;

import com.weldenor.gui.WeldeNor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class SaveProfileTask extends DisplayTask {
    private UserProfile profile;
    private boolean firstStart;
    private Alert doneAlert;

    public SaveProfileTask(Display display, Displayable resultDisplay, Displayable fallbackDisplay) {
      super(display, 1);
      this.title = Strings.saving[WeldeNor.language];
      this.resultDisplay = resultDisplay;
      this.fallbackDisplay = fallbackDisplay;
      this.waitDisplay = resultDisplay;
      this.alertTitle = Strings.validationError[WeldeNor.language];
      
      
        this.doneAlert = new Alert(Strings.confirmation[WeldeNor.language]);
		this.doneAlert.setString(Strings.savingCompleted[WeldeNor.language]);
		this.doneAlert.setType(AlertType.CONFIRMATION);
		// The confirmation alert closes after 5000 ms, that is five seconds.
		this.doneAlert.setTimeout(5000);
    }

    public final void setFirstStart(boolean firstStart) {
      this.firstStart = firstStart;
    }

    public final void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    /**
     * setProfile must be called first. When complete is false nothing is saved and the
     * all-fields-required message is thrown unchecked.
     */
    public final void doWork() {
    	// These run before the completeness check, so even a rejected save leaves the done alert
    	// set and resultDisplay pointing at waitDisplay.
    	alert = doneAlert;
    	resultDisplay=waitDisplay;
        if(this.profile.complete) {
	    if(this.firstStart) {
		RunStore.getInstance().saveUser(this.profile);
		Settings.markStarted();
		WeldeNor.settings.save();
		Settings.loadAll();
	    } else {
		this.profile.save();
	    }

            WeldeNor.user = UserProfile.loadCurrent();
        } else {
            // Nothing is written and WeldeNor.user keeps its old value.
            throw throwUnchecked(new Exception(Strings.allFieldsRequired[WeldeNor.language]));
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets the original exception escape unwrapped; the RuntimeException
        // return type lets callers put throw in front of the call.
        throw (T) thrown;
    }
}
