package com.weldenor.gui;

import com.weldenor.bgtask.GPSSetupTask;
import com.weldenor.bgtask.RegisterTask;
import com.weldenor.bgtask.SaveUserTask;
import com.weldenor.bgtask.SaveWorkoutTask;
import com.weldenor.bgtask.SendWorkoutTask;
import com.weldenor.data.Activity;
import com.weldenor.data.CurrentWorkout;
import com.weldenor.data.Settings;
import com.weldenor.data.UserInfo;
import com.weldenor.data.Workout;
import com.weldenor.persistance.DataAccess;
import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;
import com.weldenor.web.HTTPRequest;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * @description This class is application entry point.
 * 
 */
public class WeldeNor extends MIDlet implements CommandListener {

	/**
	 * Commands are created lazily and cached, so their labels keep the language that was current
	 * when they were built; changeLanguage clears them so they are rebuilt.
	 */
	private Display mDisplay;
	private Command cmdExit, cmdYes, cmdNo;
	public Command cmdBack, cmdSave;
	private Command cmdCancel, cmdSettings, cmdRegister, cmdFinish;

	// Screens of application
	private MainMenu mainMenu;
	private CurrentWorkoutCanvas workoutCanvas;
	private WorkoutDetailsCanvas workoutDetails;
	private WorkoutList workoutsList;
	private WorkoutDetailsCanvas recordWorkoutCanvas;
	private MyRecordsCanvas myRecordsCanvas;
	private RecordsList bestWorkouts;
	private MyProfileForm profileForm;
	private RegisterForm registerForm;

	// Data of application
	private Workout currentWorkoutData;
	private CurrentWorkout currentWorkout;

	// Services of application
	private GPSSetupTask gpsSetup;
	private SendWorkoutTask sendWorkoutTask;
	private SaveWorkoutTask saveWorkoutTask;
	private SaveUserTask saveUserTask;
	private RegisterTask registerTask;

	// Alerts
	private Alert infoAlert, exitAlert;
	private EndWorkoutCanvas endWorkAlert;
	private Alert deleteAlert;
	private Alert sendAlert, registerAlert, goalsAlert;
	private SendWorkoutCanvas sendWorkoutCanvas;

	// Application properties
	private static String UPLOAD_URL = "UploadURL";
	private static String REG_URL = "RegisterURL";

	private SettingsForm settingsForm;
	private ActivityCanvas workoutTypeCanvas;
	private StartWorkoutCanvas startWorkoutCanvas;
	private SetGoalsForm setGoalsForm;
	private Command cmdSetGoals, cmdFreeWorkout;
	private boolean freeWorkout;
	// common data
	public static UserInfo user;
	public static Settings settings;
	public static int mSystem, language;
	public static DataAccess da;

	private boolean isSplash = true;

	/**
	 * This constructor is creating main menu screen and loading properties.
	 */
	public WeldeNor() {
		// Fetched in the constructor so every screen and task built later shares this one Display.
		mDisplay = Display.getDisplay(this);
		// Loading properties
		HTTPRequest.UPLOAD_URL = this.getAppProperty(UPLOAD_URL);
		HTTPRequest.REG_URL = this.getAppProperty(REG_URL);
		// Creating Main Menu screen
		initMainMenu();
	}

	/**
	 * This method is starting application.
	 */
	public void startApp() {

		// creating data access, settings and user info
		da = DataAccess.getInstance();
		settings = Settings.getInstance();
		settings.loadSettings();
		mSystem = settings.getMS();
		language = settings.getLanguage();

		// isStarted is false until the first setup is finished, so a first run starts at the
		// settings form with Exit instead of Back.
		if (settings.isStarted()) {
			// user is started application
			initSplash(initMainMenu());
			// On a first run user stays unset until the profile form is saved in commandAction.
			user = UserInfo.getUser();
		} else
			// is first start
			initSplash(initSettingsForm(true));
	}

