/*
 * A timer task that, when its timer fires, dismisses the splash screen passed as its second
 * constructor argument.
 */
package com.weldenor.gui;

import java.util.TimerTask;

final class DismissSplashTask extends TimerTask {
	private final SplashScreen target;

	public DismissSplashTask(SplashScreen screen, SplashScreen target) {
		this.target = target;
	}

	public final void run() {
		target.dismiss();
	}
}
