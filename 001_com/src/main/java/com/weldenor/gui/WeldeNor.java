/*
 * MIDlet that creates the app's screens, dialogs and background tasks and routes the user between
 * them. Most screens are built lazily by init methods that cache them in fields, with labels taken
 * from the static language index. changeLanguage drops those caches so they are rebuilt in the new
 * language. startApp measures the display, loads settings and the stored profile, and then opens
 * either the main menu or the settings form. A workout runs from type selection through
 * startWorkoutFlow, startWorkoutWarmUp and startWorkout to saving and upload. commandAction
 * dispatches each command by comparing its source with the cached forms and dialogs by identity.
 */
package com.weldenor.gui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.SaveProfileTask;
import unnamed.HttpClient;
import unnamed.LocationFinder;
import unnamed.LocationTracker;
import unnamed.SaveWorkoutTask;
import unnamed.RegistrationTask;
import unnamed.RunStore;
import unnamed.Settings;
import unnamed.SportTypes;
import unnamed.Strings;
import unnamed.UiLabels;
import unnamed.UploadTask;
import unnamed.UserProfile;
import unnamed.Workout;

/**
 * The static fields user, settings, mSystem, language, Version and mScreenVersion are shared with
 * other classes. They are set in the constructor, in startApp, or from the profile form.
 */
public class WeldeNor extends MIDlet implements CommandListener {
    /**
     * Layout codes stored in mScreenVersion. startApp picks one from the probed dimensions, and
     * initMainMenu chooses the menu class by it.
     */
    public static final int NORMAL_SCREEN = 0;
    public static final int WIDE_SCREEN = 1;
    private Display display;
    private Command exitCommand;
    private Command okCommand;
    private Command noCommand;
    public Command cmdBack;
    public Command cmdSave;
    private Command profileBackCommand;
    private Command settingsCommand;
    private Command registerCommand;
    private Command registerSubmitCommand;
    private BaseScreen mainMenu;
    private WorkoutCanvas workoutCanvas;
    private RecordScreen workoutDetailsCanvas;
    private WorkoutListScreen workoutsList;
    private RecordScreen recordWorkoutCanvas;
    private ActivityCarouselScreen myRecordsCanvas;
    private RecordSelectScreen bestWorkoutsCanvas;
    private MyProfileForm myProfileForm;
    private TextInputForm registerForm;
    /**
     * The workout last saved, or last selected for sending. The upload paths send this value.
     */
    private Workout currentWorkout;
    /**
     * Created in startWorkoutWarmUp. startWorkout, endSaveWorkout and the end-workout branch of
     * commandAction use it afterwards.
     */
    private LocationTracker workoutRecorder;
    private LocationFinder locationFinder;
    private UploadTask uploadTask;
    private SaveWorkoutTask saveWorkoutTask;
    private SaveProfileTask saveProfileTask;
    private RegistrationTask registrationTask;
    private Alert infoAlert;
    private Alert exitAlert;
    private SaveWorkoutCanvas endWorkoutAlert;
    private Alert deleteAlert;
    private Alert unusedAlert;
    private Alert registerAlert;
    private Alert goalsAlert;
    private WorkoutFinishCanvas sendWorkoutForm;
    /**
     * Application property names read in the constructor to set HttpClient's upload and
     * registration endpoints.
     */
    private static String UPLOAD_URL_KEY = "UploadURL";
    private static String REGISTER_URL_KEY = "RegisterURL";
    private SettingsForm settingsForm;
    private ActivityTypeScreen workoutTypeCanvas;
    private StartScreen startWorkoutCanvas;
    private GoalsForm goalsForm;
    /**
     * Both goToStartWorkout paths set this to true. While it is true, startWorkoutWarmUp passes
     * null goals instead of reading goalsForm.
     */
    private boolean startedFromMenu;
    /**
     * Assigned by both initSetGoalsForm and initGoalsDialog, so it holds the command from
     * whichever of the two ran last.
     */
    private Command goalsCommand;
    private Command freeWorkoutCommand;
    /**
     * Lets showSplash try the splash screen only on its first call.
     */
    private boolean firstSplash = true;
    private Alert reuploadAlert;
    /**
     * Current profile. It is loaded in startApp and replaced from the profile form on save or
     * register, and it may be null before any profile has been stored.
     */
    public static UserProfile user;
    public static Settings settings;
    /**
     * Indexes into the localized label arrays. Both are read from Settings in startApp and used by
     * every label lookup in the init methods.
     */
    public static int mSystem;
    public static int language;
    /**
     * Taken from the MIDlet-Version application property in the constructor and passed to the
     * splash screen.
     */
    public static String Version;
    public static int mScreenVersion;
    /**
     * Pixel threshold. A measured dimension above 440 selects font size 64 and sets
     * Settings.highResolution.
     */
    public static int MIN_HIRES = 440;

