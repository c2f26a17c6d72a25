package com.weldenor.gui;

/**
 * Runnable that calls previousWorkout on the screen, then repaints so it is drawn.
 */
final class StopWorkoutTask implements Runnable {
    private final RecordScreen canvas;

    StopWorkoutTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.previousWorkout();
        this.canvas.repaint();
    }
}
