/*
 * A single full-screen canvas shown while GPS setup runs. It draws an animated satellite sprite
 * over the background and its bar and logo overlays, with a back label in the bottom-right corner.
 * advanceFrame steps the sprite for callers that drive the animation. The soft key, a tap on the
 * label area, and the BlackBerry back command all stop GPS setup and open a new workout. They do
 * this through the static weldeNor reference, which must be set before any of them fire.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Settings;
import unnamed.TapRegion;
import unnamed.TouchCanvas;
import unnamed.UiLabels;

public final class LoadingScreen extends TouchCanvas implements CommandListener
{
    private Sprite loadingSprite;
    private BackgroundPainter background;
    private Image sateliteImage;
    private Image initImage;
    private static LoadingScreen instance;
    private Command backCommand;
    /**
     * The app reference used by every exit path; nothing in this class assigns it.
     */
    public static WeldeNor weldeNor;
    
    static {
        LoadingScreen.instance = null;
    }
    
    private LoadingScreen() {
        // Full-screen mode is set before reading the width and height, so the stored size is the
        // full display.
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        try {
            this.sateliteImage = Image.createImage("/images/loading/satelite.png");
            this.initImage = Image.createImage("/images/loading/init.png");
            // Mode 3 turns on bits 1 and 2: the bottom bar and the logo overlay.
            this.background = BackgroundPainter.create(3);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Frames are 95x86 cells cut from the satellite image.
        this.loadingSprite = new Sprite(this.sateliteImage, 95, 86);
        // Offsets of 47 and 50 roughly centre the 95x86 frame, e.g. x = 73 on a 240-wide screen.
        this.loadingSprite.setPosition(this.screenWidth / 2 - 47, this.screenHeight / 2 - 50);
        // Only BlackBerry gets a real back command; the other paths are the key and the tap
        // region.
        if (Settings.isBlackberry) {
            this.backCommand = new Command(UiLabels.backLabels[WeldeNor.language], Command.BACK, 1);
            this.addCommand(this.backCommand);
            this.setCommandListener(this);
        }
    }
    
    /**
     * Builds the instance on the first call and hands back the same one afterwards.
     */
    public static LoadingScreen getInstance() {
        if (LoadingScreen.instance == null) {
            LoadingScreen.instance = new LoadingScreen();
        }
        return LoadingScreen.instance;
    }
    
    public final void advanceFrame() {
        this.loadingSprite.nextFrame();
        this.repaint();
    }
    
    protected final void paint(final Graphics graphics) {
        // Re-applied on every paint so the sprite follows the current screenWidth and
        // screenHeight.
        this.loadingSprite.setPosition(this.screenWidth / 2 - 47, this.screenHeight / 2 - 50);
        this.background.draw(graphics, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.initImage, this.screenWidth / 2, this.screenHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // The label is drawn in the bottom-right corner, where layoutScreen puts the tap region.
        graphics.drawString(UiLabels.backLabels[WeldeNor.language], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        this.loadingSprite.paint(graphics);
    }
    
    protected final void keyPressed(final int keyCode) {
        // Only key code -7 is handled; it takes the same exit as the back command and the tap
        // region.
        if (keyCode == -7) {
            LoadingScreen.weldeNor.stopGPSSetup();
            LoadingScreen.weldeNor.toNewWorkout();
        }
    }
    
    protected final void layoutScreen() {
        // Clearing first keeps a single handler even when layoutScreen runs more than once.
        this.clearTouchHandlers();
        // Built from the right half of the width and a Settings.fontSize strip at the bottom,
        // which covers the back label.
        this.addTouchHandler(new TapRegion(this.screenWidth / 2, this.screenHeight - Settings.fontSize, this.screenWidth / 2, Settings.fontSize, new SkipLoadingAction(this)));
        this.repaint();
    }
    
    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.backCommand) {
            LoadingScreen.weldeNor.stopGPSSetup();
            LoadingScreen.weldeNor.toNewWorkout();
        }
    }
}
