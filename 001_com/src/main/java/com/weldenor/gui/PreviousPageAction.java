/*
 * Runnable with one fixed carousel screen, set at construction; run does nothing but call the
 * screen's static showPreviousPage on it.
 */
package com.weldenor.gui;

/**
 * Moves the activity carousel back one page.
 */
final class PreviousPageAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    PreviousPageAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.showPreviousPage(this.target);
    }
}
