/*
 * Opens best workouts for the carousel's selectedIndex, read when the action runs rather than when
 * it is built, with false as the flag.
 */
package com.weldenor.gui;

final class BestWorkoutsAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    BestWorkoutsAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.getApp(this.target).goToBestWorkouts(this.target.selectedIndex, false);
    }
}
