package unnamed;

import com.weldenor.gui.WeldeNor;
import com.weldenor.gui.WorkoutCanvas;

import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

/**
 * Tracks the running workout. Each location update creates a new
 * map point which is added to the current workout, and updates
 * distance, duration, speed, calories and goal alerts.
 * 
 * A timer event is fired every second (1000 ms interval).
 */
public final class LocationTracker implements Runnable, LocationListener
{
	/** Represents the reference to the lcd-ui display, required
	 * to show the timed alerts. */
	private Display display;
	/** Represents timer that will periodically fire of event */
	private Timer timer;
	/** Represents the timer task that will "tick" on a regular base */
	private ClockTask updateTask;
	/** Workout object reference */
	private Workout workout;
	/** GPS source */
	private LocationProvider provider;
	/** Current point coordinates */
	private Coordinates currentCoords = null;
	/** Last point coordinates */
	private Coordinates lastCoords = null;
	/** Most recently created map point */
	private GeoPoint lastPoint;
	/** First map point recorded while not paused */
	private GeoPoint firstPoint;
	/** Most recent point recorded while paused */
	private GeoPoint pausedPoint;
	/** Timer tick counter */
	private int elapsedSeconds;
	/** Canvas that will be updated */
	protected WorkoutCanvas screen;
	/** True while tracking is running */
	private boolean running = false;
	/** True when the workout is paused; true when the next point should be marked */
	private boolean paused, markNextPoint;
	/** Segment counter -- every time we pause or resume the workout, we increment
	 * the segment number. By looking at this number, grouping of points 
	 * by segments is trivial */
	private short segmentCount;
	/** Last timestamp occured; total time spent moving */
	private long lastTimestamp, movingTime;
	/** Use this class to compute the instantaneous speed */
	private SpeedWindow speedTracker;
	/** Last time interval sample */
	private SpeedSample lastSample;
	/** Goal list: */
	private ItemList goals;
	/** Number of goals */
	private int goalCount;
	/** This background thread is used to store workout
	 * data to the record store. */
	private Thread thread;
	/** Flag which indicates the end point of the current segment
	 * was already added after pausing. */
	private boolean wasPaused;
	/** Initial point used for translate-to-origin, and the current position */
	private IntPoint origin, position;
	/** While true, valid location updates are ignored */
	public boolean suspended;
	
	/** Route view, fed with each position relative to the origin */
	public PlacementVector routeView;


	/**
	 * Constructor -- accepts reference to WorkoutCanvas
	 * and the workout type. This object represents an activity
	 * logger for the currently running workout. Create an instance
	 * of this class to start logging.
	 * 
	 * @param disp Display used for alerts
	 * @param canvas WorkoutCanvas
	 * @param type Workout type
	 * @param goalList Goal list, may be null
	 */
	public LocationTracker(Display disp, WorkoutCanvas canvas, int type, ItemList goalList)
	{
		display = disp;
		workout = new Workout (type, WeldeNor.user.weight);
		// The constructor above already receives the type; this sets the field explicitly as well.
		workout.workType = type;
		movingTime = 0;
		wasPaused = false;
		// With no goal list, goalCount stays 0, so the goal loop never touches goals. The count is
		// taken once, so goals added to the list later are never checked.
		if (goalList != null)
    	{
    		goals = goalList;
    		goalCount = goalList.count;
    	}
    	else
    		goalCount = 0;
		speedTracker = new SpeedWindow();
		
		screen = canvas;
		segmentCount = 0;
		markNextPoint = false;
		paused = false;
		
		/** Create the route view object sized to the screen. */
		routeView = new PlacementVector(canvas.screenWidth, canvas.screenHeight);
	}
	
	/**
	 * Returns the workout associated with this tracker instance
	 */
	public final Workout getWorkout()
	{
		return workout;
	}

	/**
	 * Starts the time-accurate workout updates
	 */
	public final void start()
	{
		suspended = false;
		running = true;
		
		timer = new Timer();
		updateTask = new ClockTask(this);
		elapsedSeconds = 0;
		// The first run is immediate and later runs follow at a fixed 1000 ms rate. elapsedSeconds
		// is reset beforehand, so the first tick reads 0.
		timer.scheduleAtFixedRate(updateTask, new Date(), 1000);
		
		/** Show the first update */
		screen.setWorkout(workout);
	}
	
	/**
	 * Suspends the workout tracking... It basically stops the
	 * timer object and resets the GPS object. 
	 */
	public final void stop()
	{
		running = false;
		// Both start() and setProvider() must have run first, otherwise timer or provider is null.
		timer.cancel();
		provider.reset();
		provider.setLocationListener(null, -1, -1, -1);
		
		if (!workout.parts.isEmpty())
			workout.parts.lastElement();
	}
	
