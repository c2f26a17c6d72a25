package com.weldenor.data;

import com.weldenor.gui.CurrentWorkoutCanvas;
import com.weldenor.gui.WeldeNor;
import com.weldenor.strings.Labels;
import com.weldenor.util.Units;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

/**
 * Manages all saving, calculating of current workout.<br> 
 * Handles location provider, goals, timer, tracks.
 * 
 */
public class CurrentWorkout implements LocationListener, Runnable {
            
    private Timer           timer;
    private MyTimerTask     taskCount;
    private int             seconds;
    
    protected CurrentWorkoutCanvas  workoutCanvas;
    
    private LocationProvider        locProvider;
    private Coordinates             curCoord = null; //Coordinates objects represent a point on the planet Earth
    private Coordinates             prevCoord = null;
        
    private MyLocation      firstLoc; //first location of the workout
    private MyLocation      curLoc;
    private MyLocation      pauseLocation;
    private short           curPart;
    
    private Workout                 workout;
    private CurrentWorkoutGoals     workoutGoals;
    
    private AvgQueue    avgQueue;
    
    private boolean     running = false;
    private boolean     checkPoint;
    private boolean     isPause;
    
    public static final int GC_INTERVAL = 150; //at every 150 sec (2.5min) garbage collector is started
    public static final int SAVING_INTERVAL = 90; // at every 90 sec (1.5 min) current workout is saved
    
    public int	pauseCounter;
    public int warmUpCounter;
    public boolean warmUpMode;
    
    
    private SpeedData speedData;
    
    private Thread saveThread;
    
    private int goalsNum;
    
    private Display display;
    
    public PointsCollection mapPoints;
    
    public Point curPoint;
    public Point refPoint;
    
    private Random rand;
    
    // variables for calculating time with no fixes between neighbour points
    private long prevTimestamp;
    private long totalTime;
    private boolean pauseFlag;
    
    //------------------------------------------------------------
    public CurrentWorkout(Display d, CurrentWorkoutCanvas workoutCanvas, int workoutType, CurrentWorkoutGoals goals) {
        
        display = d;
        
        workout = new Workout(workoutType, WeldeNor.user.weight);
        workout.workoutType = workoutType;
        
        totalTime = 0;
        pauseFlag = false;
        
        // Without goals, workoutGoals stays null and goalsNum is 0, so checkGoals does nothing.
        if(goals != null) {
        	workoutGoals = goals;
        	goalsNum = goals.size;
        }
        else
        	goalsNum = 0;
        
        avgQueue = new AvgQueue();
        
        this.workoutCanvas = workoutCanvas;
        
        curPart = 0;
        checkPoint = false;
        isPause = false;
        pauseCounter = 0;
        // The map is sized to the canvas, so its margins match the drawable area.
        mapPoints = new PointsCollection(workoutCanvas.width, workoutCanvas.height);
    }
    
    
    ///////////////////PUBLIC METHODS/////////////////////
    
    public Workout getWorkoutData() {
    	return workout;
    }
    
    public void setRunData(Workout runData) {
    	workout = runData;
    }
    
    public void startWarmUp() {
    	warmUpMode = true;
    }
    
    //------------------------------------------------------------
    public void startWorkout() {
        
        warmUpMode = false;
    
    	running = true;
        
    	startTimer();
    	
        workoutCanvas.updateData(workout);
    }
    
    //------------------------------------------------------------
    public void stopWorkout() {
    	
    	running = false;
        
        // Needs startWorkout and setupLocationProvider to have run first, otherwise timer or
        // locProvider is null.
        timer.cancel();
        	        
        locProvider.reset();
        // Unregisters this workout, so the provider stops delivering fixes to it.
        locProvider.setLocationListener(null, -1, -1, -1);
        
        // Leaves the last stored point unflagged as a pause.
        if(!workout.coordinates.isEmpty())
            ((MyLocation)workout.coordinates.lastElement()).isPause = false;
    }
    
    public void pauseWorkout() {
    
    	pauseCounter = 0;
        // curPart rises on both pause and continue. When they are called alternately, paused
        // stretches get odd part numbers.
        curPart++;
    	isPause = true;
    }
    
    public void continueWorkout() {
    	curPart++;
        isPause = false;
    }
    
    public void setCheckPoint() {
    	checkPoint = true;
    }
    
    public void setupLocationProvider(LocationProvider provider, int updateInterval) {
    	locProvider = provider;
        // The interval is in seconds. -1 for timeout and maximum age asks the provider for its
        // defaults.
        locProvider.setLocationListener(this, updateInterval, -1, -1);
    }

