package com.weldenor.gui;

/**
 * Shows the stats page (canvas mode 1) and repaints. The workout screen runs it on a swipe to
 * the right.
 */
final class ShowStatsPageTask implements Runnable {

    private final WorkoutCanvas owner;

    ShowStatsPageTask(WorkoutCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        WorkoutCanvas.setMode(owner, 1);
        owner.repaint();
    }
}
