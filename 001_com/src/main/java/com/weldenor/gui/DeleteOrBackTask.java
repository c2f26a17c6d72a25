/*
 * Runnable bound to one RecordScreen. In best mode it returns to the best workouts for the
 * workout's type minus one. Otherwise, when the screen's state is 1, it asks the app to confirm a
 * deletion.
 */
package com.weldenor.gui;

final class DeleteOrBackTask implements Runnable {
    private final RecordScreen canvas;

    DeleteOrBackTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (RecordScreen.isBestMode(this.canvas)) {
            RecordScreen.getApp(this.canvas).goToBestWorkouts(RecordScreen.getWorkout(this.canvas).workType - 1, true);
        } else if (RecordScreen.getState(this.canvas) == 1) {
            RecordScreen.getApp(this.canvas).deleteWorkout();
        }
    }
}