    public WeldeNor() {
        // Any exception raised while reading the properties or the platform name is caught and
        // shown as a five-second error alert. For example, a missing microedition.platform
        // property makes indexOf throw on null and ends up here.
        try {
            this.display = Display.getDisplay(this);
            HttpClient.uploadUrl = getAppProperty(UPLOAD_URL_KEY);
            HttpClient.registerUrl = getAppProperty(REGISTER_URL_KEY);
            String platform = System.getProperty("microedition.platform");
            // Either marker string found in the platform name flags the device as a BlackBerry in
            // Settings.
            if (platform.indexOf("BlackBerry") >= 0 || platform.indexOf("RIM Wireless") >= 0) {
                Settings.isBlackberry = true;
            }
            Version = getAppProperty("MIDlet-Version");
            LoadingScreen.weldeNor = this;
        } catch (Exception e) {
            Alert alert = new Alert("Fatal Error");
            alert.setString(e.getMessage());
            alert.setType(AlertType.ERROR);
            alert.setTimeout(5000);
            Display.getDisplay(this).setCurrent(alert);
        }
    }

    /**
     * Does nothing until initLogViewer has created logForm. After that it shows the refreshed main
     * menu.
     */
    final void showMainMenuIfLogged() {
        if (logForm != null) {
            Display.getDisplay(this).setCurrent(initMainMenu());
        }
    }

    public int getScreenVersion() {
        return mScreenVersion;
    }

    public void startApp() {
        // measure a full-screen canvas to choose the layout and resolution
        EmptyCanvas probe = new EmptyCanvas(this);
        probe.setFullScreenMode(true);
        Settings.screenWidth = probe.getHeight();
        Settings.screenHeight = probe.getWidth();
        // Worked example: a 360x640 probe has one side above 440, so it gets font size 64 and high
        // resolution. A 240x320 probe stays at font size 30.
        if (Settings.screenWidth > MIN_HIRES || Settings.screenHeight > MIN_HIRES) {
            Settings.fontSize = 64;
            Settings.highResolution = true;
        } else {
            Settings.fontSize = 30;
            Settings.highResolution = false;
        }
        // WIDE_SCREEN when screenHeight is greater than screenWidth, otherwise NORMAL_SCREEN.
        // NORMAL_SCREEN selects MainMenuCanvas.
        if (Settings.screenHeight > Settings.screenWidth) {
            mScreenVersion = WIDE_SCREEN;
        } else {
            mScreenVersion = NORMAL_SCREEN;
        }
        // The screen version is handed to Settings before loading. mSystem and language are read
        // only after loadAll, and every init method indexes labels with them.
        Settings.setScreenVersion(mScreenVersion);
        settings = Settings.getInstance();
        Settings.loadAll();
        mSystem = Settings.getMeasurementSystem();
        language = Settings.getLanguage();
        // The profile is loaded only when settings report the app as started. A started app with
        // no stored profile falls back to the first-run settings form, and passing true shows Exit
        // there instead of Back.
        if (Settings.isStarted() && (user = UserProfile.loadCurrent()) != null) {
            showSplash(initMainMenu());
        } else {
            showSplash(initSettingsForm(true));
        }
    }

    /**
     * On the first call it tries to show a 3000 ms SplashScreen that leads on to nextScreen, then
     * returns. If building the splash throws, or on any later call, nextScreen is shown directly.
     */
    private void showSplash(Displayable nextScreen) {
        if (this.firstSplash) {
            this.firstSplash = false;
            try {
                new SplashScreen(this.display, nextScreen, 3000, Version);
                return;
            } catch (Exception e) {
            }
        }
        this.display.setCurrent(nextScreen);
    }

    public void pauseApp() {
    }

    /**
     * Holds nothing to release. The exit branch of commandAction calls this with false before
     * notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * Commands are cached and labelled from the current language. changeLanguage nulls them so
     * they get rebuilt.
     */
    private Command initExitCommand() {
        if (this.exitCommand == null) {
            this.exitCommand = new Command(UiLabels.exitLabels[language], Command.EXIT, 2);
        }
        return this.exitCommand;
    }

    /**
     * The settings, goals and register forms share this one Back instance. For that reason
     * commandAction tells them apart by the source displayable, not by the command.
     */
    public Command initBackCommand() {
        if (this.cmdBack == null) {
            this.cmdBack = new Command(UiLabels.backLabels[language], Command.BACK, 1);
        }
        return this.cmdBack;
    }

    public Command initSaveCommand() {
        if (this.cmdSave == null) {
            this.cmdSave = new Command(UiLabels.saveLabels[language], Command.SCREEN, 1);
        }
        return this.cmdSave;
    }

