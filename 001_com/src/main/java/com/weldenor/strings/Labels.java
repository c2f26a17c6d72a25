/*
 * Supplies the text of screen titles, field labels, dialog prompts, progress messages and alerts
 * as constants. Each constant is a two-element array with English at index 0 and Macedonian at
 * index 1, matching the order of LANGUAGES and of the arrays in Buttons. One language index
 * therefore selects consistent text across both classes. Some messages are split over several
 * constants or carry embedded line breaks, so the way they are joined or shown shapes the layout.
 * Adding a language means appending an entry at the same new index to every array here and in
 * Buttons.
 */
package com.weldenor.strings;

/**
 * String labels
 */
public class Labels {

    public static final String[] NEW_WORKOUT          = {"New Workout","Нова вежба"};           
    public static final String[] MY_WORKOUTS          = {"My Workouts","Мои вежби"};            
    public static final String[] MY_RECORDS           = {"My Records","Мои рекорди"};           
    public static final String[] MY_PROFILE           = {"My Profile","Мој профил"};            
    public static final String[] ACTIVITY             = {"Activity","Активност"};              
    /**
     * DISTANCE, TIME and CALORIES end with a colon in both languages, unlike the title-like labels
     * above, so a value placed after them needs no extra punctuation.
     */
    public static final String[] DISTANCE             = {"Distance:","Растојание:"};            
    public static final String[] TIME                 = {"Time:","Време:"};                              
    public static final String[] CALORIES             = {"Calories:","Калории:"};              
    public static final String[] NO_WORKOUTS          = {"No workouts!","Нема вежби!"};          
    /**
     * The Macedonian totals shorten their first word to an abbreviation ending in a dot, which
     * keeps them close to the length of the English text.
     */
    public static final String[] TOTAL_TIME           = {"Total Time:","Вк. време:"};           
    public static final String[] TOTAL_DISTANCE       = {"Total Distance:","Вк. растојание:"};  
    public static final String[] TOTAL_CALLORIES      = {"Total Callories:","Вк. калории:"};   
    public static final String[] CUR_SPEED            = {"Speed:","Брзина:"};                 
    public static final String[] AVG_SPEED            = {"Avg. Speed:","Пр. Брзина:"};        
    public static final String[] CHECKPOINT_SET       = {"Checkpoint set","Поставена е контролна точка"};
    /**
     * Same text as Buttons.EXIT, but a separate array, so an edit to one must be repeated in the
     * other.
     */
    public static final String[] EXIT                 = {"Exit","Излез"};                              
    public static final String[] EXIT_CONFIRMATION    = {"Are you sure?","Дали сте сигурни?"};
    public static final String[] REUPLOAD             = {"Reupload workout?","Испрати повторно?"};
    public static final String[] REUPLOAD_CONFIRMATION= {"This workout is already uploaded, do you want to reupload?","Оваа вежба е веќе испратена, дали сакате да ја испратите повторно?"};
    public static final String[] DELETE_CONFIRM       = {"Delete confirmation","Потврди бришење"};     
    public static final String[] DELETE_CONFIRM_Q     = {"Are you sure you want to delete?","Дали сте сигурни дека сакате да избришете?"};
    public static final String[] REGISTER_CONFIRM     = {"Register on trainlog.example","Регистрирај се на trainlog.example"};
    public static final String[] REGISTER_CONFIRM_Q   = {"Do you want to register with this email on trainlog.example?","Дали сакате да се регистрирате на trainlog.example?"};
    public static final String[] INFORMATION          = {"Information","Информација"};                       
    /**
     * The "\n" in both entries forces a line break, so the alert shows as two lines; UPLOAD_ERR is
     * built the same way.
     */
    public static final String[] REGISTRATION_ALERT   = {"Only registered users are able to upload workouts!\nRegister in profile section!","Само регистрирани корисници може да испрата вежби!\nРегистрирајте се во секцијата за профилот"};    
    public static final String[] REGISTERED_ALERT     = {"You are already registered!","Веќе сте регистрирани!"};
    public static final String[] WORKOUT_SENDED       = {"Selected workout is already sended.","Избраната вежба е веќе испратена"};
    /**
     * LINE1 to LINE3 form one question only when read in that order, e.g. "Are you sure" + "you
     * want to end" + "your workout?". The Macedonian lines break at different words, so one line
     * cannot be reworded in one language without checking the other two.
     */
    public static final String[] END_WORKOUT_MSG_LINE1= {"Are you sure","Дали сте сигурни"};           
    public static final String[] END_WORKOUT_MSG_LINE2= {"you want to end","дека сакате да ја"};     
    public static final String[] END_WORKOUT_MSG_LINE3= {"your workout?","завршите вежбата?"};        
    /**
     * Uses the same three-line split as the END_WORKOUT lines and is read from LINE1 to LINE3.
     */
    public static final String[] UPLOAD_WORKOUT_MSG_LINE1= {"Do you want","Дали сакате"};        
    public static final String[] UPLOAD_WORKOUT_MSG_LINE2= {"to upload","да ја испратите"};     
    public static final String[] UPLOAD_WORKOUT_MSG_LINE3= {"your workout now?","вашата вежба сега?"};    
    public static final String[] NAME                 = {"Name:","Име:"};                              
    public static final String[] EMAIL                = {"Email:","Е-Адреса:"};                        
    /**
     * HEIGHT_CM and WEIGHT_KG name metric units, while HEIGHT_FT and WEIGHT_LBS name the imperial
     * ones shown by US. Within each pair only the unit in parentheses differs.
     */
    public static final String[] HEIGHT_CM            = {"Height (cm):","Висина (цм):"};               
    public static final String[] WEIGHT_KG            = {"Weight (kg):","Тежина (кг):"};               
    public static final String[] HEIGHT_FT            = {"Height (ft):","Висина (ft):"};              
    public static final String[] WEIGHT_LBS           = {"Weight (lbs):","Тежина (lbs):"};           
    public static final String[] PASSWORD             = {"Password:","Лозинка:"};                     
    public static final String[] BY_DATE              = {"By Date","По датум"};                     
    public static final String[] BY_DISTANCE          = {"By Distance","По растојание"};             
    public static final String[] BY_TIME              = {"By Time","По време"};                     
    public static final String[] BY_AVG_SPEED         = {"By AvgSpeed","По пр. брзина"};            
    public static final String[] BY_CALORIES          = {"By Calories","По калории"};                
    public static final String[] SETTINGS             = {"Settings","Подесувања"};                    
    public static final String[] MEASUREMENT_SYSTEM   = {"Measurement System","Мерен систем"};        
    public static final String[] METRIC               = {"Metric","Метричен"};                        
    /**
     * The constant is named US, but both of its entries display the imperial system.
     */
    public static final String[] US                   = {"Imperial","Империјален"};                      
    public static final String[] LANGUAGE             = {"Language","Јазик"};                           
    public static final String[] SET_WORKOUT_GOALS    = {"Set workout goals","Постави цели на вежбата"};               
    public static final String[] SET_GOALS            = {"Set goals","Постави цели"};               
    public static final String[] DISTANCE_GOAL        = {"Distance goal","Цел растојание"};           
    public static final String[] TIME_GOAL            = {"Time goal","Цел време"};               
    public static final String[] CALLORIES_GOAL       = {"Callories goal","Цел калории"};          
    public static final String[] DATE                 = {"Date:","Датум:"};                       
    /**
     * TYPE displays the same word as ACTIVITY, but with a trailing colon like the other field
     * labels.
     */
    public static final String[] TYPE                 = {"Activity:","Активност:"};                  
    public static final String[] CHARACTERISTICS      = {"Characteristics:","Карактеристики:"};
    public static final String[] LOADING_IMAGE        = {"Loading image...","Сликата се вчитува..."};       
    public static final String[] LOADING_GRAPH        = {"Loading graph...","Графикот се вчитува..."};  
    public static final String[] SAVE_WORKOUT         = {"Saving workout...","Вежбата се зачувува..."}; 
    public static final String[] SENDING              = {"Uploading workout, please wait...","Вежбата се испраќа..."};     
    public static final String[] REGISTRATION_PROGRESS= {"Uploading data, please wait...","Се испраќа..."};
    public static final String[] SENDING_COMPLETE     = {"Sending complete.","Испраќањето заврши."};      
    public static final String[] GOAL_ACOMPLISHED     = {"Goal acomplished.","Целта е постигната."};          
    /**
     * Each of these three entries begins with a space, so it can follow another piece of text
     * without an added separator. The Macedonian entries end with a full stop where the English
     * ones end with an exclamation mark.
     */
    public static final String[] DIST_GA              = {" distance goal acomplished!"," растојанието е поминато."};            
    public static final String[] TIME_GA              = {" time goal acomplished!"," времето е поминато."};              
    public static final String[] CAL_GA               = {" calories goal acomplished!"," калориите се исплнети."};              
    public static final String[] LOADING              = {"Loading...","Се вчитува..."};                      
    public static final String[] REGISTRATION         = {"Registration","Регистрација"};
    public static final String[] REGISTRATION_COMPLETE= {"Registration complete.","Регистрацијата е успешна."};
    public static final String[] SAVING               = {"Saving...","Се зачувува..."};                       
    public static final String[] CONFIRMATION         = {"Confirmation","Потврда"};                         
    public static final String[] SAVE_CONFIRM         = {"Saving completed.","Зачувувањето заврши."};   
    public static final String[] VALIDATION           = {"Validation Error","Грешка при валидација"};
    public static final String[] VALIDATION_ERR       = {"All fields are required!","Сите полиња се задолжителни!"};
    public static final String[] UPLOAD_ERR           = {"Uploading did not succeded!\nPlease try again.","Испрќањето не успеа!\nВе молиме обидете се повторно."};
    /**
     * Unlike the other arrays, entry i here is the name of language i, written in that language,
     * so the index that selects text elsewhere also names the chosen language. Its length of two
     * is the number of languages every other array must cover.
     */
    public static final String[] LANGUAGES            = {"English","Македонски"};                              
}
