package com.weldenor.gui;

import java.util.TimerTask;

/**
 * Timer task that dismisses the splash screen when it fires.
 */
final class RefreshTask extends TimerTask {
	private final SplashScreen target;

	public RefreshTask(SplashScreen screen, SplashScreen target) {
		this.target = target;
	}

	public final void run() {
		SplashScreen splash;
		(splash = target).dismiss();
	}
}
