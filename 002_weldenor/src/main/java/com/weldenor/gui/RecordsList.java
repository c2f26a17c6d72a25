/*
 * Shows the best distance, time and calorie workouts for one activity type, each as a RecordItem
 * row. loadRecords fetches the best-workouts list for the type from WeldeNor.da, puts the first
 * three entries into fields by recordType and calls addItems to build three stacked rows. If the
 * fetch yields null, the screen shows a no-workouts message instead. keyPressed moves a cyclic
 * selection over the rows, opens the selected record's details or goes back. loadRecords must run
 * before the screen is shown, because paint and keyPressed use recordItems whenever isEmpty is
 * false.
 */
package com.weldenor.gui;

import com.weldenor.data.Activity;
import com.weldenor.data.Workout;
import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/**
 * GUI class for displaying the info abour best records for workout type including the list and left menu
 */
public class RecordsList extends Canvas {
  /**
   * The padding between items
   */
  public static final double PADDING = 0.05;
  /**
   * Visible items at the screen at once 
   */
  public static final int VISIBLE_ITEMS_COUNT = 3;
 
  private Image imgBG;
  private Image imgHeader;
  private Image[] imgTypes;
  
  private Workout bestDistance;
  private Workout bestTime;
  private Workout bestCallories;
  
  public RecordItem[] recordItems;
  public RecordItem selectedItem;
  
  private int width;
  private int height;
  private WeldeNor sPal;
  private boolean isEmpty;
  private int workoutType;
  /**
   * The padding for the List
   */
  public int padding;

  public int currentMode;
  public int selectedIndex;
  private int prevSelected;
  
  private int itemWidth;
  private int itemHeigth;
 
  private int upperBounds;
 
  private int curY;
  
