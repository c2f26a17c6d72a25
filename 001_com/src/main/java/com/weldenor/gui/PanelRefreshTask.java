package com.weldenor.gui;

/**
 * Pages the record screen back one page, then repaints it.
 */
final class PanelRefreshTask implements Runnable
{
    private final RecordScreen panel;
    
    PanelRefreshTask(final RecordScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        RecordScreen.backPage(this.panel);
        this.panel.repaint();
    }
}