    private Command initOkCommand() {
        if (this.okCommand == null) {
            this.okCommand = new Command(UiLabels.yesLabels[language], Command.OK, 1);
        }
        return this.okCommand;
    }

    /**
     * noCommand is the BACK-type choice. commandAction treats it as the declining answer.
     */
    private Command initNoCommand() {
        if (this.noCommand == null) {
            this.noCommand = new Command(UiLabels.noLabels[language], Command.BACK, 1);
        }
        return this.noCommand;
    }

    public BaseScreen initMainMenu() {
        if (this.mainMenu == null) {
            // NORMAL_SCREEN gets MainMenuCanvas and WIDE_SCREEN gets MainMenuScreen. The choice
            // stays fixed while the menu is cached, until changeLanguage clears it.
            if (mScreenVersion == NORMAL_SCREEN) {
                this.mainMenu = new MainMenuCanvas(this);
            } else {
                this.mainMenu = new MainMenuScreen(this);
            }
        }
        // refresh runs on every fetch of the menu, not only when it is first created.
        this.mainMenu.refresh();
        return this.mainMenu;
    }

    public WorkoutCanvas initWorkoutCanvas() {
        if (this.workoutCanvas == null) {
            this.workoutCanvas = new WorkoutCanvas(this.display, this);
        }
        return this.workoutCanvas;
    }

    public StartScreen initStartWorkoutCanvas() {
        if (this.startWorkoutCanvas == null) {
            this.startWorkoutCanvas = new StartScreen(this);
        }
        return this.startWorkoutCanvas;
    }

    /**
     * isFirstRun true replaces Back with Exit, false puts Back again in place of Exit. Stored
     * settings are reloaded into the fields on every call.
     */
    public SettingsForm initSettingsForm(boolean isFirstRun) {
        if (this.settingsForm == null) {
            this.settingsForm = new SettingsForm(Strings.settings[language], this);
            this.settingsForm.initControls();
            this.settingsForm.addCommand(initBackCommand());
            this.settingsForm.addCommand(initSaveCommand());
            this.settingsForm.setCommandListener(this);
        }
        // LCDUI ignores adding a command that is already present and removing one that is absent.
        // Repeated calls therefore only switch between Exit and Back and never add duplicates.
        if (isFirstRun) {
            this.settingsForm.addCommand(initExitCommand());
            this.settingsForm.removeCommand(this.cmdBack);
        } else {
            this.settingsForm.addCommand(initBackCommand());
            this.settingsForm.removeCommand(initExitCommand());
        }
        this.settingsForm.loadSettings();
        return this.settingsForm;
    }

    public ActivityTypeScreen initWorkoutTypeCanvas(int workoutType) {
        if (this.workoutTypeCanvas == null) {
            this.workoutTypeCanvas = new ActivityTypeScreen(this);
        }
        // -1 means use the stored sport, capped at 4. For example, a stored 7 becomes 4 and a
        // stored 2 stays 2.
        if (workoutType == -1) {
            workoutType = SportTypes.getSport();
            if (workoutType >= 5) {
                workoutType = 4;
            }
        }
        // Reached with -1 only when SportTypes.getSport itself returned -1, since -1 is below the
        // cap. The selection then falls back to 0.
        if (workoutType == -1) {
            workoutType = 0;
        }
        this.workoutTypeCanvas.selectedType = workoutType;
        this.workoutTypeCanvas.reset();
        return this.workoutTypeCanvas;
    }

    public GoalsForm initSetGoalsForm() {
        // Built once, so the goal fields keep earlier entries across visits. startWorkoutWarmUp
        // reads those entries when a workout is not started from the type menu.
        if (this.goalsForm == null) {
            this.goalsForm = new GoalsForm();
            this.goalsForm.buildFields();
            this.goalsForm.addCommand(initBackCommand());
            this.goalsCommand = new Command(Strings.setGoals[language], Command.SCREEN, 2);
            this.goalsForm.addCommand(this.goalsCommand);
            this.goalsForm.setCommandListener(this);
        }
        return this.goalsForm;
    }

