/*
 * Runnable that returns from the save-workout canvas to the workout screen through the canvas's
 * app accessor.
 */
package com.weldenor.gui;

final class BackToWorkoutAction implements Runnable
{
    private final SaveWorkoutCanvas target;
    
    BackToWorkoutAction(final SaveWorkoutCanvas target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        SaveWorkoutCanvas.getApp(this.target).backToWorkoutScreen();
    }
}
