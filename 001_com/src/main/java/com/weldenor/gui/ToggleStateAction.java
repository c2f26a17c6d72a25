package com.weldenor.gui;

/**
 * Shows or hides the sort menu, then repaints so the change is visible.
 */
final class ToggleStateAction implements Runnable
{
    private final WorkoutListScreen target;
    
    ToggleStateAction(final WorkoutListScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        WorkoutListScreen.setSortMenuOpen(this.target, !WorkoutListScreen.isSortMenuOpen(this.target));
        this.target.repaint();
    }
}
