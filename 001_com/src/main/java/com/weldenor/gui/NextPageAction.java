/*
 * Runnable with one fixed carousel screen, set at construction; run does nothing but call the
 * screen's static showNextPage on it.
 */
package com.weldenor.gui;

/**
 * Moves the activity carousel forward one page.
 */
final class NextPageAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    NextPageAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.showNextPage(this.target);
    }
}
