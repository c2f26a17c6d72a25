package unnamed;

import java.util.TimerTask;

public final class SessionTickTask extends TimerTask {
	private TouchCanvas session;

	public SessionTickTask(TouchCanvas owner, TouchCanvas session) {
		this.session = session;
	}

	/**
	 * Runs on the Timer thread and refreshes the layout on every tick.
	 */
	public final void run() {
		this.session.updateLayout();
	}
}
