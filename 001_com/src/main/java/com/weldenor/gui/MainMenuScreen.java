/*
 * Draws a full-screen main menu: a background, logo, bottom bar and spinner image under a carousel
 * of five labelled pictures, with soft-key labels along the bottom edge. Keys, touch regions and,
 * on BlackBerry, menu commands all do one of three things: move the carousel, act on its current
 * item through activateSelected, or call goToExit directly. layoutScreen rebuilds the carousel
 * centre and every touch region from the current screen size, so it has to run again whenever that
 * size changes. refresh runs layoutScreen and then a redraw.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BaseScreen implements CommandListener {

    private WeldeNor app;
    private Graphics screenGraphics;
    private Carousel carousel;
    private Image   backgroundImage;
    private Image   bottomBarImage;
    private Image   logoImage;
    private Image   spinnerImage;
    /**
     * One row per language, selected by WeldeNor.language. Each row's order must match the cases
     * in activateSelected, and the first row's length sizes carouselImages.
     */
    private static final String [][] menuLabels = {{"New Workout", "My Workouts", "My Records", "My Profile", "Exit"}, {"Нова вежба", "Мои вежби", "Мои рекорди", "Мој профил", "Излез"}};
    private Image[] carouselImages;
    private Command exitCommand;
    private Command selectCommand;

    /**
     * The carousel index picks the destination, and the case numbers follow the label order in
     * menuLabels. An index with no case, such as 5, does nothing.
     */
    public final void activateSelected() {
        switch(carousel.currentIndex) {
            case 0:
                app.toNewWorkout();
                break;
            case 1:
                app.toMyWorkouts();
                break;
            case 2:
                app.toMyRecords();
                break;
            case 3:
                app.toMyProfile();
                break;
            case 4:
                app.goToExit();
                break;
        }
    }

    public MainMenuScreen(WeldeNor app) {
        super(false);
        this.app = app;
        setFullScreenMode(true);

        // There is one slot for each label of the first language. Image i is read from the file
        // named i.png, so the first item uses 0.png.
        carouselImages = new Image[menuLabels[0].length];
        try {

            backgroundImage = Image.createImage("/images/bg.png");
            bottomBarImage  = Image.createImage("/images/bar.png");
            logoImage   = Image.createImage("/images/logoSmall.png");
            spinnerImage   = Image.createImage("/images/spin.png");
            for (int i = 0; i < carouselImages.length; i++) {
                carouselImages[i] = Image.createImage("/images/mainMenuCarousal/" + String.valueOf(i) + ".png");
            }
        } catch (IOException ex) {
            // A failed load skips the rest of the try block, so that image and all images after it
            // stay null.
            ex.printStackTrace();
        }

        screenGraphics = getGraphics();

        // Here the vertical centre sits 60 pixels above the middle of the screen. layoutScreen
        // later moves it to the exact middle.
        carousel = new Carousel(screenWidth / 2, (screenHeight / 2) - 60, screenGraphics, menuLabels[WeldeNor.language], carouselImages, this);

        // Only BlackBerry gets lcdui commands. Other devices rely on the soft-key codes in
        // keyPressed and on the drawn labels.
        if (unnamed.Settings.isBlackberry) {
            exitCommand = new Command(unnamed.UiLabels.exitLabels[WeldeNor.language], Command.EXIT, 1);
            addCommand(exitCommand);
            selectCommand = new Command(unnamed.UiLabels.selectLabels[WeldeNor.language], Command.OK, 1);
            addCommand(selectCommand);
            setCommandListener(this);
        }
    }

    /**
     * layoutScreen already draws once. flushGraphics draws again before pushing the frame to the
     * display.
     */
    public final void refresh() {
        layoutScreen();
        flushGraphics();
    }

    public final void flushGraphics() {
        drawScreen();
        super.flushGraphics();
    }

    /**
     * Painting runs back to front, so later images cover earlier ones. The soft-key labels go last
     * so the carousel cannot hide them.
     */
    private void drawScreen() {

        if (screenGraphics == null) {
            return;
        }

        screenGraphics.drawImage(backgroundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        screenGraphics.drawImage(logoImage,       screenWidth - 10, 0, Graphics.RIGHT | Graphics.TOP);
        screenGraphics.drawImage(bottomBarImage,  screenWidth/2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        screenGraphics.drawImage(spinnerImage,    screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        carousel.paintCarousel();

        screenGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // Exit is drawn at bottom right and Select at bottom left. This matches the right and left
        // soft-key codes in keyPressed and the two halves of the bottom tap strip.
        screenGraphics.drawString(unnamed.UiLabels.exitLabels[WeldeNor.language],   screenWidth - 5,   screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        screenGraphics.drawString(unnamed.UiLabels.selectLabels[WeldeNor.language], 5, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
    }

    protected final void keyPressed(int keyCode) {

        int key = getGameAction(keyCode);

        // right soft key
        if (keyCode == -7) {
            app.goToExit();
        }

        if (key == Canvas.RIGHT || key == Canvas.DOWN) {
            carousel.showNext();
        }

        if (key == Canvas.LEFT || key == Canvas.UP) {
            carousel.showPrevious();
        }

        // fire or left soft key
        if (key == Canvas.FIRE || keyCode == -6) {
            activateSelected();
        }
    }

    public final void selectNext() {
        carousel.showNext();
    }

    protected final void layoutScreen() {
        carousel.setCenterX(screenWidth / 2);
        carousel.setCenterY(screenHeight / 2);
        carousel.reset();
        clearTouchHandlers();

        ShowPreviousItemAction previousItemAction = new ShowPreviousItemAction(this);
        ShowNextItemAction nextItemAction = new ShowNextItemAction(this);

        // Old handlers are cleared first, so repeated layouts do not stack duplicates. Both swipe
        // regions cover everything above a bottom strip one font height tall: a left swipe shows
        // the previous item and a right swipe the next.
        addTouchHandler(new unnamed.SwipeRegion(0,0, screenWidth, screenHeight - unnamed.Settings.fontSize, unnamed.SwipeRegion.DIR_LEFT, previousItemAction));
        addTouchHandler(new unnamed.SwipeRegion(0,0, screenWidth, screenHeight - unnamed.Settings.fontSize, unnamed.SwipeRegion.DIR_RIGHT, nextItemAction));

        // The side thirds act as tap arrows. On a 240 by 320 screen, taps at x 160 to 240 show the
        // next item and taps at x 0 to 80 show the previous one.
        addTouchHandler(new unnamed.TapRegion(2 * screenWidth / 3, 0, screenWidth / 3, screenHeight - unnamed.Settings.fontSize, nextItemAction));
        addTouchHandler(new unnamed.TapRegion(0,0, screenWidth / 3, screenHeight - unnamed.Settings.fontSize, previousItemAction));

        // A 64 by 128 box around the centre selects the current item. On a 240 by 320 screen it
        // spans x 88 to 152 and y 96 to 224, which lies inside the middle third, clear of the side
        // tap regions.
        addTouchHandler(new unnamed.TapRegion(screenWidth/2-32, screenHeight/2-64, 64, 128, new SelectCenterTapAction(this)));
        addTouchHandler(new unnamed.TapRegion(0, screenHeight - unnamed.Settings.fontSize, screenWidth / 2, unnamed.Settings.fontSize, new SelectLabelTapAction(this)));
        addTouchHandler(new unnamed.TapRegion(screenWidth / 2, screenHeight - unnamed.Settings.fontSize, screenWidth / 2, unnamed.Settings.fontSize, new ExitAppAction(this)));
        drawScreen();
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            app.goToExit();
        } else if (command == selectCommand) {
            activateSelected();
        }
    }

    static Carousel getCarousel(MainMenuScreen screen) {
        return screen.carousel;
    }

    static WeldeNor getApp(MainMenuScreen screen) {
        return screen.app;
    }
}
