package com.weldenor.gui;

/**
 * Shows the compass and route page (canvas mode 2) and repaints. The workout screen runs it on a
 * swipe to the left.
 */
final class ShowRoutePageTask implements Runnable {

    private final WorkoutCanvas owner;

    ShowRoutePageTask(WorkoutCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        WorkoutCanvas.setMode(owner, 2);
        owner.repaint();
    }
}
