/*
 * One row of the best-records list: it draws the workout's date and time and, depending on type,
 * its distance, time or calories. The owner sets the public x and y, toggles selected and then
 * calls drawItem with its Graphics. isVisible tests whether the row lies fully inside a vertical
 * range.
 */
package com.weldenor.gui;

import com.weldenor.data.Workout;
import com.weldenor.strings.Labels;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * GUI class for Record item in the list
 */
public class RecordItem {
	public int width;
    public int height;
    public boolean border; 
    public int backgroundColorActive;
    public int borderColor;
    public int x;
    public int y;
    
    public Workout workout;
    public int current;
    public int total;
      
    public boolean selected;
    private String text;
    
    public static final int BEST_DISTANCE = 0;
    public static final int BEST_TIME = 1;
    public static final int BEST_CALLORIES = 2;
    
    private int type;
    
    public RecordItem(int width, int heigth, Workout w, int type) {
    	this.width = width;
        this.height = heigth;

        workout = w;
        // A row starts at (0,0), unselected and with a bottom separator; RecordsList sets its
        // position and clears border on its last row.
        backgroundColorActive=0xC0D3E1;
        borderColor=0x29ABE2;
        this.type=type;
        selected=false;
        border = true;
    }

    public void drawItem(Graphics g) {
    	g.setColor(0x009EE0);
    	
    	if (border)
    		g.drawLine(x+10, y+height, x+width-10, y+height);
    	
    	if (selected) {
    		g.setColor(backgroundColorActive);
    		// The highlight is inset by one pixel on every side and has rounded corners of 15.
    		g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 15, 15);
    	}
    	
    	// Text turns black on the light highlight and stays white otherwise.
    	if (selected)
    		g.setColor(0x000000);
    	else
    		g.setColor(0xFFFFFF);
    	
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)); 
        text = workout.getDateString() +" "+workout.getDateTimeString();
        // The date line is centred, with its bottom at 4/5 of the row height; for a height of 68
        // that is y+54.
        g.drawString(text, this.x+this.width/2, this.y+4*this.height/5, Graphics.HCENTER | Graphics.BOTTOM);
        
    	// The label sits at the left at width/20 and the value is right-aligned at 9/10 of the
    	// width, both with their top at height/4. A type other than the three constants draws only
    	// the date.
    	if (type==BEST_DISTANCE) {
    		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    		g.drawString(Labels.DISTANCE[WeldeNor.language], x+width/20, y+height/4, Graphics.LEFT | Graphics.TOP);
    		text = workout.getDistanceString ();
    		g.drawString(text, x+9*width/10, y+height/4, Graphics.RIGHT  | Graphics.TOP);
    	}
    		
    	if (type==BEST_TIME) {
    		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    		g.drawString(Labels.TOTAL_TIME[WeldeNor.language], x+width/20, y+height/4, Graphics.LEFT | Graphics.TOP);
    		text = workout.getTimeString();
    		g.drawString(text, x+9*width/10, y+height/4, Graphics.RIGHT | Graphics.TOP);
    	}
    	
    	if (type==BEST_CALLORIES) {
    		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    		g.drawString(Labels.CALORIES[WeldeNor.language], x+width/20, y+height/4, Graphics.LEFT  | Graphics.TOP);
    		text = workout.getCaloriesString();
    		g.drawString(text, x+9*width/10, y+height/4, Graphics.RIGHT  | Graphics.TOP);
    	}
    }
      
    
    /**
     * This method is used to verify if a specified item is visible (for scrolling)
     * @param upperBounds the bound for the invisible upper part of the canvas
     * @param lowerBounds the bound for the invisible lower part of the canvas
     * @return true if item is visible (for scrolling)
     */
    public boolean isVisible(int upperBounds, int lowerBounds) {
      // True only when the whole row fits: with bounds 85 and 300, a row at y 250 with height 68
      // ends at 318 > 300, so the result is false.
      return ((this.y + this.height) <= lowerBounds) && (this.y >= upperBounds);
    }
}
