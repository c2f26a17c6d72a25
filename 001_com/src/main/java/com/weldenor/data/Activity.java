/*
 * Holds the workout kinds' display names in two languages and their numeric codes. It also has
 * static helpers that store and read back the last chosen kind through the shared WeldeNor.da
 * store. Storage errors are printed and swallowed.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public class Activity {
    /**
     * Rows are indexed by language, the first row being English. Each row is indexed by position 0
     * to TOTAL - 1, while the numeric codes below start at 1.
     */
    public static final String[][] TYPE = {
        {
            "Running",
            "Cycling",
            "Blading",
            "Walking",
            "Free Style"
        },
        {
            "Трчање",
            "Велосипедизам",
            "Ролање",
            "Пешачење",
            "Слободен стил"
        }
    };

    public static final int TOTAL = 5;
    public static final int RUNNING = 1;
    public static final int CYCLING = 2;
    public static final int BLADEING = 3;
    public static final int WALKING = 4;
    public static final int FREE_STYLE = 5;

    public static void saveWorkoutType(int workoutType){
        try {
            WeldeNor.da.saveLastWorkoutType(workoutType);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static int getLastWorkoutType(){
        // Stays -1 when the store throws, so callers get -1 instead of a kind code.
        int workoutType = -1;
        try {
            workoutType = WeldeNor.da.getLastWorkoutType();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return workoutType;
    }
}
