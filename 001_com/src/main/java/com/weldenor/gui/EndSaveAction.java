/*
 * Runnable that ends the save-workout step through the canvas's app accessor.
 */
package com.weldenor.gui;

final class EndSaveAction implements Runnable
{
    private final SaveWorkoutCanvas target;
    
    EndSaveAction(final SaveWorkoutCanvas target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        SaveWorkoutCanvas.getApp(this.target).endSaveWorkout();
    }
}
