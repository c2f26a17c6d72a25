/*
 * Runnable that advances the given RecordScreen to its next workout, then requests a repaint.
 */
package com.weldenor.gui;

final class NextWorkoutTapTask implements Runnable {
    private final RecordScreen canvas;

    NextWorkoutTapTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.nextWorkout();
        this.canvas.repaint();
    }
}