  public RecordsList(WeldeNor sp) {
    sPal = sp;
    
    setFullScreenMode(true);
    width = getWidth();
    height = getHeight();
    
    // The background comes from the shared BackImage instance, so it is set even if the loads
    // below fail.
    imgBG = (BackImage.getInstance().imgLogo);
    try {
      imgHeader = Image.createImage("/images/headers/3.png");
      imgTypes = new Image[5];
      for (int i=0; i<5; i++) {
        // Icon files are numbered from 1, so icon i comes from file i+1; paint indexes imgTypes by
        // workoutType.
        imgTypes[i]  = Image.createImage("/images/activityTypes/"+String.valueOf(i+1)+"a.png");
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    
    // For a 240x320 screen, padding is 12, itemWidth is 216 and itemHeigth is (320-115)/3 = 68.
    // The rows then start at y 85, 153 and 221 and end at 289, which leaves the bottom strip for
    // the soft-key labels.
    padding = (int)(width * PADDING);
    itemWidth = width - 2*padding;
    // 85 matches the divider line drawn in paint, so the first row starts right under it.
    upperBounds = 85;
    itemHeigth = (height - (upperBounds + 30)) / VISIBLE_ITEMS_COUNT;
    curY = upperBounds;
    
    selectedIndex=0;
    prevSelected = selectedIndex;
  }
  
  /**
   *  Add item to the list
   */
  public void addItems() {
	 // The rows are rebuilt on each load; all three share x = padding and are stacked itemHeigth
	 // apart from upperBounds.
	 recordItems = new RecordItem[3];
	 curY = upperBounds;
	    
	// Display best distance record
	recordItems[0] = new RecordItem(itemWidth, itemHeigth, bestDistance, RecordItem.BEST_DISTANCE);
    recordItems[0].x = padding;
    recordItems[0].y = curY;
    
    // Display best time record
    recordItems[1] = new RecordItem(itemWidth, itemHeigth, bestTime, RecordItem.BEST_TIME);
    recordItems[1].x = padding;
    recordItems[1].y = curY + itemHeigth;
    
    // Display best calories record
    recordItems[2] = new RecordItem(itemWidth, itemHeigth, bestCallories, RecordItem.BEST_CALLORIES);
    recordItems[2].x = padding;
    recordItems[2].y = curY + 2*itemHeigth;
    // The bottom row has no separator line beneath it.
    recordItems[2].border = false;
    
    // Only the row at selectedIndex is marked, so the highlight stays at the same index after a
    // reload.
    recordItems[selectedIndex].selected = true;
  }
  
 /**
  * Load the records from the device database for the given workout type
  * @param workoutType the workout type
  */
  public void loadRecords (int workoutType) {
    this.workoutType = workoutType;
    Vector workouts = null;
    try {
      // The type is passed shifted by one. On either exception the error is printed and workouts
      // stays null, which leads to the empty screen.
      workouts = WeldeNor.da.getBestWorkoutsList(workoutType + 1);
    }
    catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    
    
    if (workouts != null) {
      // The first three entries are read, and each is stored in the field matching its recordType.
      for (int i = 0; i < 3; i++) {
    	  Workout w = (Workout) workouts.elementAt(i);
    	  // record types: 1 distance, 2 time, 3 calories
    	  if (w.recordType==Workout.BEST_DISTANCE)
    		  bestDistance = w;
    	  if (w.recordType==Workout.BEST_TIME)
    		  bestTime = w;
    	  if (w.recordType==Workout.BEST_CALLORIES)
    		  bestCallories = w;
      }
      isEmpty = false;
      addItems();
    }
    else
      isEmpty = true;
  }
 
  protected void paint(Graphics g)
  {
	
    g.drawImage(imgBG, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(imgHeader, 20, 0, Graphics.TOP | Graphics.LEFT);
    g.setColor(0xFFFFFF);
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString(Labels.MY_RECORDS[WeldeNor.language], width / 2, height / 20, Graphics.HCENTER | Graphics.TOP);
    
    g.setColor(0x009EE0);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)); 
    g.drawString(Labels.ACTIVITY[WeldeNor.language], 20, 80, Graphics.LEFT  | Graphics.BOTTOM); 

    g.setColor(0xFFFFFF);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    // The type name and its icon sit on the header row, above the divider at y 85.
    g.drawString(Activity.TYPE[WeldeNor.language][workoutType], 120, 82, Graphics.LEFT  | Graphics.BOTTOM);
    g.drawImage(imgTypes[workoutType], width-15, 70, Graphics.RIGHT | Graphics.VCENTER);

    g.setColor(0x009EE0);
    g.drawLine(15, 85, width-15, 85);

    // The rows are drawn top to bottom, and each paints its own highlight and separator.
    if (!isEmpty) {
    	recordItems[0].drawItem(g);
    	recordItems[1].drawItem(g);
    	recordItems[2].drawItem(g);
    }
    else {
      g.setColor(0xFFFFFF);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE)); 
      g.drawString(Labels.NO_WORKOUTS[WeldeNor.language], width / 2, height / 2, Graphics.HCENTER | Graphics.BOTTOM);
    }
    g.setColor(0xFFFFFF);
    
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.drawString(Buttons.DETAILS[WeldeNor.language], 5, height, Graphics.BOTTOM| Graphics.LEFT);
    g.drawString(Buttons.BACK[WeldeNor.language], width-5, height, Graphics.BOTTOM|Graphics.RIGHT);
  }
  
  protected void keyPressed(int keyCode){
	int gameAction = getGameAction (keyCode);
	
	// right soft key
	if (keyCode==-7)
		sPal.toMyRecords();
	
	// Back works even on an empty list; everything below needs the rows, so it is skipped when the
	// list is empty.
	if (isEmpty) return;
	
	// left soft key or fire
	if (keyCode==-6 || gameAction==Canvas.FIRE){
	      // selectedIndex 0, 1 and 2 map to the distance, time and calorie records, in the same
	      // order as the rows built in addItems.
	      if (selectedIndex == 0) {
	        sPal.toRecordWorkoutDetails(bestDistance, Workout.BEST_DISTANCE);
	      }
	      if (selectedIndex == 1) {
		   	 sPal.toRecordWorkoutDetails(bestTime, Workout.BEST_TIME);
		  }
	      if (selectedIndex == 2) {
		   	 sPal.toRecordWorkoutDetails(bestCallories, Workout.BEST_CALLORIES);
		  }
    }
	if (gameAction  ==Canvas.UP){
		// Selection wraps from 0 up to 2 and from 2 down to 0. prevSelected names the row to
		// clear, so exactly one row stays highlighted before repaint.
		selectedIndex--;
		if (selectedIndex<0)
			selectedIndex = 2;
		
		recordItems[prevSelected].selected = false;
		recordItems[selectedIndex].selected = true;
		prevSelected = selectedIndex;
		repaint();
	}
	if (gameAction ==Canvas.DOWN){
		selectedIndex++;
		if (selectedIndex>2)
			selectedIndex = 0;
		
		recordItems[prevSelected].selected = false;
		recordItems[selectedIndex].selected = true;
		prevSelected = selectedIndex;
		repaint();
	}
	
  }

}
