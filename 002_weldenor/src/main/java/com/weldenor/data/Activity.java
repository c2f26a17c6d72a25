/*
 * Holds the activity name tables and numeric activity IDs, and passes the last chosen workout type
 * to and from the storage object in WeldeNor.da. Storage errors are printed rather than passed to
 * the caller.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public class Activity {
    //Actvity types
    public static final String[][] TYPE = {{"Running", "Cycling", "Blading", "Walking", "Free Style"}, {"Trchanje","Velosipedizam","Rolanje","Peshachenje","Slobodno"}};
    
    //Total avtivities currently
    public static final int TOTAL = 5;
    
    //Acvtivities IDs
    public static final int RUNNING = 1;
    public static final int CYCLING = 2;
    public static final int BLADEING = 3;
    public static final int WALKING = 4;
    public static final int FREE_STYLE = 5;
    
    
    /**
     * Errors from the store are printed and swallowed, so the caller cannot tell whether the save
     * succeeded.
     */
    public static void saveWorkoutType(int workoutType) {
        try {
            WeldeNor.da.saveLastWorkoutType(workoutType);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    
    public static int getLastWorkoutType() {
        // Stays -1 when the read throws, which gives callers a value outside the IDs 1 to 5
        // defined above.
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
