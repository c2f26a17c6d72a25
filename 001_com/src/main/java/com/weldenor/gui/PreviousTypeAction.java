/*
 * Steps the activity type screen to the previous type, clearing the forward flag first so the
 * animation runs backward.
 */
package com.weldenor.gui;

final class PreviousTypeAction implements Runnable
{
    private final ActivityTypeScreen target;
    
    PreviousTypeAction(final ActivityTypeScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityTypeScreen.setMovingForward(this.target, false);
        ActivityTypeScreen.selectPrevious(this.target);
        ActivityTypeScreen.animate(this.target);
    }
}
