/*
 * Runnable that opens the start-workout screen from the activity type screen.
 */
package com.weldenor.gui;

final class StartWorkoutAction implements Runnable
{
    private final ActivityTypeScreen target;
    
    StartWorkoutAction(final ActivityTypeScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityTypeScreen.getApp(this.target).goToStartWorkout();
    }
}
