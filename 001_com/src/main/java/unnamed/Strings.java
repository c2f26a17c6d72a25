/*
 * Holds every piece of user-visible text as a two-element array per message, which other classes
 * index with WeldeNor.language, as RegistrationTask does for its titles and alert. Screen titles,
 * field labels, sort options, goal texts, progress messages and alerts all live here. Most arrays
 * are final constants; newVersionMessage and newVersionSuffix are assigned once in the static
 * initializer instead.
 */
package unnamed;

/**
 * Every entry is a pair indexed by WeldeNor.language: index 0 is English and index 1 is
 * Macedonian. All arrays must keep the same length and order. Adding a language means adding an
 * element to every array, otherwise lookups with the new index throw
 * ArrayIndexOutOfBoundsException.
 */
public final class Strings {
	/**
	 * Example: with WeldeNor.language set to 1, newWorkout[WeldeNor.language] yields the second
	 * element; with 0 it yields the first.
	 */
	public static final String[] newWorkout = new String[] { "New Workout", "Нова вежба" };
	public static final String[] myWorkouts = new String[] { "My Workouts", "Мои вежби" };
	public static final String[] myRecords = new String[] { "My Records", "Мои рекорди" };
	public static final String[] myProfile = new String[] { "My Profile", "Мој профил" };
	public static final String[] activity = new String[] { "Activity", "Активност" };
	/**
	 * Entries ending in a colon keep the colon in both elements, so a caller that appends a value
	 * gets the same layout in either language.
	 */
	public static final String[] distanceLabel = new String[] { "Distance:", "Растојание:" };
	public static final String[] timeLabel = new String[] { "Time:", "Време:" };
	public static final String[] caloriesLabel = new String[] { "Calories:", "Калории:" };
	public static final String[] noWorkouts = new String[] { "No workouts!", "Нема вежби!" };
	public static final String[] totalTime = new String[] { "Total Time:", "Вк. време:" };
	public static final String[] totalDistance = new String[] { "Total Distance:", "Вк. растојание:" };
	public static final String[] totalCalories = new String[] { "Total Callories:", "Вк. калории:" };
	public static final String[] speedLabel = new String[] { "Speed:", "Брзина:" };
	public static final String[] paceLabel = new String[] { "Pace:", "Темпо:" };
	public static final String[] altitudeLabel = new String[] { "Altitude:", "Над. висина:" };
	public static final String[] avgSpeedLabel = new String[] { "Avg. Speed:", "Пр. Брзина:" };
	public static final String[] avgPaceLabel = new String[] { "Avg. Pace:", "Пр. Темпо:" };
	public static final String[] checkpointSet = new String[] { "Checkpoint set", "Поставена е контролна точка" };
	public static final String[] exit = new String[] { "Exit", "Излез" };
	public static final String[] areYouSure = new String[] { "Are you sure?", "Дали сте сигурни?" };
	public static final String[] reuploadWorkout = new String[] { "Reupload workout?", "Испрати повторно?" };
	public static final String[] alreadyUploaded = new String[] {
			"This workout is already uploaded, do you want to reupload?",
			"Оваа вежба е веќе испратена, дали сакате да ја испратите повторно?" };
	public static final String[] deleteConfirmation = new String[] { "Delete confirmation", "Потврди бришење" };
	public static final String[] deleteConfirmText = new String[] { "Are you sure you want to delete?",
			"Дали сте сигурни дека сакате да избришете?" };
	public static final String[] registerOnSite = new String[] { "Register on fittracker.example",
			"Регистрирај се на fittracker.example" };
	public static final String[] registerEmailPrompt = new String[] {
			"Do you want to register with this email on fittracker.example?",
			"Дали сакате да се регистрирате на fittracker.example?" };
	public static final String[] information = new String[] { "Information", "Информација" };
	/**
	 * The embedded \n puts the second sentence on its own line wherever the text is shown; both
	 * elements keep exactly one \n.
	 */
	public static final String[] registeredOnly = new String[] {
			"Only registered users are able to upload workouts!\nRegister in profile section!",
			"Само регистрирани корисници може да испрата вежби!\nРегистрирајте се во секцијата за профилот" };
	/**
	 * areYouSureEnd, endWorkoutPart2 and endWorkoutPart3 make one question only when used in that
	 * order, and the split points differ between the two languages, so a piece can't be reworded
	 * alone without checking the other two.
	 */
	public static final String[] areYouSureEnd = new String[] { "Are you sure", "Дали сте сигурни" };
	public static final String[] endWorkoutPart2 = new String[] { "you want to end", "дека сакате да ја" };
	public static final String[] endWorkoutPart3 = new String[] { "your workout?", "завршите вежбата?" };
	/**
	 * Likewise doYouWant, toUpload and uploadNowPart3 form one question in that order; keep the
	 * three pieces in step when editing either language.
	 */
	public static final String[] doYouWant = new String[] { "Do you want", "Дали сакате" };
	public static final String[] toUpload = new String[] { "to upload", "да ја испратите" };
	public static final String[] uploadNowPart3 = new String[] { "your workout now?", "вашата вежба сега?" };
	public static final String[] nameLabel = new String[] { "Name:", "Име:" };
	public static final String[] emailLabel = new String[] { "Email:", "Е-Адреса:" };
	/**
	 * Height and weight come as metric and imperial label pairs; choosing between the cm/kg and
	 * ft/lbs entries is up to the caller and is separate from the language index.
	 */
	public static final String[] heightCmLabel = new String[] { "Height (cm):", "Висина (цм):" };
	public static final String[] weightKgLabel = new String[] { "Weight (kg):", "Тежина (кг):" };
	public static final String[] heightFtLabel = new String[] { "height (ft):", "Висина (ft):" };
	public static final String[] weightLbsLabel = new String[] { "Weight (lbs):", "Тежина (lbs):" };
	public static final String[] passwordLabel = new String[] { "Password:", "Лозинка:" };
	/**
	 * Each sort option is its own array; the language index picks the translation, while the order
	 * in which the options appear is set by whoever lists them.
	 */
	public static final String[] sortByDate = new String[] { "By Date", "По датум" };
	public static final String[] sortByDistance = new String[] { "By Distance", "По растојание" };
	public static final String[] sortByTime = new String[] { "By Time", "По време" };
	public static final String[] sortByAvgSpeed = new String[] { "By AvgSpeed", "По пр. брзина" };
	public static final String[] sortByCalories = new String[] { "By Calories", "По калории" };
	public static final String[] settings = new String[] { "Settings", "Подесувања" };
	/**
	 * metric and imperial are separate arrays, not a pair indexed by system, so WeldeNor.mSystem
	 * plays no part in these lookups.
	 */
	public static final String[] measurementSystem = new String[] { "Measurement System", "Мерен систем" };
	public static final String[] metric = new String[] { "Metric", "Метричен" };
	public static final String[] imperial = new String[] { "Imperial", "Империјален" };
	/**
	 * language is the caption for the setting, while languageNames at the end holds the choices
	 * themselves.
	 */
	public static final String[] language = new String[] { "Language", "Јазик" };
	public static final String[] setWorkoutGoals = new String[] { "Set workout goals", "Постави цели на вежбата" };
	public static final String[] setGoals = new String[] { "Set goals", "Постави цели" };
	public static final String[] distanceGoal = new String[] { "Distance goal", "Цел растојание" };
	public static final String[] timeGoal = new String[] { "Time goal", "Цел време" };
	public static final String[] caloriesGoal = new String[] { "Callories goal", "Цел калории" };
	public static final String[] dateLabel = new String[] { "Date:", "Датум:" };
	public static final String[] activityLabel = new String[] { "Activity:", "Активност:" };
	public static final String[] characteristicsLabel = new String[] { "Characteristics:", "Карактеристики:" };
	/**
	 * The progress texts end in an ellipsis in both languages; RegistrationTask uses uploadingData
	 * as its waiting title.
	 */
	public static final String[] loadingImage = new String[] { "Loading image...", "Сликата се вчитува..." };
	public static final String[] loadingGraph = new String[] { "Loading graph...", "Графикот се вчитува..." };
	public static final String[] savingWorkout = new String[] { "Saving workout...", "Вежбата се зачувува..." };
	public static final String[] uploadingWorkout = new String[] { "Uploading workout, please wait...",
			"Вежбата се испраќа..." };
	public static final String[] uploadingData = new String[] { "Uploading data, please wait...", "Се испраќа..." };
	public static final String[] sendingComplete = new String[] { "Sending complete.", "Испраќањето заврши." };
	public static final String[] goalAccomplished = new String[] { "Goal acomplished.", "Целта е постигната." };
	/**
	 * The goal-done texts begin with a space, so whatever text is placed before them needs no
	 * trailing space of its own; keep the space in both elements.
	 */
	public static final String[] distanceGoalDone = new String[] { " distance goal acomplished!",
			" растојанието е поминато." };
	public static final String[] timeGoalDone = new String[] { " time goal acomplished!", " времето е поминато." };
	public static final String[] caloriesGoalDone = new String[] { " calories goal acomplished!",
			" калориите се исплнети." };
	public static final String[] loading = new String[] { "Loading...", "Се вчитува..." };
	/**
	 * registration and registrationComplete are the title and body of RegistrationTask's
	 * confirmation alert.
	 */
	public static final String[] registration = new String[] { "Registration", "Регистрација" };
	public static final String[] registrationComplete = new String[] { "Registration complete.",
			"Регистрацијата е успешна." };
	public static final String[] saving = new String[] { "Saving...", "Се зачувува..." };
	public static final String[] confirmation = new String[] { "Confirmation", "Потврда" };
	public static final String[] savingCompleted = new String[] { "Saving completed.", "Зачувувањето заврши." };
	public static final String[] validationError = new String[] { "Validation Error", "Грешка при валидација" };
	public static final String[] allFieldsRequired = new String[] { "All fields are required!", "Сите полиња се задолжителни!" };
	/**
	 * Carries an embedded \n like registeredOnly.
	 */
	public static final String[] uploadFailed = new String[] { "Uploading did not succeded!\nPlease try again.",
			"Испрќањето не успеа!\nВе молиме обидете се повторно." };
	/**
	 * Each language is named in its own script, and the order must match the language index:
	 * element 0 names the language at index 0.
	 */
	public static final String[] languageNames = new String[] { "English", "Македонски" };
	/**
	 * These two are not final, so any class can replace them; they are assigned only in the static
	 * initializer below.
	 */
	public static String[] newVersionMessage;
	public static String[] newVersionSuffix;

	static {
		String[] alreadyRegisteredText = new String[] { "You are already registered!", "Веќе сте регистрирани!" };
		String[] alreadySentText = new String[] { "Selected workout is already sended.",
				"Избраната вежба е веќе испратена" };
		// The message ends with a space and the suffix starts with one, so concatenating message,
		// a version string and suffix reads as one sentence in either language.
		newVersionMessage = new String[] { "A newer version of FitTracker, version ",
				"Нова верзија на FitTracker, верзија " };
		newVersionSuffix = new String[] { " is now available. You can download it from fittracker.example.",
				" е излезена. Можете да ја симнете од fittracker.example" };
	}
}
