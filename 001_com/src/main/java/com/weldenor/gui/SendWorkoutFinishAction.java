/*
 * Runnable that sends the finished workout through the canvas's app accessor.
 */
package com.weldenor.gui;

final class SendWorkoutFinishAction implements Runnable
{
    private final WorkoutFinishCanvas owner;
    
    SendWorkoutFinishAction(final WorkoutFinishCanvas owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        WorkoutFinishCanvas.getApp(this.owner).sendWorkoutFinish();
    }
}
