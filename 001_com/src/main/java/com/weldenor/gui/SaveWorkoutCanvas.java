/*
 * Full-screen confirmation asking whether to end and save the current workout. Yes calls
 * app.endSaveWorkout and No calls app.backToWorkoutScreen. Each answer can come from three
 * sources: the left or right soft key in keyPressed, a tap on the left or right half of the bottom
 * strip registered in layoutScreen, or, on BlackBerry only, the OK and CANCEL commands. paint
 * draws the background, header, title and three prompt lines, then the yes and no labels in the
 * bottom corners to match those inputs.
 */
package com.weldenor.gui;

import java.io.IOException;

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

/**
 * This canvas is for handling "End and save workout" command
 */
public final class SaveWorkoutCanvas extends TouchCanvas implements
		CommandListener {

	// <editor-fold defaultstate="collapsed" desc="Instance variables">
	private Command saveCommand;
	private Command backCommand;
	private WeldeNor app;
	private Image headerImage;
	private BackgroundPainter background;

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Methods">
	// <editor-fold defaultstate="collapsed" desc="Constructor">
	public SaveWorkoutCanvas(WeldeNor app) {
		setFullScreenMode(true);
		this.app = app;
		try {
			headerImage = Image.createImage("/images/headers/1.png");
			background = BackgroundPainter.create(3);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Commands are created only on BlackBerry; elsewhere both stay null and no listener is
		// set, so input comes only through keys and touch.
		if (Settings.isBlackberry) {
			backCommand = new Command(
					UiLabels.noLabels[WeldeNor.language],
					Command.CANCEL, 1);
			addCommand(backCommand);
			saveCommand = new Command(
					UiLabels.yesLabels[WeldeNor.language],
					Command.OK, 1);
			addCommand(saveCommand);
			setCommandListener(this);
		}
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="commandAction">
	public final void commandAction(Command command, Displayable disp) {
		// Compares by identity against the two commands created in the constructor.
		if (command == saveCommand) {
			app.endSaveWorkout();
		} else if (command == backCommand) {
			app.backToWorkoutScreen();
		}
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="layoutScreen">
	protected final void layoutScreen() {
		// Clearing first keeps repeated layout passes from stacking duplicate tap regions.
		clearTouchHandlers();
		// The bottom strip is one font height tall and split at screenWidth/2. With a width of
		// 240, x 0..119 ends and saves, and x 120..239 goes back.
		addTouchHandler(new TapRegion(0, screenHeight - Settings.fontSize,
				screenWidth / 2, Settings.fontSize, new EndSaveAction(this)));
		addTouchHandler(new TapRegion(screenWidth / 2, screenHeight
				- Settings.fontSize, screenWidth / 2, Settings.fontSize,
				new BackToWorkoutAction(this)));
		// Redraws so the screen matches the new size.
		repaint();
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="paint">
	protected final void paint(Graphics g) {
		background.draw(g, screenWidth, screenHeight);
		g.drawImage(headerImage, 5, 0, Graphics.LEFT | Graphics.TOP);

		g.setColor(0xffffff);
		g.setFont((Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE)));
		g.drawString(Strings.newWorkout[WeldeNor.language], screenWidth / 2,
				Settings.lineHeight / 4, Graphics.TOP | Graphics.HCENTER);
		// The three prompt lines are centred horizontally, 20 px apart, around half the screen
		// height.
		g.drawString(Strings.areYouSureEnd[WeldeNor.language], screenWidth / 2,
				screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
		g.drawString(Strings.endWorkoutPart2[WeldeNor.language],
				screenWidth / 2, screenHeight / 2, Graphics.TOP |
						Graphics.HCENTER);
		g.drawString(Strings.endWorkoutPart3[WeldeNor.language],
				screenWidth / 2, screenHeight / 2 + 20, Graphics.TOP |
						Graphics.HCENTER);

		g.setFont((Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE)));

		// Yes sits bottom-left and No bottom-right, matching the left and right soft keys and tap
		// halves.
		g.drawString(UiLabels.yesLabels[WeldeNor.language], 5,
				screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(UiLabels.noLabels[WeldeNor.language],
				screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="keyPressed">
	protected final void keyPressed(int keyCode) {
		// left soft key
		if (keyCode == -6) {
			// The two checks are independent, but a key code can match only one of them.
			app.endSaveWorkout();
		}
		// right soft key
		if (keyCode == -7) {
			app.backToWorkoutScreen();
		}
	}

	// </editor-fold>

	static WeldeNor getApp(SaveWorkoutCanvas canvas) {
		// Gives package code access to the private app reference.
		return canvas.app;
	}
	// </editor-fold>
}
