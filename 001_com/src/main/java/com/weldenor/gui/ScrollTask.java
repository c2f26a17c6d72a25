/*
 * Scrolls a workout list one step per timer run, down or up as chosen at construction, until the
 * given number of steps has run.
 */
package com.weldenor.gui;

import java.util.Timer;
import java.util.TimerTask;

final class ScrollTask extends TimerTask {

    private boolean scrollDown;
    private int stepsLeft;
    private final WorkoutListScreen screen;

    public ScrollTask(WorkoutListScreen screen, boolean scrollDown, int steps) {
        this.screen = screen;
        this.scrollDown = scrollDown;
        stepsLeft = steps;
    }

    public final void run() {

        if (scrollDown) {
            screen.scrollDown();
        } else {
            screen.scrollUp();
        }

        stepsLeft--;

        if (stepsLeft <= 0) {
            try {
                // A cancelled java.util.Timer cannot schedule new tasks, so the screen gets a
                // fresh Timer for the next scroll.
                WorkoutListScreen.getScrollTimer(screen).cancel();
                WorkoutListScreen.setScrollTimer(screen, new Timer());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
