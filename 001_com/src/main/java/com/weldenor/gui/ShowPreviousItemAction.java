/*
 * Runnable that moves the main menu carousel back to its previous item.
 */
package com.weldenor.gui;

final class ShowPreviousItemAction implements Runnable
{
    private final MainMenuScreen target;
    
    ShowPreviousItemAction(final MainMenuScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        MainMenuScreen.getCarousel(this.target).showPrevious();
    }
}
