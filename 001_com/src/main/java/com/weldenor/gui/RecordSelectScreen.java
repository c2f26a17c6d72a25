package com.weldenor.gui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.RunStore;
import unnamed.Settings;
import unnamed.SportTypes;
import unnamed.Strings;
import unnamed.TapRegion;
import unnamed.TouchCanvas;
import unnamed.UiLabels;
import unnamed.Workout;

/**
 * Shows the three best workouts of one activity type, one per level, and opens the chosen one by
 * key, command or tap.
 */
public final  class RecordSelectScreen extends TouchCanvas implements CommandListener {
	private MenuItem[] slots;
	private Workout firstWorkout, secondWorkout, thirdWorkout;
	private boolean noData;
	private int activityType;
	private Image header;
	private Image[] activityIcons;
	private BackgroundPainter background;
	private WeldeNor app;
	private int  itemHeight, itemWidth;
    private int slotY, slotsTop, previousSelected ;
    private int margin, selected;
    private Command selectCommand, backCommand;
    
	public RecordSelectScreen(WeldeNor midlet)
	{

		
		app = midlet;
		//start in fullscreen mode
		setFullScreenMode(true);
		
		background = BackgroundPainter.create(11);
		
		try {
			header = Image.createImage("/images/headers/3.png");
			activityIcons = new Image[5];
			for (int i = 0; i<5; i++) {
				// Icon files are numbered from 1, so index i loads "(i+1)a.png"; paint indexes
				// this array with activityType, which must therefore be 0 to 4.
				activityIcons[i] = Image.createImage("/images/activityTypes/" + String.valueOf(i+1) + "a.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		//device specific initialization
		if (Settings.isBlackberry) {
			selectCommand  = new Command(UiLabels.detailsLabels[WeldeNor.language], Command.OK, 1 );
			backCommand    = new Command(UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);
			//Commands are handled using the CommandListener interface
			addCommand(backCommand);
			addCommand(selectCommand);
			setCommandListener(this);
		}
	
	
	}

	public void layoutScreen() {

		 /**
		 * initialize various layout variables used to paint and react when the user presses keys or presses.
		 */

		margin = (int) (screenWidth * 0.05); //number of pixels the menu items must be inset 
		// The margin is taken off both sides; on a 240 pixel wide screen the margin is 12 and
		// itemWidth is 216.
		itemWidth = screenWidth-2*margin;
		slotsTop = 85;//position y of first menu item
		// Three equal rows fill the space between slotsTop and the 30 pixels kept for the key
		// labels; a 320 pixel high screen gives (320 - 115) / 3 = 68.
		itemHeight = (int) ((screenHeight - (slotsTop + 30))/3.0);
		slotY = slotsTop;
		
		selected = 0; //start in first slot
		previousSelected = selected;
		

		// Slots are built only after itemWidth, itemHeight and selected are set, because
		// createSlots reads them.
		createSlots();
	
		repaint();
		// Old regions are dropped first so that laying out again does not stack duplicate tap
		// handlers.
		clearTouchHandlers();
		// Workout regions exist only when there is data; the back region below is always added.
		if (!noData) {
			//ensures touch input is handled correctly
			addTouchHandler(new TapRegion(margin, slotsTop, itemWidth, itemHeight, new FirstWorkoutDetailsTask(this)));	

			addTouchHandler(new TapRegion(margin, slotsTop + itemHeight, itemWidth, itemHeight, new SecondWorkoutDetailsTask(this)));	

			addTouchHandler(new TapRegion(margin, slotsTop + 2*itemHeight, itemWidth, itemHeight, new ThirdWorkoutDetailsTask(this)));	
		}
		
		// Covers the right half of the bottom line, one font size high, where the back label is
		// drawn.
		addTouchHandler(new TapRegion(screenWidth / 2, screenHeight - Settings.fontSize , (int) (screenWidth / 2.0), Settings.fontSize, new MyRecordsNavTask(this)));
	}

	
	
	/**
	 * Creates new menu items and positions them properly.
	 */
	private void createSlots() {
		slots = new MenuItem[3];
		
		slotY = slotsTop;	
		
		slots[0] = new MenuItem(itemWidth, itemHeight, firstWorkout, 0);
		slots[0].posX = margin;
		slots[0].posY = slotY;	
		
		slots[1] = new MenuItem(itemWidth, itemHeight, secondWorkout, 1);
		slots[1].posX = margin;
		slots[1].posY = slotY + itemHeight;
		
		slots[2] = new MenuItem(itemWidth, itemHeight, thirdWorkout, 2);
		slots[2].posX = margin;
		slots[2].posY = slotY + 2*itemHeight;
		slots[2].separatorVisible = false;
		
		// selected must be 0 to 2 here.
		slots[selected].selected = true;
	}
	

	/**
	 *Method called by previous screen to load the activity type
	 * Loads the best runs for the specified activity type.
	 * @param int newType The sports type from which the best runs are fetched.
	 */
	public void setActivityType(int newType)
	{
		this.activityType = newType;
		// The store counts activity types from 1, while this screen counts them from 0.
		Vector v = RunStore.getInstance().loadBestRuns(activityType + 1 /*activities start from 1 in the DB*/);
		if (v != null) {
			// The store result must hold at least three workouts; each one is placed by its level,
			// not by its position.
			for(int i = 0; i < 3; i++){
				Workout w = (Workout) v.elementAt(i);
				if (w.level == 1 /*LEVEL_1*/) {
					firstWorkout = w;
				}
				if (w.level == 2 /*LEVEL_2*/) {
					secondWorkout = w;
				}
				if (w.level == 3 /*LEVEL_3*/) {
					thirdWorkout = w;
				}
			}
			noData = false;
			// Rebuilds the slots so they hold the new workouts, using the current layout sizes.
			createSlots();
		}
		else
			noData = true;
	}
	
	protected void paint(Graphics g) {
		background.draw(g, screenWidth, screenHeight);
		
		g.drawImage(header, 5, 0, Graphics.TOP | Graphics.LEFT);		
			
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString(Strings.myRecords[WeldeNor.language], screenWidth / 2, Settings.lineHeight / 4, Graphics.TOP | Graphics.HCENTER);
		
		g.setColor(0x9ee0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));		
		g.drawString(Strings.activity[WeldeNor.language], 20, 80, Graphics.BOTTOM | Graphics.LEFT);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));		
		g.drawString(SportTypes.SPORT_NAMES[WeldeNor.language][activityType], 100, 82, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(activityIcons[activityType], screenWidth - 15, 70, Graphics.RIGHT | Graphics.VCENTER);
		
		g.setColor(0x9ee0);
		g.drawLine(15, 85, screenWidth-15, 85);
		
		// Slots are drawn only when workouts were loaded; otherwise a centred message is drawn.
		if (noData == false) {
			slots[0].draw(g);
			slots[1].draw(g);
			slots[2].draw(g);
		}
		else {
			g.setColor(0xffffff);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString(Strings.noWorkouts[WeldeNor.language], screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
		
		//show key indications
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString(UiLabels.detailsLabels[WeldeNor.language], 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(UiLabels.backLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		 
		 
		
		 
	}
	
	/**
	 * Opens the details of the record workout in the selected slot.
	 */
	private void openSelectedWorkout(){
		// Slot index n opens the workout of level n + 1.
		if(selected == 0)
			app.toRecordWorkoutDetails( firstWorkout, 1 /*LEVEL_1*/ );
		if(selected == 1)
			app.toRecordWorkoutDetails(secondWorkout, 2 /*LEVEL_2*/);
		if(selected == 2)
			app.toRecordWorkoutDetails(thirdWorkout, 3 /*LEVEL_3*/);
	}
 

	public void commandAction(Command c, Displayable d) {


			if (c == backCommand) {
				app.toMyRecords();
			}else if (c == selectCommand) {
				
				
				openSelectedWorkout();
			}
		

	}

	protected void keyPressed(int keyCode) {
		
		//handy defines in the Canvas class that will let us know what the user wants
		int action = getGameAction(keyCode);

		
		// Key code -7 is checked before noData, so it leaves the screen even when it is empty.
		if (keyCode == -7)
			app.toMyRecords();
		
		/**
		 * If there are no workouts, we should do nothing here..
		 */
		if (noData)
			return;
		/**
		 * From this point, there are at least one workout.
		 */

		if (keyCode == -6 || action == Canvas.FIRE){
			openSelectedWorkout();
		}

		if (action == Canvas.UP) {
			selected--;
			// Moving up from the first slot wraps to the last.
			if (selected<0)
				selected = 2; 

			// previousSelected tracks the highlighted slot so only that one is cleared.
			slots[previousSelected].selected = false;
		
			slots[selected].selected = true;
			previousSelected = selected;
			repaint();
		}
		if (action == Canvas.DOWN) {
			selected++;
			// Moving down from the last slot wraps to the first.
			if (selected>2)
				selected = 0;
			slots[previousSelected].selected = false;
			slots[selected].selected = true;
			previousSelected = selected;
 
			repaint();
		}

		
	}

	static WeldeNor getApp(RecordSelectScreen screen) { return screen.app; }
	static Workout getFirstWorkout(RecordSelectScreen screen) { return screen.firstWorkout; }
	static Workout getSecondWorkout(RecordSelectScreen screen) { return screen.secondWorkout; }
	static Workout getThirdWorkout(RecordSelectScreen screen) { return screen.thirdWorkout; }

}
