/*
 * Supplies the text for command labels as constants. Each constant is a two-element array with the
 * English text at index 0 and the Macedonian text at index 1. This follows the order of
 * Labels.LANGUAGES, so a single language index selects the matching text from every array in both
 * classes.
 */
package com.weldenor.strings;

/**
 * Strings used as buttons (command labels)
 */
public class Buttons {

    /**
     * Labels.EXIT holds the same pair of strings in a separate array, so changing the text here
     * leaves that one unchanged.
     */
    public static final String[]     EXIT = {"Exit","Излез"};                                         
    public static final String[]     BACK = {"Back","Назад"};                                         
    public static final String[]   CANCEL = {"Cancel","Откажи"};                                       
    public static final String[]   SELECT = {"Select","Избери"};                                       
    public static final String[]   DELETE = {"Delete","Избриши"};                                      
    public static final String[]   UPLOAD = {"Upload","Испрати"};                                      
    public static final String[]  DETAILS = {"Details","Детално"};                                     
    public static final String[]    START = {"Start","Старт"};                                        
    public static final String[]    PAUSE = {"Pause","Пауза"};                                        
    public static final String[] CONTINUE = {"Continue","Продолжи"};                                   
    public static final String[]     STOP = {"Stop","Стоп"};                                          
    /**
     * A yes-or-no choice needs both of these read at the same language index, or the two answers
     * would appear in different languages.
     */
    public static final String[]      YES = {"Yes","Да"};                                             
    public static final String[]       NO = {"No","Не"};                                              
    public static final String[]     VIEW = {"View","Погледни"};                                      
    public static final String[]     SORT = {"Sort","Подреди"};                                       
    public static final String[]     SAVE = {"Save","Зачувај"};                                       
    public static final String[] REGISTER = {"Register","Регистрирај се"};                            
    /**
     * Holds the same text as Labels.SETTINGS, but in its own array, so any edit must be repeated
     * there.
     */
    public static final String[] SETTINGS = {"Settings","Подесувања"};                                        
    public static final String[]   FINISH = {"Finish","Заврши"};
    
}
