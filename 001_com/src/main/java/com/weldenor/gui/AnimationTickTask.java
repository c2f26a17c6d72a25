package com.weldenor.gui;

import java.util.TimerTask;

/**
 * Steps the carousel sprite every 100 ms until the phase returns to 0.
 */
public final class AnimationTickTask extends TimerTask
{
    private final Carousel animator;
    
    public AnimationTickTask(final Carousel animator) {
        this.animator = animator;
    }
    
    @Override
    public final void run() {
        do {
            Carousel.advanceState(this.animator);
            // The direction decides whether phase 1 shows the next or the previous sprite; phase 2
            // shows the other.
            if (Carousel.isMovingForward(this.animator)) {
                if (Carousel.getPhase(this.animator) == 1) {
                    Carousel.setSprite(this.animator, Carousel.getNextSprite(this.animator));
                }
                if (Carousel.getPhase(this.animator) == 2) {
                    Carousel.setSprite(this.animator, Carousel.getPrevSprite(this.animator));
                }
            }
            else {
                if (Carousel.getPhase(this.animator) == 1) {
                    Carousel.setSprite(this.animator, Carousel.getPrevSprite(this.animator));
                }
                if (Carousel.getPhase(this.animator) == 2) {
                    Carousel.setSprite(this.animator, Carousel.getNextSprite(this.animator));
                }
            }
            // Phase 3 shows the reset sprite and sets phase 0, which stops the loop.
            if (Carousel.getPhase(this.animator) == 3) {
                Carousel.setSprite(this.animator, Carousel.getResetSprite(this.animator));
                Carousel.setPhase(this.animator, 0);
            }
            Carousel.getCanvas(this.animator).flushGraphics();
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (Carousel.getPhase(this.animator) != 0);
    }
}
