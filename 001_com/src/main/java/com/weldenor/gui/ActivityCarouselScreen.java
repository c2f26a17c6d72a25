/*
 * Shows a carousel for picking one of five activity types, above which one of three stored workout
 * totals is displayed, and hands the picked index to the app's best-workouts view. Keys,
 * BlackBerry commands, taps and swipes all lead into the same private steps: nextPage/previousPage
 * cycle the total, nextActivity/previousActivity move selectedIndex, and startScroll schedules a
 * CarouselScrollTask on scrollTimer. render draws everything into the canvas's off-screen buffer,
 * and positionSprites arranges the five icons around selectedIndex. loadStats must run before
 * anything renders, and resetSelection before render too, because render reads workoutStats and
 * currentSprite.
 */
package com.weldenor.gui;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.FormatUtil;
import unnamed.RunStats;
import unnamed.Settings;
import unnamed.SportTypes;
import unnamed.Strings;
import unnamed.SwipeRegion;
import unnamed.TapRegion;
import unnamed.TouchGameCanvas;
import unnamed.UiLabels;
import unnamed.Units;

/**
 * Activity selection carousel.
 *
 * Displays a cyclic carousel card for each of the 5 activity types. Above the
 * carousel it shows one total (distance, time, or calories); the three pages
 * are cycled through with the up/down keys, the activities with left/right.
 *
 * @see RunStats
 */
public final class ActivityCarouselScreen extends TouchGameCanvas implements CommandListener {

	// --- rendering and state fields ---
	private Graphics graphics;
	private WeldeNor app;
	private BackgroundPainter background;
	/**
	 * One sprite per activity type, indexed like selectedIndex; frame 0 is used for the centre
	 * card and frames 1 and 2 for the near and far side cards.
	 */
	private Sprite[] activityIcons;
	private Sprite cursorSprite;
	private Sprite flippedCursor;
	private Sprite highlightSprite;
	/**
	 * Sprite drawn at the carousel centre; null until resetSelection sets it to highlightSprite,
	 * and replaceable through setCurrentSprite.
	 */
	private Sprite currentSprite;
	private CarouselScrollTask scrollTask;
	/**
	 * Null until loadStats runs; render reads a field of it on every page.
	 */
	private RunStats workoutStats;

	private Image tempImage;
	private Image headerImage;
	/**
	 * A single timer serves every scroll task, so tasks from quick repeated presses run one after
	 * another on its one background thread.
	 */
	private Timer scrollTimer;

	// --- UI indices ---
	private int page;
	/**
	 * render paints the icon row only while this is 0; it is changed from outside through
	 * advanceAnimationFrame and resetAnimationFrame.
	 */
	private int animationFrame;
	/**
	 * 40 on small screens, otherwise 0; it is subtracted from the y of the header arrows, the
	 * total's label and value, and their tap regions.
	 */
	private int yOffset;
	/**
	 * Activity index in 0..4, kept in range by nextActivity/previousActivity and passed to
	 * goToBestWorkouts.
	 */
	public int selectedIndex;

	// --- layout and UI controls ---
	private int[] xPositions;
	private int[] yPositions;
	private boolean smallScreen;
	private Command mainMenuCommand;
	private Command bestWorkoutsCommand;
	private boolean movingForward;