	/**
	 * If the current workout is paused, stop incrementing the
	 * duration counter, stop updating the calories count and
	 * also stop adding the GPS coordinates to the map point list. 
	 */
	public final void pause()
	{
		// Both pause and resume increment the counter, so each pause/resume cycle advances the
		// segment number by 2.
		segmentCount ++;
		paused = true;
	}
	
	/**
	 * Resume the current workout -- add the GPS coordinates
	 * to the embedded map. Resume the calories, distance
	 * and time computations upon every GPS update.
	 */
	public final void resume()
	{
		segmentCount ++;
		paused = false;
	}
	
	/**
	 * This method indicates that the current point should be marked,
	 * indicating a lap is reached as it was visited. The point is
	 * marked when the next GPS update occurs.
	 */
	public final void markLap()
	{
		markNextPoint = true;
	}
	
	public final void setProvider(LocationProvider provider, int intervalTicks)
	{
		this.provider = provider;
		// This requests updates every 3 s; -1 for timeout and maximum age selects the provider
		// defaults.
		this.provider.setLocationListener(this, 3, -1, -1);
	}
	
	public final void run()
	{
		/** Store the workout to the record store; this runs on its own thread. */
		workout.saveToStore();
	}

	/**
	 * Handles a location update: while running, adds the point to the
	 * workout and updates distance, duration, speed, calories, goals
	 * and the route view.
	 */
	public final void locationUpdated (LocationProvider provider, Location location)
	{
		// ignore updates while suspended
		if (location.isValid() && suspended)
		{
			// Valid fixes are dropped while suspended. Invalid fixes fall through and are ignored
			// by the running check below.
			return;
		}
		
		if (location.isValid() && running)
		{	
			currentCoords = location.getQualifiedCoordinates();

			/** The workout might be paused -- in this case
			 * we should stop updating the elapsed time. */
			if (!paused)
			{
				/** Add new distance to the workout */
				if (lastCoords != null)
				{
					float metersTraveled;
					// A repeated timestamp returns before any state changes, so the same fix is
					// never counted twice.
					if (location.getTimestamp() == lastTimestamp)
						return;
					metersTraveled = currentCoords.distance(lastCoords);
					/** Add to the total distance: */
					workout.distance += metersTraveled;
					// Only gaps between consecutive unpaused fixes add time, because pausing
					// clears lastCoords. For example, fixes at 10000 and 13000 ms add 3000 ms,
					// giving a duration of 3 s.
					movingTime += location.getTimestamp() - lastTimestamp;
					workout.duration = (int) (movingTime / 1000);
				}
				else
				{
					/** Workout segment just started -- clear the speed tracker: */
					speedTracker.clear();
					// The first fix after resuming first appends the last fix seen while paused.
					if (wasPaused)
					{
						/** Add the paused point: */
						workout.parts.addElement(pausedPoint);
						wasPaused = false;
					}
				}
				
				/** Add the new sample point to the SpeedWindow: */
				lastSample = new SpeedSample(workout.getDistance(), 
						location.getTimestamp());
				// The sample is taken after the distance update, so the speed window includes this
				// step.
				speedTracker.addSample(lastSample);
				
				/** Create the new map point */
				lastPoint = new GeoPoint(currentCoords.getLatitude(),
						currentCoords.getLongitude(),
						currentCoords.getAltitude(),
						location.getTimestamp(),
						segmentCount, paused);
				
				/** Update peak value: */
				double runningSpeed = speedTracker.computeSpeedKmh();
				// The peak only ever increases.
				if (runningSpeed > workout.peakSpeed) 
					workout.peakSpeed = runningSpeed;
				// Here currentSpeed receives the current speed in km/h; the paused branch sets
				// it to 0.
				workout.currentSpeed = runningSpeed;

				/** Update calories: */
				workout.updateCalories();
				/** Append the GeoPoint to the workout: */
				workout.parts.addElement(lastPoint);
				
				/** Update the screen */
				screen.setWorkout(workout);
				
				/** Check if the point should be marked, indicating
				 * the checkpoint was reached. */
				if (markNextPoint)
				{
					// lastPoint is already in the parts list, so marking the object marks the
					// stored point.
					lastPoint.visited = true;
					markNextPoint = false;
				}
				
				// See if goals are completed:
				for(int j = 0; j < goalCount; j ++)
	        	{
					IntPair goalInfo = goals.get(j);
					if(!goalInfo.reached)
					{
						// Each goal alerts at most once because reached is set afterwards.
						if(goalInfo.kind == 1 && goalInfo.target <= workout.getDistance())
						{
							alertGoal(1, goalInfo.target);
							goalInfo.reached = true;
						}
						// Duration is in seconds and the integer division truncates, so 119 s
						// counts as 1 minute.
						if(goalInfo.kind == 2 && goalInfo.target <= workout.duration / 60)
						{
							alertGoal(2, goalInfo.target);
							goalInfo.reached = true;
						}
						if(goalInfo.kind == 3 && goalInfo.target <= workout.calories)
						{
							alertGoal(3, goalInfo.target);
							goalInfo.reached = true;
						}
					}
	        	} 
					
				/** Remember the current coordinates for the next distance step. */
				lastCoords = new Coordinates(currentCoords.getLatitude(),
						currentCoords.getLongitude(),
						currentCoords.getAltitude());
		
				/** Update map timestamp: */
				lastTimestamp = lastPoint.timestamp;
				
				/** If this is the first GPS point, assign it to the firstPoint */
				if (firstPoint == null)
					firstPoint = lastPoint;
			}
			else
			{
				/** If the workout was just paused, add
				 * the map point (the end of the current segment) */
				if (!wasPaused)
				{
					/** Create the new map point */
					lastPoint = new GeoPoint(currentCoords.getLatitude(),
							currentCoords.getLongitude(),
							currentCoords.getAltitude(),
							location.getTimestamp(),
							segmentCount, paused);
					/** Append the GeoPoint to the workout: */
					workout.parts.addElement(lastPoint);
					
					// This ensures only one end-of-segment point is appended per pause.
					wasPaused = true;
				}

				/** Update the paused point */
				pausedPoint = new GeoPoint(currentCoords.getLatitude(),
						currentCoords.getLongitude(),
						currentCoords.getAltitude(),
						location.getTimestamp(),
						segmentCount, paused);
				
				/** Update map timestamp: */
				lastTimestamp = location.getTimestamp();

				/** Reset last Coords to null */
				lastCoords = null;
				
				/** Make sure the speed is 0 */
				workout.currentSpeed = 0;
			}
			
			/** Set the working coordinates, if unset: */
			if (origin == null)
			{
				// The first processed fix, paused or not, becomes the origin. lastPoint is always
				// set by this point in either branch.
				origin = lastPoint.toCartesian();
				position = lastPoint.toCartesian();
				routeView.addPoint(position);
			}
			else
			{
				/* Compute the difference between the origin and current position: */
				position = lastPoint.toCartesian ();
				// Later positions are shifted relative to the origin. For example, origin
				// (100,200) and point (130,180) give (30,-20).
				position.offsetX -= origin.offsetX;
				position.offsetY -= origin.offsetY;
				routeView.addPoint(position);
			}
			
			// Update the screen:
			screen.cycleInfo(workout);
		}
	}

