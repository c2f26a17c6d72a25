package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	private final DisplayTask owner;

	public final void run() {
		// Mode 1 shows a positive progress value if there is one, otherwise it steps the
		// animation. Other modes refresh the main screen.
		if (owner.mode == 1) {
			if (owner.progress > 0) {
				owner.progressForm.setProgress(owner.progress);
				return;
			}
			owner.progressForm.nextFrame();
		} else {
			owner.mainScreen.advanceFrame();
		}
	}

	private PollTask(DisplayTask controller, byte dummy) {
		this.owner = controller;
	}

	PollTask(DisplayTask controller) {
		this(controller, (byte) 0);
	}
}
