/*
 * One row of the workout list. It holds a workout, the row's place among all rows, and a screen
 * position. It paints a bottom divider, a rounded fill when selected, the n/total counter, the
 * sport icon, the start date and one chosen value. Callers set posX, posY and selected before
 * paint, and can use isWithinY to test whether the whole row fits a visible band.
 */
package com.weldenor.gui;

import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Settings;
import unnamed.SportTypes;
import unnamed.Workout;

public final class StatCell
{
    public int width;
    public int height;
    private int fillColor;
    private String text;
    private int total;
    private int current;
    public boolean selected;
    public Workout workoutData;
    public int posY;
    public int posX;
    
    /**
     * current and total feed only the counter text; a new cell starts unselected and at position
     * 0, 0 until callers move it.
     */
    public StatCell(final int width, final int height, final Workout workoutData, final int current, final int total) {
        this.width = width;
        this.height = height;
        this.workoutData = workoutData;
        // The same fill colour is used for every cell when it is selected.
        this.fillColor = 12637153;
        this.current = current;
        this.total = total;
        this.selected = false;
    }
    
    // shownValue selects the shown value: 0 start time, 1 distance, 2 duration, 3 average speed,
    // 4 calories
    public final void paint(final Graphics graphics, final Image[] sportIcons, final int shownValue) {
        // Divider colour; the line runs along the bottom edge, inset 10 px on each side.
        graphics.setColor(40672);
        graphics.drawLine(this.posX + 10, this.posY + this.height, this.posX + this.width - 10, this.posY + this.height);
        if (this.selected) {
            graphics.setColor(this.fillColor);
            // Inset by 1 px with 15 px corner arcs so the fill stays inside the row.
            graphics.fillRoundRect(this.posX + 1, this.posY + 1, this.width - 2, this.height - 2, 15, 15);
        }
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (this.selected) {
            // Black text on the selected fill, white (0xFFFFFF) otherwise.
            graphics.setColor(0);
        }
        else {
            graphics.setColor(16777215);
        }
        // Counter at the left edge, offset by width / 40, e.g. 6 px on a 240-wide row.
        graphics.drawString(this.getProgressText(), this.posX + this.width / 40, this.posY + this.height / 2 + 5, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // Icon right-aligned at 15/16 of the width. sportIcons needs an entry for every index
        // SportTypes.getIndex returns.
        graphics.drawImage(sportIcons[SportTypes.getIndex(this.workoutData.workType)], this.posX + 15 * this.width / 16, this.posY + this.height / 2, Graphics.RIGHT | Graphics.VCENTER);
        // text first holds the start date and is then reused for the value line.
        this.text = this.workoutData.getStartDate();
        // Screen version 0 stacks the date above the value, both centred; others place them side by
        // side.
        if (Settings.getScreenVersion() == WeldeNor.NORMAL_SCREEN) {
            graphics.drawString(this.text, this.posX + this.width / 2, this.posY + 10, Graphics.TOP | Graphics.HCENTER);
        }
        else {
            // Side-by-side layout: the date is centred at one third of the width, and the value
            // below goes at two thirds.
            graphics.drawString(this.text, this.posX + this.width / 3, this.posY + this.height / 2 + 10, Graphics.BOTTOM | Graphics.HCENTER);
        }
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // Any shownValue outside 0..4 leaves the start date as the value text.
        if (shownValue == 0) {
            // "hh:mm:ss" part of Date.toString()
            this.text = new Date(this.workoutData.startTime).toString().substring(11, 19);
        }
        if (shownValue == 1) {
            this.text = this.workoutData.getDistanceText();
        }
        if (shownValue == 2) {
            this.text = this.workoutData.getDurationText();
        }
        if (shownValue == 3) {
            this.text = this.workoutData.getAvgSpeedText();
        }
        if (shownValue == 4) {
            this.text = this.workoutData.getCaloriesText();
        }
        // Same layout switch as for the date above.
        if (Settings.getScreenVersion() == WeldeNor.NORMAL_SCREEN) {
            graphics.drawString(this.text, this.posX + this.width / 2, this.posY + this.height - 10, Graphics.BOTTOM | Graphics.HCENTER);
        }
        else {
            graphics.drawString(this.text, this.posX + this.width * 2 / 3, this.posY + this.height / 2 + 8, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
    
    /**
     * True only when the whole cell lies between top and bottom.
     */
    public final boolean isWithinY(final int top, final int bottom) {
        // E.g. posY 40 with height 50 fits a band from 0 to 90 but not one from 0 to 89.
        return this.posY + this.height <= bottom && this.posY >= top;
    }
    
    public final String getProgressText() {
        // Uses the values given to the constructor as they are, e.g. 3 and 12 give "3/12".
        return String.valueOf(this.current) + "/" + String.valueOf(this.total);
    }
}
