/*
 * Full-screen activity picker that draws the chosen activity icon in front with its neighbours
 * fanned out on both sides, under a central sprite. Left and right keys step workoutType with
 * wraparound, rearrange the icons and start a timer task that shows two blur frames before
 * returning to the main sprite. Fire or key -6 goes to the workout start and key -7 to the main
 * menu. setWorkoutType should run before initScreen, which sets curSprite and the icon positions
 * that updateScreen draws.
 */
package com.weldenor.gui;

import com.weldenor.data.Activity;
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

public class ActivityCanvas extends GameCanvas
{		
	private WeldeNor sPal;
	
	/**
	 * The animation shows frames 1 and 2 as blur sprites; reaching 3 returns to sMain and frame 0.
	 */
	private static final int FRAMES = 3;
	
	private int width;
	private int height;
		
	private Image bgImage;	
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
	
	private Sprite[] sTypes;
	private int[] typeX;
	private int[] typeY;
	
	private Graphics g;
		
	public ActivityCanvas(WeldeNor midlet)
	{
		super(false);
		sPal = midlet;
		
		setFullScreenMode(true);
		
		width = getWidth();
		height = getHeight();
		
		try
		{				
			bgImage = Image.createImage("/images/menuBg.png");	
			imgHeader = Image.createImage("/images/headers/1.png");
			
			imgTemp = Image.createImage("/images/rm1.png");
			sMain = new Sprite(imgTemp);
			
			imgTemp = Image.createImage("/images/rm2.png");
			sBlur1 = new Sprite(imgTemp);
			
			// sBlur2 shares sBlur1's image; setInitFrame mirrors it, so the two blur frames face
			// opposite ways.
			sBlur2 = new Sprite(sBlur1);
			
			// All three use the same reference pixel, so swapping curSprite keeps the image at the
			// same spot.
			sMain.defineReferencePixel(111, 0);			
			sBlur1.defineReferencePixel(111, 0);
			sBlur2.defineReferencePixel(111, 0);
			
			sTypes = new Sprite[Activity.TOTAL];
			
			for (int i=0; i<Activity.TOTAL; i++)
			{
				imgTemp = Image.createImage("/images/activityTypes/" + String.valueOf(i)+ ".png");	
				// Each icon image holds 123x135 frames: frame 0 for the chosen type, 1 for the
				// near neighbours and 2 for the outer ones.
				sTypes[i] = new Sprite(imgTemp, 123, 135);	
				sTypes[i].defineReferencePixel(61, 77);
			}
			
			// Slot 0 is the front centre, slots 1 and 2 lie left and slots 3 and 4 right; on a
			// 240x320 screen typeX is 120, 40, 86, 200, 154 and typeY is 195, 155, 127, 155, 127.
			typeX = new int[5];
			typeY = new int[5];;
			
			typeX[0] = width / 2;
			
			typeX[1] = width / 2 - 80;
			typeX[2] = width / 2 - 34;
			
			typeX[3] = width / 2 + 80;			
			typeX[4] = width / 2 + 34;						
			
			typeY[0] = height / 2 + 35;
			typeY[1] = height / 2 -  5;
			typeY[2] = height / 2 - 33;
			
			typeY[3] = height / 2 -  5;
			typeY[4] = height / 2 - 33;									
		}
		catch (IOException ex)
		{			
			ex.printStackTrace();
		}
								
		aTimer = new Timer();
				
		g = getGraphics();								
	}
	
	public void initScreen()
	{		
		setInitFrame();
		updateScreen();			
	}
	
	public void setWorkoutType(int type)
	{
		// -1 becomes 0 so the TYPE and sTypes lookups stay in range.
		if (type == -1) type = 0;
		workoutType = type;
	}