    /**
     * isOnRegistration adds Exit. Otherwise Exit is removed, registerCommand is added once, and
     * profileBackCommand acts as Back. The form is refilled from the static user on every call,
     * and user may still be null on first run.
     */
    public MyProfileForm initMyProfileForm(boolean isOnRegistration) {
        if (this.myProfileForm == null) {
            this.myProfileForm = new MyProfileForm(Strings.myProfile[language]);
            this.profileBackCommand = new Command(UiLabels.backLabels[language], Command.BACK, 1);
            this.settingsCommand = new Command(UiLabels.settingsLabels[language], Command.SCREEN, 2);
            this.myProfileForm.addCommand(initSaveCommand());
            this.myProfileForm.addCommand(this.settingsCommand);
            this.myProfileForm.setCommandListener(this);
        }
        if (isOnRegistration) {
            this.myProfileForm.addCommand(initExitCommand());
        } else {
            this.myProfileForm.removeCommand(initExitCommand());
            // registerCommand is created and added only while it is null. changeLanguage nulls it
            // together with the form, so each new form gets it once.
            if (this.registerCommand == null) {
                this.registerCommand = new Command(UiLabels.registerLabels[language], Command.SCREEN, 2);
                this.myProfileForm.addCommand(this.registerCommand);
            }
            this.myProfileForm.addCommand(this.profileBackCommand);
        }
        this.myProfileForm.setRecord(user);
        this.myProfileForm.updateLabels();
        return this.myProfileForm;
    }

    public RecordScreen initWorkoutDetailsCanvas() {
        if (this.workoutDetailsCanvas == null) {
            this.workoutDetailsCanvas = new RecordScreen(this.display, this);
        }
        return this.workoutDetailsCanvas;
    }

    public ActivityCarouselScreen initMyRecordsCanvas() {
        if (this.myRecordsCanvas == null) {
            this.myRecordsCanvas = new ActivityCarouselScreen(this);
        }
        this.myRecordsCanvas.loadStats();
        this.myRecordsCanvas.resetSelection();
        return this.myRecordsCanvas;
    }

    public RecordSelectScreen initBestWorkoutsCanvas() {
        if (this.bestWorkoutsCanvas == null) {
            this.bestWorkoutsCanvas = new RecordSelectScreen(this);
        }
        return this.bestWorkoutsCanvas;
    }

    /**
     * Reloads the workouts on every call and links the shared details screen in both directions:
     * the list opens it, and it has the list as its parent. Several methods call this only for
     * that side effect before using workoutsList or workoutDetailsCanvas.
     */
    public WorkoutListScreen initWorkoutsList() {
        if (this.workoutsList == null) {
            this.workoutsList = new WorkoutListScreen(this, this.display);
        }
        this.workoutsList.loadWorkouts();
        this.workoutsList.setDetailScreen(initWorkoutDetailsCanvas());
        this.workoutDetailsCanvas.setParentScreen(this.workoutsList);
        return this.workoutsList;
    }

    /**
     * A second RecordScreen, separate from the details screen, switched to best mode when first
     * built. showDetails(1) runs on every call, before any workout is set.
     */
    public RecordScreen initRecordWorkoutCanvas() {
        if (this.recordWorkoutCanvas == null) {
            this.recordWorkoutCanvas = new RecordScreen(this.display, this);
            this.recordWorkoutCanvas.setBestMode(true);
        }
        this.recordWorkoutCanvas.showDetails(1);
        return this.recordWorkoutCanvas;
    }

    /**
     * Every confirm alert here pairs okCommand with noCommand and reports back to commandAction,
     * which matches the alert by identity.
     */
    public Alert initReuploadAlert() {
        if (this.reuploadAlert == null) {
            this.reuploadAlert = new Alert(Strings.reuploadWorkout[language], Strings.alreadyUploaded[language], null, AlertType.INFO);
            this.reuploadAlert.addCommand(initOkCommand());
            this.reuploadAlert.addCommand(initNoCommand());
            this.reuploadAlert.setCommandListener(this);
        }
        return this.reuploadAlert;
    }

    public Alert initExitAlert() {
        if (this.exitAlert == null) {
            this.exitAlert = new Alert(Strings.exit[language], Strings.areYouSure[language], null, AlertType.INFO);
            this.exitAlert.addCommand(initOkCommand());
            this.exitAlert.addCommand(initNoCommand());
            this.exitAlert.setCommandListener(this);
        }
        return this.exitAlert;
    }

    public WorkoutFinishCanvas initSendWorkoutCanvas() {
        if (this.sendWorkoutForm == null) {
            this.sendWorkoutForm = new WorkoutFinishCanvas(this);
        }
        return this.sendWorkoutForm;
    }

    /**
     * The end-workout dialog is a SaveWorkoutCanvas, not an Alert. Its branch in commandAction
     * reacts to okCommand and noCommand.
     */
    public SaveWorkoutCanvas initEndWorkoutAlert() {
        if (this.endWorkoutAlert == null) {
            this.endWorkoutAlert = new SaveWorkoutCanvas(this);
        }
        return this.endWorkoutAlert;
    }

