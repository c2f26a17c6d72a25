package com.weldenor.gui;

final class WorkoutUploadTask implements Runnable {
    private final RecordScreen canvas;

    WorkoutUploadTask(RecordScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Acts only outside best mode and in state 1. A workout already uploaded asks for
        // confirmation before being sent again.
        if (!RecordScreen.isBestMode(this.canvas) && RecordScreen.getState(this.canvas) == 1) {
            if (RecordScreen.getWorkout(this.canvas).uploaded) {
                RecordScreen.getApp(this.canvas).reuploadWorkout();
            } else {
                RecordScreen.getApp(this.canvas).sendWorkoutSaved();
            }
        }
    }
}
