/*
 * Runnable that leaves the app from the main menu via goToExit.
 */
package com.weldenor.gui;

final class ExitAppAction implements Runnable
{
    private final MainMenuScreen target;
    
    ExitAppAction(final MainMenuScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        MainMenuScreen.getApp(this.target).goToExit();
    }
}