	/**
	 * Shows the splash only on the first call. The flag is cleared before trying, so a later
	 * startApp, such as a resume after pause, goes straight to next even if the splash failed. The
	 * splash gets 3000 ms.
	 */
	private void initSplash(Displayable next) {
		if (isSplash) {
			isSplash = false;
			try {
				// show splash screen
				new SplashScreen(mDisplay, next, null, 3000);
			} catch (Exception ex) {
				// splash not set, show next canvas
				mDisplay.setCurrent(next);
			}
		} else
			mDisplay.setCurrent(next);
	}

	/**
	 * Not used.
	 */
	public void pauseApp() {
	}

	/**
	 * Not used.
	 */
	public void destroyApp(boolean unconditional) {
	}

	/**
	 * This is creating Exit command.
	 */
	private Command initExitCommand() {
		if (cmdExit == null)
			cmdExit = new Command(Buttons.EXIT[language], Command.EXIT, 2);
		return cmdExit;
	}

	/**
	 * This is creating Back command.
	 */
	public Command initBackCommand() {
		if (cmdBack == null)
			cmdBack = new Command(Buttons.BACK[language], Command.BACK, 1);
		return cmdBack;
	}

	/**
	 * This is creating Save command.
	 */
	public Command initSaveCommand() {
		if (cmdSave == null)
			cmdSave = new Command(Buttons.SAVE[language], Command.SCREEN, 1);
		return cmdSave;
	}

	/**
	 * This is creating Yes command.
	 */
	private Command initYesCommand() {
		if (cmdYes == null)
			cmdYes = new Command(Buttons.YES[language], Command.OK, 1);
		return cmdYes;
	}

	/**
	 * This is creating No command.
	 */
	private Command initNoCommand() {
		if (cmdNo == null)
			cmdNo = new Command(Buttons.NO[language], Command.BACK, 1);
		return cmdNo;
	}

	/**
	 * This is creating and initializing Main Menu screen.
	 */
	public MainMenu initMainMenu() {
		if (mainMenu == null)
			mainMenu = new MainMenu(this);
		mainMenu.init();
		return mainMenu;
	}

	/**
	 * This is creating WorkoutCanvas
	 */
	public CurrentWorkoutCanvas initWorkoutCanvas() {
		if (workoutCanvas == null)
			workoutCanvas = new CurrentWorkoutCanvas(mDisplay, this);
		return workoutCanvas;
	}

	public StartWorkoutCanvas initStartWorkoutCanvas() {
		if (startWorkoutCanvas == null)
			startWorkoutCanvas = new StartWorkoutCanvas(this);
		return startWorkoutCanvas;
	}

	/**
	 * Built once; every call reloads the stored values into the form. With first set, Exit
	 * replaces Back, because Back leads to the profile form; without it, Back replaces Exit.
	 */
	public SettingsForm initSettingsForm(boolean first) {
		if (settingsForm == null) {
			settingsForm = new SettingsForm(Labels.SETTINGS[language], this);
			settingsForm.init();
			settingsForm.addCommand(initBackCommand());
			settingsForm.addCommand(initSaveCommand());
			settingsForm.setCommandListener(this);
		}
		if (first) {
			settingsForm.addCommand(initExitCommand());
			settingsForm.removeCommand(cmdBack);
		} else {
			settingsForm.addCommand(initBackCommand());
			settingsForm.removeCommand(cmdExit);
		}
		settingsForm.loadSettings();
		return settingsForm;
	}

	public ActivityCanvas initWorkoutTypeCanvas(int workoutType) {
		if (workoutTypeCanvas == null)
			workoutTypeCanvas = new ActivityCanvas(this);
		// -1 means "use the last saved type", as toNewWorkout does.
		if (workoutType == -1)
			workoutType = Activity.getLastWorkoutType();
		workoutTypeCanvas.setWorkoutType(workoutType);
		workoutTypeCanvas.initScreen();
		return workoutTypeCanvas;
	}

	public SetGoalsForm initSetGoalsForm() {
		if (setGoalsForm == null) {
			setGoalsForm = new SetGoalsForm();

			setGoalsForm.init();
			setGoalsForm.addCommand(initBackCommand());
			
			cmdSetGoals = new Command(Labels.SET_GOALS[language], Command.SCREEN,
					2);
			setGoalsForm.addCommand(cmdSetGoals);

			setGoalsForm.setCommandListener(this);
		}
		return setGoalsForm;
	}

