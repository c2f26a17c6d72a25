/*
 * Timer job that, while the tracker is not paused, advances its clock, pushes the elapsed seconds
 * to its screen and runs periodic work.
 */
package unnamed;

import java.util.TimerTask;

final class ClockTask extends TimerTask {
	private final LocationTracker owner;

	public final void run() {
		if (!LocationTracker.isPaused(this.owner)) {
			LocationTracker.nextTick(this.owner);
			this.owner.screen.setElapsedSeconds(LocationTracker.getElapsedSeconds(this.owner));
			// Both checks read the count after the tick; at 450 seconds both the 150 and the 90
			// condition hold.
			if ((LocationTracker.getElapsedSeconds(this.owner) % 150) == 0) {
				System.gc();
			}

			if ((LocationTracker.getElapsedSeconds(this.owner) % 90) == 0)
				LocationTracker.startThread(this.owner);
		}

	}

	ClockTask(LocationTracker locationTracker) {
		this(locationTracker, (byte) 0);
	}

	private ClockTask(LocationTracker locationTracker, byte dummy) {
		owner = locationTracker;
	}
}
