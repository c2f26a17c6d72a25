/*
 * Shows a running workout full screen, either as a stats page (mode 1) or as a route map (mode 2).
 * On the stats page, pageMode 3 shows speed, average speed and calories, and pageMode 4 shows
 * pace, average pace and altitude. Soft keys, game keys, BlackBerry commands and touch regions
 * flip these modes and pause or end the workout. The touch regions do this through helper tasks
 * that use the static accessors. setWorkout, setElapsedSeconds and cycleInfo push fresh data in
 * and request repaints. setTracker must be called before pausing, opening the altitude page or
 * showing the route map.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.FormatUtil;
import unnamed.IntPoint;
import unnamed.LocationTracker;
import unnamed.Settings;
import unnamed.Strings;
import unnamed.SwipeRegion;
import unnamed.TapRegion;
import unnamed.TouchCanvas;
import unnamed.UiLabels;
import unnamed.Units;
import unnamed.Workout;

public final class WorkoutCanvas extends TouchCanvas implements CommandListener
{
	private Display display;
	private WeldeNor app;
	private Workout workout;
	private LocationTracker tracker;
	/**
	 * True while tracking; pause and resume flip it together with the tracker's state.
	 */
	public boolean running;
	private Command pauseCommand;
	private Command resumeCommand;
	private Command endCommand;
	/**
	 * Either 3 (speed page) or 4 (pace page).
	 */
	private int pageMode;
	/**
	 * buffer is created only when the platform does not double-buffer; paint then draws into it
	 * and copies it to the screen.
	 */
	private Image buffer, headerImage, digitsBackground, compassImage;
	private Graphics graphics;
	/**
	 * mode is 1 for stats and 2 for the route map; tick counts cycleInfo calls.
	 */
	private int tick=0, topY=156, rowHeight, labelX, valueX, mode;
	private String label = "", value = "";
	private String text;
	private Alert alert;
	private int phase;
	/**
	 * Reused on every route paint so drawCompass allocates nothing.
	 */
	private IntPoint lastPoint, point;
	private char[] timeChars;
	private BackgroundPainter background;

	public WorkoutCanvas(Display display, WeldeNor app)
	{
		super();
		this.display=display;
		this.app=app;
		setFullScreenMode(true);
		running=true;
		// Placeholder workout until setWorkout or cycleInfo supplies the live one.
		workout=new Workout((byte) 0);

		layoutScreen();
		try
		{
			// If an image fails to load, the error is only printed and that image stays null.
			background=BackgroundPainter.create(11);
			digitsBackground=Image.createImage("/images/digitsBg.png");
			headerImage=Image.createImage("/images/headers/1.png");
			if(Settings.getScreenVersion()==WeldeNor.NORMAL_SCREEN)
			{
				compassImage=Image.createImage("/images/kompas.png");
			}
			else
			{
				compassImage=Image.createImage("/images/kompas320.png");
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		FormatUtil.loadDigitImages();
		mode=1;
		pageMode=3;
		point=new IntPoint();
		lastPoint=new IntPoint();
		pauseCommand=new Command(UiLabels.pauseLabels[WeldeNor.language],Command.ITEM,1);
		resumeCommand=new Command(UiLabels.pauseLabels[WeldeNor.language],Command.ITEM,1);
		endCommand=new Command(UiLabels.stopLabels[WeldeNor.language],Command.BACK,3);
		// Commands are added only on BlackBerry; other devices use the soft keys and touch
		// regions.
		if(Settings.isBlackberry)
		{
			addCommand(pauseCommand);
			addCommand(endCommand);
			setCommandListener(this);
		}
	}
	protected void layoutScreen()
	{
		// Example with 240x320 and fontSize 20: topY = 64+20+65 = 149, rowHeight =
		// (320-115-20-5)/4.5 = 40, valueX = 120, labelX = 18.
		topY=screenHeight/5+20+65;
		rowHeight=(int) ((screenHeight-(int) (0.36*screenHeight)-Settings.fontSize-5)/4.5);
		valueX=(int) (0.5*screenWidth);
		labelX=(int) (0.075*screenWidth);
		if(!isDoubleBuffered())
		{
			buffer=Image.createImage(screenWidth,screenHeight);
		}
		// Clearing first keeps repeated layouts from stacking duplicate handlers.
		clearTouchHandlers();
		// The bottom strip, fontSize high, is split in half: tap left to pause or resume, tap
		// right to end. Swipes anywhere above it change pages.
		addTouchHandler(new TapRegion(0,screenHeight-Settings.fontSize,screenWidth/2,Settings.fontSize,new TogglePauseTask(this)));
		addTouchHandler(new TapRegion(screenWidth/2,screenHeight-Settings.fontSize,screenWidth/2,Settings.fontSize,new InitEndWorkoutTask(this)));
		addTouchHandler(new SwipeRegion(0,0,screenWidth,screenHeight-Settings.fontSize,SwipeRegion.DIR_RIGHT,new ShowStatsPageTask(this)));
		addTouchHandler(new SwipeRegion(0,0,screenWidth,screenHeight-Settings.fontSize,SwipeRegion.DIR_LEFT,new ShowRoutePageTask(this)));
		addTouchHandler(new SwipeRegion(0,0,screenWidth,screenHeight-Settings.fontSize,SwipeRegion.DIR_UP,new ToggleSpeedPaceUpTask(this)));
		addTouchHandler(new SwipeRegion(0,0,screenWidth,screenHeight-Settings.fontSize,SwipeRegion.DIR_DOWN,new ToggleSpeedPaceDownTask(this)));
		repaint();
	}
	protected void paint(Graphics g)
	{
		// Kept so the off-screen buffer can be copied onto the real screen at the end.
		graphics=g;
		Graphics g2;
		if(buffer!=null)
		{
			g2=buffer.getGraphics();
		}
		else
		{
			g2=g;
		}
		g2.setColor(0xffffff);
		// The background is rebuilt on every paint: style 9 for stats and style 1 for the route
		// map.
		if(mode==1)
		{
			background=BackgroundPainter.create(9);
		}
		else
		{
			background=BackgroundPainter.create(1);
		}
		background.draw(g2,screenWidth,screenHeight);
		g2.drawImage(headerImage,5,0,Graphics.LEFT|Graphics.TOP);
		g2.setColor(0xffffff);
		g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE));
		g2.drawString(Strings.newWorkout[WeldeNor.language],screenWidth/2,Settings.lineHeight/4,Graphics.HCENTER|Graphics.TOP);
		g2.setColor(0x009ee0);
		g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		if(mode==1)
		{
			g2.setColor(0xffffff);
			int timeY=Settings.lineHeight+Settings.fontSize+screenHeight/13;
			g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			g2.drawString(Strings.totalTime[WeldeNor.language],screenWidth/2,timeY-screenHeight/100,Graphics.HCENTER|Graphics.BOTTOM);
			// Each row k is drawn bottom-anchored at topY + k*rowHeight, labels at labelX and
			// values at valueX.
			g2.drawString(Strings.distanceLabel[WeldeNor.language],labelX,0*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
			if(pageMode==3)
			{
				g2.drawString(Strings.speedLabel[WeldeNor.language],labelX,1*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				g2.drawString(Strings.avgSpeedLabel[WeldeNor.language],labelX,2*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				g2.drawString(Strings.caloriesLabel[WeldeNor.language],labelX,3*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
			}
			else
			{
				g2.drawString(Strings.paceLabel[WeldeNor.language],labelX,1*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				g2.drawString(Strings.avgPaceLabel[WeldeNor.language],labelX,2*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				g2.drawString(Strings.altitudeLabel[WeldeNor.language],labelX,3*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
			}
			timeChars=workout.getStopwatchText().toCharArray();
			// The stopwatch digits are drawn as images, right-aligned at screenWidth/2+92 over
			// their backdrop.
			g2.drawImage(digitsBackground,screenWidth/2+92,timeY+1,Graphics.RIGHT|Graphics.TOP);
			FormatUtil.drawDigits(timeChars,g2,screenWidth/2+92,timeY+1);
			g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE));
			text=workout.getDistanceText();
			g2.drawString(text,valueX,0*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
			// Right-edge arrow pointing to the route page.
			g2.fillTriangle(screenWidth-15,screenHeight/2-10,screenWidth-15,screenHeight/2+10,screenWidth,screenHeight/2);
			if(pageMode==3)
			{
				text=FormatUtil.round1(workout.getCurrentSpeed())+Units.speedUnits[WeldeNor.mSystem];
				g2.drawString(text,valueX,1*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				text=workout.getAvgSpeedText();
				g2.drawString(text,valueX,2*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				text=workout.getCaloriesText();
				g2.drawString(text,valueX,3*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				// Down arrow at the bottom on the speed page; the pace page draws an up arrow
				// instead.
				g2.fillTriangle(screenWidth/2-10,screenHeight-15,screenWidth/2,screenHeight-5,screenWidth/2+10,screenHeight-15);
			}
			else
			{
				// Pace is 60/speed, for example 12 gives 5.0. Speeds of 0.1 or less show "Stopped"
				// so the division never blows up.
				if(workout.getCurrentSpeed()>0.1)
				{
					text=FormatUtil.round1(60.0/workout.getCurrentSpeed())+Units.paceUnits[WeldeNor.mSystem];
				}
				else
				{
					text="Stopped";
				}
				g2.drawString(text,valueX,1*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				if(workout.getAvgSpeed()>0.1)
				{
					text=FormatUtil.round1(60.0/workout.getAvgSpeed())+Units.paceUnits[WeldeNor.mSystem];
				}
				else
				{
					text="Stopped";
				}
				g2.drawString(text,valueX,2*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				// This reads from tracker, so setTracker must have been called before this page is
				// painted.
				text=tracker.getAltitudeText();
				g2.drawString(text,valueX,3*rowHeight+topY,Graphics.BOTTOM|Graphics.LEFT);
				g2.fillTriangle(screenWidth/2-10,screenHeight-5,screenWidth/2,screenHeight-15,screenWidth/2+10,screenHeight-5);
			}
		}
		else
		{
			drawCompass(g2);
		}
		g2.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		g2.setColor(0xffffff);
		// The bottom-left label names the action a tap performs: pause while running, continue
		// while paused.
		if(running)
		{
			g2.drawString(UiLabels.pauseLabels[WeldeNor.language],5,screenHeight,Graphics.LEFT|Graphics.BOTTOM);
		}
		else
		{
			g2.drawString(UiLabels.continueLabels[WeldeNor.language],5,screenHeight,Graphics.LEFT|Graphics.BOTTOM);
		}
		g2.drawString(UiLabels.stopLabels[WeldeNor.language],screenWidth-5,screenHeight,Graphics.RIGHT|Graphics.BOTTOM);
		if(buffer!=null)
		{
			graphics.drawImage(buffer,0,0,Graphics.LEFT|Graphics.TOP);
		}
	}

	/**
	 * label and value stay empty until cycleInfo sets them on the first fix.
	 */
	private void drawCompass(Graphics g)
	{
		int compassDial;
		if(Settings.getScreenVersion()==WeldeNor.NORMAL_SCREEN)
		{
			// These dial heights match the two compass images chosen by screen version in the constructor.
			// With a height of 320 and dial 204, the top is 160-102+19 = 77.
			compassDial=204;
		}
		else
		{
			compassDial=134;
		}

		g.drawImage(compassImage,screenWidth/2,screenHeight/2-compassDial/2+19,Graphics.HCENTER|Graphics.TOP);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
		// Shows whichever workout figure cycleInfo last chose, along the top at baseline 70.
		g.drawString(label,labelX,70,Graphics.BOTTOM|Graphics.LEFT);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		g.drawString(value,valueX,70,Graphics.BOTTOM|Graphics.LEFT);

		// Frame for the route area, inset 14 px and ending just above the bottom label strip.
		g.drawRoundRect(14,74,screenWidth-28,screenHeight-74-Settings.fontSize,10,10);
		int count=tracker.routeView.count;
		// Left-edge arrow pointing back to the stats page.
		g.fillTriangle(15,screenHeight/2-10,15,screenHeight/2+10,0,screenHeight/2);

		// A route needs at least two points, so one or none draws only the frame.
		if(count<2)
		{
			return;
		}
		// Start point in red, route in white, current point in green
		// The reused IntPoint objects avoid allocating on every paint. The start point is marked
		// in red.
		lastPoint.copyFrom((IntPoint) tracker.routeView.elementAt(0));
		g.setColor(0xff0000);
		// Start-point dot: an 8 px circle centred on the point.
		g.fillArc(lastPoint.offsetX-4,lastPoint.offsetY-4,8,8,0,360);
		g.setColor(0xffffff);
		// Each pass draws one segment from the previous point to point i, then makes point i the
		// new previous point.
		for(int i=1;i<count;i++)
		{
			point.offsetX=tracker.routeView.getX(i);
			point.offsetY=tracker.routeView.getY(i);
			g.drawLine(lastPoint.offsetX,lastPoint.offsetY,point.offsetX,point.offsetY);
			lastPoint.copyFrom(point);
			// Only the final point gets the green dot.
			if(i==count-1)
			{
				g.setColor(0x00ff00);
				g.fillArc(point.offsetX-4,point.offsetY-4,8,8,0,360);
				g.setColor(0xffffff);
			}

		}
	}

	public void setWorkout(Workout workout)
	{
		this.workout=workout;
		// The route page doesn't show the workout object directly, so only the stats page
		// repaints.
		if(mode==1)
		{
			repaint();
		}
	}
	public void cycleInfo(Workout latestWorkout)
	{
		workout=latestWorkout;
		tick++;
		// Each figure stays up for two calls: tick 1 gives distance, ticks 2–3 time, ticks 4–5
		// average speed, ticks 6–7 distance again.
		phase=tick/2;
		if(phase%3==0)
		{
			label=Strings.distanceLabel[WeldeNor.language];
			value=workout.getDistanceText();
		}
		if(phase%3==1)
		{
			label=Strings.totalTime[WeldeNor.language];
			value=workout.getStopwatchText();
		}
		if(phase%3==2)
		{
			label=Strings.avgSpeedLabel[WeldeNor.language];
			value=workout.getAvgSpeedText();
		}
		repaint();
	}
	public void setElapsedSeconds(int elapsedSeconds)
	{
		// The stop-watch seconds are kept in workout.stopwatchSeconds as they are.
		workout.stopwatchSeconds=elapsedSeconds;
		// The route page shows no stopwatch, so only the stats page repaints.
		if(mode==1)
		{
			repaint();
		}
	}
	public void setTracker(LocationTracker tracker)
	{
		this.tracker=tracker;
	}
	public void commandAction(Command c,Displayable d)
	{
		// The two commands are swapped so only one is on screen at a time. tracker must be set
		// first.
		if(c==pauseCommand||c==resumeCommand)
		{
			if(running)
			{
				running=false;
				removeCommand(pauseCommand);
				addCommand(resumeCommand);
				tracker.pause();
			}
			else
			{
				running=true;
				addCommand(pauseCommand);
				removeCommand(resumeCommand);
				tracker.resume();
			}
			repaint();
		}
		else if(c==endCommand)
		{
			// Ending is handed to the app; this canvas does not stop the tracker itself.
			app.initEndWorkout();
		}
	}
	protected void keyPressed(int keyCode)
	{
		int gameAction=getGameAction(keyCode);

		// left soft key
		if(keyCode==-6)
		{
			// Same pause toggle as the command and the tap region, but no command swap takes place
			// here.
			if(running)
			{
				running=false;
				tracker.pause();
			}
			else
			{
				running=true;
				tracker.resume();
			}
			repaint();
		}
		// right soft key
		if(keyCode==-7)
		{
			app.initEndWorkout();
		}
		// LEFT shows the stats page and RIGHT the route map; neither changes pageMode.
		if(gameAction==Canvas.LEFT)
		{
			mode=1;
			repaint();
		}
		if(gameAction==Canvas.RIGHT)
		{
			mode=2;
			repaint();
		}
		// UP and DOWN both just toggle between pages 3 and 4.
		if(gameAction==Canvas.UP||gameAction==Canvas.DOWN)
		{
			if(pageMode==3)
			{
				pageMode=4;
			}
			else
			{
				pageMode=3;
			}
			repaint();
		}
		if(gameAction==Canvas.FIRE)
		{
			// The lap is marked on the tracker before the alert reads the workout's current time
			// and distance.
			tracker.markLap();
			// One alert is built lazily and reused, with its text refreshed on each press.
			if(alert==null)
			{
				alert=new Alert(Strings.checkpointSet[WeldeNor.language]);
				alert.setType(AlertType.CONFIRMATION);
			}
			alert.setString("Set at\nTime: "+workout.getStopwatchText()+"\nDistance: "+workout.getDistanceText());
			// The canvas comes back once the alert is dismissed.
			display.setCurrent(alert,this);
		}
	}

	// Static accessors used by helper classes in this package
	static LocationTracker getTracker(WorkoutCanvas canvas)
	{
		return canvas.tracker;
	}
	static WeldeNor getApp(WorkoutCanvas canvas)
	{
		return canvas.app;
	}
	/**
	 * Neither setter repaints; the caller must request a repaint to show the change. Each returns
	 * the value it stored.
	 */
	static int setMode(WorkoutCanvas canvas,int mode)
	{
		canvas.mode=mode;
		return mode;
	}
	static int getPageMode(WorkoutCanvas canvas)
	{
		return canvas.pageMode;
	}
	static int setPageMode(WorkoutCanvas canvas,int pageMode)
	{
		canvas.pageMode=pageMode;
		return pageMode;
	}
}
