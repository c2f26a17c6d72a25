/*
 * Tap callback on the loading screen; it ignores its argument and uses the static app reference.
 */
package com.weldenor.gui;

final class SkipLoadingAction implements Runnable
{
    SkipLoadingAction(final LoadingScreen screen) {
    }
    
    @Override
    public final void run() {
        LoadingScreen.weldeNor.stopGPSSetup();
        LoadingScreen.weldeNor.toNewWorkout();
    }
}
