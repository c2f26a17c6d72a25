/*
 * Holds the label, title, message and progress texts as static two-element String arrays, one per
 * text. Index 0 is English and index 1 the second language named in LANGUAGES at the end. Every
 * array keeps that order, so one language index selects a consistent set across this class and
 * Buttons. Some messages are split across several arrays, one per display line. A few fragments
 * begin with a space so they can follow other text.
 */
package com.weldenor.strings;

public class Labels {
    public final static String[] NEW_WORKOUT = {"New Workout","Nova vezhba"};
    public final static String[] MY_WORKOUTS = {"My Workouts","Moi vezhbi"};
    public final static String[] MY_RECORDS = {"My Records","Moi rekordi"};
    public final static String[] MY_PROFILE = {"My Profile","Moj profil"};
    public final static String[] ACTIVITY = {"Activity","Aktivnost"};

    /**
     * These captions include their trailing colon, so text placed after them needs only the value.
     */
    public final static String[] DISTANCE = {"Distance:","Rastojanie:"};
    public final static String[] TIME = {"Time:","Vreme:"};
    public final static String[] CALORIES = {"Calories:","Kalorii:"};
    public final static String[] NO_WORKOUTS = {"No workouts!","Nema vezbi!"};

    
    public final static String[] TOTAL_TIME = {"Total Time:","Vkupno vreme:"};
    public final static String[] TOTAL_DISTANCE = {"Total Distance:","Vkupno rastojanie:"};
    public final static String[] TOTAL_CALLORIES = {"Total Callories:","Vkupno kalorii:"};

    public final static String[] CUR_SPEED = {"Speed:","Brzina:"};
    public final static String[] AVG_SPEED = {"Avg. Speed:","Pr. Brzina:"};

    public final static String[] CHECKPOINT_SET = {"Checkpoint set","Postavena e kontrolna tochka"};

    public final static String[] EXIT = {"Exit","Izlez"};
    public final static String[] EXIT_CONFIRMATION = {"Are you sure?","Dali ste sigurni?"};
    /**
     * The confirmation texts come as a heading and question pair: DELETE_CONFIRM holds the heading
     * and DELETE_CONFIRM_Q the question. REGISTER_CONFIRM and REGISTER_CONFIRM_Q below follow the
     * same pattern.
     */
    public final static String[] DELETE_CONFIRM = {"Delete confirmation","Potvrdi brishenje"};
    public final static String[] DELETE_CONFIRM_Q = {"Are you sure you want to delete?","Dali ste sigurni deka sakate da izbrishete?"};

    public final static String[] REGISTER_CONFIRM = {"Register on trainerhub.example","Registriraj se na trainerhub.example"};
    /**
     * The index 1 text leaves out the email wording that the English text has, so the two
     * languages do not say exactly the same thing.
     */
    public final static String[] REGISTER_CONFIRM_Q = {"Do you want to register with this email on trainerhub.example?","Dali sakate da se registrirate na trainerhub.example?"};

    public final static String[] INFORMATION = {"Information","Informacija"};

    /**
     * Contains an embedded newline in both languages, so whatever shows it must handle two-line
     * text; UPLOAD_ERR near the end does the same.
     */
    public final static String[] REGISTRATION_ALERT = {"Only registered users are able to upload workouts!\nRegister in profile section!","Samo registriranite korisnici mozhe da ispratat vezhbi!\nRegistrirajte se vo sekcijata za profilot"};
    public final static String[] SAVE_ALERT = {"First save your profile","Prvo snimete go vashiot profil"};
    public final static String[] REGISTERED_ALERT = {"You are already registered!","Vekje ste registrirani!"};
    public final static String[] WORKOUT_SENDED = {"Selected workout is already sended.","Izbranata vezba e vekje ispratena."};

    /**
     * One confirmation question split over three arrays, each holding one display line. The split
     * points differ per language, so all three must be shown together for the sentence to read
     * correctly in either language.
     */
    public final static String[] END_WORKOUT_MSG_LINE1 = {"Are you sure","Dali ste sigurni"};
    public final static String[] END_WORKOUT_MSG_LINE2 = {"you want to end","deka sakate da"};
    public final static String[] END_WORKOUT_MSG_LINE3 = {"your workout?","ja zavrshite vezhbata?"};

    /**
     * Same three-line split as the end-of-workout question, here for the question asked before
     * uploading.
     */
    public final static String[] UPLOAD_WORKOUT_MSG_LINE1 = {"Do you want","Dali sakate"};
    public final static String[] UPLOAD_WORKOUT_MSG_LINE2 = {"to upload","da ja ispratite"};
    public final static String[] UPLOAD_WORKOUT_MSG_LINE3 = {"your workout now?","vashata vezhba sega?"};

