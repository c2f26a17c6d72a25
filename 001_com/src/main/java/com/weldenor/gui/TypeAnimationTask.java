package com.weldenor.gui;

import java.util.TimerTask;

/**
 * Plays one animation cycle. Frames 1 and 2 show the two rm2 sprites, in an order set by
 * direction, and frame 3 restores the rm1 sprite and resets the index to 0.
 */
public final class TypeAnimationTask extends TimerTask {
  private final ActivityTypeScreen renderer;

  public TypeAnimationTask(final ActivityTypeScreen renderer){
    this.renderer = renderer;
  }

  public void run(){
    do{
      ActivityTypeScreen.nextFrameIndex(renderer);
      if (ActivityTypeScreen.isMovingForward(renderer)){
        if(ActivityTypeScreen.getFrameIndex(renderer) == 1) ActivityTypeScreen.setCurrentSprite(renderer, ActivityTypeScreen.getRm2CopySprite(renderer));
        if(ActivityTypeScreen.getFrameIndex(renderer) == 2) ActivityTypeScreen.setCurrentSprite(renderer, ActivityTypeScreen.getRm2Sprite(renderer));
      } else {
        if(ActivityTypeScreen.getFrameIndex(renderer) == 1) ActivityTypeScreen.setCurrentSprite(renderer, ActivityTypeScreen.getRm2Sprite(renderer));
        if(ActivityTypeScreen.getFrameIndex(renderer) == 2) ActivityTypeScreen.setCurrentSprite(renderer, ActivityTypeScreen.getRm2CopySprite(renderer));
      }
      if(ActivityTypeScreen.getFrameIndex(renderer) == 3){
        ActivityTypeScreen.setCurrentSprite(renderer, ActivityTypeScreen.getRm1Sprite(renderer));
        ActivityTypeScreen.resetFrameIndex(renderer, 0);
      }
      ActivityTypeScreen.redraw(renderer);
      // Pushes the frame just drawn to the display.
      renderer.flushGraphics();

      try{
        // Sleeps 100 ms per frame on the timer thread.
        Thread.sleep(100);
      }
      catch(InterruptedException iex){
        iex.printStackTrace();
      }
    }
    while(ActivityTypeScreen.getFrameIndex(renderer) != 0);
  }
}
