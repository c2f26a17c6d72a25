/*
 * Runnable that leaves the activity type screen for the main menu.
 */
package com.weldenor.gui;

final class MainMenuAction implements Runnable
{
    private final ActivityTypeScreen target;
    
    MainMenuAction(final ActivityTypeScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityTypeScreen.getApp(this.target).goToMainMenu();
    }
}
