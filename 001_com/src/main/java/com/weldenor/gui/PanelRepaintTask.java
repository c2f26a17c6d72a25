package com.weldenor.gui;

/**
 * Pages the record screen forward one page, then repaints it.
 */
final class PanelRepaintTask implements Runnable
{
    private final RecordScreen panel;
    
    PanelRepaintTask(final RecordScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        RecordScreen.forwardPage(this.panel);
        this.panel.repaint();
    }
}
