/*
 * Runnable that moves the given RecordScreen back one page, then requests a repaint to show it.
 */
package com.weldenor.gui;

final class PreviousPageSwipeTask implements Runnable {
    private final RecordScreen canvas;

    PreviousPageSwipeTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        RecordScreen.backPage(this.canvas);
        this.canvas.repaint();
    }
}