	/**
	 * Provider state changes are ignored.
	 */
	public final void providerStateChanged(LocationProvider provider, int state)
	{
		return;
	}
	
	/** Shows a timed alert for a reached goal (1 distance, 2 minutes, 3 calories). */
	private void alertGoal(int kind, int target)
	{
		// Strings are selected by WeldeNor.language; units by WeldeNor.mSystem.
		Alert notification = new Alert (Strings.goalAccomplished [WeldeNor.language]);
		if (kind == 1)
			notification.setString (target + " " + 
					Units.smallLengthUnits [WeldeNor.mSystem] + 
					Strings.distanceGoalDone [WeldeNor.language]);
		if (kind == 2)
			notification.setString (target + " " + 
					"min" + Strings.timeGoalDone [WeldeNor.language]);
		if (kind == 3)
			notification.setString (target + " " + " cal" +
					Strings.caloriesGoalDone [WeldeNor.language]);
		notification.setType (AlertType.INFO);
		// After 5 s the display returns to the workout screen.
		notification.setTimeout (5000);
		display.setCurrent (notification, screen);
	}
	
	/** Formatted altitude of the last point in the current length unit. */
	public final String getAltitudeText()
	{
		// This formats the altitude of the last point and requires at least one processed fix;
		// lastPoint is null before that.
		return "" + 
			FormatUtil.round2(lastPoint.altitude * 
				Units.feetPerMeterFactors [WeldeNor.mSystem]) + 
			Units.lengthUnits [WeldeNor.mSystem];
	}

	/** Returns whether the workout of the given tracker is paused. */
	static boolean isPaused(LocationTracker tracker)
	{
		return tracker.paused;
	}

	/** Returns the tick counter of the given tracker, then increments it. */
	static int nextTick(LocationTracker tracker)
	{
		// Post-increment returns the old value, so the first call after start() returns 0.
		return tracker.elapsedSeconds++;
	}

	/** Returns the tick counter of the given tracker. */
	static int getElapsedSeconds(LocationTracker tracker)
	{
		return tracker.elapsedSeconds;
	}

	/** Starts a background thread which stores the workout. */
	static void startThread(LocationTracker tracker)
	{
		// Each call starts a new thread; the field keeps only the latest one.
		tracker.thread = new Thread(tracker);
		tracker.thread.start();
	}
}
