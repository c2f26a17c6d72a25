package unnamed;

import com.weldenor.gui.WeldeNor;
import com.weldenor.gui.StartScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;

public final class LocationFinder extends DisplayTask {
	private Location location;
	private LocationProvider provider;
	private Criteria criteria;
	private WeldeNor weldeNor;
	private volatile boolean cancelled;

    /**
     * Constructs a location finder task. This task waits for the GPS to "warm up" and reports back with the information.
     *
     * @param display
     * @param resultDisplay the displayable that shows this task upon completion
     * @param waitDisplay the displayable that shows a progress bar
     */
	public LocationFinder(Display display, StartScreen resultDisplay, Displayable waitDisplay, WeldeNor weldeNor) {
		super(display, 2);
		this.cancelled = false;
		this.resultDisplay = resultDisplay;
		this.fallbackDisplay = waitDisplay;
		this.weldeNor = weldeNor;
	}

	/**
	 * waitForLocation returns only after a valid fix (1) or a cancel (-1). Either a cancel or a
	 * non-positive result stops the task.
	 */
	public final void doWork() {
		int result = waitForLocation();

		//either the system timed out, or the user cancelled the task
		if(cancelled || result <= 0) {
			this.requestStop();
		} else {
			this.weldeNor.startWorkoutWarmUp(); // transitions the application to the workout warmup screen
		}
	}

	private int waitForLocation() {
		this.criteria = new Criteria();
		// Clearing the flag here means a cancel() made before polling starts has no effect.
		this.cancelled = false;
		// Under the Location API the accuracy is in metres, so a fix within 100 m is requested.
		this.criteria.setHorizontalAccuracy(100);
		try {
			this.provider = LocationProvider.getInstance(criteria);
			// getInstance returns null when no provider meets the criteria.
			if (this.provider == null)
				throw new LocationException("No location provider meets the accuracy criteria");
		} catch (LocationException e) {
			// The LocationException is thrown out of doWork unchecked.
			throw throwUnchecked(e);
		}

		while(!this.cancelled) {
			try {
				// Each attempt waits up to 300 seconds. Timeouts and other errors are ignored, so
				// the loop has no overall time limit of its own.
				this.location = this.provider.getLocation(300);
				
				// cancel() sets the cancelled flag, which ends this loop
				if (this.location.isValid()) {
					this.location.getLocationMethod();
					return 1;
				}
			} catch (Exception e) {
				// keep polling until a valid fix arrives or the task is cancelled
			}
		}

		return -1;
	}

    public final LocationProvider getLocationProvider() {
		return this.provider;
    }

    public final boolean cancel() {
        this.cancelled = true;
        return true;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
