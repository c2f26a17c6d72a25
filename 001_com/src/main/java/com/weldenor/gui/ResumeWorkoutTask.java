package com.weldenor.gui;

/**
 * Runnable that calls backPage on the screen, then repaints so the change is drawn.
 */
final class ResumeWorkoutTask implements Runnable {
    private final RecordScreen canvas;

    ResumeWorkoutTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        RecordScreen.backPage(this.canvas);
        this.canvas.repaint();
    }
}
