package com.weldenor.gui;

/**
 * Sets the canvas mode to 2 and repaints.
 */
final class SetStateTwoTask implements Runnable {

    private final WorkoutCanvas owner;

    SetStateTwoTask(WorkoutCanvas workoutWorkoutCanvas) {
        owner = workoutWorkoutCanvas;
    }

    public final void run() {
        WorkoutCanvas.setMode(owner, 2);
        owner.repaint();
    }
}
