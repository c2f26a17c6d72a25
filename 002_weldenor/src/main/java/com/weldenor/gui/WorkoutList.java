/*
 * Shows the stored workouts as a scrolling list of fixed-height rows on a full-screen canvas, with
 * a sort menu on the left soft key and a details view on FIRE or RIGHT. loadWorkouts reads the
 * list from WeldeNor.da, sizes the graph cache and calls addItems, which lays the rows out from
 * upperBounds downward and replays the saved scroll offset. loadWorkouts has to run before a
 * non-empty list is painted or navigated, and setWorkoutDetails has to run before details are
 * opened. Scrolling moves every row's y by one row height and counts the net steps in slidedDown.
 * sortBy reorders the shared workouts Vector in place and rebuilds the rows, keeping selectedIndex
 * as a position.
 */
package com.weldenor.gui;

import com.weldenor.data.GraphDataCollection;
import com.weldenor.data.Workout;
import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/*
 * WorkoutList.java
 *
 * Handles the display and inputs for the list of workouts.
 */
public class WorkoutList extends Canvas {
	
	/**
	 * Row height is derived from this count, so this many rows fill the space between the header
	 * and the footer.
	 */
	public static final int VISIBLE_ITEMS_COUNT = 4;
	public static final int ITEM_X = 15;

	public int width, height;
	public int currentMode, selectedIndex;
	
	private int prevSelectedIndex;
	private Image[] imgTypes;
	private Image imgBG, imgHeader;
	
	public WorkoutItem[] listItems;
	public WorkoutItem selectedItem;	
	public int size;
	public Vector workouts;
	
	private boolean isEmpty, menuMode;
	/**
	 * With a 320-pixel-high screen, lowerBounds is 286 and itemHeigth is (320 - 89) / 4 = 57, so
	 * rows start at y 55, 112, 169 and 226.
	 */
	private int itemWidth, itemHeigth, upperBounds, lowerBounds;
	/**
	 * menuIndex is the highlighted sort menu entry, which keyPressed keeps in 0..4; sortMode
	 * copies it when FIRE confirms the menu.
	 */
	private int curY, menuIndex, sortMode;
	private Timer scrollTimer;
	
	private WeldeNor sPal;
	private WorkoutDetailsCanvas workoutDetails;
	private Workout selectedWorkout;
	private Display display;
	
	/**
	 * Indexed by list position, not by workout, so loadWorkouts and sortBy recreate it whenever
	 * positions can change.
	 */
	private GraphDataCollection[] graphData; //caching optimization
	
	/**
	 * Net number of rows scrolled down; addItems replays it so that a rebuilt list keeps its
	 * scroll position.
	 */
	private int slidedDown;
	
