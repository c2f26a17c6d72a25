/*
 * Runnable that steps the given RecordScreen to its previous workout, then requests a repaint.
 */
package com.weldenor.gui;

final class PreviousWorkoutTapTask implements Runnable {
    private final RecordScreen canvas;

    PreviousWorkoutTapTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.previousWorkout();
        this.canvas.repaint();
    }
}
