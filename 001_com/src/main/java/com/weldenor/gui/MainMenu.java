/*
 * Draws the four-row main menu on a full-screen game canvas and turns key presses into navigation.
 * The constructor loads the background, the logos and each row's sprites, and keeps one off-screen
 * Graphics. init and every animation step paint into it through updateScreen. Up and down move
 * selectedIndex with wrap-around and schedule an AnimationTask that steps the old and new rows'
 * sprites through their frames. Fire, or key code -6, sends the selection to the matching WeldeNor
 * screen method.
 */
package com.weldenor.gui;

import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Renders the main menu screen
 */
public class MainMenu extends GameCanvas {

    private static final int MENU_ITEMS_COUNT = 4;
    private static final int TOP_PADDING = 80;
    private static final int MENU_FRAMES = 4;
    private Image menuImage;
    private Image menuImageBg;
    private Sprite[] menuBg;
    private Sprite[] menuItems;
    private Image imgLogo;
    private Image tmLogo;
    private int selectedIndex = 0;
    private int rowSize;
    private WeldeNor sPal;
    private int width;
    private int height;
    private Image imgBG;
    private int frameIndex;
    private int prevIndex;
    private Timer animationTimer;
    private AnimationTask animationTask;
    private Graphics g;

    public MainMenu(WeldeNor midlet) {
        super(false);
        sPal = midlet;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Splits the height below the top padding into equal rows. With height 320, (320 - 80) / 4
        // gives 60, so the sprites sit at y 10, 70, 130 and 190.
        rowSize = (height - TOP_PADDING) / MENU_ITEMS_COUNT;

        try {
            imgBG = BackImage.getInstance().imgBar;
            menuImageBg = Image.createImage("/images/mainMenu/circle.png");
            imgLogo = Image.createImage("/images/logoSmall.png");
            tmLogo = Image.createImage("/images/tmlogo.png");
            menuItems = new Sprite[MENU_ITEMS_COUNT];
            menuBg = new Sprite[MENU_ITEMS_COUNT];
            for (int i = 0; i < MENU_ITEMS_COUNT; i++) {
                // Each item uses its own image sheet cut into 129 by 129 frames, and all rows
                // share the circle sheet as background.
                menuImage = Image.createImage("/images/mainMenu/" + String.valueOf(i) + ".png");
                menuItems[i] = new Sprite(menuImage,129,129);
                menuBg[i] = new Sprite(menuImageBg,129,129);
                menuItems[i].setPosition(-20, i * rowSize+10);
                menuBg[i].setPosition(-20, i * rowSize+10);
                // Only row 0, the first selection, stays at frame 0. The others start at the last
                // frame, which the animation treats as the unselected look.
                if(i != 0){
                    menuItems[i].setFrame(MENU_FRAMES-1);
                    menuBg[i].setFrame(MENU_FRAMES-1);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        animationTimer = new Timer();
        // Every redraw reuses this buffer, including the redraws run on the animation thread.
        g = getGraphics();
    }

    public void init() {
        setFullScreenMode(true);
        updateScreen(g);
    }

    private void updateScreen(Graphics g) {
        g.drawImage(imgBG, width/2, height/2, Graphics.VCENTER|Graphics.HCENTER);
        g.drawImage(imgLogo, width-10, 0, Graphics.TOP|Graphics.RIGHT);
        g.drawImage(tmLogo, 10, 10, Graphics.TOP|Graphics.LEFT);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));

        for (int i = 0; i < MENU_ITEMS_COUNT; i++) {
            // The colour chosen here only affects this row's label, so the selected row is marked
            // in blue.
            if(i == selectedIndex){
                g.setColor(0, 158, 224);
            }else{
                g.setColor(255,255,255);
            }
            menuBg[i].paint(g);
            menuItems[i].paint(g);

            // Labels are bottom-anchored at i * rowSize + TOP_PADDING, so with 60-pixel rows they
            // end at y 80, 140, 200 and 260. The text comes from WeldeNor.language.
            if(i == 0)
                g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], 2*width/5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
            if(i == 1)
                g.drawString(Labels.MY_WORKOUTS[WeldeNor.language], 2*width/5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
            if(i == 2)
                g.drawString(Labels.MY_RECORDS[WeldeNor.language], 2*width/5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
            if(i == 3)
                g.drawString(Labels.MY_PROFILE[WeldeNor.language], 2*width/5, i *rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(255,255,255);
        g.drawString(Buttons.SELECT[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(Buttons.EXIT[WeldeNor.language], width - 5, height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void updateMenuItems() {
        animationTask = new AnimationTask(this, prevIndex, selectedIndex);
        // Passing the current date makes the task run at once on the timer's single background
        // thread. Presses made while an animation runs are queued behind it.
        animationTimer.schedule(animationTask, new Date());
    }

    public void nextItem() {
        prevIndex = selectedIndex;
        // Wraps from the last row back to 0, so with 4 items index 3 goes to 0.
        if (selectedIndex < (MENU_ITEMS_COUNT - 1))
            selectedIndex++;
        else
            selectedIndex = 0;
        updateMenuItems();
    }

    public void prevItem() {
        prevIndex = selectedIndex;
        // Wraps from 0 to the last row, index 3.
        if (selectedIndex > 0)
            selectedIndex--;
        else
            selectedIndex = (MENU_ITEMS_COUNT - 1);
        updateMenuItems();
    }

    protected void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Key codes -7 and -6 are tested raw, not as game actions. After goToExit, the remaining
        // checks still run for the same key.
        if (keyCode == -7) { //right
            sPal.goToExit();
        }
        if (gameAction == Canvas.DOWN) {
            nextItem();
        }
        if (gameAction == Canvas.UP) {
            prevItem();
        }
        if (gameAction == Canvas.FIRE || keyCode == -6) {
            switch (selectedIndex) {
                case 0:
                    sPal.toNewWorkout();
                    break;
                case 1:
                    sPal.toMyWorkouts();
                    break;
                case 2:
                    sPal.toMyRecords();
                    break;
                case 3:
                    sPal.toMyProfile();
                    break;
            }
        }
    }

    public static class AnimationTask extends TimerTask {
        private int prev;
        private int selected;
        private final MainMenu mainMenu;

        public AnimationTask(MainMenu menu, int prev, int selected) {
            mainMenu = menu;
            this.prev = prev;
            this.selected = selected;
        }

        /**
         * Moves the old row forward and the new row back one frame at a time, redrawing and
         * flushing after each step. After three steps frameIndex reaches MENU_FRAMES - 1, which is
         * 3. By then the old row has gone from frame 0 to 3 and the new row from 3 to 0, and
         * frameIndex is reset for the next task.
         */
        public void run() {
            while (true) {

                mainMenu.menuItems[prev].nextFrame();
                mainMenu.menuBg[prev].nextFrame();
                mainMenu.menuItems[selected].prevFrame();
                mainMenu.menuBg[selected].prevFrame();
                mainMenu.updateScreen(mainMenu.g);
                mainMenu.flushGraphics();
                mainMenu.frameIndex++;
                if (mainMenu.frameIndex == MENU_FRAMES - 1) {
                    mainMenu.frameIndex = 0;
                    break;
                }
                // The 50 ms pause is skipped after the last step, so one change takes about 100 ms
                // of sleeping.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
