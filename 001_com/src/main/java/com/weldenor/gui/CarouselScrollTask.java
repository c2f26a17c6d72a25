/*
 * Plays an ActivityCarouselScreen's scroll animation in one timer run. It steps the screen's
 * animation frame, shows the flipped or normal cursor on frames 1 and 2, and on frame 3 shows the
 * highlight sprite. It then resets the frame to 0, which ends the loop. Each frame is redrawn and
 * flushed, then the thread sleeps 100 ms.
 */
package com.weldenor.gui;

import java.util.TimerTask;

public final class CarouselScrollTask extends TimerTask
{
    private final ActivityCarouselScreen screen;
    
    public CarouselScrollTask(final ActivityCarouselScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        do {
            ActivityCarouselScreen.advanceAnimationFrame(this.screen);
            // Moving forward, frame 1 shows the flipped cursor and frame 2 the normal one;
            // otherwise the order is reversed.
            if (ActivityCarouselScreen.isMovingForward(this.screen)) {
                if (ActivityCarouselScreen.getAnimationFrame(this.screen) == 1) {
                    ActivityCarouselScreen.setCurrentSprite(this.screen, ActivityCarouselScreen.getFlippedCursor(this.screen));
                }
                if (ActivityCarouselScreen.getAnimationFrame(this.screen) == 2) {
                    ActivityCarouselScreen.setCurrentSprite(this.screen, ActivityCarouselScreen.getCursorSprite(this.screen));
                }
            }
            else {
                if (ActivityCarouselScreen.getAnimationFrame(this.screen) == 1) {
                    ActivityCarouselScreen.setCurrentSprite(this.screen, ActivityCarouselScreen.getCursorSprite(this.screen));
                }
                if (ActivityCarouselScreen.getAnimationFrame(this.screen) == 2) {
                    ActivityCarouselScreen.setCurrentSprite(this.screen, ActivityCarouselScreen.getFlippedCursor(this.screen));
                }
            }
            // Frame 3 is the only point where the counter goes back to 0; from 0 the run shows
            // three frames in about 300 ms.
            if (ActivityCarouselScreen.getAnimationFrame(this.screen) == 3) {
                ActivityCarouselScreen.setCurrentSprite(this.screen, ActivityCarouselScreen.getHighlightSprite(this.screen));
                ActivityCarouselScreen.resetAnimationFrame(this.screen, 0);
            }
            // redraw comes before flushGraphics so the newly chosen sprite is part of what gets
            // flushed.
            ActivityCarouselScreen.redraw(this.screen);
            this.screen.flushGraphics();
            try {
                // The sleep blocks the timer's thread, so other tasks on the same Timer wait until
                // the animation ends.
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (ActivityCarouselScreen.getAnimationFrame(this.screen) != 0);
    }
}
