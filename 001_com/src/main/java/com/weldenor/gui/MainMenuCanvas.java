/*
 * Draws four menu rows, each with a circle and an item sprite and a label, plus a logo and
 * soft-key labels. Up and down keys move selectedIndex with wraparound, record previousIndex, and
 * schedule a FrameAnimationTask that reaches the canvas through the static accessors. Keys,
 * BlackBerry commands and touch rows all lead either to activateSelected, to the touch tasks, or
 * to the app's navigation methods. Row geometry comes from layoutScreen, which refresh calls
 * before painting.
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

import unnamed.Settings;
import unnamed.Strings;
import unnamed.TapRegion;
import unnamed.UiLabels;

/**
 * Four-entry main menu. Moving the selection starts a frame animation on animationTimer, and the
 * touch rows line up with the drawn rows.
 */
public final class MainMenuCanvas extends BaseScreen implements CommandListener {
    /**
     * These are static, so every instance shares them. Both are rewritten from
     * Settings.highResolution in the constructor and again in layoutScreen.
     */
    private static int frameEnd = 3;
    private static int selectedFrame = 1;

    private WeldeNor weldeNor;

    private Image itemImage, circleImage;
    private Sprite[] itemSprites;
    private Sprite[] circleSprites;
    private Image logoImage;
    /**
     * Kept in 0..3 by selectNext and the UP branch of keyPressed.
     */
    private int selectedIndex = 0;
    /**
     * Holds the row the selection moved away from, so the transition task can animate from it to
     * selectedIndex.
     */
    private int previousIndex;
    /**
     * Animation frame counter. layoutScreen resets it to selectedFrame, and nextAnimationStep
     * post-increments it.
     */
    private int animationStep;
    private Timer animationTimer;
    private FrameAnimationTask transitionTask;
    private BackgroundPainter background;

    /**
     * Height of one menu row. It stays 0 until layoutScreen divides the space between the 40-pixel
     * top band and the bottom strip.
     */
    private int itemHeight;
    private Graphics graphics;

    private Command exitCommand;
    private Command selectCommand;

