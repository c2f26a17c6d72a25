/*
 * Runnable that goes from the activity carousel back to the main menu through its app accessor.
 */
package com.weldenor.gui;

final class MainMenuFromScreenAction implements Runnable
{
    private final ActivityCarouselScreen target;
    
    MainMenuFromScreenAction(final ActivityCarouselScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        ActivityCarouselScreen.getApp(this.target).goToMainMenu();
    }
}
