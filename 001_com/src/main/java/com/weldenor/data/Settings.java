/*
 * Keeps the user's settings as string name-value pairs in one shared table, reached through a
 * lazily created single instance. loadSettings fills the table from WeldeNor.da and saveSettings
 * hands this instance back to it. The setters only change the in-memory table, so changes persist
 * only after saveSettings. The getters parse stored strings and fall back to defaults when a key
 * is absent.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;

/**
 * The class represents the user settings that may be changed. Described with a name value pairs
 */
public class Settings {

    /**
     * Static, so every access shares one table. All values are stored as strings, and the started
     * and registered flags are marked by the key's presence alone.
     */
    private static Hashtable settings;
    private static Settings settingsInstance;
    private static final String STARTED = "Started";
    private static final String REGISTERED = "Registered";
    private static final String MEASUREMENT_SYSTEM = "MS";
    private static final String LANGUAGE = "L";
    public final static int HORISONTAL_ACCURACY = 100;
    public final static int UPDATE_INTERVAL = 3;
    public final static int LOCATION_TIMEOUT = 300;
    private static final int MS_DEFAULT = 0;
    private static final int LNG_DEFAULT = 1;

    private Settings(){
        settings = new Hashtable();
    }

    public static Settings getInstance(){
        if(settingsInstance == null)
            settingsInstance = new Settings();
        return settingsInstance;
    }

    /**
     * Replaces the whole table with the one read from the store. If reading throws, the table
     * built earlier is kept.
     */
    public void loadSettings(){
        try {
            settings = WeldeNor.da.loadSettings();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void saveSettings(){
        try {
            WeldeNor.da.saveSettings(this);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public Hashtable getSettings() {
        return settings;
    }

    public void setSettings(Hashtable settings) {
        Settings.settings = settings;
    }

    public void start(){
        settings.put(STARTED, "YES");
    }

    public void register(){
        settings.put(REGISTERED, "YES");
    }

    public void setMS(int measurementSystem) {
        settings.put(MEASUREMENT_SYSTEM, String.valueOf(measurementSystem));
    }

    public void setLanguage(int language){
        settings.put(LANGUAGE, String.valueOf(language));
    }

    /**
     * Parses the stored string, so a value set by setLanguage(2) comes back as 2. With no key it
     * returns LNG_DEFAULT, which is 1.
     */
    public int getLanguage() {
        if(settings.containsKey(LANGUAGE)){
            String res = (String) settings.get(LANGUAGE);
            return Integer.parseInt(res);
        }else
            return LNG_DEFAULT;
    }

    public boolean isStarted() {
        return settings.containsKey(STARTED);
    }

    public boolean isRegistered() {
        return settings.containsKey(REGISTERED);
    }

    /**
     * Falls back to MS_DEFAULT, which is 0, when no measurement system has been set.
     */
    public int getMS() {
        if(settings.containsKey(MEASUREMENT_SYSTEM)){
            String res = (String) settings.get(MEASUREMENT_SYSTEM);
            return Integer.parseInt(res);
        }else
            return MS_DEFAULT;
    }
}