	/**
	 * This is creating MyProfile form.
	 */
	public MyProfileForm initMyProfileForm(boolean first) {
		// cmdSettings and cmdCancel are only created together with the form, so clearing
		// profileForm is what rebuilds them.
		if (profileForm == null) {
			profileForm = new MyProfileForm(Labels.MY_PROFILE[language]);
			cmdCancel = new Command(Buttons.BACK[language], Command.BACK, 1);
			cmdSettings = new Command(Buttons.SETTINGS[language],
					Command.SCREEN, 2);

			profileForm.addCommand(initSaveCommand());

			profileForm.addCommand(cmdSettings);

			profileForm.setCommandListener(this);
		}
		// First run offers Exit; later runs drop Exit and add Register and Back (cmdCancel).
		if (first) {
			// is first start of application
			profileForm.addCommand(initExitCommand());
			first = false;
		} else {
			// not first start of application
			profileForm.removeCommand(cmdExit);
			if (cmdRegister == null)
				cmdRegister = new Command(Buttons.REGISTER[language],
						Command.SCREEN, 2);
			profileForm.addCommand(cmdRegister);
			profileForm.addCommand(cmdCancel);
		}
		profileForm.showUserInfo(user);
		profileForm.setLabels();
		return profileForm;
	}

	/**
	 * This is creating WorkoutDetailsScreen
	 */
	public WorkoutDetailsCanvas initWorkoutDetailsCanvas() {
		if (workoutDetails == null)
			workoutDetails = new WorkoutDetailsCanvas(mDisplay, this);
		return workoutDetails;
	}

	/**
	 * This is creating MyRecordsScreen
	 */
	public MyRecordsCanvas initMyRecordsCanvas() {
		if (myRecordsCanvas == null)
			myRecordsCanvas = new MyRecordsCanvas(this);
		myRecordsCanvas.loadTotalUsage();
		myRecordsCanvas.initScreen();
		return myRecordsCanvas;
	}

	/**
	 * This is creating BestWorkoutsScreen
	 */
	public RecordsList initBestWorkoutsCanvas() {
		if (bestWorkouts == null)
			bestWorkouts = new RecordsList(this);
		return bestWorkouts;
	}

	/**
	 * This is creating MyWorkoutsScreen
	 */
	public WorkoutList initWorkoutsList() {
		if (workoutsList == null)
			workoutsList = new WorkoutList(this, mDisplay);
		// Reloads on every call so deletions and new saves show up. initWorkoutDetailsCanvas must
		// run before the next line, which dereferences workoutDetails.
		workoutsList.loadWorkouts();
		workoutsList.setWorkoutDetails(initWorkoutDetailsCanvas());
		workoutDetails.setWorkoutsList(workoutsList);
		return workoutsList;
	}

	public WorkoutDetailsCanvas initRecordWorkoutCanvas() {
		if (recordWorkoutCanvas == null) {
			recordWorkoutCanvas = new WorkoutDetailsCanvas(mDisplay, this);
			recordWorkoutCanvas.setRecordsView(true);
		}
		// Resets the view on every call, so reopening a record starts from the stats view.
		recordWorkoutCanvas.setViewMode(WorkoutDetailsCanvas.STATS_VIEW);// reset view
		return recordWorkoutCanvas;
	}

	/**
	 * This is creating Exit form.
	 */
	public Alert initExitForm() {
		if (exitAlert == null) {
			exitAlert = new Alert(Labels.EXIT[language],
					Labels.EXIT_CONFIRMATION[language], null, AlertType.INFO);

			exitAlert.addCommand(initYesCommand());
			exitAlert.addCommand(initNoCommand());

			exitAlert.setCommandListener(this);
		}
		return exitAlert;
	}

	/**
	 * This is creating SendWorkoutCanvas
	 */
	public SendWorkoutCanvas initSendWorkoutCanvas() {
		if (sendWorkoutCanvas == null)
			sendWorkoutCanvas = new SendWorkoutCanvas(this);
		return sendWorkoutCanvas;
	}