    //------------------------------------------------------------
    /**
     * Starts counting time into seconds.<br> 
     * Timer runs MyTimerTask every second at a fixed rate.<br> 
     * 
     */

    public void startTimer() {//only once
        timer = new Timer();
        taskCount = new MyTimerTask(this);
        seconds = 0;
        // The first tick runs immediately, then every 1000 ms at a fixed rate. seconds restarts at
        // 0 on each call.
        timer.scheduleAtFixedRate(taskCount, new Date(), 1000);
    }
    
    /**
     * Runs on the thread started by saveWorkout.
     */
    public void run() {
    	
    	workout.save();
    }
    
    private void saveWorkout() {
    	// Each save runs on its own new thread, so the timer thread is not held up.
    	saveThread = new Thread(this);
    	saveThread.start();
    }
    
    /**
     * MyTimerTask.<br>
     * Incriments seconds counter.<br>
     * Updates curent workout view with new time.<br>
     * starts garbage collector each GC_INTERVAL seconds.<br>
     * 
     */
    private static class MyTimerTask extends TimerTask {
    	
    	private final CurrentWorkout currentWorkout;
    	
        private MyTimerTask (final CurrentWorkout workout) {
            this.currentWorkout = workout;
        }
        
        public void run() {
        	// Time counts only while not paused, so a pause neither advances the clock nor
        	// triggers GC or saves.
        	if( !currentWorkout.isPause) {
                currentWorkout.seconds++;
                currentWorkout.workoutCanvas.updateTime(currentWorkout.seconds);
                // With 150 and 90, GC runs at 150 and 300 s and saves run at 90, 180 and 270 s;
                // both run at 450 s.
                if(currentWorkout.seconds % GC_INTERVAL == 0)
                    System.gc();
                
                if(currentWorkout.seconds % SAVING_INTERVAL == 0) {
                	currentWorkout.saveWorkout();
                }
        	}
        }
    }

    //------------------------------------------------------------
    /**
     * locationUpdated.<br>method from LocationListener
     * Sets new coordinates.<br>
     * Updates workout with new data.<br>
     * Adds position throght the AvgQueue.<br>
     * Adds position to the coordinates vector of the working Workout.<br>.
     * 
     */
    public void locationUpdated(LocationProvider lp, Location loc) {
    	    	
    	// locations are ignored during warm up
        if(loc.isValid() && warmUpMode == true)
        	return;
    	
        // Invalid fixes are dropped. Valid fixes received before startWorkout are dropped too,
        // since running is still false.
        if(loc.isValid() && running == true) {
        
            //returns *precise* Coordinates of current location
            curCoord = loc.getQualifiedCoordinates();
            
            // IF THIS LOCATION IS NOT PAUSE LOCATION
            if(!isPause) {
            
	            float distance = 0;
	            
                // IF PREVIOUS LOCATION EXISTS
	            if(prevCoord != null) {
                       
                    // same timestamp as the previous location: nothing new
                    if(loc.getTimestamp() == prevTimestamp) {
                       return;
                    }
                    
                    //distance between new and old coordinate in meters
                    distance = curCoord.distance(prevCoord);
	            	
                    // Add new distance
                    workout.addDistance(distance);
	            
                    // counting total time if there's no fixes between points - in ms
                    totalTime += loc.getTimestamp()-prevTimestamp;
                    // Truncated to whole seconds; for example, 12999 ms gives 12.
                    workout.totalTime = (int)(totalTime/1000); // in seconds
	            }
        		else {
                        // no previous coordinate: first location or first one after a pause
	            	
                        // reset the queue for avg speed calculation
	            	avgQueue.reset();
	            	
	            	// pauseLocation holds the last paused fix. Storing it here joins the track
	            	// where movement resumed.
	            	if(pauseFlag) // add pause location data to coordinates vector
	            		workout.coordinates.addElement(pauseLocation);
	            	
	            	pauseFlag = false;
	            }  
	            
	            // The queue gets the cumulative distance, so getCurrSpeed takes the difference of
	            // two running totals.
	            speedData = new SpeedData(workout.getDistance(), loc.getTimestamp());
	            avgQueue.addSpeedData(speedData);
	        
	            //Storing location data in a new single object MyLocation
	            curLoc = new MyLocation(curCoord.getLatitude(), curCoord.getLongitude(),
	                    curCoord.getAltitude(), loc.getTimestamp(), curPart, isPause);
	            
                    // workout current speed and calories calculation
                    workout.setCurSpeed(avgQueue.getCurrSpeed());
                    workout.calculateCalories();
	            
	            //adds the new location to the vector coordinates of the working Workout                    	            
	            workout.coordinates.addElement(curLoc);
	            
	            workoutCanvas.updateData(workout);	            
	            
	            // curLoc is already in the coordinates vector, so marking it here still reaches
	            // the stored point.
	            if(checkPoint) {
	            	curLoc.isCheckpoint = true;
	            	checkPoint = false;
	            }
	            
	            //checking for goals
	            checkGoals();
	            
                    //after first location
	            prevCoord = curCoord;
                    prevTimestamp = curLoc.timestamp;
	            
	            if(firstLoc == null)
	                firstLoc = curLoc;
            }
        	else {// if isPause == true
        		
        		// Only the first fix of a pause is stored as a coordinate. Later ones only refresh
        		// pauseLocation.
        		if(!pauseFlag) {
        			
        			// add start pause location data to coordinates vector
	            	curLoc = new MyLocation(curCoord.getLatitude(), curCoord.getLongitude(), curCoord.getAltitude(),
		                loc.getTimestamp(), curPart, isPause);
	            	
	            	//adds the new location to the vector coordinates of the working Workout                    	            
		            workout.coordinates.addElement(curLoc);
                            pauseFlag = true;
        		}
        		
        		pauseLocation = new MyLocation(curCoord.getLatitude(), curCoord.getLongitude(), curCoord.getAltitude(),
		                loc.getTimestamp(), curPart, isPause);
        		
        		//prevCoord will not not be null again until new fix (after pause ended)
        		prevTimestamp = loc.getTimestamp();
        		prevCoord = null;
        		
        		// current speed is 0 while on pause
        		workout.curSpeed = 0;
        	}
        	
        	// MAP
	        	if(refPoint == null) {
	        		// Each getPoint call builds a new Point, so refPoint and curPoint are separate
	        		// objects and the subtraction below leaves refPoint unchanged.
	        		refPoint = curLoc.getPoint();
	        		curPoint = curLoc.getPoint();
	        		
	        		mapPoints.addPoint(curPoint);
	        	}
	        	else {
	        	
	        		curPoint = curLoc.getPoint();
	        	
	        		// Later map points are passed on as offsets from the first one.
	        		curPoint.x -= refPoint.x;
	        		curPoint.y -= refPoint.y;
	        		
	        		mapPoints.addPoint(curPoint);
	        	}
        	
        		workoutCanvas.updateMap(workout);
        	
        }
    }
    