    /**
     * Creates its own OK-type goalsCommand and BACK-type freeWorkoutCommand. This replaces any
     * goalsCommand left by initSetGoalsForm.
     */
    public Alert initGoalsDialog() {
        if (this.goalsAlert == null) {
            this.goalsAlert = new Alert(Strings.setGoals[language], "Do you want to set goals or you want free workout?", null, AlertType.INFO);
            this.goalsCommand = new Command(Strings.setGoals[language], Command.OK, 1);
            this.freeWorkoutCommand = new Command("Free Workout", Command.BACK, 1);
            this.goalsAlert.addCommand(this.goalsCommand);
            this.goalsAlert.addCommand(this.freeWorkoutCommand);
            this.goalsAlert.setCommandListener(this);
        }
        return this.goalsAlert;
    }

    public Alert initDeleteDialog() {
        if (this.deleteAlert == null) {
            this.deleteAlert = new Alert(Strings.deleteConfirmation[language], Strings.deleteConfirmText[language], null, AlertType.INFO);
            this.deleteAlert.addCommand(initOkCommand());
            this.deleteAlert.addCommand(initNoCommand());
            this.deleteAlert.setCommandListener(this);
        }
        return this.deleteAlert;
    }

    public Alert initRegisterDialog() {
        if (this.registerAlert == null) {
            this.registerAlert = new Alert(Strings.registerOnSite[language], Strings.registerEmailPrompt[language], null, AlertType.INFO);
            this.registerAlert.addCommand(initOkCommand());
            this.registerAlert.addCommand(initNoCommand());
            this.registerAlert.setCommandListener(this);
        }
        return this.registerAlert;
    }

    public TextInputForm initRegisterForm() {
        if (this.registerForm == null) {
            this.registerForm = new TextInputForm(Strings.registration[language]);
            this.registerForm.addCommand(initBackCommand());
            this.registerSubmitCommand = new Command(UiLabels.finishLabels[language], Command.SCREEN, 2);
            this.registerForm.addCommand(this.registerSubmitCommand);
            this.registerForm.setCommandListener(this);
        }
        return this.registerForm;
    }

    /**
     * One shared alert with empty text. Every caller sets its message before showing it.
     */
    public Alert initInfoAlert() {
        if (this.infoAlert == null) {
            this.infoAlert = new Alert(Strings.information[language], "", null, AlertType.INFO);
        }
        return this.infoAlert;
    }

    private UploadTask initUploadTask() {
        // Must run first. UploadTask is built from workoutsList and workoutDetailsCanvas, which
        // are null until the list has been initialized.
        initWorkoutsList();
        if (this.uploadTask == null) {
            // Built once from the list and details screen that exist at that moment.
            // changeLanguage nulls the task together with those screens, so they are rebuilt
            // together.
            this.uploadTask = new UploadTask(this.display, this.workoutsList, this.workoutDetailsCanvas);
        }
        return this.uploadTask;
    }

    private SaveWorkoutTask initSaveWorkoutTask() {
        if (this.saveWorkoutTask == null) {
            this.saveWorkoutTask = new SaveWorkoutTask(this.display, initSendWorkoutCanvas());
        }
        return this.saveWorkoutTask;
    }

    private SaveProfileTask initSaveProfileTask() {
        if (this.saveProfileTask == null) {
            // Captures the register dialog and the current myProfileForm at first creation. It
            // keeps those references until changeLanguage nulls the task.
            this.saveProfileTask = new SaveProfileTask(this.display, initRegisterDialog(), this.myProfileForm);
        }
        return this.saveProfileTask;
    }

    private void startWorkoutFlow() {
        // Called for its side effect: startWorkoutCanvas must be non-null before it is passed to
        // the finder.
        initStartWorkoutCanvas();
        // Each call creates a new finder and replaces the previous one. stopGPSSetup cancels only
        // the latest finder.
        this.locationFinder = new LocationFinder(this.display, this.startWorkoutCanvas, initMainMenu(), this);
        this.locationFinder.start();
    }

    public void stopGPSSetup() {
        // Does nothing when no finder has been created yet.
        if (this.locationFinder != null) {
            this.locationFinder.cancel();
        }
    }

    /**
     * Requires startWorkoutFlow to have set locationFinder. Starting from the type menu records
     * without goals (null). Any other path reads goals from goalsForm, which must already exist.
     * The tracker is left suspended until startWorkout.
     */
    public void startWorkoutWarmUp() {
        WorkoutCanvas canvas = initWorkoutCanvas();
        if (this.startedFromMenu) {
            this.workoutRecorder = new LocationTracker(this.display, canvas, SportTypes.getCode(this.workoutTypeCanvas.selectedType), null);
        } else {
            this.workoutRecorder = new LocationTracker(this.display, canvas, SportTypes.getCode(this.workoutTypeCanvas.selectedType), this.goalsForm.getGoals());
        }
        this.workoutRecorder.setProvider(this.locationFinder.getLocationProvider(), 3);
        canvas.setTracker(this.workoutRecorder);
        this.workoutRecorder.suspended = true;
    }

