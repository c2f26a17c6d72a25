/*
 * Runnable that moves the main menu carousel to its next item.
 */
package com.weldenor.gui;

final class ShowNextItemAction implements Runnable
{
    private final MainMenuScreen target;
    
    ShowNextItemAction(final MainMenuScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        MainMenuScreen.getCarousel(this.target).showNext();
    }
}