	/**
	 * This is creating EndWorkout confirmation alert
	 */
	public EndWorkoutCanvas initEndWorkoutAlert() {
		if (endWorkAlert == null) {
			endWorkAlert = new EndWorkoutCanvas(this);
		}
		return endWorkAlert;
	}

	/**
	 * This is creating Goals Dialog ( confirm Goals alert )
	 */
	public Alert initGoalsDialog() {
		if (goalsAlert == null) {
			goalsAlert = new Alert(Labels.SET_GOALS[language],
					"Do you want to set goals or you want free workout?", null,
					AlertType.INFO);
			
			cmdSetGoals = new Command(Labels.SET_GOALS[language],
					Command.OK, 1);
			cmdFreeWorkout = new Command("Free Workout", Command.BACK, 1);

			goalsAlert.addCommand(cmdSetGoals);
			goalsAlert.addCommand(cmdFreeWorkout);

			goalsAlert.setCommandListener(this);
		}
		return goalsAlert;
	}
	/**
	 * This is creating Delete Dialog ( confirm delete alert )
	 */
	public Alert initDeleteDialog() {
		if (deleteAlert == null) {
			deleteAlert = new Alert(Labels.DELETE_CONFIRM[language],
					Labels.DELETE_CONFIRM_Q[language], null, AlertType.INFO);
			deleteAlert.addCommand(initYesCommand());
			deleteAlert.addCommand(initNoCommand());
			deleteAlert.setCommandListener(this);
		}
		return deleteAlert;
	}

	/**
	 * This is creating Register Dialog ( confirm register alert )
	 */
	public Alert initRegisterDialog() {
		if (registerAlert == null) {
			registerAlert = new Alert(Labels.REGISTER_CONFIRM[language],
					Labels.REGISTER_CONFIRM_Q[language], null, AlertType.INFO);

			registerAlert.addCommand(initYesCommand());
			registerAlert.addCommand(initNoCommand());
			registerAlert.setCommandListener(this);
		}
		return registerAlert;
	}

	/**
	 * This is creating Register form.
	 */
	public RegisterForm initRegisterForm() {
		if (registerForm == null) {
			registerForm = new RegisterForm(Labels.REGISTRATION[language]);

			registerForm.addCommand(initBackCommand());
			cmdFinish = new Command(Buttons.FINISH[language], Command.SCREEN,
					2);
			registerForm.addCommand(cmdFinish);
			registerForm.setCommandListener(this);
		}
		return registerForm;
	}

	/**
	 * This is creating information alert.
	 */
	public Alert initInfoAlert() {
		if (infoAlert == null)
			infoAlert = new Alert(Labels.INFORMATION[language], "", null,
					AlertType.INFO);
		return infoAlert;
	}

