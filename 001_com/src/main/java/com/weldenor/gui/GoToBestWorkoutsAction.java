/*
 * Shows best workouts for the carousel's selectedIndex as read at run time, with false as the
 * flag.
 */
package com.weldenor.gui;

final class GoToBestWorkoutsAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    GoToBestWorkoutsAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.getApp(this.target).goToBestWorkouts(this.target.selectedIndex, false);
    }
}
