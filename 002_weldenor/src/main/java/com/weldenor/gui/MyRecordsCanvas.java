/*
 * Draws the full-screen My Records menu: a background, a rotating panel of the user's totals
 * (distance, time, calories) and a carousel of five activity-type sprites around a central sprite.
 * UP and DOWN cycle the totals directly. LEFT and RIGHT change workoutType, reposition the
 * carousel through setPrevNextTypes and start an AnimationTask on the shared timer. That task
 * swaps the central sprite through two blur images and redraws every 100 ms until frameIndex
 * returns to 0. Each redraw goes through updateScreen into the single off-screen Graphics g and
 * appears on screen only after flushGraphics. setInitFrame, called from initScreen, must run
 * before any key press, since updateScreen paints curSprite.
 */
package com.weldenor.gui;

import com.weldenor.data.Activity;
import com.weldenor.data.TotalUsage;
import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * GUI Canvas class for displaying total usage fir user
 */
public class MyRecordsCanvas extends GameCanvas {

  private WeldeNor sPal;
  /**
   *  The variable representing the frames count
   */
  private static final int FRAMES    = 3;
  
  private int width;
  private int height;
 
  private Image bgImage;
  private Sprite[] sTypes;
  private Sprite sBlur1;
  private Sprite sBlur2;
  private Sprite sMain;
  private Sprite curSprite;
  private Image imgTemp;
  private Image imgHeader;
 
  private Timer aTimer;
  private AnimationTask aTask;
  private int frameIndex;
  public int workoutType;
  private boolean next;
  private TotalUsage totalUsage;
  private int curUsageIndex;
 
  private int[] typeX;
  private int[] typeY;
  
  private Graphics g;
  
  public MyRecordsCanvas(WeldeNor midlet) {
    super(false);
    sPal = midlet;
    // Full-screen mode is set before the size is read, so width and height cover the whole
    // display; every position below is derived from them.
    this.setFullScreenMode(true);
    width = getWidth();
    height = getHeight();
    try {
      bgImage    = Image.createImage("/images/menuBg.png");
      imgHeader  = Image.createImage("/images/headers/3.png");
      imgTemp = Image.createImage("/images/rm1.png");
      sMain = new Sprite (imgTemp);
      imgTemp = Image.createImage("/images/rm2.png");
      sBlur1= new Sprite(imgTemp);
      // sBlur2 copies sBlur1, so both show the rm2 image; setInitFrame mirrors only sBlur2, which
      // gives the two blur directions.
      sBlur2 = new Sprite(sBlur1);
      // All three centre sprites share reference pixel (111, 0), so setRefPixelPosition puts them
      // at the same spot and swapping curSprite does not shift the picture.
      sMain.defineReferencePixel(111, 0);
      sBlur1.defineReferencePixel(111, 0);
      sBlur2.defineReferencePixel(111, 0);

      typeX = new int[5];
      typeY = new int[5];

      // Five carousel slots: 0 is the selected type below the centre, 1 and 2 lie to the left, 3
      // and 4 to the right, and the outer pair 2/4 sits higher and nearer the middle. For a
      // 240x320 screen: slot 0 (120,195), 1 (40,155), 2 (86,127), 3 (200,155), 4 (154,127).
      typeX[0]=width/2; typeX[1]=width/2-80; typeX[2]= width/2-34; typeX[3]= width/2+80; typeX[4]= width/2+34;
      typeY[0]=height/2+35; typeY[1]=height/2-5; typeY[2]= height/2-33; typeY[3]= height/2-5; typeY[4]= height/2-33;

      sTypes = new Sprite[5];
      for (int i=0; i<5; i++) {
    	  
        imgTemp = Image.createImage("/images/activityTypes/"+String.valueOf(i)+".png");
        // Each type image is cut into 123x135 frames; setPrevNextTypes picks frame 0 for the
        // selected type, 1 for its neighbours and 2 for the outer pair.
        sTypes[i] = new Sprite(imgTemp,123,135);
        sTypes[i].defineReferencePixel(61, 77);
      }
      
    }
    catch (IOException ex) {
      // A failed load is only printed; the assignments after the failing one are skipped, so those
      // fields stay null.
      ex.printStackTrace();
    }
    // One timer serves all animations; its single background thread runs the scheduled tasks one
    // after another.
    aTimer = new Timer();
    // g is the GameCanvas off-screen buffer, fetched once and reused by every draw; nothing drawn
    // here appears until flushGraphics is called.
    g = getGraphics();
  }
  
  /**
   *  Initialize the screen prinintg all graphics
   */
  public void initScreen() {
	    
    // setInitFrame must come first because it assigns curSprite, which updateScreen paints; this
    // method does not call flushGraphics.
    setInitFrame();
    updateScreen();
  }
  /**
   *  Load the possible option for total usage
   */
  public void loadTotalUsage() {
    // Each reload resets the shown total to distance (index 0).
    totalUsage=TotalUsage.load();
    curUsageIndex=0;
  }
  
