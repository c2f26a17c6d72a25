/*
 * One row of the workout list. It holds the row's position and size, its workout and its
 * "current/total" index. drawItem draws a separator line, a rounded highlight when selected, the
 * index, the date, the type icon and one stat chosen by drawMode. The caller sets x, y and
 * selected before drawing. isVisible tells whether the row lies fully inside a vertical band.
 */
package com.weldenor.gui;

import com.weldenor.data.Workout;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorkoutItem {

	public int width;
	public int height;
	public int border;
	public int backgroundColorActive;
	public int borderColor;
	public int x;
	public int y;
	public Workout workout;
	public int current;
	public int total;
	public boolean selected;
	private String text;

	// display options
	public static final int TIME_MODE = 0;
	public static final int DISTANCE_MODE = 1;
	public static final int TOTAL_TIME_MODE = 2;
	public static final int AVG_SPEED_MODE = 3;
	public static final int CALLORIES_MODE = 4;

	// constructor
	public WorkoutItem(int width, int heigth, Workout w, int current, int total) {

		this.width = width;
		this.height = heigth;
		workout = w;
		backgroundColorActive = 0xC0D3E1;
		borderColor = 0x29ABE2;

		this.current = current;
		this.total = total;

		selected = false;

	}

	// draw workout
	public void drawItem(Graphics g, Image[] imgTypes, int drawMode) {

		// Separator along the row's bottom edge, inset 10 px on each side.
		g.setColor(0x009EE0);
		g.drawLine(x + 10, y + height, x + width - 10, y + height);

		if (selected) {
			g.setColor(backgroundColorActive);
			g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 15, 15);
		}

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		// current item
		if (selected) {
			g.setColor(0x000000);
		} else {
			g.setColor(0xFFFFFF);
		}

		// For a 60-pixel row the index and date bottoms sit at y+40 and the stat bottom at y+55.
		g.drawString(getCurrent(), x + width / 40, y + 2 * height / 3,
				Graphics.BOTTOM | Graphics.LEFT);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		// Indexed by workoutType - 1, so the type must be in 1..imgTypes.length.
		g.drawImage(imgTypes[workout.workoutType - 1], x + 9 * width / 10, y
				+ height / 2, Graphics.RIGHT | Graphics.VCENTER);

		// workout date
		text = workout.getDateString();
		g.drawString(text, x + width / 2, y + 2 * height / 3, Graphics.BOTTOM
				| Graphics.HCENTER);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		if (drawMode == TIME_MODE) {
			// workout time
			text = workout.getDateTimeString();
			g.drawString(text, x + width / 2, y + 11 * height / 12,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		if (drawMode == DISTANCE_MODE) {
			// workout distance
			text = workout.getDistanceString();
			g.drawString(text, x + width / 2, y + 11 * height / 12,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		if (drawMode == TOTAL_TIME_MODE) {
			// total time
			text = workout.getTimeString();
			g.drawString(text, x + width / 2, y + 11 * height / 12,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		if (drawMode == AVG_SPEED_MODE) {
			// average speed
			text = workout.getAvgSpeedString();
			g.drawString(text, x + width / 2, y + 11 * height / 12,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		if (drawMode == CALLORIES_MODE) {
			// calories
			text = workout.getCaloriesString();
			g.drawString(text, x + width / 2, y + 11 * height / 12,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

	}

	public String getCurrent() {
		return (String.valueOf(current) + "/" + String.valueOf(total));
	}

	/**
	 * True only when the row's top and bottom both lie within [upperBounds, lowerBounds]. For
	 * example, y 100 and height 60 against bounds 0..150 gives false, because the bottom is at
	 * 160.
	 */
	public boolean isVisible(int upperBounds, int lowerBounds) {

		if (y + height <= lowerBounds && y >= upperBounds) {
			return true;
		} else {
			return false;
		}
	}

}
