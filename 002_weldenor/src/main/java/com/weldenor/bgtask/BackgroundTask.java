/*
 * Runs a subclass's runTask() on its own thread while a shared animated canvas stays on screen,
 * then switches the display to the next screen or to an alert. go() shows the loading or GPS
 * canvas, schedules a LoadTimerTask that animates it every 250 or 500 ms, and starts a Thread over
 * this object, so run() is executed by that thread rather than by a Timer. run() turns the task's
 * exceptions into modal alerts that lead back to prevScreen, and cancels the animation timer
 * whether the task succeeds or fails. Subclasses set nextScreen, prevScreen, title and the alert
 * fields before go() is called.
 */
package com.weldenor.bgtask;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.location.LocationException;

/**
 * Simple API for doing tasks in background -> set things up, then call go()
 */
public abstract class BackgroundTask extends TimerTask 
{ 
    /**
     * Created by go(); stop() lowers this thread's priority, so go() has to run first.
     */
    private Thread thread; 
    /**
     * Set by stop(); runTask() can poll stopped(), and run() skips every screen change when it is
     * true.
     */
    private boolean stopped; 
    protected Displayable nextScreen;
    protected Displayable defaultNextScreen;
    protected Displayable prevScreen;
    protected Display display; 
    protected String title;
    protected LoadingCanvas loadingCanvas;
    protected GPSInitCanvas initCanvas;
    protected boolean needAlert = false;
    protected Alert alertScreen;
    protected String alertName;
    private long startTime;
    private long endTime;
    private long remaining;
    /**
     * Minimum time in milliseconds the loading screen stays up; run() sleeps off whatever the task
     * did not use.
     */
    private static final long LOADING_TIME = 2000;
    protected int loadingType;
    protected Timer loadingTimer;
    private LoadTimerTask loadTimerTask;
    /**
     * Value set by a subclass; once it is above zero each animation tick also passes it to
     * LoadingCanvas.updateLoading(int).
     */
    protected int progress;

    public static final int NORMAL_LOADING = 1;
    public static final int GPS_LOADING = 2;
    
    /**
     * Fetches only the canvas this loading type needs; the other one stays null.
     */
    public BackgroundTask(Display d, int loadingType) 
    { 
        display = d;
        this.loadingType = loadingType;
        if (loadingType == NORMAL_LOADING){
            loadingCanvas = LoadingCanvas.getInstance();
        }
        if (loadingType == GPS_LOADING){
            initCanvas = GPSInitCanvas.getInstance();
        }
    } 
    
    /*
     * starts the task 
     */
    public void go() 
    {     
        stopped = false;  
        progress = 0;
        // The title is copied into the canvas before it is shown so the first paint already
        // carries it; the timer fires at once and then every 250 ms.
        if (loadingType == NORMAL_LOADING) {
            loadingCanvas.message = title;
            display.setCurrent(loadingCanvas);
            loadingTimer = new Timer();
            loadTimerTask = new LoadTimerTask(this);
            loadingTimer.scheduleAtFixedRate(loadTimerTask, new Date(), 250);
        }
        if (loadingType == GPS_LOADING) {
            loadingTimer = new Timer();
            loadTimerTask = new LoadTimerTask(this);
            loadingTimer.scheduleAtFixedRate(loadTimerTask, new Date(), 500);
            display.setCurrent(initCanvas);
        }
        // TimerTask implements Runnable, so the new thread calls run() directly; the timer only
        // drives the animation.
        thread = new Thread(this); 
        thread.start(); 
    }

    /* 
     * schedules stopping the task ASAP
     */
    public void stop() { 
    	// Does not interrupt the thread: runTask() keeps going until it checks stopped(), and the
    	// lower priority only yields CPU in the meantime.
    	stopped = true;  
        thread.setPriority(Thread.MIN_PRIORITY); 
    } 

    public boolean stopped() { 
    	return stopped; 
    }

    /**
     * Background task methods:<br>
     * 1.check the value of stopped() before performing expensive actions - save CPU<br>
     * 2.call stop() instead of System.exit()<br>
     * 3.You may wish to reset the display using Display.getDisplay(this).setCurrent()
     * go back to the previous screen<br>
     */
    public abstract void runTask() throws Exception;
    
    public void run() 
    { 
        boolean failed = false;
    	try{
            startTime = System.currentTimeMillis();
            runTask();
	    	
            // keep the loading screen up for at least LOADING_TIME
            endTime = System.currentTimeMillis();
            // Example: runTask() took 500 ms, so remaining is 1500 and the thread sleeps 1.5 s;
            // after 2500 ms remaining is -500 and there is no sleep.
            remaining = LOADING_TIME - (endTime - startTime);
            if (remaining > 0){
                Thread.sleep(remaining);
            }
        } 
        catch (IOException ioe){
            failed = true;
            alertScreen = new Alert("IO error");
            alertScreen.setTimeout(Alert.FOREVER);
            nextScreen = prevScreen;
            alertScreen.setString(ioe.getMessage());
            ioe.printStackTrace();                      
        }
        catch (LocationException e){
            failed = true;
            alertScreen = new Alert(alertName);
            alertScreen.setType(AlertType.INFO);
            alertScreen.setString(e.getMessage());
            alertScreen.setTimeout(Alert.FOREVER);
            nextScreen = prevScreen;
        }
        catch (Exception e){
            failed = true;
            alertScreen = new Alert(alertName);
            alertScreen.setType(AlertType.ERROR);
            alertScreen.setString(e.getMessage());
            alertScreen.setTimeout(Alert.FOREVER);
            nextScreen = prevScreen;
        }
        finally{
            // Runs on success and on failure so the animation never outlives the task.
            loadingTimer.cancel();
            // A stopped task leaves the display as it is.
            if (!stopped){
                // A subclass may preset needAlert to true to show its own success alert before
                // nextScreen. A failure shows its error alert on this run only.
                if (needAlert || failed){
                    display.setCurrent(alertScreen,nextScreen);
                }
                else{
                    display.setCurrent(nextScreen);
                }
            }
        }
    }
    
    /**
     * Ticks on loadingTimer and reads the task's loadingType and progress each time, so a progress
     * value written by runTask() shows up on the next tick.
     */
    private static class LoadTimerTask extends TimerTask {
 
       private final BackgroundTask task;
 
       private LoadTimerTask(BackgroundTask task) {
          this.task = task;
       }
 
       public void run() {
           if (task.loadingType == BackgroundTask.NORMAL_LOADING){
                if (task.progress > 0){
                    task.loadingCanvas.updateLoading(task.progress);
                }
                else{
                    task.loadingCanvas.updateLoading();
                }
           }
           else{
               task.initCanvas.changeImage();
           }
       }
    }
	
}
