/*
 * Holds the screen metrics as plain static fields and the stored settings in one static table
 * shared by every caller. loadAll replaces the table with what RunStore.loadSettings returns; the
 * mark, clear and set methods change only the table in memory. Nothing reaches the record store
 * until save is called on the instance, so a loadAll before save drops any unsaved change.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Screen metrics and the stored settings, name value pairs kept in the record store "Settins".
 * "Started" and "Registered" are true when present, "MS" is the measurement system and "L" the
 * language.
 */
public final class Settings {
    public static boolean isBlackberry, highResolution;
    public static int screenWidth, screenHeight;
    public static int fontSize = 30;
    /**
     * Height of the bold large font the header titles are drawn with.
     */
    public static int lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight();

    /**
     * Only stored and returned here; no other code in this class reads it.
     */
    private static int screenVersion;
    private static Settings instance;
    /**
     * Starts empty, so before loadAll, isStarted and isRegistered are false, the measurement
     * system is 0 and the language is 1.
     */
    private static Hashtable values = new Hashtable();

    private Settings() {
    }

    /**
     * Created on first call; save is the only instance method.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public static void setScreenVersion(int value) {
        screenVersion = value;
    }

    public static int getScreenVersion() {
        return screenVersion;
    }

    public static void loadAll() {
        // Replaces the whole table rather than merging into it.
        values = RunStore.loadSettings();
    }

    /**
     * Rewrites the record store with one record per pair, a UTF key followed by a UTF value.
     */
    public final void save() {
        RecordStore rs = null;
        try {
            // Deleting first leaves only the current pairs in the store. When the store does not
            // exist yet, the exception is printed and saving goes on.
            RecordStore.deleteRecordStore("Settins");
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            // The true flag creates the store again after the delete.
            rs = RecordStore.openRecordStore("Settins", true);
            Enumeration keys = values.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                dout.writeUTF(key);
                // Every value is cast to String; the setters store String.valueOf of the int, so
                // reading "MS" or "L" back gives the same number.
                dout.writeUTF((String) values.get(key));
                byte[] data = bout.toByteArray();
                // If one addRecord fails, the loop stops and the store keeps only the pairs
                // written before it.
                rs.addRecord(data, 0, data.length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isStarted() {
        // Only the key's presence counts; the stored "YES" is never read.
        return values.containsKey("Started");
    }

    public static boolean isRegistered() {
        return values.containsKey("Registered");
    }

    public static void markStarted() {
        values.put("Started", "YES");
    }

    public static void markRegistered() {
        values.put("Registered", "YES");
    }

    public static void clearStarted() {
        values.remove("Started");
    }

    public static int getMeasurementSystem() {
        String value = (String) values.get("MS");
        // A stored "1" gives 1; a value that is not a number makes parseInt throw
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public static void setMeasurementSystem(int system) {
        values.put("MS", String.valueOf(system));
    }

    public static int getLanguage() {
        String value = (String) values.get("L");
        return value == null ? 1 : Integer.parseInt(value);
    }

    public static void setLanguage(int language) {
        values.put("L", String.valueOf(language));
    }
}
