package com.weldenor.gui;

/**
 * Sets the forward flag before stepping forward, so the scroll animation runs in that direction.
 */
final class NextActivityAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    NextActivityAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.setMovingForward(this.target, true);
        ActivityCarouselScreen.selectNextActivity(this.target);
        ActivityCarouselScreen.beginScroll(this.target);
    }
}
