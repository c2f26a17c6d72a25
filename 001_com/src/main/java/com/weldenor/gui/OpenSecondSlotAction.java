/*
 * Selects the card one past the shift count, the second visible slot, and opens its detail only
 * when selectCardAt succeeds.
 */
package com.weldenor.gui;

final class OpenSecondSlotAction implements Runnable
{
    private final WorkoutListScreen target;
    
    OpenSecondSlotAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        if (WorkoutListScreen.selectCardAt(this.target, WorkoutListScreen.getShiftCount(this.target) + 1)) {
            this.target.showDetail();
        }
    }
}
