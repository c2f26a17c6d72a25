package com.weldenor.gui;

/**
 * Same speed/pace toggle for a swipe up: pageMode 3 becomes 4, anything else becomes 3, then a
 * repaint.
 */
final class ToggleSpeedPaceUpTask implements Runnable {

    private final WorkoutCanvas owner;

    ToggleSpeedPaceUpTask(WorkoutCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        if (WorkoutCanvas.getPageMode(owner) == 3) WorkoutCanvas.setPageMode(owner, 4);
        else WorkoutCanvas.setPageMode(owner, 3);
        owner.repaint();
    }
}
