/*
 * Schedules a repeating ScrollTask with true and 4 on the list's scroll timer, first after 100 ms
 * and then every 100 ms.
 */
package com.weldenor.gui;

final class ScrollDownAction implements Runnable
{
    private final WorkoutListScreen target;
    
    ScrollDownAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        WorkoutListScreen.getScrollTimer(this.target).schedule(new ScrollTask(this.target, true, 4), 100L, 100L);
    }
}
