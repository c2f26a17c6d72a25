/*
 * Runnable that calls initEndWorkout on the app reached through the owning WorkoutCanvas.
 */
package com.weldenor.gui;

final class InitEndWorkoutTask implements Runnable {

    private final WorkoutCanvas owner;

    InitEndWorkoutTask(WorkoutCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        WorkoutCanvas.getApp(owner).initEndWorkout();
    }
}
