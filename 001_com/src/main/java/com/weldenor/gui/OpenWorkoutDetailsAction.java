/*
 * Runnable that opens workout details from the finish canvas through its app accessor.
 */
package com.weldenor.gui;

final class OpenWorkoutDetailsAction implements Runnable
{
    private final WorkoutFinishCanvas owner;
    
    OpenWorkoutDetailsAction(final WorkoutFinishCanvas owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        WorkoutFinishCanvas.getApp(this.owner).goToWorkoutDetails();
    }
}
