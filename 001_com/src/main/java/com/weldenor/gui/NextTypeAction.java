/*
 * Steps the activity type screen to the next type, setting the forward flag first so the animation
 * then runs forward.
 */
package com.weldenor.gui;

final class NextTypeAction implements Runnable
{
    private final ActivityTypeScreen target;
    
    NextTypeAction(final ActivityTypeScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityTypeScreen.setMovingForward(this.target, true);
        ActivityTypeScreen.selectNext(this.target);
        ActivityTypeScreen.animate(this.target);
    }
}