    public MainMenuCanvas(WeldeNor midletRef) {
        super(false);
        weldeNor = midletRef;

        try {
            background = BackgroundPainter.create(3);
            circleImage = Image.createImage("/images/mainMenu/circle.png");
            logoImage = Image.createImage("/images/logoSmall.png");

            itemSprites = new Sprite[4];
            circleSprites = new Sprite[4];

            // High resolution gives selectedFrame 0 and frameEnd 2; otherwise 1 and 4. Item 0 uses
            // selectedFrame, the rest use frameEnd - 1.
            if (Settings.highResolution) {
                selectedFrame = 0;
                frameEnd = 2;
            } else {
                selectedFrame = 1;
                frameEnd = 4;
            }

            for (int i = 0; i < 4; i++) {
                itemImage = Image.createImage(new StringBuffer().append("/images/mainMenu/").append(String.valueOf
                        (i)).append(".png").toString());
                itemSprites[i] = new Sprite(itemImage, 129, 129);
                circleSprites[i] = new Sprite(circleImage, 129, 129);
                if (i == 0) {
                    // Row 0 starts as the selection, which matches the initial selectedIndex of 0.
                    circleSprites[0].setFrame(selectedFrame);
                    itemSprites[0].setFrame(selectedFrame);
                } else {
                    itemSprites[i].setFrame(frameEnd - 1);
                    circleSprites[i].setFrame(frameEnd - 1);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        animationTimer = new Timer();
        // The graphics object is captured once, and paintMenu draws into it.
        graphics = getGraphics();

        if (Settings.isBlackberry) {
            exitCommand = new Command(UiLabels.exitLabels[WeldeNor.language], Command.EXIT, 1);
            addCommand(exitCommand);
            selectCommand = new Command(UiLabels.selectLabels[WeldeNor.language], Command.OK, 1);
            addCommand(selectCommand);
            setCommandListener(this);
        }
    }

    public final void refresh() {
        setFullScreenMode(true);
        layoutScreen();
        // Painted again after layout so the new geometry is shown at once.
        paintMenu(graphics);
    }

    public final void activateSelected() {
        // Only indices 0–3 lead anywhere; any other value does nothing.
        switch (selectedIndex) {
            case 0:
                weldeNor.toNewWorkout();
                break;
            case 1:
                weldeNor.toMyWorkouts();
                break;
            case 2:
                weldeNor.toMyRecords();
                break;
            case 3:
                weldeNor.toMyProfile();
                break;
        }
    }

    private void paintMenu(Graphics gc) {
        // Returns early when no graphics object is available.
        if (gc == null) return;
        background.draw(gc, screenWidth, screenHeight);
        // The logo hugs the top-right corner with a 10px margin.
        gc.drawImage(logoImage, screenWidth - 10, 0, Graphics.TOP | Graphics.RIGHT);
        gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));

        for (int i = 0; i < 4; ++i) {
            if (i == selectedIndex) {
                // The selected row's label gets a different colour from the other rows. The colour
                // is set before the sprites are painted, and it only affects the drawString calls.
                gc.setColor(40672);
            } else {
                gc.setColor(16777215);
            }
            circleSprites[i].paint(gc);
            itemSprites[i].paint(gc);

            /* LABEL DU MENU */
            if (i == 0) gc.drawString(Strings.newWorkout[WeldeNor.language], 2 * screenWidth / 5, i * itemHeight + 40 + itemHeight / 2 + 10, Graphics.LEFT | Graphics.BOTTOM);
            // Example with itemHeight 65, row 1: the bottom of the text is at 65 + 40 + 32 + 10 =
            // 147, which is 10 pixels below the row centre of 137. Text starts at two fifths of
            // the width.
            if (i == 1) gc.drawString(Strings.myWorkouts[WeldeNor.language], 2 * screenWidth / 5, i * itemHeight + 40 + itemHeight / 2 + 10, Graphics.LEFT | Graphics.BOTTOM);
            if (i == 2) gc.drawString(Strings.myRecords[WeldeNor.language], 2 * screenWidth / 5, i * itemHeight + 40 + itemHeight / 2 + 10, Graphics.LEFT | Graphics.BOTTOM);
            if (i == 3) gc.drawString(Strings.myProfile[WeldeNor.language], 2 * screenWidth / 5, i * itemHeight + 40 + itemHeight / 2 + 10, Graphics.LEFT | Graphics.BOTTOM);
        }

        gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        gc.setColor(16777215);
        gc.drawString(UiLabels.selectLabels[WeldeNor.language], 5, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        gc.drawString(UiLabels.exitLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    private void startTransition() {
        // A new task is built on each move because a java.util.TimerTask can be scheduled only
        // once. It receives both indices so it can animate the row being left and the row being
        // entered.
        transitionTask = new FrameAnimationTask(this, previousIndex, selectedIndex);
        animationTimer.schedule(transitionTask, new Date());
    }

    public final void selectNext() {
        previousIndex = selectedIndex;
        // The selection wraps from 3 back to 0.
        if (selectedIndex < 3) selectedIndex++;
        else selectedIndex = 0;
        startTransition();
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // These checks are not else-chained. -7 goes with the right-hand Exit label, -6 with the
        // left-hand Select label.
        if (keyCode == -7) weldeNor.goToExit();
        if (action == Canvas.DOWN) selectNext();
        if (action == Canvas.UP) {
            previousIndex = selectedIndex;
            if (selectedIndex > 0) selectedIndex--;
            else selectedIndex = 3;
            startTransition();
        }
        if (action == Canvas.FIRE || keyCode == -6) activateSelected();
        // GAME_C opens the log viewer; no label or touch region leads there.
        if (action == Canvas.GAME_C) weldeNor.logViewer();
    }

    protected final void layoutScreen() {
        if (Settings.highResolution) {
            selectedFrame = 0;
            frameEnd = 2;
        } else {
            selectedFrame = 1;
            frameEnd = 4;
        }

        // Example: a screen 320 tall with fontSize 20 gives (320 − 40 − 20) / 4 = 65. Integer
        // division keeps the four rows above the bottom strip.
        itemHeight = (screenHeight - 40 - Settings.fontSize) / 4;
        for (int i = 0; i < 4; i++) {
            // The frames are 129 pixels, so subtracting 64 centres each sprite on the point (11/60
            // of the width, row centre). On a 240-pixel screen with itemHeight 65, row 0 goes to
            // (−20, 8) and its centre lands at (44, 72).
            itemSprites[i].setPosition(screenWidth * 11 / 60 - 64, 40 + i * itemHeight + itemHeight / 2 - 64);
            circleSprites[i].setPosition(screenWidth * 11 / 60 - 64, 40 + i * itemHeight + itemHeight / 2 - 64);
        }
        // Each layout restarts the animation counter at the selected frame.
        animationStep = selectedFrame;

        // Old regions are cleared before the new ones are added, so a repeated refresh replaces
        // the regions rather than adding more.
        clearTouchHandlers();
        // Each tap row starts at 40 + i × itemHeight and is one row tall, so it covers the same
        // band as the drawn row.
        addTouchHandler(new TapRegion(0, 0 * itemHeight + 40, screenWidth, itemHeight, new NewWorkoutTask(this)));
        addTouchHandler(new TapRegion(0, 1 * itemHeight + 40, screenWidth, itemHeight, new MyWorkoutsTask(this)));
        addTouchHandler(new TapRegion(0, 2 * itemHeight + 40, screenWidth, itemHeight, new MyRecordsTask(this)));
        addTouchHandler(new TapRegion(0, 3 * itemHeight + 40, screenWidth, itemHeight, new MyProfileTask(this)));
        // The bottom strip is split in half: left runs ActivateSelectedTask, right runs ExitTask.
        addTouchHandler(new TapRegion(0, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new ActivateSelectedTask(this)));
        addTouchHandler(new TapRegion(screenWidth / 2, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new ExitTask(this)));
        // Layout ends by painting, so the sprites and labels show the new positions.
        paintMenu(graphics);
    }

    /* ****** COMMAND HANDLER ****** */
    public final void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            weldeNor.goToExit();
        } else if (c == selectCommand) {
            activateSelected();
        }
    }

    /* Accessors used by the touch handlers and the animation task. */
    static int setPreviousIndex(MainMenuCanvas canvas, int previousIndex) {
        // Returns its argument, so the call can be used as an expression.
        canvas.previousIndex = previousIndex;
        return previousIndex;
    }

    static int getSelectedIndex(MainMenuCanvas canvas) {
        return canvas.selectedIndex;
    }

    static int setSelectedIndex(MainMenuCanvas canvas, int selectedIndex) {
        canvas.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    static void runTransition(MainMenuCanvas canvas) {
        canvas.startTransition();
    }

    static WeldeNor getApp(MainMenuCanvas canvas) {
        return canvas.weldeNor;
    }

    static Sprite[] getItemSprites(MainMenuCanvas canvas) {
        return canvas.itemSprites;
    }

    static Sprite[] getCircleSprites(MainMenuCanvas canvas) {
        return canvas.circleSprites;
    }

    static Graphics getMenuGraphics(MainMenuCanvas canvas) {
        return canvas.graphics;
    }

    static void drawMenu(MainMenuCanvas canvas, Graphics gc) {
        canvas.paintMenu(gc);
    }

    static int nextAnimationStep(MainMenuCanvas canvas) {
        // This is a post-increment: it returns the step before adding one.
        return canvas.animationStep++;
    }

    static int getAnimationStep(MainMenuCanvas canvas) {
        return canvas.animationStep;
    }

    /**
     * frameEnd and selectedFrame are static, so these two getters take no canvas.
     */
    static int getFrameEnd() {
        return frameEnd;
    }

    static int setAnimationStep(MainMenuCanvas canvas, int animationStep) {
        canvas.animationStep = animationStep;
        return animationStep;
    }

    static int getSelectedFrame() {
        return selectedFrame;
    }
}
