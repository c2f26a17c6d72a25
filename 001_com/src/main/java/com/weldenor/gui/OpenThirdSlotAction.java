/*
 * Selects the card two past the shift count, the third visible slot, and shows its detail only
 * when selectCardAt succeeds.
 */
package com.weldenor.gui;

final class OpenThirdSlotAction implements Runnable
{
    private final WorkoutListScreen target;
    
    OpenThirdSlotAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        if (WorkoutListScreen.selectCardAt(this.target, WorkoutListScreen.getShiftCount(this.target) + 2)) {
            this.target.showDetail();
        }
    }
}