    /**
     * Only valid after startWorkoutWarmUp has created workoutRecorder and workoutCanvas.
     */
    public void startWorkout() {
        this.workoutRecorder.start();
        this.display.setCurrent(this.workoutCanvas);
    }

    public void initEndWorkout() {
        this.display.setCurrent(initEndWorkoutAlert());
    }

    public void toNewWorkout() {
        // -1 lets initWorkoutTypeCanvas preselect the stored sport.
        this.display.setCurrent(initWorkoutTypeCanvas(-1));
    }

    public void toMyWorkouts() {
        initWorkoutsList();
        this.display.setCurrent(this.workoutsList);
    }

    public void toMyRecords() {
        this.display.setCurrent(initMyRecordsCanvas());
    }

    /**
     * initRecordWorkoutCanvas runs showDetails(1) first. The workout and the level are set
     * afterwards, before the screen is shown.
     */
    public void toRecordWorkoutDetails(Workout best, int level) {
        initRecordWorkoutCanvas();
        this.recordWorkoutCanvas.setWorkout(best);
        this.recordWorkoutCanvas.setLevel(level);
        this.display.setCurrent(this.recordWorkoutCanvas);
    }

    public void toMyProfile() {
        this.display.setCurrent(initMyProfileForm(false));
    }

    public void goToExit() {
        this.display.setCurrent(initExitAlert());
    }

    public void goToMainMenu() {
        this.display.setCurrent(initMainMenu());
    }

    public void goToStartWorkout() {
        // A sport code of 5 opens the extra types list instead of starting. Any other code is
        // stored as the sport and begins GPS setup. workoutTypeCanvas must already exist.
        if (SportTypes.getCode(this.workoutTypeCanvas.selectedType) != 5) {
            SportTypes.setSport(this.workoutTypeCanvas.selectedType);
            this.startedFromMenu = true;
            startWorkoutFlow();
            return;
        }
        Display.getDisplay(this).setCurrent(initExtraWorkoutTypesForm());
    }

    public void goToStartWorkoutFromExtra() {
        // Copies the list's choice into the type screen, so startWorkoutWarmUp reads it from
        // workoutTypeCanvas just as on the direct path.
        this.workoutTypeCanvas.selectedType = this.extraWorkoutTypesForm.getSelectedType();
        SportTypes.setSport(this.extraWorkoutTypesForm.getSelectedType());
        this.startedFromMenu = true;
        startWorkoutFlow();
    }

    public void goToBestWorkouts(int type, boolean isBest) {
        // The canvas is created only when isBest is false. With true, as DeleteOrBackTask passes,
        // bestWorkoutsCanvas must already exist.
        if (!isBest) {
            initBestWorkoutsCanvas();
        }
        this.bestWorkoutsCanvas.setActivityType(type);
        this.display.setCurrent(this.bestWorkoutsCanvas);
    }

    /**
     * Unlike the end-workout alert path, this keeps the workout's own startTime and userId.
     */
    public void endSaveWorkout() {
        this.workoutRecorder.stop();
        this.currentWorkout = this.workoutRecorder.getWorkout();
        initSaveWorkoutTask();
        this.saveWorkoutTask.setWorkout(this.currentWorkout);
        this.saveWorkoutTask.start();
        // Advances the main menu's selection, so mainMenu must already have been built.
        this.mainMenu.selectNext();
    }

    public void backToWorkoutScreen() {
        this.display.setCurrent(this.workoutCanvas);
    }

    public void sendWorkoutFinish() {
        // Uploads currentWorkout when the user is registered. Otherwise the registered-only notice
        // is shown. initUploadTask also reloads the workout list first.
        if (Settings.isRegistered()) {
            initUploadTask();
            this.uploadTask.setWorkout(this.currentWorkout);
            this.uploadTask.start();
            return;
        }
        initInfoAlert();
        this.infoAlert.setString(Strings.registeredOnly[language]);
        this.display.setCurrent(this.infoAlert);
    }

    public void goToWorkoutDetails() {
        initWorkoutsList();
        this.workoutsList.showDetail();
        this.display.setCurrent(this.workoutsList);
    }

    public void sendWorkoutSaved() {
        // Unlike sendWorkoutFinish, this sends the workout selected in the list. The reupload
        // dialog's OK and WorkoutUploadTask both lead here.
        this.currentWorkout = this.workoutsList.getSelectedWorkout();
        if (Settings.isRegistered()) {
            initUploadTask();
            this.uploadTask.setWorkout(this.currentWorkout);
            this.uploadTask.start();
            return;
        }
        initInfoAlert();
        this.infoAlert.setString(Strings.registeredOnly[language]);
        this.display.setCurrent(this.infoAlert);
    }

