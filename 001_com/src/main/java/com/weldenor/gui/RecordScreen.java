/*
 * Shows one saved workout across paged views: a details page, a route map page and a
 * speed-over-distance chart. The current page is held in state, and stepping back to 0 leaves the
 * screen. Keys, touch regions and, on BlackBerry, menu commands all lead to nextPage,
 * previousPage, nextWorkout and previousWorkout, which change state and start the loader that page
 * needs. The map comes from the RunStore cache or, when none is cached, from a background download
 * in run. The chart is drawn on another thread by loadRunnable, and paint shows the offscreen
 * buffer once loading is cleared. Changes to workout are guarded by the object lock, so a download
 * that finishes late cannot overwrite a newer selection.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.FormatUtil;
import unnamed.RunStore;
import unnamed.ScaleMapper;
import unnamed.Settings;
import unnamed.SpeedAnalyzer;
import unnamed.SportTypes;
import unnamed.StaticMapRequest;
import unnamed.Strings;
import unnamed.SwipeRegion;
import unnamed.TapRegion;
import unnamed.TouchCanvas;
import unnamed.UiLabels;
import unnamed.Units;
import unnamed.Workout;

public final class RecordScreen extends TouchCanvas implements Runnable, CommandListener {

	private Workout workout;
	private boolean bestMode = false;
	/**
	 * Page index: 1 is details, 2 is the route map and 3 is the chart; previousPage treats 0 as
	 * leaving the screen.
	 */
	private int state;
	private Alert alert;
	private Display display;
	private WorkoutListScreen parentScreen;
	private BackgroundPainter pageBackground;
	private BackgroundPainter chartBackground;
	/**
	 * Encoded map image bytes for the current workout. The field is null while no cached map
	 * exists and a download is pending, and paint then shows a loading message.
	 */
	private byte[] routeBytes;
	private Image routeImage;
	private int rowSpacing;
	private int chartOriginX;
	private int chartBaseY;
	private int chartTopY;
	private int chartWidth;
	private int chartHeight;
	private Image[] activityIcons;
	private SpeedAnalyzer chartData;
	private Thread chartThread;
	/**
	 * True while the chart thread is pending; paint shows the loading text instead of buffer until
	 * setLoading clears it.
	 */
	private boolean loading;
	private Thread routeThread;
	private int labelX;
	private int midX;
	private Image headerImage;
	private String labelText;
	private WeldeNor app;
	/**
	 * Offscreen image that paint shows on the chart page. layoutScreen recreates it at screen
	 * size, which discards any chart already drawn.
	 */
	private Image buffer;
	private int level;
	/**
	 * The page before the last move; run reads it after a SecurityException to decide which way to
	 * skip past the map page.
	 */
	private int previousState;
	private Command sendCommand;
	private Command deleteCommand;
	private Command bestCommand;
	/**
	 * A single instance, run on a new chartThread each time startLoading is called.
	 */
	private Runnable loadRunnable = new DrawChartTask(this);

	public RecordScreen(Display display, WeldeNor app) {
		this.app = app;
		setFullScreenMode(true);
		this.display = display;
		state = 0;
		pageBackground = BackgroundPainter.create(11);
		chartBackground = BackgroundPainter.create(3);
		activityIcons = new Image[18];
		// Icons fill slots 0 to 17, one per sport index, each from its SportTypes code. An
		// IOException ends the loop, so any later slots (and the header image, if that failed)
		// stay null.
		try {
			headerImage = Image.createImage("/images/headers/2.png");
			for (int i = 0; i < 18; i++) {
				activityIcons[i] = Image.createImage("/images/activityTypes/" + SportTypes.getCode(i) + "a.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// layoutScreen sizes the page and registers the touch regions; state is still 0 here, so
		// it does not start the chart.
		layoutScreen();
		buffer = Image.createImage(getWidth(), getHeight());
		// Menu commands are added only on BlackBerry; other devices use keyPressed and the touch
		// regions.
		if (Settings.isBlackberry) {
			sendCommand = new Command(UiLabels.uploadLabels[WeldeNor.language], Command.ITEM, 1);
			deleteCommand = new Command(UiLabels.deleteLabels[WeldeNor.language], Command.ITEM, 1);
			bestCommand = new Command(UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);
			// bestMode still has its initial false value during construction, so this adds delete
			// and upload; setBestMode swaps them for Back.
			if (!bestMode) {
				addCommand(deleteCommand);
				addCommand(sendCommand);
			} else {
				addCommand(bestCommand);
			}
			setCommandListener(this);
		}
	}

	public final void setParentScreen(WorkoutListScreen parentScreen) {
		this.parentScreen = parentScreen;
	}

	/**
	 * On BlackBerry, turning best mode on swaps the upload and delete commands for Back.
	 */
	public final void setBestMode(boolean bestMode) {
		this.bestMode = bestMode;
		if (Settings.isBlackberry && bestMode) {
			removeCommand(deleteCommand);
			removeCommand(sendCommand);
			addCommand(bestCommand);
		}
	}

	public final void showDetails() {
		state = 1;
	}

	/**
	 * Synchronized with the guarded swap in run so the two cannot interleave.
	 */
	public final synchronized void setWorkout(Workout workout) {
		this.workout = workout;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void showDetails(int index) {
		state = 1;
	}

	/**
	 * Sets loading and repaints before the thread starts, so the loading text shows first. Each
	 * call starts a new thread.
	 */
	private void startLoading() {
		loading = true;
		repaint();
		chartThread = new Thread(loadRunnable);
		chartThread.start();
	}

	/**
	 * Uses the cached map bytes when RunStore has them. Otherwise it starts run on a new thread to
	 * download the map, and routeBytes stays null so paint shows the loading message.
	 */
	private void loadRoute() {
		RunStore.getInstance();
		routeBytes = RunStore.loadMapData(workout, bestMode);
		if (routeBytes == null) {
			routeThread = new Thread(this);
			routeThread.start();
		}
	}

	/**
	 * Created once, on first use, and reused by both error paths in run.
	 */
	private Alert getAlert() {
		if (alert == null) {
			alert = new Alert(Strings.information[WeldeNor.language]);
			alert.setType(AlertType.INFO);
		}
		return alert;
	}

	/**
	 * Draws the background, then the current page, then the Back label in best mode. Details rows
	 * sit at y = 80 + k * rowSpacing; the four value rows are pushed 20 pixels further down, below
	 * the divider at 80 + 9 * rowSpacing / 5. With rowSpacing 34, the date row is at 80, activity
	 * at 114, the divider at 141 and time at 168.
	 */
	protected final void paint(Graphics graphics) {
		if (graphics == null) {
			return;
		}
		// The chart page has its own background and only a left arrow, because nextPage goes no
		// further than state 3.
		if (state == 3) {
			chartBackground.draw(graphics, screenWidth, screenHeight);
			graphics.setColor(40672);
			graphics.fillTriangle(2, screenHeight / 2, 12, screenHeight / 2 - 10, 12, screenHeight / 2 + 10);
		} else {
			pageBackground.draw(graphics, screenWidth, screenHeight);
		}
		if (state == 1) {
			graphics.setColor(40672);
			graphics.fillTriangle(2, screenHeight / 2, 12, screenHeight / 2 - 10, 12, screenHeight / 2 + 10);
			graphics.fillTriangle(screenWidth - 2, screenHeight / 2, screenWidth - 12, screenHeight / 2 - 10, screenWidth - 12, screenHeight / 2 + 10);
			graphics.drawImage(headerImage, 5, 0, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(16777215);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			graphics.drawString(Strings.myWorkouts[WeldeNor.language], screenWidth / 2, Settings.lineHeight / 4, Graphics.TOP | Graphics.HCENTER);
			// The progress text and the upload and delete labels come from the parent list, so
			// they are drawn only outside best mode.
			if (!bestMode) {
				labelText = parentScreen.selectedCard.getProgressText();
				graphics.setColor(40672);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
				graphics.drawString(labelText, screenWidth - 10, 15, Graphics.TOP | Graphics.RIGHT);
				graphics.setColor(16777215);
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				graphics.drawString(UiLabels.uploadLabels[WeldeNor.language], 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				graphics.setColor(16777215);
				graphics.drawString(UiLabels.deleteLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			}
			graphics.setColor(16777215);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			graphics.drawString(Strings.dateLabel[WeldeNor.language], labelX, 80 + 0 * rowSpacing, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString(Strings.activityLabel[WeldeNor.language], labelX, 80 + 1 * rowSpacing, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString(Strings.timeLabel[WeldeNor.language], labelX, 80 + 2 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString(Strings.distanceLabel[WeldeNor.language], labelX, 80 + 3 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString(Strings.avgSpeedLabel[WeldeNor.language], labelX, 80 + 4 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString(Strings.caloriesLabel[WeldeNor.language], labelX, 80 + 5 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			graphics.setColor(40672);
			graphics.drawString(Strings.characteristicsLabel[WeldeNor.language], labelX, 80 + 9 * rowSpacing / 5, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawLine(15, 80 + 9 * rowSpacing / 5, screenWidth - 15, 80 + 9 * rowSpacing / 5);
			graphics.setColor(16777215);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			labelText = workout.getStartDate();
			graphics.drawString(labelText, midX - 25, 80 + 0 * rowSpacing, Graphics.BOTTOM | Graphics.LEFT);
			// Sport names longer than 8 characters drop to medium bold, and those longer than 11
			// drop to small plain, so they fit beside the icon.
			int sportIndex = SportTypes.getIndex(workout.workType);
			if (SportTypes.SPORT_NAMES[WeldeNor.language][sportIndex].length() > 8) {
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			}
			if (SportTypes.SPORT_NAMES[WeldeNor.language][sportIndex].length() > 11) {
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			}
			graphics.drawString(SportTypes.SPORT_NAMES[WeldeNor.language][sportIndex], midX - 25, 80 + 1 * rowSpacing, Graphics.BOTTOM | Graphics.LEFT);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			graphics.drawImage(activityIcons[sportIndex], screenWidth - 15, 80 + rowSpacing / 3, Graphics.VCENTER | Graphics.RIGHT);
			labelText = workout.getDurationText();
			graphics.drawString(labelText, midX, 80 + 2 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			labelText = workout.getDistanceText();
			graphics.drawString(labelText, midX, 80 + 3 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			labelText = workout.getAvgSpeedText();
			graphics.drawString(labelText, midX, 80 + 4 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
			labelText = workout.getCaloriesText();
			graphics.drawString(labelText, midX, 80 + 5 * rowSpacing + 20, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (state == 2) {
			if (routeBytes == null) {
				graphics.setColor(16777215);
				graphics.drawString(Strings.loadingImage[WeldeNor.language], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
			} else {
				// routeBytes is decoded into a new image on every repaint of the map page.
				routeImage = Image.createImage(routeBytes, 0, routeBytes.length);
				Sprite sprite = new Sprite(routeImage);
				// The rotation applies only when both sides differ from the screen, as with a map made
				// for the other orientation.
				if (screenWidth != routeImage.getWidth() && screenHeight != routeImage.getHeight()) {
					try {
						sprite.setTransform(Sprite.TRANS_ROT270);
						sprite.setVisible(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				sprite.setPosition(0, 0);
				sprite.paint(graphics);
			}
			graphics.setColor(40672);
			graphics.fillTriangle(2, screenHeight / 2, 12, screenHeight / 2 - 10, 12, screenHeight / 2 + 10);
			graphics.fillTriangle(screenWidth - 2, screenHeight / 2, screenWidth - 12, screenHeight / 2 - 10, screenWidth - 12, screenHeight / 2 + 10);
		}
		if (state == 3) {
			// buffer is drawn only after loading has been cleared.
			if (loading) {
				graphics.drawString(Strings.loadingGraph[WeldeNor.language], screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
			} else {
				graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		graphics.setColor(16777215);
		if (bestMode) {
			graphics.drawString(UiLabels.backLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Cubic Bezier in Bernstein form for one coordinate. t = 0 gives p0, t = 1 gives p3, and t =
	 * 0.5 gives (p0 + 3p1 + 3p2 + p3) / 8.
	 */
	private static float bezier(float t, int p0, int p1, int p2, int p3) {
		return p0 * (1.0F - t) * (1.0F - t) * (1.0F - t) + p1 * 3 * t * (1.0F - t) * (1.0F - t) + p2 * 3 * t * t * (1.0F - t) + p3 * t * t * t;
	}

	/**
	 * Moves forward one page, up to the chart, and starts that page's loader. On the chart page it
	 * only records previousState.
	 */
	private void nextPage() {
		previousState = state;
		if (state < 3) {
			state++;
			if (state == 2) {
				loadRoute();
			}
			if (state == 3) {
				startLoading();
			}
			return;
		}
	}

	/**
	 * Moves back one page. Reaching 0 leaves the screen: in best mode it goes to the best workouts
	 * list for this sport (workType - 1 as the index), otherwise to parentScreen. Coming back from
	 * the chart to the map reloads the route for the current workout.
	 */
	private void previousPage() {
		previousState = state;
		if (state > 0) {
			state--;
			if (state == 2) {
				loadRoute();
			}
			if (state == 0) {
				if (bestMode) {
					app.goToBestWorkouts(workout.workType - 1, true);
					return;
				}
				display.setCurrent(parentScreen);
			}
			return;
		}
	}

	/**
	 * Advances the list selection, takes its workout, then reloads whatever the current page
	 * needs. The details page needs no load because paint reads workout directly.
	 */
	public final synchronized void nextWorkout() {
		parentScreen.selectNext();
		workout = parentScreen.selectedCard.workoutData;
		if (state == 2) {
			loadRoute();
		}
		if (state == 3) {
			startLoading();
		}
	}

	/**
	 * Same as nextWorkout, for the previous list entry.
	 */
	public final synchronized void previousWorkout() {
		parentScreen.selectPrevious();
		workout = parentScreen.selectedCard.workoutData;
		if (state == 2) {
			loadRoute();
		}
		if (state == 3) {
			startLoading();
		}
	}

	/**
	 * BlackBerry menu actions. Upload and delete act only on the details page, and upload chooses
	 * a first send or a re-upload from the workout's uploaded flag.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == sendCommand) {
			if (state == 1) {
				if (!workout.uploaded) {
					app.sendWorkoutSaved();
					return;
				}
				app.reuploadWorkout();
				return;
			}
		} else if (command == deleteCommand) {
			if (state == 1) {
				app.deleteWorkout();
				return;
			}
		} else if (command == bestCommand) {
			app.goToBestWorkouts(workout.workType - 1, true);
		}
	}

	/**
	 * Each check is independent, so one key press can trigger more than one action. Key codes -6
	 * and -7 drive upload and delete (or back in best mode), matching the bottom-left and
	 * bottom-right labels. Up and down change workouts only outside best mode.
	 */
	protected final void keyPressed(int key) {
		int gameAction = getGameAction(key);
		if (gameAction == Canvas.RIGHT) {
			nextPage();
		}
		if (key == -6 && !bestMode && state == 1) {
			if (!workout.uploaded) {
				app.sendWorkoutSaved();
			} else {
				app.reuploadWorkout();
			}
		}
		if (key == -7) {
			if (!bestMode) {
				if (state == 1) {
					app.deleteWorkout();
				}
			} else {
				app.goToBestWorkouts(workout.workType - 1, true);
			}
		}
		if (gameAction == Canvas.LEFT) {
			previousPage();
		}
		if (!bestMode) {
			if (gameAction == Canvas.DOWN) {
				nextWorkout();
			}
			if (gameAction == Canvas.UP) {
				previousWorkout();
			}
		}
		// previousPage may have switched the display to another screen, so repaint only while this
		// one is still current.
		if (display.getCurrent() == this) {
			repaint();
		}
	}

	/**
	 * Background map download, started by loadRoute. It reloads the full run (the best run for
	 * level and sport in best mode), requests a map sized to the screen, caches it through
	 * RunStore and then publishes it. If the download returns null, run ends without a message and
	 * routeBytes stays null.
	 */
	public final void run() {
		// The user may step to another workout while this one's map downloads.
		Workout shown = workout, loaded;
		byte[] bytes;
		if (bestMode) {
			loaded = RunStore.getInstance().loadBestRun(level, shown.workType);
		} else {
			loaded = RunStore.getInstance().loadRun(shown.recordId);
		}
		StaticMapRequest request = new StaticMapRequest(loaded, screenWidth, screenHeight);
		try {

			bytes = request.download();
			if (bytes == null) {
				return;
			}
		} catch (IOException ex) {
			getAlert();
			alert.setString("There was an error in communication with the application server!\nPlease try again.");
			// After the alert is dismissed the display returns to this screen, stepped back from
			// the map page if the user is still on it.
			display.setCurrent(alert, this);
			if (state == 2) {
				previousPage();
			}
			repaint();
			return;
		} catch (SecurityException ex) {
			getAlert();
			alert.setString(ex.getMessage());
			display.setCurrent(alert, this);
			// Skips past the map page in the direction the user was moving. Coming back from the
			// chart goes to details, and coming from details goes on to the chart. Another page the
			// user has moved to stays.
			if (state == 2 && previousState == 3) {
				previousPage();
			} else if (state == 2) {
				nextPage();
			}
			repaint();
			return;
		}
		// The bytes are attached to the reloaded run before saveMapData stores it.
		loaded.rawData = bytes;
		RunStore.getInstance();
		RunStore.saveMapData(loaded, bestMode);
		// Shown only while the screen still holds the workout the map was downloaded for.
		synchronized (this) {
			if (workout == shown) {
				workout = loaded;
				routeBytes = bytes;
			}
		}
		repaint();
	}

	/**
	 * Recomputes the layout from the current screen size. rowSpacing is (screenHeight - 120) * 4 /
	 * 23, because subtraction binds tighter than the shift; a 320-pixel screen gives 200 * 4 / 23
	 * = 34. The chart's origin is at fontSize, its baseline is 25 pixels above the bottom and its
	 * top reference is 50 pixels above the bottom.
	 */
	protected final void layoutScreen() {
		rowSpacing = (screenHeight - 40 - 80 << 2) / 23;
		chartOriginX = Settings.fontSize;
		chartBaseY = screenHeight - 25;
		chartTopY = screenHeight - 50;
		chartWidth = screenWidth - 50;
		chartHeight = screenHeight - 64;
		labelX = (int) (0.075 * screenWidth);
		midX = (int) (0.5 * screenWidth);
		// The new buffer discards any drawn chart, so a chart page that is not already loading is
		// redrawn below.
		buffer = Image.createImage(getWidth(), getHeight());
		// Handlers are cleared first so repeated layouts do not stack duplicates. A bottom strip
		// one fontSize high is split into halves for upload and delete-or-back. Swipes cover the
		// area above that strip, and 80-pixel squares at the top centre, at the bottom centre
		// above the strip, and at the left and right middle switch workouts and pages.
		clearTouchHandlers();
		addTouchHandler(new TapRegion(0, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new WorkoutUploadTask(this)));
		addTouchHandler(new TapRegion(screenWidth / 2, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new DeleteOrBackTask(this)));
		addTouchHandler(new SwipeRegion(0, 0, screenWidth, screenHeight - Settings.fontSize, SwipeRegion.DIR_RIGHT, new PreviousPageSwipeTask(this)));
		addTouchHandler(new SwipeRegion(0, 0, screenWidth, screenHeight - Settings.fontSize, SwipeRegion.DIR_LEFT, new NextPageSwipeTask(this)));
		addTouchHandler(new SwipeRegion(0, 0, screenWidth, screenHeight - Settings.fontSize, SwipeRegion.DIR_UP, new PreviousWorkoutSwipeTask(this)));
		addTouchHandler(new SwipeRegion(0, 0, screenWidth, screenHeight - Settings.fontSize, SwipeRegion.DIR_DOWN, new NextWorkoutSwipeTask(this)));
		addTouchHandler(new TapRegion(screenWidth / 2 - 40, 0, 80, 80, new PreviousWorkoutTapTask(this)));
		addTouchHandler(new TapRegion(screenWidth / 2 - 40, screenHeight - 80 - Settings.fontSize, 80, 80, new NextWorkoutTapTask(this)));
		addTouchHandler(new TapRegion(0, screenHeight / 2 - 40, 80, 80, new PreviousPageTapTask(this)));
		addTouchHandler(new TapRegion(screenWidth - 80, screenHeight / 2 - 40, 80, 80, new NextPageTapTask(this)));
		if (state == 3 && !loading) {
			startLoading();
		}
		repaint();
	}

	/**
	 * Package-level static accessors that expose this screen's private state and page moves to
	 * code outside the class.
	 */
	static Image getBuffer(RecordScreen screen) {
		return screen.buffer;
	}

	/**
	 * Draws the speed chart onto graphics. In list mode the analysis comes from the parent's
	 * selected entry; in best mode the best run is reloaded and analysed here, which replaces
	 * workout. Distance maps to x across chartWidth. Speed maps to y between the min and max
	 * speeds over chartHeight - 25, measured up from chartTopY.
	 */
	static void drawChart(RecordScreen screen, Graphics graphics) {
		if (!screen.bestMode) {
			screen.chartData = screen.parentScreen.getDetailForSelected();
		} else {
			screen.chartData = new SpeedAnalyzer();
			SpeedAnalyzer analyzer = screen.chartData;
			if (screen.bestMode) {
				screen.workout = RunStore.getInstance().loadBestRun(screen.workout.level, screen.workout.workType);
			} else {
				screen.workout = RunStore.getInstance().loadRun(screen.workout.recordId);
			}
			analyzer.analyze(screen.workout);
		}
		screen.chartBackground.draw(graphics, screen.screenWidth, screen.screenHeight);
		graphics.setColor(40672);
		graphics.fillTriangle(2, screen.screenHeight / 2, 12, screen.screenHeight / 2 - 10, 12, screen.screenHeight / 2 + 10);
		if (!screen.bestMode) {
			screen.labelText = screen.parentScreen.selectedCard.getProgressText();
			graphics.setColor(40672);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			graphics.drawString(screen.labelText, screen.screenWidth - 20, 15, Graphics.TOP | Graphics.RIGHT);
		}
		int pointCount = screen.chartData.points.size();
		ScaleMapper maxSpeed = screen.chartData.maxSpeed;
		ScaleMapper minSpeed = screen.chartData.minSpeed;
		ScaleMapper avgSpeed = screen.chartData.averageSpeed;
		double totalDistance = screen.chartData.totalDistance;
		double maxValue = maxSpeed.value;
		graphics.setColor(16777215);
		graphics.drawLine(screen.chartOriginX, screen.chartBaseY, screen.chartOriginX + screen.chartWidth, screen.chartBaseY);
		graphics.drawLine(screen.chartOriginX, screen.chartBaseY + 1, screen.chartOriginX + screen.chartWidth, screen.chartBaseY + 1);
		graphics.drawLine(screen.chartOriginX, screen.chartBaseY, screen.chartOriginX, screen.chartBaseY - screen.chartHeight - 5);
		graphics.drawLine(screen.chartOriginX + 1, screen.chartBaseY, screen.chartOriginX + 1, screen.chartBaseY - screen.chartHeight - 5);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.drawString(Units.distanceUnits[WeldeNor.mSystem], screen.screenWidth - 2, screen.chartBaseY, Graphics.BOTTOM | Graphics.RIGHT);
		graphics.drawString(Units.speedUnits[WeldeNor.mSystem], 0, screen.chartBaseY - screen.chartHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// The total distance is converted by the unit factor, then split into four ticks in
		// thousands (system 0) or in 1760ths (otherwise). For example, 5000 in system 0 gives
		// ticks of 1.25, 2.5, 3.75 and 5 before round1 is applied, since 5000 is at least 1000.
		// Distances under 1000 are labelled with round2.
		double distance = screen.chartData.totalDistance * Units.yardFactors[WeldeNor.mSystem];
		int tickStep = screen.chartWidth / 4;
		double tickDistance;
		if (WeldeNor.mSystem == 0) {
			tickDistance = distance / 1000.0 / 4.0;
		} else {
			tickDistance = distance / 1760.0 / 4.0;
		}
		for (int tick = 1; tick <= 4; tick++) {
			graphics.setColor(16777215);
			graphics.drawLine(screen.chartOriginX + tick * tickStep, screen.chartBaseY - 5, screen.chartOriginX + tick * tickStep, screen.chartBaseY + 5);
			if (distance < 1000.0) {
				graphics.drawString(String.valueOf(FormatUtil.round2(tickDistance * tick)), screen.chartOriginX + tick * tickStep, screen.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else if (distance >= 1000.0) {
				graphics.drawString(String.valueOf(FormatUtil.round1(tickDistance * tick)), screen.chartOriginX + tick * tickStep, screen.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
			graphics.setColor(8421504);
			graphics.drawLine(screen.chartOriginX + tick * tickStep, screen.chartBaseY - screen.chartHeight - 5, screen.chartOriginX + tick * tickStep, screen.chartBaseY - 5);
		}
		int width = screen.chartWidth;
		int height = screen.chartHeight - 25;
		graphics.setColor(16711680);
		// A 6-pixel dot centred on the max speed's position marks where it occurred.
		graphics.fillArc(screen.chartOriginX + maxSpeed.scaleByRatio(width, totalDistance) - 3, screen.chartTopY - maxSpeed.scaleBetween(height, maxValue, minSpeed.value) - 3, 6, 6, 0, 360);
		graphics.setColor(8421504);
		int maxY = maxSpeed.scaleBetween(height, maxValue, minSpeed.value);
		// Horizontal reference lines for max, average and min speed, with their values labelled at
		// the left, right and left edges respectively.
		graphics.drawLine(screen.chartOriginX - 5, screen.chartTopY - maxY, screen.chartOriginX + screen.chartWidth, screen.chartTopY - maxY);
		graphics.setColor(16777215);
		graphics.drawString(String.valueOf(FormatUtil.round1(maxSpeed.scaledValue())), 0, screen.chartTopY - maxY, Graphics.TOP | Graphics.LEFT);
		int avgY = avgSpeed.scaleBetween(height, maxValue, minSpeed.value);
		graphics.setColor(16777215);
		graphics.drawLine(screen.chartOriginX - 5, screen.chartTopY - avgY, screen.chartOriginX + screen.chartWidth, screen.chartTopY - avgY);
		graphics.drawString(String.valueOf(FormatUtil.round1(avgSpeed.scaledValue())), screen.screenWidth - 2, screen.chartTopY - avgY, Graphics.TOP | Graphics.RIGHT);
		int minY = minSpeed.scaleBetween(height, maxValue, minSpeed.value);
		graphics.setColor(8421504);
		graphics.drawLine(screen.chartOriginX - 5, screen.chartTopY - minY, screen.chartOriginX + screen.chartWidth, screen.chartTopY - minY);
		graphics.setColor(16777215);
		graphics.drawString(String.valueOf(FormatUtil.round1(minSpeed.scaledValue())), 0, screen.chartTopY - minY, Graphics.TOP | Graphics.LEFT);
		// The curve starts from the origin at chartTopY, so the first segment rises from there to
		// the first point.
		int lastX = screen.chartOriginX;
		int lastY = screen.chartTopY;
		graphics.setColor(16777215);
		for (int n = 0; n < pointCount; n++) {
			ScaleMapper point = (ScaleMapper) screen.chartData.points.elementAt(n);
			int x = screen.chartOriginX + point.scaleByRatio(width, totalDistance);
			int y = screen.chartTopY - point.scaleBetween(height, maxValue, minSpeed.value);
			// connect the previous point with a smoothed cubic Bezier segment
			int curveX = (int) bezier(0.0F, lastX, lastX + (x - lastX << 2) / 9, x - (x - lastX << 2) / 9, x);
			int curveY = (int) bezier(0.0F, lastY, lastY, y, y);
			float t = 0.01F;
			do {
				int prevX = curveX;
				int prevY = curveY;
				curveX = (int) bezier(t, lastX, lastX + (x - lastX << 2) / 9, x - (x - lastX << 2) / 9, x);
				curveY = (int) bezier(t, lastY, lastY, y, y);
				t = (float) (t + 0.01);
				// Pieces with either end lower on screen than chartTopY (a greater y) are skipped,
				// so the curve is never drawn beneath that line.
				if (prevY <= screen.chartTopY && curveY <= screen.chartTopY) {
					graphics.drawLine(prevX, prevY, curveX, curveY);
				}
			} while (t < 1.0F);
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * Sets loading and always returns false.
	 */
	static boolean setLoading(RecordScreen screen, boolean value) {
		screen.loading = value;
		return false;
	}

	static boolean isBestMode(RecordScreen screen) {
		return screen.bestMode;
	}

	static int getState(RecordScreen screen) {
		return screen.state;
	}

	static Workout getWorkout(RecordScreen screen) {
		return screen.workout;
	}

	static WeldeNor getApp(RecordScreen screen) {
		return screen.app;
	}

	/**
	 * Let code outside the class move this screen's pages back or forward.
	 */
	static void backPage(RecordScreen screen) {
		screen.previousPage();
	}

	static void forwardPage(RecordScreen screen) {
		screen.nextPage();
	}
}
