/*
 * Lazily creates one Settings object around a static Hashtable of string values, loaded from and
 * saved through WeldeNor.da. The started and registered flags are recorded only by the presence of
 * their keys. The measurement system and language are stored as decimal strings, and their getters
 * fall back to 0 when the key is absent.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;

public class Settings {
    /**
     * Static, so the constructor, loadSettings and setSettings all replace the one table every
     * caller sees.
     */
    private static Hashtable settings;
    
    private static Settings settingsInstance;
    
    // user data 
    private static final String STARTED = "Started";   
    private static final String REGISTERED = "Registered";
    private static final String MEASUREMENT_SYSTEM = "MS";
    private static final String LANGUAGE = "L";
    
    public static final int HORISONTAL_ACCURACY = 100;
    public static final int UPDATE_INTERVAL = 3;
    public static final int LOCATION_TIMEOUT = 300;
    
    // Default values for different cases
    private static final int MS_DEFAULT = 0;
    private static final int LNG_DEFAULT = 0;
    
    //-------------------------------------------
    private Settings() {
        settings = new Hashtable();
    }
    
    public static Settings getInstance() {
        if(settingsInstance == null) {
            settingsInstance = new Settings();
        }
        return settingsInstance;
    }
    
    public void loadSettings() {
        try {
            // If loading throws, the error is printed and the table from before the call is kept.
            settings = WeldeNor.da.loadSettings();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public void saveSettings() {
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
    
    public void start() {        
        // Only the key matters; isStarted checks presence and never reads the value.
        settings.put(STARTED, "YES");
    }
    
    public void register() {
        settings.put(REGISTERED, "YES");
    }
    
    public void setMS(int i) {
        settings.put(MEASUREMENT_SYSTEM, String.valueOf(i));
    }
    
    public void setLanguage(int i) {
        settings.put(LANGUAGE, String.valueOf(i));
    }
    
    public int getLanguage() {
        if(settings.containsKey(LANGUAGE)) {
            // A stored value that is not a decimal integer makes parseInt throw
            // NumberFormatException here.
            return Integer.parseInt((String)settings.get(LANGUAGE));
        }
        else {
            return LNG_DEFAULT;
        }
    }
    
    public boolean isStarted() {
        return settings.containsKey(STARTED);
    }
    
    public boolean isRegistered() {
        return settings.containsKey(REGISTERED);
    }
    
    public int getMS() {
        if(settings.containsKey(MEASUREMENT_SYSTEM)) {
            return Integer.parseInt((String)settings.get(MEASUREMENT_SYSTEM));
        }
        else {
            return MS_DEFAULT;
        }
    }
}