	public WorkoutList(WeldeNor midlet, Display display){
		// Switched on first so that getWidth and getHeight below report the full-screen size that
		// all the layout uses.
		setFullScreenMode(true);
		sPal = midlet;
		this.display = display;
		
		width = getWidth();
		height = getHeight();
		
		imgBG = BackImage.getInstance().imgLogo;

		currentMode = 0;
		imgTypes = new Image[5];
		try {
			// A failed load is only printed and leaves the image null.
			imgHeader = Image.createImage("/images/headers/2.png");
			for (int i=0;i<5;i++){
				// Icons 1a.png to 5a.png fill slots 0 to 4.
				imgTypes[i] = Image.createImage("/images/activityTypes/"+(i+1)+"a.png");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		size = 0;
		// Together with ITEM_X of 15, this leaves a 15-pixel margin on each side.
		itemWidth = width-30;
		upperBounds = 55;
		lowerBounds = height - 34;
		// The bottom 34 pixels are the strip where paint draws the soft key labels; lowerBounds
		// uses the same gap.
		itemHeigth = (height - (upperBounds+34))/VISIBLE_ITEMS_COUNT;
		curY = upperBounds;
		
		selectedIndex = 0;
		prevSelectedIndex = 0;
		
		slidedDown = 0;
	}	
	
	public void addItems(Vector workouts){
		// Builds one row for each of the first size elements, so size must already match the
		// Vector; each row gets its 1-based number and the total.
		listItems = new WorkoutItem[size];
		curY = upperBounds;
		for (int i=0;i<size;i++){
			Workout w = (Workout)workouts.elementAt(i);
			WorkoutItem item = new WorkoutItem(itemWidth, itemHeigth, w, i+1, size);
			item.x = ITEM_X;
			item.y = curY;
			if (i==selectedIndex) item.selected = true;
			listItems[i] = item;
			curY+=itemHeigth;
		}
		
		// The rows were just laid out unscrolled. If the selected row falls outside the bounds,
		// the saved offset is replayed with init true so slidedDown is not counted twice. Example:
		// slidedDown 2, selectedIndex 5 and row height 57 put row 5 at 340, and after two slides
		// at 226.
		int curIndex = slidedDown;
		if (!listItems[selectedIndex].isVisible(upperBounds, lowerBounds)){
			for (;curIndex>0;curIndex--){
				slideDown(true);
			}
		}
	}
	
	public void loadWorkouts(){
		try {
			// If the read throws, workouts keeps its earlier value, so the last loaded list is
			// shown again.
			workouts = WeldeNor.da.getWorkoutsList();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (workouts != null){
			size = workouts.size();
			isEmpty = false;
			// A fresh cache, so graph data built for the old list is not returned for the row now
			// at that position.
			graphData = new GraphDataCollection[size];
			// A deleted last row leaves the selection past the end of the shorter list.
			if (selectedIndex >= size) selectedIndex = prevSelectedIndex = size-1;
			addItems(workouts);
			selectItem(selectedIndex);
			// A reload closes the sort menu.
			menuMode = false;
		}
		else{
			// Only a null list marks the canvas empty; paint then shows the no-workouts text, and
			// keyPressed ignores every key but the right soft key.
			size = 0;
			isEmpty = true;
		}
	}
	
	public void drawList(Graphics g){
		// Off-screen rows keep their shifted y and are only skipped; currentMode, the last applied
		// sort mode, is handed to each row.
		for (int i = 0; i < size;i++){
			if (listItems[i].isVisible(upperBounds, lowerBounds)){
				listItems[i].drawItem(g, imgTypes, currentMode);
			}
		}
	}
	
	protected void paint(Graphics g) {
		// Drawing order matters: background, header and title come first, then the list or the
		// empty message, then the sort menu over the list, and the soft key labels last so they
		// stay on top.
		g.setColor(0xffffff);
		g.drawImage(imgBG, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgHeader,5,0,Graphics.LEFT | Graphics.TOP);
		
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString(Labels.MY_WORKOUTS[WeldeNor.language],width/2, height / 20,  Graphics.HCENTER | Graphics.TOP);
		
		if (isEmpty){
			g.setColor(0xffffff);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString(Labels.NO_WORKOUTS[WeldeNor.language], width/2, height / 2,  Graphics.HCENTER | Graphics.BOTTOM);
		}
		else{
			drawList(g);
			
			//Draw arrow
			g.setColor(0x9EE0);
			// A right-pointing triangle on the right edge, drawn only for a non-empty list, where
			// RIGHT opens the details view.
			g.fillTriangle(width-2, height/2, width-12, height/2-10, width-12, height/2+10);
		}
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor(0xffffff);
		if (menuMode) drawSortMenu(g);
		
		g.setColor(0xffffff);
		g.drawString(Buttons.BACK[WeldeNor.language], width - 5, height, Graphics.RIGHT | Graphics.BOTTOM);
		// The Sort label turns green while the menu is open.
		if (menuMode) g.setColor(0x00ff00);
		g.drawString(Buttons.SORT[WeldeNor.language], 5, height, Graphics.LEFT | Graphics.BOTTOM);
	}
	
	private void selectItem(int index){
		// The old highlight is cleared before the new one is set, and then the index is remembered
		// for the next call; selectedItem is refreshed even when the guard fails.
		if (index<=size){
			selectedIndex = index;
			listItems[prevSelectedIndex].selected = false;
			listItems[selectedIndex].selected = true;
			prevSelectedIndex = selectedIndex;
		}
		selectedItem = listItems[selectedIndex];
	}
	
	public String getCurrent(){
		return selectedItem.getCurrent();
	}
	
	/**
	 * Returns the object held by the row without touching storage; loadSelectedWorkout reads it
	 * again by id.
	 */
	public Workout getSelectedWorkout(){
		return selectedItem.workout;
	}
	
	public Workout loadSelectedWorkout(){
		// Cleared first, so a failed read returns null instead of another item's workout.
		selectedWorkout = null;
		try{
			selectedWorkout =  WeldeNor.da.getWorkout(selectedItem.workout.id);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return selectedWorkout;
	}
	
	public boolean selectNext(){
		// Returns false on the last row. When the new row is off screen, the list slides by
		// exactly one row and slidedDown grows by one.
		if (selectedIndex+1 < size){
			selectedIndex++;
			selectItem(selectedIndex);
			if (!selectedItem.isVisible(upperBounds, lowerBounds)) slideDown(false);
			repaint();
			return true;
		}
		return false;
	}
	
	public void viewWorkoutDetails(){
		// Needs setWorkoutDetails to have been called first.
		workoutDetails.setWorkoutData(selectedItem.workout);
		workoutDetails.resetView();
		display.setCurrent(workoutDetails);
	}
	
	public GraphDataCollection getGraphData(){
		// The first request for a position reads the workout from storage and builds its graph
		// data; later requests reuse it until the next load or sort.
		if (graphData[selectedIndex] == null){
			graphData[selectedIndex] = new GraphDataCollection();
			graphData[selectedIndex].initGraphData(loadSelectedWorkout());
		}
		return graphData[selectedIndex];
	}
	
	public boolean selectPrevious(){
		// Mirror of selectNext: returns false on the first row, otherwise moves one row up, and
		// slidedDown shrinks when the list slides.
		if (selectedIndex-1 >=0){
			selectedIndex--;
			selectItem(selectedIndex);
			if (!selectedItem.isVisible(upperBounds, lowerBounds)) slideUp();
			repaint();
			return true;
		}
		return false;
	}
	
	protected void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		// right soft key
		if (keyCode == -7){
			sPal.goToMainMenu();
		}
		if (isEmpty) return;		
		// left soft key
		if (keyCode == -6){
			// Each press toggles the sort menu; while it is open, UP and DOWN move menuIndex
			// instead of the selection.
			menuMode = !menuMode;
			repaint();
		}
		if (gameAction == DOWN) {
			if (menuMode){
				if (menuIndex < 4) menuIndex++;
				repaint();
			}
			else{
				if (scrollTimer != null) scrollTimer.cancel();
				selectNext();	
			}			
		}
		if (gameAction == UP) {
			if (menuMode){
				if (menuIndex >0) menuIndex--;
				repaint();
			}
			else{
				if (scrollTimer != null) scrollTimer.cancel();
				selectPrevious();	
			}
			
		}
		if (gameAction == FIRE||gameAction == RIGHT) {
			// FIRE in the menu applies the highlighted sort. RIGHT, or FIRE with the menu closed,
			// opens details, and RIGHT does so without closing the menu.
			if (menuMode && gameAction == FIRE){
				menuMode = false;
				if (menuIndex < 5){
					sortMode = menuIndex;
					sortBy();
				}
			}
			else{
				viewWorkoutDetails();
			}
		}
	}
	
	protected void keyRepeated(int keyCode) {
		// Holding UP or DOWN keeps moving the list selection, whether or not the sort menu is
		// open.
		int gameAction = getGameAction(keyCode);
		if (gameAction == DOWN) {
			selectNext();
		}
		if (gameAction == UP) {
			selectPrevious();
		}
	}
	
	/**
	 * init is true only when addItems replays a saved offset, so the counter is not incremented
	 * again.
	 */
	private void slideDown(boolean init){
		if (!init) slidedDown++;
		for (int i = 0; i < size; i++){
			listItems[i].y -= itemHeigth;
		}
	}
	private void slideUp(){
		slidedDown--;
		for (int i = 0; i < size; i++){
			listItems[i].y += itemHeigth;
		}
	}
	private void drawSortMenu(Graphics g){
		// Fixed pixel coordinates: a panel starting at y 160, with entries 20 pixels apart from y
		// 175, listed in sortMode order; the entry equal to menuIndex is green.
		g.setColor(0x334b65);
		g.fillRect(0, 160, 110, 5);
		g.fillArc(100, 160, 20, 20, 0, 90);
		g.fillRect(0, 165, 120, 132);
		g.setColor(0xffffff);
		
		g.setColor(menuIndex==0 ? 0x00ff00:0xffffff);
		g.drawString(Labels.BY_DATE[WeldeNor.language],10,175,Graphics.TOP|Graphics.LEFT);
		
		g.setColor(menuIndex==1 ? 0x00ff00:0xffffff);
		g.drawString(Labels.BY_DISTANCE[WeldeNor.language],10,195,Graphics.TOP|Graphics.LEFT);
		
		g.setColor(menuIndex==2 ? 0x00ff00:0xffffff);
		g.drawString(Labels.BY_TIME[WeldeNor.language],10,215,Graphics.TOP|Graphics.LEFT);
		
		g.setColor(menuIndex==3 ? 0x00ff00:0xffffff);
		g.drawString(Labels.BY_AVG_SPEED[WeldeNor.language],10,235,Graphics.TOP|Graphics.LEFT);
		
		g.setColor(menuIndex==4 ? 0x00ff00:0xffffff);
		g.drawString(Labels.BY_CALORIES[WeldeNor.language],10,255,Graphics.TOP|Graphics.LEFT);
	}
	// sort modes follow the sort menu order: date, distance, time, average speed, calories
	public void sortBy(){
		// Bubble sort in descending order: a pair is swapped when the earlier value is smaller.
		// Example by date with 3, 7, 5: the first pass gives 7, 3, 5 and then 7, 5, 3. Mode 3
		// compares distance divided by totalTime. currentMode is updated even when there is no
		// list.
		currentMode = sortMode;
		if (workouts==null) return;
		for (int i = 0; i < size; i++){
			for (int j = 1; j < size-i; j++){
				Workout w1 = (Workout)workouts.elementAt(j - 1);
				Workout w2 = (Workout)workouts.elementAt(j);
				if (sortMode==0 && w1.date <w2.date ){
					workouts.setElementAt(w2, j-1);
					workouts.setElementAt(w1, j);
				}
				if (sortMode==1 && w1.getDistance() <w2.getDistance() ){
					workouts.setElementAt(w2, j-1);
					workouts.setElementAt(w1, j);
				}
				if (sortMode==2 && w1.totalTime <w2.totalTime ){
					workouts.setElementAt(w2, j-1);
					workouts.setElementAt(w1, j);
				}
				if (sortMode==3){
					double as1 = w1.distance/w1.totalTime;
					double as2 = w2.distance/w2.totalTime;
					if (as1 < as2){
						workouts.setElementAt(w2, j-1);
						workouts.setElementAt(w1, j);
					}
					
				}
				if (sortMode==4 && w1.calories <w2.calories ){
					workouts.setElementAt(w2, j-1);
					workouts.setElementAt(w1, j);
				}
				// In mode 0 a pair with the same date is ordered by workoutType.
				if (sortMode==0 && w1.date == w2.date && w1.workoutType <w2.workoutType ){
					workouts.setElementAt(w2, j-1);
					workouts.setElementAt(w1, j);
				}
			}
		}
		// Rows are rebuilt to match the new order. selectedIndex is kept as a position, so the
		// highlight stays on the same row, not the same workout. The graph cache is keyed by
		// position, so it is recreated too.
		graphData = new GraphDataCollection[size];
		addItems(workouts);
		selectItem(selectedIndex);
		repaint();
	}

	public void setWorkoutDetails(WorkoutDetailsCanvas workoutDetails){
		this.workoutDetails = workoutDetails;
	}
}
