/*
 * Background task that waits for a valid GPS fix and then starts the workout warm-up, using the
 * GPS loading screen. Any LocationException, such as no matching provider or a timed-out request,
 * becomes an INFO alert that returns to prevScreen.
 */
package com.weldenor.bgtask;

import com.weldenor.data.Settings;
import com.weldenor.gui.WeldeNor;
import com.weldenor.gui.StartWorkoutCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;

public class GPSSetupTask extends BackgroundTask {
    private Location loc;
    private LocationProvider locProvider;
    private Criteria criteria;
    private WeldeNor sPal;
    
    public GPSSetupTask(Display d, StartWorkoutCanvas next, Displayable prev, WeldeNor sp){
        super(d, GPS_LOADING);
        nextScreen = next;
        prevScreen = prev;
        sPal = sp;
    }
    
    public void runTask() throws Exception {
        initGPS();
        // Reached only after a valid fix, so a GPS failure never starts the warm-up.
        sPal.startWorkoutWarmUp();
    }
    
    public boolean isStopped() {
    	return stopped();
    }
    
    /**
     * Returns the fix's location-method bit flags.
     */
    public int initGPS() throws LocationException, InterruptedException {
        criteria = new Criteria();
        criteria.setHorizontalAccuracy(Settings.HORISONTAL_ACCURACY);
        locProvider = LocationProvider.getInstance(criteria);    
        if (locProvider == null)
            throw new LocationException("No location provider meets the accuracy criteria");
            
        // Each request blocks for up to LOCATION_TIMEOUT; the loop repeats while the returned
        // location is not valid.
        do{
            loc = locProvider.getLocation(Settings.LOCATION_TIMEOUT);
        }
        while(!loc.isValid());
            
        return loc.getLocationMethod();
    }
    
    public LocationProvider getLocProvider(){
        return locProvider;
    }
}
