/*
 * Runnable that starts a workout through the StartScreen's app accessor.
 */
package com.weldenor.gui;

final class StartWorkoutFromMenuAction implements Runnable
{
    private final StartScreen target;
    
    StartWorkoutFromMenuAction(final StartScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        StartScreen.getApp(this.target).startWorkout();
    }
}
