package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	private final DisplayTask owner;

	public final void run() {
		// Mode 1 shows a positive progress value if there is one, otherwise it steps the
		// animation. Other modes refresh the loading screen.
		if (owner.mode == 1) {
			if (owner.progress > 0) {
				owner.splash.setProgress(owner.progress);
				return;
			}
			owner.splash.nextFrame();
		} else {
			owner.loadingScreen.advanceFrame();
		}
	}

	private PollTask(DisplayTask controller, byte dummy) {
		this.owner = controller;
	}

	PollTask(DisplayTask controller) {
		this(controller, (byte) 0);
	}
}
