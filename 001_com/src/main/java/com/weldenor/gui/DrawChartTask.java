package com.weldenor.gui;

final class DrawChartTask implements Runnable {
    private final RecordScreen canvas;

    DrawChartTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    /**
     * Synchronized on this task, so overlapping runs of one instance draw into the buffer one at a
     * time. Each run shows the loading state while it draws and clears it before the repaint.
     */
    public final synchronized void run() {
        RecordScreen.setLoading(this.canvas, true);
        RecordScreen.drawChart(this.canvas, RecordScreen.getBuffer(this.canvas).getGraphics());
        RecordScreen.setLoading(this.canvas, false);
        this.canvas.repaint();
    }
}
