/*
 * Asks whether to upload the workout that has just finished. Yes leads to the app's
 * sendWorkoutFinish and No to goToWorkoutDetails. Either answer can come from the left or right
 * soft key (-6 / -7), from the BlackBerry commands, or from a tap on the left or right half of the
 * bottom strip. Painting goes through paint() and is requested with repaint(); layoutScreen
 * rebuilds the tap regions.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Settings;
import unnamed.Strings;
import unnamed.TapRegion;
import unnamed.TouchCanvas;
import unnamed.UiLabels;

public final class WorkoutFinishCanvas extends TouchCanvas implements CommandListener {
    private WeldeNor weldeNor;
    private BackgroundPainter background;
    private Image headerImage;

    private Command finishCommand;
    private Command detailsCommand;

    public  WorkoutFinishCanvas(WeldeNor reference) {
        setFullScreenMode(true);
        weldeNor = reference;

        try {
            headerImage = Image.createImage("/images/headers/1.png");
            background = BackgroundPainter.create(3);
        } catch (IOException io) {
            io.printStackTrace();
        }

        // Commands are added only on BlackBerry. The Yes label is used by finishCommand and the No
        // label by detailsCommand.
        if (Settings.isBlackberry) {
            finishCommand = new Command(UiLabels.yesLabels[WeldeNor.language], Command.OK, 1);
            detailsCommand = new Command(UiLabels.noLabels[WeldeNor.language], Command.CANCEL, 1);
            addCommand(detailsCommand);
            addCommand(finishCommand);
            setCommandListener(this);
        }

    }

    protected final void paint(Graphics gc) {
        // Returns early when no graphics object is given.
        if (gc == null) return;
        // The background is drawn first so everything after it appears on top.
        background.draw(gc, screenWidth, screenHeight);

        gc.drawImage(headerImage, 5, 0, Graphics.TOP | Graphics.LEFT);

        gc.setColor(16777215);
        gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        gc.drawString(Strings.newWorkout[WeldeNor.language], screenWidth / 2, Settings.lineHeight / 4, Graphics.HCENTER | Graphics.TOP);

        gc.setColor(16777215);
        gc.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // The three lines sit 20px apart around the vertical centre.
        gc.drawString(Strings.doYouWant[WeldeNor.language], screenWidth / 2, screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
        gc.drawString(Strings.toUpload[WeldeNor.language], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
        gc.drawString(Strings.uploadNowPart3[WeldeNor.language], screenWidth / 2, screenHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);

        gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // The labels sit at the bottom corners over the touch halves and the matching soft keys:
        // Yes on the left and No on the right.
        gc.drawString(UiLabels.yesLabels[WeldeNor.language], 5, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        gc.drawString(UiLabels.noLabels[WeldeNor.language], screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void commandAction(Command c, Displayable d) {
        // Commands are compared by reference against the two fields created in the constructor.
        if (c == finishCommand) {
            weldeNor.sendWorkoutFinish();
        } else if (c == detailsCommand) {
            weldeNor.goToWorkoutDetails();
        }
    }

    protected final void keyPressed(int keyCode) {
        // Only the raw soft-key codes are checked here; game actions such as FIRE do nothing on
        // this screen.
        if (keyCode == -6) weldeNor.sendWorkoutFinish();
        if (keyCode == -7) weldeNor.goToWorkoutDetails();
    }

    protected final void layoutScreen() {
        // Old regions are cleared first, so a repeated layout leaves exactly these two regions.
        clearTouchHandlers();
        // Both regions are half the width and fontSize tall, along the bottom edge under the Yes
        // and No labels.
        addTouchHandler(new TapRegion(0, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new SendWorkoutFinishAction(this)));
        addTouchHandler(new TapRegion(screenWidth / 2, screenHeight - Settings.fontSize, screenWidth / 2, Settings.fontSize, new OpenWorkoutDetailsAction(this)));
        // A repaint is requested so the screen is drawn at the new size.
        repaint();
    }

    /* Accessor used by the touch handlers. */
    static WeldeNor getApp(WorkoutFinishCanvas canvas) {
        return canvas.weldeNor;
    }
}
