/*
 * Tap callback that moves the RecordScreen forward one page, then repaints it so the new page
 * shows.
 */
package com.weldenor.gui;

final class NextPageTapTask implements Runnable
{
    private final RecordScreen panel;
    
    NextPageTapTask(final RecordScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        RecordScreen.forwardPage(this.panel);
        this.panel.repaint();
    }
}
