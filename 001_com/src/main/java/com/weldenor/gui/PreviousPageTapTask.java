/*
 * Tap callback that moves the RecordScreen back one page and repaints it to show the change.
 */
package com.weldenor.gui;

final class PreviousPageTapTask implements Runnable
{
    private final RecordScreen panel;
    
    PreviousPageTapTask(final RecordScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        RecordScreen.backPage(this.panel);
        this.panel.repaint();
    }
}
