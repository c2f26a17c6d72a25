/*
 * Plays a short sprite animation on an ActivityTypeScreen from a timer thread. Each pass advances
 * the screen's frame index, picks the sprite for that frame from the screen's direction flag,
 * redraws, flushes and waits 100 ms. Frame 3 restores the rm1 sprite and sets the index back to 0,
 * which ends the loop.
 */
package com.weldenor.gui;

import java.util.TimerTask;

public final class TypeAnimationTask extends TimerTask {
  private final ActivityTypeScreen screen;

  public TypeAnimationTask(final ActivityTypeScreen screen){
    this.screen = screen;
  }

  public void run(){
    do{
      ActivityTypeScreen.nextFrameIndex(screen);
      // Forward shows the copy sprite at frame 1 and rm2 at frame 2; backward swaps that order.
      if (ActivityTypeScreen.isMovingForward(screen)){
        if(ActivityTypeScreen.getFrameIndex(screen) == 1) ActivityTypeScreen.setCurrentSprite(screen, ActivityTypeScreen.getRm2CopySprite(screen));
        if(ActivityTypeScreen.getFrameIndex(screen) == 2) ActivityTypeScreen.setCurrentSprite(screen, ActivityTypeScreen.getRm2Sprite(screen));
      } else {
        if(ActivityTypeScreen.getFrameIndex(screen) == 1) ActivityTypeScreen.setCurrentSprite(screen, ActivityTypeScreen.getRm2Sprite(screen));
        if(ActivityTypeScreen.getFrameIndex(screen) == 2) ActivityTypeScreen.setCurrentSprite(screen, ActivityTypeScreen.getRm2CopySprite(screen));
      }
      if(ActivityTypeScreen.getFrameIndex(screen) == 3){
        ActivityTypeScreen.setCurrentSprite(screen, ActivityTypeScreen.getRm1Sprite(screen));
        ActivityTypeScreen.resetFrameIndex(screen, 0);
      }
      ActivityTypeScreen.redraw(screen);
      screen.flushGraphics();

      try{
        // An interrupt only prints its trace; the loop carries on.
        Thread.sleep(100);
      }
      catch(InterruptedException iex){
        iex.printStackTrace();
      }
    }
    while(ActivityTypeScreen.getFrameIndex(screen) != 0);
  }
}
