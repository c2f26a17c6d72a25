/*
 * Registers the held account with the web service: doWork posts the account as XML, stores the
 * returned session cookie, and turns the response's error code into a thrown exception or a saved
 * registered flag. setAccount must come before doWork, which dereferences the account.
 */
package unnamed;

import com.weldenor.gui.WeldeNor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RegistrationTask extends DisplayTask {
	private UserProfile account;
	private Alert doneAlert;

	public RegistrationTask(Display display, Displayable resultDisplay, Displayable fallbackDisplay) {
		// The waiting screen is the result screen, and alertOnSuccess starts true.
		super(display, 1);
		this.resultDisplay = resultDisplay;
		this.fallbackDisplay = fallbackDisplay;
		this.waitDisplay = resultDisplay;
		this.alertOnSuccess = true;
		this.title = Strings.uploadingData[WeldeNor.language];
		this.alertTitle = "Error in web response";
		this.doneAlert = new Alert(Strings.registration[WeldeNor.language]);
		this.doneAlert.setString(Strings.registrationComplete[WeldeNor.language]);
		this.doneAlert.setType(AlertType.CONFIRMATION);
		this.doneAlert.setTimeout(5000);
	}

	public final void setAccount(UserProfile account) {
		this.account = account;
	}

	public final void doWork() {
		try {
			// Setting the confirmation alert first makes it the alert in place whenever the
			// request and checks finish without throwing.
			this.alert = this.doneAlert;
			this.resultDisplay = this.waitDisplay;
			HttpClient client = new HttpClient(HttpClient.registerUrl, "");
			JSONObject response = client.postBinary(XmlExporter.userInfoXml(this.account).getBytes());
			UserProfile profile = UserProfile.loadCurrent();
			// The cookie is stored in the saved profile and the in-memory account before the error
			// code is read, so it is kept even when code 1 or 2 then throws.
			profile.sessionKey = client.cookie;
			profile.save();
			this.account.sessionKey = client.cookie;
			if (response.getInt("errorCode") == 2) {
				throw new Exception("Account already exists and the password is wrong");
			} else if (response.getInt("errorCode") == 1) {
				throw new Exception("Registration failed, please try again!");
			} else {
				// Codes other than 0, 1 and 2 neither throw nor mark the account registered.
				if (response.getInt("errorCode") == 0) {
					Settings.markRegistered();
					WeldeNor.settings.save();
				}

			}
		} catch (Throwable thrown) {
			// JSON, I/O and other failures leave doWork as the original throwable, unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
