/*
 * Shows a carousel of five activity-type sprites over a backdrop sprite, with the name of the
 * selected type drawn between arrow glyphs. Arrow keys and the touch actions change selectedType,
 * which stays in 0–4. Each change calls positionSprites, which puts the selected sprite in the
 * front slot and its neighbours in the four side slots. Each change also schedules a
 * TypeAnimationTask on animationTimer, and the static accessors expose the backdrop sprites,
 * frameIndex and movingForward to that task. Drawing goes straight into the canvas graphics
 * through paintScreen. layoutScreen must fill the slot arrays before positionSprites runs, and it
 * ends by calling reset.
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
import unnamed.SportTypes;
import unnamed.Strings;
import unnamed.SwipeRegion;
import unnamed.TapRegion;
import unnamed.TouchGameCanvas;
import unnamed.UiLabels;

public final class ActivityTypeScreen extends TouchGameCanvas implements CommandListener {

    private WeldeNor weldeNor;
    private BackgroundPainter background;
    /**
     * All three backdrop sprites share the reference pixel (111, 0), so whichever is current is
     * anchored at the same point.
     */
    private Sprite rm2Sprite, rm2CopySprite, rm1Sprite;
    private Sprite currentSprite;
    /**
     * positionSprites uses frames 0 (front), 1 (near side) and 2 (far side), so each type image
     * must hold at least three 123x135 frames.
     */
    private Sprite[] typeSprites;
    private Image headerImage, loadedImage;
    /**
     * Slot coordinates for the type sprites: index 0 is the front slot and 1–4 are the side slots.
     */
    private int[] spriteXs;
    private int[] spriteYs;
    /**
     * Kept in 0..4 by advanceType and retreatType, and used to index both typeSprites and
     * SPORT_NAMES.
     */
    public int selectedType;
    /**
     * While this is non-zero, paintScreen draws only the backdrop sprite and leaves out the type
     * sprites.
     */
    private int frameIndex;
    private boolean movingForward;
    private Timer animationTimer;
    private TypeAnimationTask animationTask;
    private Graphics graphics;

    private Command backCommand;
    private Command startCommand;

    public ActivityTypeScreen(WeldeNor midletRef) {
        super(false);
        weldeNor = midletRef;
        setFullScreenMode(true);

        try {
            background = BackgroundPainter.create(5);
            headerImage = Image.createImage("/images/headers/1.png");
            loadedImage = Image.createImage("/images/rm1.png");
            // rm1 is the default backdrop sprite. rm2 and its mirrored copy are swapped in by
            // TypeAnimationTask through the accessors.
            rm1Sprite = new Sprite(loadedImage);
            loadedImage = Image.createImage("/images/rm2.png");
            rm2Sprite = new Sprite(loadedImage);
            rm2CopySprite = new Sprite(rm2Sprite);
            rm1Sprite.defineReferencePixel(111, 0);
            rm2Sprite.defineReferencePixel(111, 0);
            rm2CopySprite.defineReferencePixel(111, 0);
            typeSprites = new Sprite[5];
            for (int i = 0; i < 5; i++) {
                loadedImage = Image.createImage(new StringBuffer().append("/images/activityTypes/").append(i).append(".png").toString());
                typeSprites[i] = new Sprite(loadedImage, 123, 135);
                // With the reference pixel at (61, 77), setRefPixelPosition places each sprite by
                // that point rather than by its top-left corner.
                typeSprites[i].defineReferencePixel(61, 77);
            }
            spriteXs = new int[5];
            spriteYs = new int[5];
            // Runs inside the try block after the arrays exist, because layoutScreen writes the
            // slot arrays and reset positions the backdrop sprites.
            layoutScreen();
        } catch (IOException io) {
            io.printStackTrace();
        }

        animationTimer = new Timer();
        // The graphics object is captured once, and paintScreen draws into it directly.
        graphics = getGraphics();

        startCommand = new Command(UiLabels.selectLabels[WeldeNor.language], Command.OK, 1);
        backCommand = new Command(UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);

        // Commands are added only on BlackBerry; elsewhere the soft keys are read as raw codes -6
        // and -7 in keyPressed.
        if (Settings.isBlackberry) {
            addCommand(backCommand);
            addCommand(startCommand);
            setCommandListener(this);
        }
    }

    protected final void layoutScreen() {
        // Example on a 240x320 screen: slot 0 is (120,195), slot 1 is (40,155), slot 2 is
        // (86,127), slot 3 is (200,155) and slot 4 is (154,127), so the front sprite sits lowest
        // and the far slots sit highest.
        spriteXs[0] = screenWidth / 2;
        spriteXs[1] = screenWidth / 2 - 80;
        spriteXs[2] = screenWidth / 2 - 34;
        spriteXs[3] = screenWidth / 2 + 80;
        spriteXs[4] = screenWidth / 2 + 34;

        spriteYs[0] = screenHeight / 2 + 35;
        spriteYs[1] = screenHeight / 2 - 5;
        spriteYs[2] = screenHeight / 2 - 33;
        spriteYs[3] = screenHeight / 2 - 5;
        spriteYs[4] = screenHeight / 2 - 33;
        // Old regions are cleared before new ones are added, so calling layout again replaces the
        // regions rather than adding a second set.
        clearTouchHandlers();

        PreviousTypeAction previousAction = new PreviousTypeAction(this);
        NextTypeAction nextAction = new NextTypeAction(this);
        // Both swipe regions stop above the bottom strip, which is Settings.fontSize tall and
        // belongs to the soft-key labels.
        addTouchHandler(new SwipeRegion(0, 0, screenWidth, screenHeight - Settings.fontSize, SwipeRegion.DIR_LEFT, previousAction));
        addTouchHandler(new SwipeRegion(0, 0, screenWidth, screenHeight - Settings.fontSize, SwipeRegion.DIR_RIGHT, nextAction));
        // A tap in the left or right third steps the selection; in the middle third only the 64x64
        // square below reacts to a tap.
        addTouchHandler(new TapRegion(0, 0, screenWidth / 3, screenHeight - Settings.fontSize, previousAction));
        addTouchHandler(new TapRegion(2 * screenWidth / 3, 0, screenWidth / 3, screenHeight - Settings.fontSize, nextAction));
        addTouchHandler(new TapRegion(screenWidth / 2 - 32, screenHeight / 2 - 1, 64, 64, new StartWorkoutAction(this)));
        // The bottom halves match the drawn labels: Select is on the left and Back is on the
        // right.
        addTouchHandler(new TapRegion(0, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new GoToStartWorkoutAction(this)));
        addTouchHandler(new TapRegion(screenWidth / 2, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new MainMenuAction(this)));
        // reset comes last because it positions the sprites from the slot arrays filled above.
        reset();
    }

    public final void reset() {
        setFullScreenMode(true);
        // The copy is mirrored so it faces the other way from rm2Sprite; in MIDP, setTransform
        // keeps the reference pixel where it is.
        rm2CopySprite.setTransform(Sprite.TRANS_MIRROR);
        rm2Sprite.setRefPixelPosition(screenWidth / 2, screenHeight / 2 - 50);
        rm2CopySprite.setRefPixelPosition(screenWidth / 2, screenHeight / 2 - 50);
        rm1Sprite.setRefPixelPosition(screenWidth / 2, screenHeight / 2 - 50);
        // positionSprites uses the current selectedType, so a reset keeps the selection that was
        // already made.
        positionSprites();
        currentSprite = rm1Sprite;
        frameIndex = 0;
        paintScreen();
    }

    private void paintScreen() {
        if (graphics == null) return;
        background.draw(graphics, screenWidth, screenHeight);
        graphics.drawImage(headerImage, 5, 0, Graphics.LEFT | Graphics.TOP);

        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        graphics.setColor(16777215);
        graphics.drawString(Strings.newWorkout[WeldeNor.language], screenWidth / 2, Settings.lineHeight / 4, Graphics.HCENTER | Graphics.TOP);

        graphics.setColor(40672);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        graphics.drawString(Strings.activity[WeldeNor.language], screenWidth / 2, screenHeight / 5, Graphics.HCENTER | Graphics.TOP);

        // The backdrop sprite is painted before the type sprites so they appear on top of it.
        currentSprite.paint(graphics);

        // Sprites are painted in index order, not slot order, so when they overlap the higher
        // index is drawn on top.
        for (int i = 0; i < 5; i++) {
            if (frameIndex == 0) typeSprites[i].paint(graphics);
        }

        graphics.setColor(96, 160, 192);
        // The arrows and the type name share one row at three quarters of the height, which is y
        // 240 on a 320-pixel screen.
        int arrowY = 3 * screenHeight / 4;
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        graphics.drawChar('<', screenWidth / 6, arrowY, Graphics.LEFT | Graphics.TOP);
        graphics.drawChar('>', 5 * screenWidth / 6, arrowY, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(16777215);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        graphics.drawString(SportTypes.SPORT_NAMES[WeldeNor.language][selectedType], screenWidth / 2, arrowY, Graphics.HCENTER | Graphics.TOP);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        graphics.drawString(UiLabels.selectLabels[WeldeNor.language], 5, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        graphics.drawString(UiLabels.backLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    private void positionSprites() {
        // Adding the length before taking the remainder keeps the left operand non-negative. For
        // example, with selectedType 0 this gives previous 4, beforePrevious 3, next 1 and
        // afterNext 2, five distinct indices.
        int previous = (typeSprites.length - 1 + selectedType) % typeSprites.length;
        int beforePrevious = (typeSprites.length - 2 + selectedType) % typeSprites.length;
        int next = (selectedType + 1) % typeSprites.length;
        int afterNext = (selectedType + 2) % typeSprites.length;

        typeSprites[previous].setFrame(1);
        typeSprites[beforePrevious].setFrame(2);
        typeSprites[next].setFrame(1);
        typeSprites[afterNext].setFrame(2);
        typeSprites[selectedType].setFrame(0);

        // The next type goes to the left slots (x − 80 and x − 34) and the previous type goes to
        // the right slots.
        typeSprites[next].setRefPixelPosition(spriteXs[1], spriteYs[1]);
        typeSprites[afterNext].setRefPixelPosition(spriteXs[2], spriteYs[2]);
        typeSprites[previous].setRefPixelPosition(spriteXs[3], spriteYs[3]);
        typeSprites[beforePrevious].setRefPixelPosition(spriteXs[4], spriteYs[4]);
        typeSprites[selectedType].setRefPixelPosition(spriteXs[0], spriteYs[0]);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            weldeNor.goToMainMenu();
        } else if (c == startCommand) weldeNor.goToStartWorkout();
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // -7 is the right soft key, which matches the Back label. This check is not else-chained
        // with the others, so the game-action checks still run.
        if (keyCode == -7) weldeNor.goToMainMenu();

        // movingForward is set before scheduling so the animation can read the direction.
        if (action == Canvas.RIGHT) {
            movingForward = true;
            advanceType();
            scheduleAnimation();
        }
        if (action == Canvas.LEFT) {
            movingForward = false;
            retreatType();
            scheduleAnimation();
        }
        // -6 is the left soft key, which matches the Select label.
        if (action == Canvas.FIRE || keyCode == -6) weldeNor.goToStartWorkout();
    }

    private void advanceType() {
        selectedType++;
        // The selection wraps from 4 back to 0.
        if (selectedType == 5) selectedType = 0;
    }

    private void retreatType() {
        selectedType--;
        // The selection wraps from 0 back to 4.
        if (selectedType < 0) selectedType = 4;
    }

    private void scheduleAnimation() {
        // A new task is built on every call because a java.util.TimerTask can be scheduled only
        // once. Passing the current Date runs it as soon as the timer thread is free.
        animationTask = new TypeAnimationTask(this);
        animationTimer.schedule(animationTask, new Date());
        // Sprites are repositioned to the new selection right after the task is scheduled.
        positionSprites();
    }

    /* Accessors used by the touch handlers and the animation task. */
    static boolean setMovingForward(ActivityTypeScreen screen, boolean movingForward) {
        // Returns its argument, so the call can be used as an expression.
        screen.movingForward = movingForward;
        return movingForward;
    }

    static void selectPrevious(ActivityTypeScreen screen) {
        screen.retreatType();
    }

    static void animate(ActivityTypeScreen screen) {
        screen.scheduleAnimation();
    }

    static void selectNext(ActivityTypeScreen screen) {
        screen.advanceType();
    }

    static WeldeNor getApp(ActivityTypeScreen screen) {
        return screen.weldeNor;
    }

    static int nextFrameIndex(ActivityTypeScreen screen) {
        // This is a post-increment: it returns the frame index before adding one.
        return screen.frameIndex++;
    }

    static boolean isMovingForward(ActivityTypeScreen screen) {
        return screen.movingForward;
    }

    static int getFrameIndex(ActivityTypeScreen screen) {
        return screen.frameIndex;
    }

    static Sprite setCurrentSprite(ActivityTypeScreen screen, Sprite sprite) {
        screen.currentSprite = sprite;
        return sprite;
    }

    static Sprite getRm2CopySprite(ActivityTypeScreen screen) {
        return screen.rm2CopySprite;
    }

    static Sprite getRm2Sprite(ActivityTypeScreen screen) {
        return screen.rm2Sprite;
    }

    static Sprite getRm1Sprite(ActivityTypeScreen screen) {
        return screen.rm1Sprite;
    }

    static int resetFrameIndex(ActivityTypeScreen screen, int value) {
        // Always stores and returns 0; the value argument is not read.
        screen.frameIndex = 0;
        return 0;
    }

    static void redraw(ActivityTypeScreen screen) {
        screen.paintScreen();
    }
}
