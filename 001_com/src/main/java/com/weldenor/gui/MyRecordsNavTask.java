/*
 * Runnable that tells the record selection screen's app to open the My Records view.
 */
package com.weldenor.gui;

final class MyRecordsNavTask implements Runnable {
	private final RecordSelectScreen screen;

	MyRecordsNavTask(RecordSelectScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		RecordSelectScreen.getApp(screen).toMyRecords();
	}
}
