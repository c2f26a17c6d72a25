/*
 * Runnable that starts a workout through the StartScreen's app accessor.
 */
package com.weldenor.gui;

final class BeginWorkoutAction implements Runnable
{
    private final StartScreen target;
    
    BeginWorkoutAction(final StartScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        StartScreen.getApp(this.target).startWorkout();
    }
}