  /**
   * Changes the type of total usage to be shown 
   */
  private synchronized void nextTotalUsage() {
	    // The index cycles 0 distance, 1 time, 2 calories, wrapping from 2 back to 0;
	    // prevTotalUsage wraps from 0 to 2.
	    curUsageIndex++;
	    if (curUsageIndex==3)
	    	curUsageIndex=0;
	    updateScreen();
	    flushGraphics();
	  }
	  /**
	   * Changes the type of total usage to be shown 
	   */
	  private synchronized void prevTotalUsage() {
		curUsageIndex--;
	    if (curUsageIndex<0)
	    	curUsageIndex=2;
	    updateScreen();
	    flushGraphics();
	  }
	  /**
       * Update the graphics for the total usage option
       * @param g the graphic context
       */
	private void updateTotalUsage(Graphics g) {
		// The totals could not be read, so none are shown.
		if (totalUsage == null)
			return;
		g.setColor(0x009EE0);
	    // Two blue triangles frame the totals panel: one points up above the label (y 45 to 55)
	    // and one points down below the value (y 105 to 115), matching UP and DOWN in keyPressed.
	    g.fillTriangle(width / 2, 45, (width / 2) - 15, 55, (width / 2) + 15, 55);
	    g.fillTriangle(width / 2, 115, (width / 2) - 15, 105, (width / 2) + 15, 105);
	    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
 
	    if(curUsageIndex==0){
	    	// The label is drawn in the blue set above, in a medium plain font at y 60. Font and
	    	// colour are then switched so the value at y 80 is large, white and bold.
	    	g.drawString(Labels.TOTAL_DISTANCE[WeldeNor.language], width / 2, 60, Graphics.HCENTER | Graphics.TOP);
	    	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
	    	g.setColor(0xFFFFFF);
	    	g.drawString(totalUsage.getTotalDistanceString(), width / 2, 80, Graphics.HCENTER | Graphics.TOP);
	    }
	    if(curUsageIndex==1){
	    	g.drawString(Labels.TOTAL_TIME[WeldeNor.language], width / 2, 60, Graphics.HCENTER | Graphics.TOP);
	    	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
	    	g.setColor(0xFFFFFF);
	    	g.drawString(totalUsage.getTotalTimeString(), width / 2, 80, Graphics.HCENTER | Graphics.TOP);
	    }
	    if(curUsageIndex==2){
	    	g.drawString(Labels.TOTAL_CALLORIES[WeldeNor.language], width / 2, 60, Graphics.HCENTER | Graphics.TOP);
	    	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
	    	g.setColor(0xFFFFFF);
	    	g.drawString(totalUsage.getTotalCalloriesString(), width / 2, 80, Graphics.HCENTER | Graphics.TOP);
	   	}
	}
  /**
   * Sets the workout type for displaying max info about the workout
   * @param workoutType the workout type
   */
  public void setWorkoutType(int workoutType) {
	  // -1 is mapped to 0 so the value can index Activity.TYPE and sTypes.
	  if (workoutType==-1)
		  workoutType=0;
	  this.workoutType = workoutType;
  }
  /**
   *  Update the graphics on the screen
   */
  private void updateScreen() {
	// Repaints the whole screen from the background up, because g is a persistent buffer and old
	// pixels would otherwise remain.
	g.drawImage(bgImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(imgHeader, 5, 0, Graphics.TOP | Graphics.LEFT);
    g.setColor (0xFFFFFF);
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString (Labels.MY_RECORDS[WeldeNor.language], width / 2, height / 20, Graphics.HCENTER | Graphics.TOP);
    updateTotalUsage(g);
    curSprite.paint(g);
    
    for (int i = 0; i < 5; i++) {
      // Type sprites are hidden while a blur frame (1 or 2) shows and are drawn again once
      // frameIndex is back to 0.
      if (frameIndex==0)
      sTypes[i].paint (g);
    }
 
    g.setColor(0xFFFFFF);
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString (Activity.TYPE[WeldeNor.language][workoutType], width / 2, height - 60, Graphics.HCENTER | Graphics.TOP);
    
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.drawString (Buttons.VIEW[WeldeNor.language], 5, height,   Graphics.BOTTOM|Graphics.LEFT);
    g.drawString (Buttons.BACK[WeldeNor.language], width -5, height,Graphics.BOTTOM|Graphics.RIGHT);
  }
  
  /**
   *  Sets the initial frame for the animation
   */
  private void setInitFrame() {
	// Mirroring sBlur2 makes it the opposite-direction blur to sBlur1; AnimationTask chooses their
	// order from next.
	sBlur2.setTransform (Sprite.TRANS_MIRROR);
    sBlur1.setRefPixelPosition(width / 2, height/ 2-50);
    sBlur2.setRefPixelPosition(width / 2, height /  2-50);
    
    sMain.setRefPixelPosition(width / 2, height / 2-50);
    
    setPrevNextTypes();
    this.curSprite = sMain;
    this.frameIndex = 0;
  }
  
  private void setPrevNextTypes() {
	// Adding length-1 or length-2 before the modulo keeps the result non-negative. With
	// workoutType 0 and five sprites: prev1 is 4, prev2 is 3, next1 is 1 and next2 is 2. The next
	// types go to the left slots 1 and 2, the previous ones to the right slots 3 and 4.
	int prev1 = (sTypes.length-1+workoutType) % sTypes.length;
	int prev2 = (sTypes.length - 2+workoutType) % sTypes.length;
    int next1 = (workoutType + 1) % sTypes.length;
    int next2 = (workoutType + 2) % sTypes.length;
 
    sTypes[prev1].setFrame (1);
    sTypes[prev2].setFrame (2);
    sTypes[next1].setFrame (1);
    sTypes[next2].setFrame (2);
    sTypes[workoutType].setFrame (0);
 
    sTypes[next1].setRefPixelPosition (typeX[1], typeY[1]);
    sTypes[next2].setRefPixelPosition (typeX[2], typeY[2]);
    sTypes[prev1].setRefPixelPosition (typeX[3], typeY[3]);
    sTypes[prev2].setRefPixelPosition (typeX[4], typeY[4]);
    sTypes[workoutType].setRefPixelPosition (typeX[0], typeY[0]);
  }
  
  protected void keyPressed(int keyCode){
	// The checks below are independent, so one key press can match more than one branch.
	int gameAction = getGameAction (keyCode);

	// right soft key
	if (keyCode==-7)
		sPal.goToMainMenu();
	
	if (gameAction  ==UP){
		prevTotalUsage();
	}
	
	if (gameAction  ==DOWN){
		nextTotalUsage();
	}
	
	if (gameAction == RIGHT) {
      // next records the direction, so AnimationTask shows the blurs in the matching order.
      next = true;
      nextType();
      updateWorkoutType();
    }
	
    if (gameAction == LEFT) {
      next = false;
      prevType();
      updateWorkoutType();
    }
    // fire or left soft key
    if (gameAction == FIRE || keyCode==-6) {
        sPal.goToBestWorkouts(workoutType, false);
      }

  }
         
  private void nextType() {
	workoutType++;
    // Wraps back to 0 on reaching Activity.TOTAL; prevType wraps from below 0 to 4, the last of
    // the five sprites.
    if (workoutType==Activity.TOTAL)
      workoutType=0;
  }
  
  private void prevType() {
	workoutType--;
    if (workoutType< 0)
      workoutType = 4;
  }
  
  private void updateWorkoutType() {
    aTask = new AnimationTask(this);
    // A new task is created on every change, because a TimerTask cannot be scheduled twice; new
    // Date() makes it run at once. The sprites are repositioned right after, while the type
    // sprites stay hidden during frames 1 and 2.
    aTimer.schedule (aTask, new Date ());
    setPrevNextTypes();
  }
  
  /**
   * The animation task for the menu of My Records
   */
  public static class AnimationTask extends TimerTask {
 
    private final MyRecordsCanvas canvas;
 
    public AnimationTask(MyRecordsCanvas canvas) {
      this.canvas = canvas;
    }
    
    /**
     * The animation takes three steps 100 ms apart. Frames 1 and 2 show the blurs; frame 3 equals
     * FRAMES, so it resets to sMain with frameIndex 0, which ends the loop after that last redraw.
     * When next is true the order is sBlur2 then sBlur1; otherwise it is sBlur1 then sBlur2.
     */
    public void run() {
      do {
        canvas.frameIndex++;
        if (canvas.next) {
          if (canvas.frameIndex == 1) {
            canvas.curSprite = canvas.sBlur2;
          }
          if (canvas.frameIndex == 2) {
            canvas.curSprite = canvas.sBlur1;
          }
        }
        else {
          if (canvas.frameIndex == 1) {
            canvas.curSprite = canvas.sBlur1;
          }
          if (canvas.frameIndex == 2) {
            canvas.curSprite = canvas.sBlur2;
          }
        }
        if (canvas.frameIndex == FRAMES) {
          canvas.curSprite = canvas.sMain;
          canvas.frameIndex = 0;
        }
        // Locked on the canvas, as UP and DOWN are, so only one thread draws through g at a time.
        synchronized (canvas) {
          canvas.updateScreen();
          canvas.flushGraphics();
        }
        try {
          Thread.sleep (100);
        }
        catch (InterruptedException ex) {
          ex.printStackTrace();
        }
      }
      while (canvas.frameIndex != 0);
    }
  }
  
}
