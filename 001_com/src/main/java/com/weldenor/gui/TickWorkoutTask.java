package com.weldenor.gui;

/**
 * Runnable that calls nextWorkout on the screen, then repaints so it is drawn.
 */
final class TickWorkoutTask implements Runnable {
    private final RecordScreen canvas;

    TickWorkoutTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.nextWorkout();
        this.canvas.repaint();
    }
}
