/*
 * Runs a Carousel's step animation from a timer thread, playing the whole sequence within one run.
 * Each pass bumps the Carousel's frame index and picks a sprite for frames 1 and 2 by the
 * direction flag. On frame 3 it sets the getRm1Sprite sprite and resets the index to 0, which ends
 * the loop. The canvas is flushed after every frame, then the thread sleeps 100 ms.
 */
package com.weldenor.gui;

import java.util.TimerTask;

public final class AnimationTickTask extends TimerTask
{
    private final Carousel animator;
    
    public AnimationTickTask(final Carousel animator) {
        this.animator = animator;
    }
    
    @Override
    public final void run() {
        // The frame index lives on the Carousel and is shared with it; this loop reads and steps
        // it, so one scheduled run plays every frame.
        do {
            Carousel.incrementFrameIndex(this.animator);
            if (Carousel.isMovingForward(this.animator)) {
                if (Carousel.getFrameIndex(this.animator) == 1) {
                    Carousel.setCurrentSprite(this.animator, Carousel.getRm2CopySprite(this.animator));
                }
                if (Carousel.getFrameIndex(this.animator) == 2) {
                    Carousel.setCurrentSprite(this.animator, Carousel.getRm2Sprite(this.animator));
                }
            }
            else {
                if (Carousel.getFrameIndex(this.animator) == 1) {
                    Carousel.setCurrentSprite(this.animator, Carousel.getRm2Sprite(this.animator));
                }
                if (Carousel.getFrameIndex(this.animator) == 2) {
                    Carousel.setCurrentSprite(this.animator, Carousel.getRm2CopySprite(this.animator));
                }
            }
            // Frame 3 is the only place the index returns to 0, the loop's exit; starting from 0
            // the loop shows frames 1, 2 and 3, about 300 ms in all.
            if (Carousel.getFrameIndex(this.animator) == 3) {
                Carousel.setCurrentSprite(this.animator, Carousel.getRm1Sprite(this.animator));
                Carousel.resetFrameIndex(this.animator, 0);
            }
            // Flushed after the sprite is chosen so each frame reaches the display before the
            // sleep.
            Carousel.getCanvas(this.animator).flushGraphics();
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (Carousel.getFrameIndex(this.animator) != 0);
    }
}
