/*
 * Shows the start-workout screen: a title, a GPS image and a start image over the shared
 * background, with soft-key labels for start and back. Starting calls app.startWorkout() and going
 * back calls app.toNewWorkout(). Each can be reached from keys, from the tap regions built in
 * layoutScreen, and on BlackBerry from two commands. paint only draws, while layoutScreen rebuilds
 * the tap regions for the current size and then asks for a repaint.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Settings;
import unnamed.Strings;
import unnamed.TapRegion;
import unnamed.TouchCanvas;
import unnamed.UiLabels;

public final class StartScreen extends TouchCanvas implements CommandListener {
	private WeldeNor app;
	private BackgroundPainter background;

	private Image gpsImage;

	private Image startImage;
	private Image headerImage;
	private Command startCommand;
	private Command newWorkoutCommand;

	/**
	 * An IOException while loading images is printed and construction goes on.
	 */
	public StartScreen(WeldeNor application) {
		app = application;
		setFullScreenMode(true);
		try {
			background = BackgroundPainter.create(3);
			gpsImage = Image.createImage("/images/GPSok.png");
			startImage = Image.createImage("/images/Start.png");
			headerImage = Image.createImage("/images/headers/1.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// Commands are created only on BlackBerry; on other devices the labels drawn by paint
		// stand for the soft keys.
		if (Settings.isBlackberry) {
			startCommand = new Command(UiLabels.startLabels[WeldeNor.language], Command.OK, 1);
			newWorkoutCommand = new Command(UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);
			addCommand(newWorkoutCommand);
			addCommand(startCommand);
			setCommandListener(this);
		}
	}

	protected final void paint(Graphics g) {
		if (g == null) {
			return;
		}
		background.draw(g, screenWidth, screenHeight);
		g.drawImage(headerImage, 5, 0, Graphics.LEFT | Graphics.TOP);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString(Strings.newWorkout[WeldeNor.language], (screenWidth / 2), Settings.lineHeight / 4,
				Graphics.HCENTER | Graphics.TOP);
		// The GPS image is centred on the screen and the start image is centred at three quarters
		// of the height, where layoutScreen puts its tap region.
		g.drawImage(gpsImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(startImage, (screenWidth / 2), (3 * screenHeight / 4), Graphics.HCENTER | Graphics.VCENTER);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor(0xffffff);


		g.drawString(UiLabels.startLabels[WeldeNor.language], 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);

		g.drawString(UiLabels.backLabels[WeldeNor.language], screenWidth, screenHeight,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.startCommand) {
			app.startWorkout();
		} else if (command == this.newWorkoutCommand) {
			app.toNewWorkout();
		}
	}

	protected final void keyPressed(int keyCode) {
		// -6 and -7 are the left and right soft keys
		if (getGameAction(keyCode) == Canvas.FIRE || keyCode == -6) {
			app.startWorkout();
		}
		if (keyCode == -7) {
			app.toNewWorkout();
		}
	}

	protected final void layoutScreen() {
		// Handlers are cleared first so a repeated layout does not keep regions from an older
		// size.
		clearTouchHandlers();

		// The left half of the bottom strip starts the workout and the right half goes back,
		// matching the labels in paint.
		addTouchHandler(new TapRegion(0, screenHeight - Settings.fontSize,
			screenWidth / 2, Settings.fontSize,
			new StartWorkoutFromMenuAction(this)));
		addTouchHandler(new TapRegion(screenWidth / 2,
			screenHeight - Settings.fontSize, screenWidth / 2,
			Settings.fontSize, new ToNewWorkoutAction(this)));
		// On 240x320 this region spans x 50..190 and y 208..272, around the start image centred at
		// (120,240).
		addTouchHandler(new TapRegion(50, 3 * screenHeight / 4 - 32,
			screenWidth - 2 * 50, 64, new BeginWorkoutAction(this) ));
		repaint();
	}

	static WeldeNor getApp(StartScreen screen) {
		return screen.app;
	}
}
