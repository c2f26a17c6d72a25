package com.weldenor.gui;

/**
 * Clears the forward flag before stepping back, so the scroll animation runs in that direction.
 */
final class PreviousActivityAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    PreviousActivityAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.setMovingForward(this.target, false);
        ActivityCarouselScreen.selectPreviousActivity(this.target);
        ActivityCarouselScreen.beginScroll(this.target);
    }
}
