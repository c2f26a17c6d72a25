package com.weldenor.gui;

import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * This class is showing the start workout screen once GPS is set up.
 */
public class StartWorkoutCanvas extends Canvas {

	private WeldeNor sPal;

	private int width, height;
	private Image bgImage, imgHeader,imgGpsOk;
	private Image imgBtnStart;

	public StartWorkoutCanvas(WeldeNor midlet) {
		sPal = midlet;
		// Set before reading the size so width and height cover the whole screen, not the area
		// left after the title and command bars.
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		// Loading stops at the first failing image, and the images after it stay null.
		try {
			bgImage = BackImage.getInstance().imgLogo;
			imgGpsOk = Image.createImage("/images/GPSok.png");
			imgBtnStart = Image.createImage("/images/Start.png");
			imgHeader = Image.createImage("/images/headers/1.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * paint() method - draws start workout screen.
	 */
	protected void paint(Graphics g) {
		// -- draw background image --
		g.drawImage(bgImage, width / 2, height / 2, Graphics.VCENTER
				| Graphics.HCENTER);
		// -- draw header --
		g.drawImage(imgHeader, 5, 0, Graphics.TOP | Graphics.LEFT);

		// -- draw title--
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		// The title sits a twentieth of the way down, e.g. 16 px on a 320 px high screen.
		g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], width / 2, height / 20,
				Graphics.TOP | Graphics.HCENTER);
		
		//-- draw current gps status--
		g.drawImage(imgGpsOk, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
		
		// -- draw Start button --
		g.drawImage(imgBtnStart, width / 2, 3 * height / 4, Graphics.TOP
				| Graphics.HCENTER);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		g.setColor(0xffffff);
		// -- draw current soft buttons --
		g.drawString(Buttons.START[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(Buttons.BACK[WeldeNor.language], width, height, Graphics.BOTTOM | Graphics.RIGHT);

	}

	/**
	 * keyPressed() method - implements keyboard functionality: fire or left
	 * soft button starts the workout, right soft button goes back.
	 */
	protected void keyPressed(int keyCode) {
		// Soft keys are not game actions, so they are matched by raw key code, while Fire is
		// matched by game action.
		int action = getGameAction(keyCode);

		// Fire game button or left soft-button - start workout
		if (action == FIRE || keyCode == -6) {
			// Requires the warm-up started by startWorkoutWarmUp, which creates currentWorkout.
			sPal.startWorkout();
		}
		// right soft-button - back to activity screen
		if (keyCode == -7)
			sPal.toNewWorkout();
	}
}