	private void updateScreen()
	{				
		g.drawImage(bgImage, width/2, height/2 , Graphics.HCENTER | Graphics.VCENTER);		
		g.drawImage(imgHeader, 5, 0, Graphics.LEFT | Graphics.TOP);
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.setColor(0xffffff);	
		g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], width/2, height/20, Graphics.TOP | Graphics.HCENTER);
		
		g.setColor(0x9ee0);
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString(Labels.ACTIVITY[WeldeNor.language], width/2, height/4, Graphics.TOP | Graphics.HCENTER);
												
		curSprite.paint(g);	
				
		for (int i=0; i<Activity.TOTAL; i++)
		{
			// Icons are drawn only at frame 0, so they are hidden while a blur frame shows.
			if (frameIndex == 0) sTypes[i].paint(g);
		}
		
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString(Activity.TYPE[WeldeNor.language][workoutType], width/2, height - height/5, Graphics.TOP | Graphics.HCENTER);		
					
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString(Buttons.SELECT[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(Buttons.BACK[WeldeNor.language], width - 5, height, Graphics.BOTTOM | Graphics.RIGHT);
	}	
	
	private void setInitFrame()
	{				
		sBlur2.setTransform(Sprite.TRANS_MIRROR);
		
		sBlur1.setRefPixelPosition(width/2, height/2 - 50);
		sBlur2.setRefPixelPosition(width/2, height/2 - 50);		
		sMain.setRefPixelPosition(width/2, height/2 - 50);
						
		setPrevNextTypes();
		
		curSprite = sMain;					
		frameIndex = 0;
	}
	
	private void setPrevNextTypes()
	{		
		// Indices wrap around the five types, and adding the length before subtracting keeps them
		// non-negative. Type 0 gives prev1=4, prev2=3, next1=1, next2=2.
		int prev1 = (sTypes.length-1+workoutType) % sTypes.length;
		int prev2 = (sTypes.length-2+workoutType) % sTypes.length;
		int next1 = (workoutType+1) % sTypes.length;
		int next2 = (workoutType+2) % sTypes.length;	
				
		// The chosen type goes to slot 0, the next types to the left slots and the previous types
		// to the right ones.
		sTypes[prev1].setFrame(1);
		sTypes[prev2].setFrame(2);		
		sTypes[next1].setFrame(1);
		sTypes[next2].setFrame(2);
		sTypes[workoutType].setFrame(0);
				
		sTypes[next1].setRefPixelPosition(typeX[1], typeY[1]);
		sTypes[next2].setRefPixelPosition(typeX[2], typeY[2]);
		
		sTypes[prev1].setRefPixelPosition(typeX[3], typeY[3]);
		sTypes[prev2].setRefPixelPosition(typeX[4], typeY[4]);
		
		sTypes[workoutType].setRefPixelPosition(typeX[0], typeY[0]);			
	}
	
	protected void keyPressed(int keyCode)
	{		
		int gameAction = getGameAction(keyCode);				
		
		if (keyCode == -7)
			sPal.goToMainMenu();
		
		if (gameAction == RIGHT)
		{
			next = true;
			nextType();
			updateWorkoutType();
		}
		if (gameAction == LEFT)
		{
			next = false;
			prevType();
			updateWorkoutType();
		}
		
		if (gameAction == FIRE || keyCode == -6)
		{
			sPal.goToStartWorkout();
		}			
	}
	
	private void nextType()
	{
		workoutType++;
		if (workoutType == Activity.TOTAL) workoutType = 0;
	}
	
	private void prevType()
	{
		workoutType--;
		if (workoutType < 0) workoutType = 4;
	}
	
	private void updateWorkoutType()
	{		
		// Each step schedules a fresh task to run at once; next tells it which blur order to use.
		// One Timer runs its tasks one after another, so quick presses queue their animations.
		aTask = new AnimationTask(this);				
		aTimer.schedule(aTask, new Date());			
		
		setPrevNextTypes();
	}
	
	public static class AnimationTask extends TimerTask
	{
		private final ActivityCanvas canvas;
		
		public AnimationTask(ActivityCanvas canvas)
		{
			this.canvas = canvas;
		}		
		
		public void run()
		{
			// Three passes 100 ms apart: right gives sBlur2 then sBlur1, left gives sBlur1 then
			// sBlur2, and the third pass restores sMain and frame 0, which ends the loop.
			do
			{
				canvas.frameIndex++;
				
				if (canvas.next)
				{			
					if (canvas.frameIndex == 1) canvas.curSprite = canvas.sBlur2;
					if (canvas.frameIndex == 2) canvas.curSprite = canvas.sBlur1;
				}
				else
				{				
					if (canvas.frameIndex == 1) canvas.curSprite = canvas.sBlur1;
					if (canvas.frameIndex == 2) canvas.curSprite = canvas.sBlur2;
				}
				
				if (canvas.frameIndex == FRAMES)
				{
					canvas.curSprite = canvas.sMain;
					canvas.frameIndex = 0;				
				}
						
				// Drawing happens on the timer thread through the canvas's shared Graphics, then
				// is flushed to the screen.
				canvas.updateScreen();							
				canvas.flushGraphics();						
				
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException ex)
				{				
					ex.printStackTrace();
				}	
			}		
			while (canvas.frameIndex != 0);						
		}		
	}	
}
