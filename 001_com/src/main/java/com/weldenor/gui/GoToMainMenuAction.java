/*
 * Runnable that returns from the workout list to the main menu.
 */
package com.weldenor.gui;

final class GoToMainMenuAction implements Runnable
{
    private final WorkoutListScreen target;
    
    GoToMainMenuAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        WorkoutListScreen.getApp(this.target).goToMainMenu();
    }
}
