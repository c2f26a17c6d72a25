/*
 * Holds button captions as static two-element String arrays, one per action. Index 0 is the
 * English caption and index 1 the caption in the second language, in the same order as
 * Labels.LANGUAGES, so one language index selects a matching caption from each array.
 */
package com.weldenor.strings;

public class Buttons {
    public final static String[] EXIT = {"Exit","Izlez"};
    public final static String[] BACK = {"Back","Nazad"};
    public final static String[] CANCEL = {"Cancel","Otkazhi"};
    public final static String[] SELECT = {"Select","Izberi"};
    public final static String[] DELETE = {"Delete","Izbrishi"};
    public final static String[] UPLOAD = {"Upload","Isprati"};
    public final static String[] DETAILS = {"Details","Detali"};
    /**
     * START and STOP use the same word in both slots, so switching language leaves these two
     * captions unchanged.
     */
    public final static String[] START = {"Start","Start"};
    public final static String[] PAUSE = {"Pause","Pauza"};
    public final static String[] CONTINUE = {"Continue","Prodolzhi"};
    public final static String[] STOP = {"Stop","Stop"};
    public final static String[] YES = {"Yes","Da"};
    public final static String[] NO = {"No","Ne"};
    public final static String[] VIEW = {"View","Pregledaj"};
    public final static String[] SORT = {"Sort","Sortiraj"};
    public final static String[] SAVE = {"Save","Zachuvaj"};
    public final static String[] REGISTER = {"Register","Registriraj se"};
    public final static String[] SETTINGS = {"Settings","Podesuvanja"};
    public final static String[] FINISH = {"Finish","Zavrshi"};

}
