/*
 * Selects the card in the first visible slot, at the list's shift count, and opens its detail only
 * if selectCardAt reports success.
 */
package com.weldenor.gui;

final class OpenFirstSlotAction implements Runnable
{
    private final WorkoutListScreen target;
    
    OpenFirstSlotAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        if (WorkoutListScreen.selectCardAt(this.target, WorkoutListScreen.getShiftCount(this.target))) {
            this.target.showDetail();
        }
    }
}
