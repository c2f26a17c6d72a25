package com.weldenor.gui;

/**
 * Sets the canvas mode to 1 and repaints.
 */
final class SetStateOneTask implements Runnable {

    private final WorkoutCanvas owner;

    SetStateOneTask(WorkoutCanvas workoutWorkoutCanvas) {
        owner = workoutWorkoutCanvas;
    }

    public final void run() {
        WorkoutCanvas.setMode(owner, 1);
        owner.repaint();
    }
}
