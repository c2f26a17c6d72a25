package com.weldenor.gui;

/**
 * Flips pageMode between 3 and 4, then repaints. Any other value becomes 3.
 */
final class OwnerRedrawTask implements Runnable {

    private final WorkoutCanvas owner;

    OwnerRedrawTask(WorkoutCanvas workoutWorkoutCanvas) {
        owner = workoutWorkoutCanvas;
    }

    public final void run() {
        if (WorkoutCanvas.getPageMode(owner) == 3) WorkoutCanvas.setPageMode(owner, 4);
        else WorkoutCanvas.setPageMode(owner, 3);
        owner.repaint();
    }
}
