package com.weldenor.gui;

/**
 * Switches the stats page between the speed rows (pageMode 3) and the pace rows (pageMode 4),
 * then repaints. Any other value becomes 3. The workout screen runs it on a swipe down.
 */
final class ToggleSpeedPaceDownTask implements Runnable {

    private final WorkoutCanvas owner;

    ToggleSpeedPaceDownTask(WorkoutCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        if (WorkoutCanvas.getPageMode(owner) == 3) WorkoutCanvas.setPageMode(owner, 4);
        else WorkoutCanvas.setPageMode(owner, 3);
        owner.repaint();
    }
}
