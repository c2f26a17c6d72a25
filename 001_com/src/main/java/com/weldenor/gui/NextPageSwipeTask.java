/*
 * Runnable that moves the given RecordScreen forward one page, then requests a repaint.
 */
package com.weldenor.gui;

final class NextPageSwipeTask implements Runnable {
    private final RecordScreen canvas;

    NextPageSwipeTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        RecordScreen.forwardPage(this.canvas);
        this.canvas.repaint();
    }
}
