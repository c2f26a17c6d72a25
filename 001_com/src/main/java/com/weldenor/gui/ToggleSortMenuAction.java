/*
 * Flips the list screen's sort-menu flag and repaints so the menu shows or hides at once.
 */
package com.weldenor.gui;

final class ToggleSortMenuAction implements Runnable
{
    private final WorkoutListScreen target;
    
    ToggleSortMenuAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        WorkoutListScreen.setSortMenuOpen(this.target, !WorkoutListScreen.isSortMenuOpen(this.target));
        this.target.repaint();
    }
}