	/**
	 * Loads every image, fills the first slot coordinates and creates the timer and buffer
	 * graphics; an IOException is printed and construction goes on.
	 */
	public ActivityCarouselScreen(WeldeNor application) {
		super(false);
		app = application;
		setFullScreenMode(true);
		smallScreen = true;

		if (screenWidth < screenHeight && screenHeight < 300) {
			smallScreen = false;
		}
		try {
			background = BackgroundPainter.create(3);

			tempImage = Image.createImage("/images/rm1.png");
			highlightSprite = new Sprite(tempImage);

			tempImage = Image.createImage("/images/rm2.png");
			cursorSprite = new Sprite(tempImage);
			// Separate sprite on the same image as cursorSprite; resetSelection mirrors it so it
			// can be drawn as cursorSprite's horizontal mirror.
			flippedCursor = new Sprite(cursorSprite);

			xPositions = new int[5];
			yPositions = new int[5];

			// Slot coordinates for the five visible cards: the centre card plus
			// two on each side. The icons are placed on them in positionSprites().
			xPositions[0] = screenWidth / 2;
			xPositions[1] = (screenWidth / 2 - 80);
			xPositions[2] = (screenWidth / 2 - 34);
			xPositions[3] = (screenWidth / 2 + 80);
			xPositions[4] = (screenWidth / 2 + 34);

			yOffset = 0;
			if (smallScreen) {
				yOffset = 40;
			}
			// On a 240x320 screen the centre card's reference point lands at (120,197), the near
			// cards at (40,155) and (200,155), and the far cards at (86,127) and (154,127).
			yPositions[0] = (screenHeight / 2 + 37);
			yPositions[1] = (screenHeight / 2 - 5);
			yPositions[2] = (screenHeight / 2 - 33);
			yPositions[3] = (screenHeight / 2 - 5);
			yPositions[4] = (screenHeight / 2 - 33);

			// With the reference pixel at (111,0), setRefPixelPosition in resetSelection puts that
			// point of each cursor sprite at the given coordinates.
			highlightSprite.defineReferencePixel(111, 0);
			cursorSprite.defineReferencePixel(111, 0);
			flippedCursor.defineReferencePixel(111, 0);
			headerImage = Image.createImage("/images/headers/3.png");
			activityIcons = new Sprite[5];
			for (int i = 0; i < 5; i++) {
				tempImage = Image.createImage(
					"/images/activityTypes/" + String.valueOf(i) + ".png"
				);
				// Each PNG is cut into 123x135 frames, and the frame point (61,77) is what
				// positionSprites places on a slot coordinate.
				activityIcons[i] = new Sprite(tempImage, 123, 135);
				activityIcons[i].defineReferencePixel(61, 77);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		scrollTimer = new Timer();
		graphics = getGraphics();

		// Commands are added only on BlackBerry; elsewhere the labels drawn at the bottom stand
		// for the soft keys handled in keyPressed.
		if (Settings.isBlackberry) {
			bestWorkoutsCommand = new Command(UiLabels.selectLabels[WeldeNor.language], Command.OK, 1);
			mainMenuCommand = new Command(UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);
			addCommand(mainMenuCommand);
			addCommand(bestWorkoutsCommand);
			setCommandListener(this);
		}
	}

	/**
	 * Resets the carousel: mirrors the flipped cursor sprite, centres the cursor sprites,
	 * repositions the activity icons and lays out the screen.
	 */
	public final void resetSelection() {
		// Sprite.TRANS_MIRROR gives a horizontally mirrored copy of the cursor.
		flippedCursor.setTransform(Sprite.TRANS_MIRROR);
		cursorSprite.setRefPixelPosition((screenWidth / 2), (screenHeight / 2 - 50));
		flippedCursor.setRefPixelPosition((screenWidth / 2), (screenHeight / 2 - 50));
		highlightSprite.setRefPixelPosition((screenWidth / 2), (screenHeight / 2 - 50));
		positionSprites();
		// layoutScreen below calls render, so loadStats must already have run.
		currentSprite = highlightSprite;
		animationFrame = 0;
		layoutScreen();
	}

	/** Loads the current RunStats snapshot and resets to page 0. */
	public final void loadStats() {
		workoutStats = RunStats.current();
		page = 0;
	}

	/**
	 * Cycles 0..2: from page 2, page becomes 3 and wraps to 0.
	 */
	private void nextPage() {
		page++;
		if (page == 3) {
			page = 0;
		}
		render();
		flushGraphics();
	}

	private void previousPage() {
		page--;
		if (page < 0) {
			page = 2;
		}
		render();
		flushGraphics();
	}

	/**
	 * Draws the complete carousel screen: background, header, the selected total (label and
	 * value), the cursor sprite at the carousel centre, activity label with left/right arrows, and
	 * navigation hint text.
	 */
	private synchronized void render() {
		// Guards against a missing buffer graphics object, since it is obtained only once, in the
		// constructor.
		if (graphics == null) {
			return;
		}
		background.draw(graphics, screenWidth, screenHeight);
		graphics.drawImage(headerImage, 5, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0xffffff);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		if (!smallScreen) {
			graphics.drawString(
				Strings.myRecords[WeldeNor.language], (screenWidth / 2),
				Settings.lineHeight / 4, Graphics.HCENTER | Graphics.TOP
			);
		}
		// Up arrow has its tip at y 45 and its base at 55; down arrow has its tip at 115 and its
		// base at 105. With yOffset 40 they move to 5..15 and 65..75.
		graphics.setColor(0x9EE0);
		graphics.fillTriangle(
			(screenWidth / 2), 45 - yOffset, (screenWidth / 2) - 15,
			55 - yOffset, (screenWidth / 2) + 15, 55 - yOffset
		);
		graphics.fillTriangle(
			(screenWidth / 2), 115 - yOffset, (screenWidth / 2) - 15,
			105 - yOffset, (screenWidth / 2) + 15, 105 - yOffset
		);
		graphics.setFont(Font.getFont(
			Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM
		));
		int yLabel = 60 - yOffset;
		int yValue = 80 - yOffset;

		// Exactly one of the three blocks runs, because page holds only 0, 1 or 2.
		if (page == 0) {
			graphics.drawString(
				Strings.totalDistance[WeldeNor.language], (screenWidth / 2), yLabel,
				Graphics.HCENTER | Graphics.TOP
			);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			graphics.setColor(0xffffff);

			// The stored distance is scaled into the unit system selected by WeldeNor.mSystem.
			double totalDistance = workoutStats.totalDistance * Units.yardFactors[WeldeNor.mSystem];

			String distanceText;
			// Values under 10000 keep the small unit; larger ones are divided by 1000 (metres) or
			// 1760 (yards), so 12500 m is shown as 12.5 km before rounding.
			if (totalDistance < 10000.0D) {
				distanceText = String.valueOf(FormatUtil.round2(totalDistance)) +
					Units.smallLengthUnits[WeldeNor.mSystem];
			} else {
				// Only system 0 divides by 1000; any other mSystem value divides by 1760.
				distanceText = String.valueOf(FormatUtil.round2(totalDistance / (WeldeNor.mSystem == 0 ? 1000.0D : 1760.0D))) +
					Units.distanceUnits[WeldeNor.mSystem];
			}

			graphics.drawString(
				distanceText, (screenWidth / 2), yValue,
				Graphics.HCENTER | Graphics.TOP
			);
		}

		if (page == 1) {
			graphics.drawString(
				Strings.totalTime[WeldeNor.language], (screenWidth / 2), yLabel,
				Graphics.HCENTER | Graphics.TOP
			);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			graphics.setColor(0xffffff);
			graphics.drawString(
				FormatUtil.formatDuration(workoutStats.totalSeconds), (screenWidth / 2), yValue,
				Graphics.HCENTER | Graphics.TOP
			);
		}

		if (page == 2) {
			graphics.drawString(
				Strings.totalCalories[WeldeNor.language], (screenWidth / 2), yLabel,
				Graphics.HCENTER | Graphics.TOP
			);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			graphics.setColor(0xffffff);
			graphics.drawString(
				FormatUtil.round2(workoutStats.totalCalories) + " cal",
				(screenWidth / 2), yValue,
				Graphics.HCENTER | Graphics.TOP
			);
		}
		// setPosition takes the top-left corner, so half the sprite size is subtracted to centre
		// it, and the result is moved 22 px below the screen centre.
		currentSprite.setPosition(
			(screenWidth / 2 - currentSprite.getWidth() / 2),
			(screenHeight / 2 - currentSprite.getHeight() / 2 + 22)
		);
		currentSprite.paint(graphics);
		// Runs on every draw, so the icons always follow the current selectedIndex whoever changed
		// it.
		positionSprites();

		// The whole icon row is skipped while animationFrame is non-zero.
		for (int i = 0; i < 5; i++) {
			if (animationFrame == 0) {
				activityIcons[i].paint(graphics);
			}
		}
		graphics.setColor(0x60a0c0);
		// The activity name sits at three quarters of the height, between the arrows drawn at 1/6
		// and 5/6 of the width.
		int yLabelActivity = 3 * screenHeight / 4;
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		graphics.drawChar('<', screenWidth / 6, yLabelActivity, Graphics.TOP | Graphics.LEFT);
		graphics.drawChar('>', (5 * screenWidth) / 6, yLabelActivity, Graphics.TOP | Graphics.RIGHT);
		graphics.setColor(0xffffff);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		graphics.drawString(
		SportTypes.SPORT_NAMES[WeldeNor.language][selectedIndex], (screenWidth / 2),
			yLabelActivity, Graphics.HCENTER | Graphics.TOP
		);
		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		// These labels match keyPressed: the left soft key (-6) opens best workouts and the right
		// one (-7) goes to the main menu.
		graphics.drawString(UiLabels.viewLabels[WeldeNor.language], 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString(
			UiLabels.backLabels[WeldeNor.language], screenWidth - 5, screenHeight,
			Graphics.BOTTOM | Graphics.RIGHT
		);
	}

	/** Recomputes card slot coordinates, re-registers the touch regions and redraws. */
	protected final void layoutScreen() {
		// True only in landscape under 300 px tall; for example 320x240 gives true and yOffset 40.
		smallScreen = (screenWidth > screenHeight && screenHeight < 300);
		yOffset = 0;
		if (smallScreen) {
			yOffset = 40;
		}
		xPositions[0] = (screenWidth / 2);
		xPositions[1] = (screenWidth / 2 - 80);
		xPositions[2] = (screenWidth / 2 - 34);
		xPositions[3] = (screenWidth / 2 + 80);
		xPositions[4] = (screenWidth / 2 + 34);
		yPositions[0] = (screenHeight / 2 + 37);
		yPositions[1] = (screenHeight / 2 - 5);
		yPositions[2] = (screenHeight / 2 - 33);
		yPositions[3] = (screenHeight / 2 - 5);
		yPositions[4] = (screenHeight / 2 - 33);
		// Handlers are cleared first so each layout registers one fresh set for the current size.
		clearTouchHandlers();
		addTouchHandler(new TapRegion(
			screenWidth / 2, screenHeight - Settings.fontSize,
			screenWidth / 2, Settings.fontSize, new MainMenuFromScreenAction(this)
		));
		addTouchHandler(new TapRegion(
			0, screenHeight - Settings.fontSize,
			screenWidth / 2, Settings.fontSize, new BestWorkoutsListAction(this)
		));
		// Covers the up arrow; with yOffset 0 it spans y 30..75, with yOffset 40 it spans y
		// -10..35.
		addTouchHandler(new TapRegion(
			screenWidth / 3, 45 - yOffset - 15,
			screenWidth / 3, 45, new PreviousPageAction(this)
		));
		// Covers the down arrow; with yOffset 0 it spans y 85..130.
		addTouchHandler(new TapRegion(
			screenWidth / 3, 115 - yOffset - 30,
			screenWidth / 3, 45, new NextPageAction(this)
		));
		// Covers the same rectangle as the BestWorkoutsListAction region registered above.
		addTouchHandler(new TapRegion(
			0, screenHeight - Settings.fontSize,
			screenWidth / 2, Settings.fontSize, new GoToBestWorkoutsAction(this)
		));
		NextActivityAction nextActivityAction = new NextActivityAction(this);
		PreviousActivityAction previousActivityAction = new PreviousActivityAction(this);
		// Both swipe regions leave out the bottom strip that holds the soft-key labels; a left
		// swipe moves to the next activity and a right swipe to the previous one.
		addTouchHandler(new SwipeRegion(
			0, 0, screenWidth, screenHeight - Settings.fontSize,
			SwipeRegion.DIR_LEFT, nextActivityAction
		));
		addTouchHandler(new SwipeRegion(
			0, 0, screenWidth, screenHeight - Settings.fontSize,
			SwipeRegion.DIR_RIGHT, previousActivityAction
		));
		// On a 240-wide screen this tap column spans x 0..80 for next, and the one below spans
		// 160..240 for previous.
		addTouchHandler(new TapRegion(screenWidth / 4 - 60, 0, 80, screenHeight -
			Settings.fontSize, nextActivityAction)
		);
		addTouchHandler(new TapRegion(
			3 * screenWidth / 4 - 20, 0, 80, screenHeight -
			Settings.fontSize, previousActivityAction)
		);
		addTouchHandler(new TapRegion(
			screenWidth / 2 - 40, screenHeight / 2 - 5, 80, 80,
			new BestWorkoutsAction(this))
		);
		render();
	}

	/**
	 * For selectedIndex 0: previous is 4, beforePrevious 3, next 1 and afterNext 2. So icon 1 goes
	 * to slot 1 (centre -80), icon 2 to slot 2 (-34), icon 4 to slot 3 (+80) and icon 3 to slot 4
	 * (+34).
	 */
	private void positionSprites() {
		// The length is added before taking the remainder because Java's % keeps the sign of a
		// negative left operand.
		int previous = (activityIcons.length - 1 + selectedIndex) % activityIcons.length;
		int beforePrevious = (activityIcons.length - 2 + selectedIndex) % activityIcons.length;
		int next = (selectedIndex + 1) % activityIcons.length;
		int afterNext = (selectedIndex + 2) % activityIcons.length;
		activityIcons[previous].setFrame(1);
		activityIcons[beforePrevious].setFrame(2);
		activityIcons[next].setFrame(1);
		activityIcons[afterNext].setFrame(2);
		activityIcons[selectedIndex].setFrame(0);
		activityIcons[next].setRefPixelPosition(xPositions[1], yPositions[1]);
		activityIcons[afterNext].setRefPixelPosition(xPositions[2], yPositions[2]);
		activityIcons[previous].setRefPixelPosition(xPositions[3], yPositions[3]);
		activityIcons[beforePrevious].setRefPixelPosition(xPositions[4], yPositions[4]);
		activityIcons[selectedIndex].setRefPixelPosition(xPositions[0], yPositions[0]);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == mainMenuCommand) {
			app.goToMainMenu();
		} else if (command == bestWorkoutsCommand) {
			app.goToBestWorkouts(selectedIndex, false);
		}
	}

	/**
	 * The checks are independent ifs, so a key code matching several conditions runs each matching
	 * branch in turn.
	 */
	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		// -7 and -6 are the right and left soft keys
		if (keyCode == -7) {
			app.goToMainMenu();
		}
		if (gameAction == Canvas.UP) {
			previousPage();
		}
		if (gameAction == Canvas.DOWN) {
			nextPage();
		}

		if (gameAction == Canvas.RIGHT) {
			// movingForward is true after RIGHT and false after LEFT; isMovingForward() exposes it.
			movingForward = true;
			nextActivity();
			// The index is changed before startScroll so the task and positionSprites already see
			// the new selection.
			startScroll();
		}

		if (gameAction == Canvas.LEFT) {
			movingForward = false;
			previousActivity();
			startScroll();
		}

		if (gameAction == Canvas.FIRE || keyCode == -6) {
			app.goToBestWorkouts(selectedIndex, false);
		}
	}

	/**
	 * Wraps 4 to 0; previousActivity wraps 0 to 4.
	 */
	private void nextActivity() {
		selectedIndex++;
		if (selectedIndex == 5) {
			selectedIndex = 0;
		}
	}

	private void previousActivity() {
		selectedIndex--;
		if (selectedIndex < 0) {
			selectedIndex = 4;
		}
	}

	/**
	 * Each call schedules a new CarouselScrollTask to run immediately on scrollTimer's thread, while
	 * the slots are updated on the caller's thread.
	 */
	private void startScroll() {
		scrollTask = new CarouselScrollTask(this);
		// A Date of now makes the task run as soon as the timer thread is free.
		scrollTimer.schedule(scrollTask, new Date());
		positionSprites();
	}

	// Accessors used by the touch actions and the scroll task.

	static WeldeNor getApp(ActivityCarouselScreen screen) {
		return screen.app;
	}

	static void showPreviousPage(ActivityCarouselScreen screen) {
		screen.previousPage();
	}

	static void showNextPage(ActivityCarouselScreen screen) {
		screen.nextPage();
	}

	/**
	 * Returns its argument so a caller can assign and test in one expression.
	 */
	static boolean setMovingForward(ActivityCarouselScreen screen, boolean movingForward) {
		screen.movingForward = movingForward;
		return movingForward;
	}

	static void selectNextActivity(ActivityCarouselScreen screen) {
		screen.nextActivity();
	}

	static void beginScroll(ActivityCarouselScreen screen) {
		screen.startScroll();
	}

	static void selectPreviousActivity(ActivityCarouselScreen screen) {
		screen.previousActivity();
	}

	/**
	 * Post-increment: returns the frame value from before the increment.
	 */
	static int advanceAnimationFrame(ActivityCarouselScreen screen) {
		return screen.animationFrame++;
	}

	static boolean isMovingForward(ActivityCarouselScreen screen) {
		return screen.movingForward;
	}

	static int getAnimationFrame(ActivityCarouselScreen screen) {
		return screen.animationFrame;
	}

	static Sprite setCurrentSprite(ActivityCarouselScreen screen, Sprite sprite) {
		screen.currentSprite = sprite;
		return sprite;
	}

	static Sprite getFlippedCursor(ActivityCarouselScreen screen) {
		return screen.flippedCursor;
	}

	static Sprite getCursorSprite(ActivityCarouselScreen screen) {
		return screen.cursorSprite;
	}

	static Sprite getHighlightSprite(ActivityCarouselScreen screen) {
		return screen.highlightSprite;
	}

	/**
	 * Sets the frame to 0 whatever frame is passed, and returns 0.
	 */
	static int resetAnimationFrame(ActivityCarouselScreen screen, int frame) {
		screen.animationFrame = 0;
		return 0;
	}

	static void redraw(ActivityCarouselScreen screen) {
		screen.render();
	}
}
