package com.weldenor.gui;

/**
 * Moves the activity carousel back one page.
 */
final class InitScreenAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    InitScreenAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.showPreviousPage(this.target);
    }
}
