/*
 * Runnable that opens a new workout from the StartScreen.
 */
package com.weldenor.gui;

final class ToNewWorkoutAction implements Runnable
{
    private final StartScreen target;
    
    ToNewWorkoutAction(final StartScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        StartScreen.getApp(this.target).toNewWorkout();
    }
}
