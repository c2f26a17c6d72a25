package com.weldenor.gui;

/**
 * Flips running, pauses or resumes the tracker to match, and repaints.
 */
final class TogglePauseTask implements Runnable {

    private final WorkoutCanvas owner;

    TogglePauseTask(WorkoutCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        if (owner.running) {
            owner.running = false;
            WorkoutCanvas.getTracker(owner).pause();
        } else {
            owner.running = true;
            WorkoutCanvas.getTracker(owner).resume();
        }
        owner.repaint();
    }
}