    private void checkGoals() {
    	
    	//goal checking
        for(int i=0; i < goalsNum; i++) {
            WorkoutGoal goal = workoutGoals.getGoal(i);
            // check only if not acomplished
            if(!goal.acomplished) {

                // distance goal
                if( goal.goalType == WorkoutGoal.DISTANCE &&
                    goal.goalValue <= workout.getDistance()) {

                    setGoalAlert (WorkoutGoal.DISTANCE, goal.goalValue);
                    goal.acomplished = true;
                    continue;
                }
                // time goal
                if( goal.goalType == WorkoutGoal.TIME &&
                    goal.goalValue <= workout.getTimeMinutes()) {

                    setGoalAlert (WorkoutGoal.TIME, goal.goalValue);
                    goal.acomplished = true;
                    continue;
                }
                // calories goal
                if( goal.goalType == WorkoutGoal.CALORIES &&
                    goal.goalValue <= workout.calories) {
                    	
                    setGoalAlert (WorkoutGoal.CALORIES, goal.goalValue);
                    goal.acomplished = true;
                }
            }
        }
    }
    
    private void setGoalAlert (int goalType, int value) {
    	Alert alert = new Alert (Labels.GOAL_ACOMPLISHED[WeldeNor.language]);
    	
    	if(goalType == WorkoutGoal.DISTANCE)
    		alert.setString (String.valueOf(value) + " " + Units.DISTANCE[WeldeNor.mSystem] + Labels.DIST_GA[WeldeNor.language]);
    
    	if(goalType == WorkoutGoal.TIME)
    		alert.setString ( String.valueOf(value) + " " + Units.TIME + Labels.TIME_GA[WeldeNor.language]);
    	
    	if(goalType == WorkoutGoal.CALORIES)
    		alert.setString ( String.valueOf(value) + " " + Units.CALORIES + Labels.CAL_GA[WeldeNor.language]);
    		
    	alert.setType(AlertType.INFO);
        // Shown for 5000 ms, after which the display returns to the workout canvas.
        alert.setTimeout(5000);
        
        display.setCurrent(alert, workoutCanvas);
    }

    public void providerStateChanged(LocationProvider provider, int state) {
    // dont need this yet
    }

    /**
     * @param locProvider the locProvider to set
     */
    public void setLocProvider(LocationProvider locProvider) {
        this.locProvider = locProvider;
    }
}
