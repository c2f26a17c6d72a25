package unnamed;

import java.util.TimerTask;

public final class LocationTickTask extends TimerTask {
	private TouchGameCanvas tracker;

	public LocationTickTask(TouchGameCanvas owner, TouchGameCanvas tracker) {
		this.tracker = tracker;
	}

	/**
	 * Runs on the Timer thread and refreshes the tracker layout on every tick.
	 */
	public final void run() {
		this.tracker.updateLayout();
	}
}