	/**
	 * This is destroying all app resources
	 */
	private void exit() {
		System.gc();
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * This is creating task for send workout data to Sporty Pal server
	 */
	private SendWorkoutTask initSendWorkoutTask() {
		// Makes sure workoutsList and workoutDetails exist; the task keeps the instances it is
		// built with.
		initWorkoutsList();
		if (sendWorkoutTask == null)
			sendWorkoutTask = new SendWorkoutTask(mDisplay, workoutsList, workoutDetails);
		return sendWorkoutTask;
	}

	/**
	 * This is creating task for saving workout data to the phone memory
	 */
	private SaveWorkoutTask initSaveWorkoutTask() {
		if (saveWorkoutTask == null)
			saveWorkoutTask = new SaveWorkoutTask(mDisplay, initSendWorkoutCanvas());
		return saveWorkoutTask;
	}

	/**
	 * This is creating task for saving user data to the phone memory
	 */
	private SaveUserTask initSaveUserTask() {
		if (saveUserTask == null)
			saveUserTask = new SaveUserTask(mDisplay, initRegisterDialog(), profileForm);
		return saveUserTask;
	}

	private RegisterTask initRegisterTask() {
		if (registerTask == null)
			registerTask = new RegisterTask(mDisplay, initMainMenu(), profileForm, user);
		return registerTask;
	}

	private void startGPSSettup() {
		initStartWorkoutCanvas();
		// A new setup task on every start. startWorkoutWarmUp later takes its location provider,
		// so this must run first.
		gpsSetup = new GPSSetupTask(mDisplay, startWorkoutCanvas, initMainMenu(), this);
		gpsSetup.go();
	}
	
	/**
	 * Requires startGPSSettup to have run (gpsSetup) and workoutTypeCanvas to exist. The type
	 * passed on is the canvas value plus one; a free workout passes null goals.
	 */
	public void startWorkoutWarmUp() {
		initWorkoutCanvas();
		if (freeWorkout) {
			currentWorkout = new CurrentWorkout(mDisplay, workoutCanvas,
					workoutTypeCanvas.workoutType+1, null);
		} else {
			currentWorkout = new CurrentWorkout(mDisplay, workoutCanvas,
					workoutTypeCanvas.workoutType+1, setGoalsForm.getSelectedGoals());
		}
		currentWorkout.setupLocationProvider(gpsSetup.getLocProvider(), 
				Settings.UPDATE_INTERVAL);
	    // Must be set before startWarmUp so the canvas already has the workout it shows.
	    workoutCanvas.setCurrentWorkout(currentWorkout);// assign working workout object
		currentWorkout.startWarmUp();
	}
	
	/**
	 * Requires startWorkoutWarmUp to have created currentWorkout.
	 */
	public void startWorkout() {
		// start the workout and show its canvas
		currentWorkout.startWorkout();
		mDisplay.setCurrent(workoutCanvas);
	}

	public void initEndWorkout() {
		mDisplay.setCurrent(initEndWorkoutAlert());
	}

	public void toNewWorkout() {
		mDisplay.setCurrent(initWorkoutTypeCanvas(-1));
	}

	public void toMyWorkouts() {
		initWorkoutsList();
		mDisplay.setCurrent(workoutsList);
	}

	public void toMyRecords() {
		mDisplay.setCurrent(initMyRecordsCanvas());
	}

	public void toRecordWorkoutDetails(Workout workout, int recordType) {
		initRecordWorkoutCanvas();
		recordWorkoutCanvas.setWorkoutData(workout);
		recordWorkoutCanvas.setRecordType(recordType);
		mDisplay.setCurrent(recordWorkoutCanvas);
	}

	public void toMyProfile() {
		mDisplay.setCurrent(initMyProfileForm(false));
	}

	public void goToExit() {
		mDisplay.setCurrent(initExitForm());
	}

	public void goToMainMenu() {
		mDisplay.setCurrent(initMainMenu());
	}

	public void goToStartWorkout() {
		// Saving the type lets the next toNewWorkout (-1) preselect it. This path always starts a
		// free workout.
		Activity.saveWorkoutType(workoutTypeCanvas.workoutType);		
		freeWorkout = true;
		startGPSSettup();
	}

	public void goToBestWorkouts(int workoutType, boolean back) {
		// With back set, the list is not created here, so it must already exist from an earlier
		// call.
		if (!back) {
			initBestWorkoutsCanvas();
		}
		bestWorkouts.loadRecords(workoutType);
		mDisplay.setCurrent(bestWorkouts);
	}

	/**
	 * This method is stopping the workout, saving its data and moving the
	 * main menu to the next item
	 */
	public void endSaveWorkout() {
		// Date and email are left as getWorkoutData returns them; the end-alert path in
		// commandAction sets both before saving.
		currentWorkout.stopWorkout();
		currentWorkoutData = currentWorkout.getWorkoutData();
		initSaveWorkoutTask();
		saveWorkoutTask.setWorkoutData(currentWorkoutData);
		saveWorkoutTask.go();
		// mainMenu is always non-null here, because the constructor creates it.
		mainMenu.nextItem();
	}

	public void backToWorkoutScreen() {
		mDisplay.setCurrent(workoutCanvas);
	}

	/**
	 * This method is sending the finished workout if the user is registered,
	 * otherwise it shows the registration alert
	 */
	public void sendWorkoutFinish() {
		if (settings.isRegistered()) {
			// if user registered
			// send workout data to the WeldeNor server
			initSendWorkoutTask();
			// Sends whatever workout was last saved or selected, held in currentWorkoutData.
			sendWorkoutTask.setWorkoutData(currentWorkoutData);
			sendWorkoutTask.go();
		} else {
			// else show alert
			initInfoAlert();
			infoAlert.setString(Labels.REGISTRATION_ALERT[language]);
			mDisplay.setCurrent(infoAlert);
		}
	}

	public void goToWorkoutDetails() {
		initWorkoutsList();
		workoutsList.viewWorkoutDetails();
		mDisplay.setCurrent(workoutsList);
	}

	public void sendWorkoutSaved() {
		currentWorkoutData = workoutsList.loadSelectedWorkout();
		// The sended flag keeps a workout from being uploaded twice; already sent ones only get an
		// info alert.
		if (!currentWorkoutData.sended) {

			if (settings.isRegistered()) {
				// if user registered
				// send workout data to the WeldeNor server
				initSendWorkoutTask();
				sendWorkoutTask.setWorkoutData(currentWorkoutData);
				sendWorkoutTask.go();
			} else {
				// else show alert
				initInfoAlert();
				infoAlert.setString(Labels.REGISTRATION_ALERT[language]);
				mDisplay.setCurrent(infoAlert);
			}
		} else {
			initInfoAlert();
			infoAlert.setString(Labels.WORKOUT_SENDED[language]);
			mDisplay.setCurrent(infoAlert);
		}


	}

	public void deleteWorkout() {
		mDisplay.setCurrent(initDeleteDialog());
	}

	public void commandAction(Command cmd, Displayable d) {

		// The blocks below are separate ifs, not else-ifs. Each matches only the screen that
		// raised the command, because the screens are distinct objects.
		if (d == exitAlert) {

			// Any command other than Yes returns to the app. If setup is not finished, it returns
			// to the settings form, not the menu.
			if (cmd == cmdYes) {
				exit();
			} else {
				if (settings.isStarted())
					mDisplay.setCurrent(initMainMenu());
				else
					mDisplay.setCurrent(initSettingsForm(true));
			}
		}
		// EndWORKOUT alert
		if (d == endWorkAlert) {
			if (cmd == cmdYes) {
				// SAVE workout
				currentWorkout.stopWorkout();
				currentWorkoutData = currentWorkout.getWorkoutData();
				// The date and owner email are stamped at save time, so user must already be set.
				currentWorkoutData.date = System.currentTimeMillis();
				currentWorkoutData.email = user.email;
				initSaveWorkoutTask();
				saveWorkoutTask.setWorkoutData(currentWorkoutData);
				saveWorkoutTask.go();
			}
			if (cmd == cmdNo) {
				// CONTINUE workout
				mDisplay.setCurrent(workoutCanvas);
			}
		}
		// DELETE ALERT
		if (d == deleteAlert) {
			if (cmd == cmdYes) {
				// Both branches go through initWorkoutsList, which reloads, so a deleted entry
				// disappears at once.
				Workout.delete(workoutsList.getSelectedWorkout().id);
				mDisplay.setCurrent(initWorkoutsList());
			} else
				mDisplay.setCurrent(initWorkoutsList());
		}
		
		//MY PROFILE FORM
		if (d == profileForm) {
			if (cmd == cmdSettings) {
				mDisplay.setCurrent(initSettingsForm(!settings.isStarted()));
			}
			if (cmd == cmdSave) {
				user = profileForm.getUserInfo();
				
				// First run: the user is stored through the save task as new (setIsNew always gets
				// true in this branch). Later saves update in place and return to the menu.
				if (!settings.isStarted()) {
					initSaveUserTask();
					saveUserTask.setIsNew(!settings.isStarted());
					saveUserTask.setUser(user);
					saveUserTask.go();
				} else {
					user.saveChanges();
					mDisplay.setCurrent(mainMenu);
				}				
			}
			if (cmd == cmdCancel) {
				mDisplay.setCurrent(initMainMenu());
			}
			if (cmd == cmdRegister) {
				user = profileForm.getUserInfo();
				// Registration is offered only for a profile that passes validation; otherwise an
				// error alert is shown.
				if (user.valid)
					mDisplay.setCurrent(initRegisterForm());
				else {
					initInfoAlert();
					infoAlert.setString(Labels.VALIDATION_ERR[language]);
					mDisplay.setCurrent(infoAlert);
				}
					
			}
			if (cmd == cmdExit) {
				mDisplay.setCurrent(initExitForm());
			}
		}

		// SEND alert
		if (d == sendAlert) {
			initWorkoutsList();
			if (cmd == cmdYes) {// send ( send alert )

				if (settings.isRegistered()) {
					// if user registered
					// send workout data to the WeldeNor server
					initSendWorkoutTask();
					sendWorkoutTask.setWorkoutData(currentWorkoutData);
					sendWorkoutTask.go();
				} else {
					// else show alert
					initInfoAlert();
					infoAlert.setString(Labels.REGISTRATION_ALERT[language]);
					workoutsList.viewWorkoutDetails();
					mDisplay.setCurrent(infoAlert, workoutsList);
				}
			}
			if (cmd == cmdNo) {// back ( send alert )
				// show workout details canvas
				workoutsList.viewWorkoutDetails();
				mDisplay.setCurrent(workoutsList);
			}
		}
		// REGITER alert
		if (d == registerAlert) {
			if (cmd == cmdYes)// register ( register alert )
				mDisplay.setCurrent(initRegisterForm());
			if (cmd == cmdNo)// back ( register alert )
				mDisplay.setCurrent(initMainMenu());
		}
		// REGITER form
		if (d == registerForm) {

			if (cmd == cmdFinish) {// send ( register form )
				// The profile is saved first. Then the password from the form is put on the same
				// user object that the register task sends.
				if (!settings.isStarted()) {
					initSaveUserTask();
					saveUserTask.setIsNew(!settings.isStarted());
					saveUserTask.setUser(user);
					saveUserTask.go();
				} else {
					user.saveChanges();
				}
					
				user.password = registerForm.getPassword();
				initRegisterTask();
				registerTask.setUser(user);
				registerTask.go();
			}
			if (cmd == cmdBack) { // back ( register form )
				mDisplay.setCurrent(profileForm);
			}
		}
		// SETTINGS FORM
		if (d == settingsForm) {

			// save settings
			if (cmd == cmdSave) {
				settingsForm.saveSettings();
				// Reloaded right after saving so isStarted and other values reflect what was just
				// stored.
				settings.loadSettings();
				if (!settings.isStarted()) 
					mDisplay.setCurrent(initMyProfileForm(true));
				else {
					mDisplay.setCurrent(initMyProfileForm(false));
				}
			}
			// exit
			if (cmd == cmdExit) {
				mDisplay.setCurrent(initExitForm());
			}
			// back to profile form
			if (cmd == cmdBack)
				mDisplay.setCurrent(initMyProfileForm(false));
		}
	}
	
	/**
	 * Does not change language itself; the caller must set WeldeNor.language first. Commands are
	 * rebuilt before the main menu and profile form so those screens get the new labels. The other
	 * screens are cleared and rebuilt on their next use.
	 */
	public void changeLanguage() {
		cmdExit = null;
		cmdBack = null;
		cmdFreeWorkout = null;
		cmdNo = null;
		cmdCancel = null;
		cmdRegister = null;
		cmdSave = null;
		cmdSetGoals = null;
		cmdSettings = null;
		cmdYes = null;
		initExitCommand(); 
		initBackCommand();
		initNoCommand();
		initYesCommand();
		initSaveCommand();
		
		saveWorkoutTask = null;
		sendWorkoutTask = null;
		mainMenu = null;
		initMainMenu();
		workoutCanvas = null;
		workoutDetails = null;
		workoutsList = null;
		myRecordsCanvas = null;
		recordWorkoutCanvas = null;
		bestWorkouts = null;
		profileForm = null;
		initMyProfileForm(false);
		settingsForm = null;
		registerAlert = null;
		registerForm = null;
		saveUserTask = null;
		registerTask = null;
		workoutTypeCanvas = null;
		sendWorkoutCanvas = null;
		endWorkAlert = null;
		infoAlert = null;
		exitAlert = null;
		deleteAlert = null;
		sendAlert = null;
		goalsAlert = null;
	}

}