    public final static String[] NAME = {"Name:","Ime:"};
    public final static String[] EMAIL = {"Email:","E-Adresa:"};
    /**
     * Metric captions here and imperial ones below, matching index 0 and index 1 of the unit
     * arrays in Units.
     */
    public final static String[] HEIGHT_CM = {"Height (cm):","Visina (cm):"};
    public final static String[] WEIGHT_KG = {"Weight (kg):","Tezhina (kg):"};
    public final static String[] HEIGHT_FT = {"Height (ft):","Visina (ft):"};
    public final static String[] WEIGHT_LBS = {"Weight (lbs):","Tezhina (lbs):"};
    public final static String[] PASSWORD = {"Password:","Lozinka:"};

    /**
     * Sort option names, one per workout value the list can be ordered by.
     */
    public final static String[] BY_DATE = {"By Date","Po Datum"};
    public final static String[] BY_DISTANCE = {"By Distance","Po Rastojanie"};
    public final static String[] BY_TIME = {"By Time","Po Vreme"};
    public final static String[] BY_AVG_SPEED = {"By AvgSpeed","Po Pr. Brzina"};
    public final static String[] BY_CALORIES = {"By Calories","Po Kalorii"};

    public final static String[] SETTINGS = {"Settings","Podesuvanja"};
    public final static String[] MEASUREMENT_SYSTEM = {"Measurement System","Meren sistem"};
    /**
     * METRIC and US are the two measurement-system choices, with US holding the text Imperial.
     * Their order matches the metric-then-imperial index order used in Units.
     */
    public final static String[] METRIC = {"Metric","Metrichen"};
    public final static String[] US = {"Imperial","Imperijalen"};

    public final static String[] LANGUAGE = {"Language","Jazik"};

    public final static String[] SET_WORKOUT_GOALS = {"Set workout goals","Postavi celi na vezbata"};

    public final static String[] SET_GOALS = {"Set goals","Postavi celi"};
    public final static String[] DISTANCE_GOAL = {"Distance goal","Cel rastojanie"};
    public final static String[] TIME_GOAL = {"Time goal","Cel vreme"};
    public final static String[] CALLORIES_GOAL = {"Callories goal","Cel kalorii"};
    
    public final static String[] DATE = {"Date:","Datum:"};
    public final static String[] TYPE = {"Activity:","Aktivnost:"};
    public final static String[] CHARACTERISTICS = {"Characteristics:","Karakteristiki:"};
    
    public final static String[] LOADING_IMAGE = {"Loading image...","Se vchituva slikata..."};
    public final static String[] LOADING_GRAPH = {"Loading graph...","Se vchituva grafik..."};
    public final static String[] SAVE_WORKOUT = {"Saving workout...","Vezhbata se zachuvuva..."};
    /**
     * SENDING and REGISTRATION_PROGRESS differ in English but share the same second-language text.
     */
    public final static String[] SENDING = {"Uploading workout, please wait...","Se isprakja..."};
    public final static String[] REGISTRATION_PROGRESS = {"Uploading data, please wait...","Se isprakja..."};
    public final static String[] SENDING_COMPLETE = {"Sending complete.","Isprakjanjeto zavrshi."};

    public final static String[] GOAL_ACOMPLISHED = {"Goal acomplished.","Celta e postignata."};

    /**
     * These fragments start with a space, so they read correctly only when appended after other
     * text.
     */
    public final static String[] DIST_GA = {" distance goal acomplished!"," rastojanie e ipolneto."};
    public final static String[] TIME_GA = {" time goal acomplished!"," vreme e ipolneto."};
    public final static String[] CAL_GA = {" calories goal acomplished!"," kalorii e ipolneto."};

    public final static String[] LOADING = {"Loading...","Se vchituva..."};

    public final static String[] REGISTRATION = {"Registration","Registracija"};
    public final static String[] REGISTRATION_COMPLETE = {"Registration complete.","Registracijata e zavrshena."};

    public final static String[] SAVING = {"Saving...","Se zachuvuva..."};

    public final static String[] CONFIRMATION = {"Confirmation","Potvrda"};
    public final static String[] SAVE_CONFIRM = {"Saving completed.","Zachuvuvanjeto zavrshi."};
    public final static String[] VALIDATION = {"Validation Error","Greshka pri validacija"};
    public final static String[] VALIDATION_ERR = {"All fields are required!","Site polinja se zadolzhitelni!"};
    public final static String[] UPLOAD_ERR = {"Uploading did not succeded!\nPlease try again.","Isprakjanjeto ne uspea!\nVe molime obidete se povtorno."};

    /**
     * Names the two languages at the positions their texts occupy in every array above: index 0 is
     * English and index 1 is the second language.
     */
    public final static String[] LANGUAGES = {"English","Makedonski"}; 
}
