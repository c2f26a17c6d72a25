/*
 * Draws one list row for a Workout: a bottom separator, a rounded highlight when the row is
 * selected, the workout's start date, and one labelled value chosen by the display mode. The
 * caller sets posX, posY, selected and separatorVisible before calling draw, and the text is
 * fetched from the Workout on every draw.
 */
package com.weldenor.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Strings;
import unnamed.Workout;

public final class MenuItem {
    private int width;
    private int height;
    public int posX;
    public int posY;
    /**
     * Fixed in the constructor; used only to fill the selected row.
     */
    private int highlightColor;
    /**
     * 0 shows distance, 1 shows total time and 2 shows calories; any other value shows only the
     * date.
     */
    private int mode;
    private String label;
    private Workout valueSource;
    public boolean selected;
    /**
     * Defaults to true, so a caller has to turn it off, for example for the last row.
     */
    public boolean separatorVisible;

    public MenuItem(int itemWidth, int itemHeight, Workout source, int displayMode) {
        width = itemWidth;
        height = itemHeight;
        valueSource = source;
        highlightColor = 12637153;
        mode = displayMode;
        selected = false;
        separatorVisible = true;
    }

    public final void draw(Graphics gc) {
        gc.setColor(40672);
        // The separator runs along the bottom edge of the row, inset 10 pixels at each end.
        if (separatorVisible) gc.drawLine(posX + 10, posY + height, posX + width - 10, posY + height);

        if (selected) {
            gc.setColor(highlightColor);
            // The highlight is inset by one pixel on each side, so it leaves the separator line
            // showing.
            gc.fillRoundRect(posX + 1, posY + 1, width - 2, height - 2, 15, 15);
        }

        // Selected rows get dark text on the highlight; other rows get light text.
        if (selected) gc.setColor(0);
        else gc.setColor(16777215);

        gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        label = valueSource.getStartDate();
        // Example for a row 60 tall: the bottom of the date is at posY + 48 and the top of the
        // value line is at posY + 15.
        gc.drawString(label, posX + width / 2, posY + 4 * height / 5, Graphics.HCENTER | Graphics.BOTTOM);

        if (mode == 0) {
            gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Rows shorter than 50 pixels switch to the small font so the value line fits.
            if (height < 50) gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            gc.drawString(Strings.distanceLabel[WeldeNor.language], posX + width / 20, posY + height / 4, Graphics.LEFT | Graphics.TOP);
            label = valueSource.getDistanceText();
            gc.drawString(label, posX + 9 * width / 10, posY + height / 4, Graphics.RIGHT | Graphics.TOP);
        }

        if (mode == 1) {
            gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            if (height < 50) gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            gc.drawString(Strings.totalTime[WeldeNor.language], posX + width / 20, posY + height / 4, Graphics.LEFT | Graphics.TOP);
            label = valueSource.getDurationText();
            gc.drawString(label, posX + 9 * width / 10, posY + height / 4, Graphics.RIGHT | Graphics.TOP);
        }

        if (mode == 2) {
            gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            if (height < 50) gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            gc.drawString(Strings.caloriesLabel[WeldeNor.language], posX + width / 20, posY + height / 4, Graphics.LEFT | Graphics.TOP);
            label = valueSource.getCaloriesText();
            gc.drawString(label, posX + 9 * width / 10, posY + height / 4, Graphics.RIGHT | Graphics.TOP);
        }
    }
}
