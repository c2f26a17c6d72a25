package com.weldenor.gui;

/**
 * Opens the start-workout screen from the activity type screen (the Select half of the bottom
 * strip).
 */
final class GoToStartWorkoutAction implements Runnable
{
    private final ActivityTypeScreen target;
    
    GoToStartWorkoutAction(final ActivityTypeScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityTypeScreen.getApp(this.target).goToStartWorkout();
    }
}