    public void reuploadWorkout() {
        // The two-argument setCurrent names the details screen as the one to follow the alert.
        this.display.setCurrent(initReuploadAlert(), this.workoutDetailsCanvas);
    }

    public void deleteWorkout() {
        this.display.setCurrent(initDeleteDialog());
    }

    /**
     * Each branch is an independent if that tests the source displayable by identity. Shared
     * commands such as okCommand, noCommand and cmdSave therefore act differently depending on
     * which screen sent them.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == this.exitAlert) {
            // OK exits the MIDlet. Any other command returns to the menu once the app has started,
            // or to the first-run settings form otherwise.
            if (command == this.okCommand) {
                System.gc();
                destroyApp(false);
                notifyDestroyed();
            } else if (Settings.isStarted()) {
                this.display.setCurrent(initMainMenu());
            } else {
                this.display.setCurrent(initSettingsForm(true));
            }
        }
        // OK stops recording and saves the workout, and No returns to the live workout screen. Any
        // other command leaves the display unchanged.
        if (displayable == this.endWorkoutAlert) {
            if (command == this.okCommand) {
                this.workoutRecorder.stop();
                this.currentWorkout = this.workoutRecorder.getWorkout();
                // startTime is overwritten with the moment of saving, and the workout is tagged
                // with the current user's email.
                this.currentWorkout.startTime = System.currentTimeMillis();
                this.currentWorkout.userId = user.email;
                initSaveWorkoutTask();
                this.saveWorkoutTask.setWorkout(this.currentWorkout);
                this.saveWorkoutTask.start();
            }
            if (command == this.noCommand) {
                this.display.setCurrent(this.workoutCanvas);
            }
        }
        if (displayable == this.deleteAlert) {
            if (command == this.okCommand) {
                // The card's workout record id identifies the run to delete. initWorkoutsList then
                // reloads the list without it.
                int recordId = this.workoutsList.selectedCard.workoutData.recordId;
                RunStore.getInstance();
                RunStore.deleteRun(recordId);
            }
            // Whichever command closed the dialog, the list is reloaded and shown.
            this.display.setCurrent(initWorkoutsList());
        }
        if (displayable == this.myProfileForm) {
            if (command == this.settingsCommand) {
                // On a first run the settings keep Exit, as Back would skip saving the profile.
                this.display.setCurrent(initSettingsForm(!Settings.isStarted()));
            }
            if (command == this.cmdSave) {
                user = this.myProfileForm.getRecord();
                // The save task is used on first start, or when getRecord returns null. Once
                // started, an existing profile is saved directly and the menu is shown.
                if (!Settings.isStarted() || user == null) {
                    initSaveProfileTask();
                    this.saveProfileTask.setFirstStart(!Settings.isStarted());
                    this.saveProfileTask.setProfile(user);
                    this.saveProfileTask.start();
                } else {
                    user.save();
                    this.display.setCurrent(initMainMenu());
                }
            }
            if (command == this.profileBackCommand) {
                this.display.setCurrent(initMainMenu());
            }
            if (command == this.registerCommand) {
                user = this.myProfileForm.getRecord();
                // Registration opens only when user.complete is set. Otherwise an
                // all-fields-required notice is shown.
                if (user.complete) {
                    this.display.setCurrent(initRegisterForm());
                } else {
                    this.infoAlert = initInfoAlert();
                    this.infoAlert.setString(Strings.allFieldsRequired[language]);
                    this.display.setCurrent(this.infoAlert);
                }
            }
            if (command == this.exitCommand) {
                this.display.setCurrent(initExitAlert());
            }
        }
        // A null source is handled as the upload prompt. OK uploads currentWorkout when
        // registered, or shows the notice over the list's detail view. No returns to that view.
        if (displayable == null) {
            initWorkoutsList();
            if (command == this.okCommand) {
                if (Settings.isRegistered()) {
                    initUploadTask();
                    this.uploadTask.setWorkout(this.currentWorkout);
                    this.uploadTask.start();
                } else {
                    this.infoAlert = initInfoAlert();
                    this.infoAlert.setString(Strings.registeredOnly[language]);
                    this.workoutsList.showDetail();
                    this.display.setCurrent(this.infoAlert, this.workoutsList);
                }
            }
            if (command == this.noCommand) {
                this.workoutsList.showDetail();
                this.display.setCurrent(this.workoutsList);
            }
        }
        if (displayable == this.registerAlert) {
            if (command == this.okCommand) {
                this.display.setCurrent(initRegisterForm());
            }
            if (command == this.noCommand) {
                this.display.setCurrent(initMainMenu());
            }
        }
        if (displayable == this.registerForm) {
            // Submitting saves the profile, through the save task on first start or directly
            // afterwards. It then puts the typed password on user and starts registration. user
            // here is the record set by the profile-form path that led to this form.
            if (command == this.registerSubmitCommand) {
                if (!Settings.isStarted()) {
                    initSaveProfileTask();
                    this.saveProfileTask.setFirstStart(!Settings.isStarted());
                    this.saveProfileTask.setProfile(user);
                    this.saveProfileTask.start();
                } else {
                    user.save();
                }
                user.password = this.registerForm.getText();
                // Built once with the main menu and profile form current at that time.
                // changeLanguage nulls it so it picks up rebuilt screens.
                if (this.registrationTask == null) {
                    this.registrationTask = new RegistrationTask(this.display, initMainMenu(), this.myProfileForm);
                }
                this.registrationTask.setAccount(user);
                this.registrationTask.start();
            }
            if (command == this.cmdBack) {
                this.display.setCurrent(this.myProfileForm);
            }
        }
        if (displayable == this.settingsForm) {
            if (command == this.cmdSave) {
                // Settings are saved and then reloaded before the next screen is chosen. A first
                // run opens the profile form with Exit, and later runs open it with Back.
                this.settingsForm.saveSettings();
                Settings.loadAll();
                if (!Settings.isStarted()) {
                    this.display.setCurrent(initMyProfileForm(true));
                } else {
                    this.display.setCurrent(initMyProfileForm(false));
                }
            }
            if (command == this.exitCommand) {
                this.display.setCurrent(initExitAlert());
            }
            if (command == this.cmdBack) {
                this.display.setCurrent(initMyProfileForm(false));
            }
        }
        if (displayable == this.reuploadAlert) {
            // OK re-sends the list's selected workout. Any other command goes back to the details
            // screen.
            if (command == this.okCommand) {
                sendWorkoutSaved();
            } else {
                this.display.setCurrent(this.workoutDetailsCanvas);
            }
        }
    }

    /**
     * Rebuilds labels by dropping cached commands and screens so that the next init call recreates
     * them from language, which must already hold the new value.
     */
    public void changeLanguage() {
        this.exitCommand = null;
        this.cmdBack = null;
        this.freeWorkoutCommand = null;
        this.noCommand = null;
        this.profileBackCommand = null;
        this.cmdSave = null;
        this.goalsCommand = null;
        this.settingsCommand = null;
        this.registerCommand = null;
        this.okCommand = null;
        // The core commands are recreated at once. The remaining nulled commands are rebuilt
        // lazily by the init methods that own them.
        initExitCommand();
        initBackCommand();
        initNoCommand();
        initOkCommand();
        initSaveCommand();
        this.saveWorkoutTask = null;
        this.uploadTask = null;
        this.mainMenu = null;
        // Only the main menu is rebuilt immediately. startWorkoutCanvas, extraWorkoutTypesForm,
        // logForm, the recorder and the finder are kept, while the screens, dialogs and tasks
        // nulled below wait for their init calls.
        initMainMenu();
        this.workoutCanvas = null;
        this.workoutDetailsCanvas = null;
        this.workoutsList = null;
        this.myRecordsCanvas = null;
        this.recordWorkoutCanvas = null;
        this.bestWorkoutsCanvas = null;
        this.myProfileForm = null;
        this.settingsForm = null;
        this.registerForm = null;
        this.registerAlert = null;
        this.reuploadAlert = null;
        this.saveProfileTask = null;
        this.registrationTask = null;
        this.goalsForm = null;
        this.workoutTypeCanvas = null;
        this.sendWorkoutForm = null;
        this.endWorkoutAlert = null;
        this.infoAlert = null;
        this.exitAlert = null;
        this.deleteAlert = null;
        this.unusedAlert = null;
        this.goalsAlert = null;
    }
    /**
     * Created on first use. goToStartWorkoutFromExtra reads its selection, so this list must have
     * been shown first.
     */
    public WorkoutTypeForm extraWorkoutTypesForm;
    /**
     * Returns the form's inner List, which is what gets displayed.
     */
    public List initExtraWorkoutTypesForm() {
        if(extraWorkoutTypesForm == null) extraWorkoutTypesForm = new WorkoutTypeForm(this);
        return extraWorkoutTypesForm.workoutTypes;
    }
    /**
     * Stays null until initLogViewer runs. showMainMenuIfLogged uses that as its condition.
     */
    public LogScreen logForm;
    public LogScreen initLogViewer() {
        if(logForm == null) logForm = new LogScreen(this);
        // deleteAll runs on every fetch, not only when the screen is first created.
        logForm.deleteAll();
        return logForm;
    }
    public void logViewer()
    {
        this.display.setCurrent(initLogViewer());
    }
}
