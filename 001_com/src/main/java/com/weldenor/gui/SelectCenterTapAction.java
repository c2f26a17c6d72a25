/*
 * Tap callback that activates the main menu's selected entry.
 */
package com.weldenor.gui;

final class SelectCenterTapAction implements Runnable
{
    private final MainMenuScreen target;
    
    SelectCenterTapAction(final MainMenuScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.target.activateSelected();
    }
}
