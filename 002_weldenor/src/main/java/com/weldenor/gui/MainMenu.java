/*
 * Draws the main menu of four animated sprite items on a GameCanvas and sends the chosen entry to
 * the midlet. Up and down move the selection and wrap from one end to the other. Each move
 * schedules an AnimationTask on a timer thread, which steps the old item's sprites forward and the
 * new item's sprites backward, redrawing and flushing after each step. The screen is drawn through
 * one Graphics obtained from getGraphics, and the menu and its tasks share the frameIndex counter.
 */
package com.weldenor.gui;

import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class MainMenu extends GameCanvas {

//<editor-fold defaultstate="collapsed" desc="Fields">
  private static final int MENU_ITEMS_COUNT = 4;
  private static final int TOP_PADDING = 80;
  private static final int MENU_FRAMES = 4;
  private Image menuImage, menuImageBg;
  private Sprite[] menuBg;
  private Sprite[] menuItems;
  private Image imgLogo;
  private int selectedIndex = 0;
  private int rowSize;
  private WeldeNor sPal;
  private int width, height;
  private Image imgBG;
  private int frameIndex;
  private int prevIndex;
  private Timer aTimer;
  private AnimationTask aTask;
  private Graphics g;
//</editor-fold>

  public MainMenu(WeldeNor midlet) {
    // Passing false keeps key events flowing to keyPressed.
    super(false);
    sPal = midlet;
    setFullScreenMode(true);
    width = getWidth();
    height = getHeight();
    // With a 320 px tall screen rowSize is (320 - 80) / 4 = 60, so sprites sit at y 10, 70, 130
    // and 190 and labels end at y 80, 140, 200 and 260.
    rowSize = (height - TOP_PADDING) / MENU_ITEMS_COUNT;

    try {
      imgBG = BackImage.getInstance().imgBar;
      menuImageBg = Image.createImage("/images/mainMenu/circle.png");
      imgLogo = Image.createImage("/images/logoSmall.png");

      menuItems = new Sprite[MENU_ITEMS_COUNT];
      menuBg = new Sprite[MENU_ITEMS_COUNT];
      for (int i = 0; i < MENU_ITEMS_COUNT; i++) {
        menuImage = Image.createImage("/images/mainMenu/" + String.valueOf(i) + ".png");
        // Each 129 x 129 frame is one animation step; item and circle sprites are created and
        // moved together so they stay aligned.
        menuItems[i] = new Sprite(menuImage, 129, 129);
        menuBg[i] = new Sprite(menuImageBg, 129, 129);
        menuItems[i].setPosition(-20, i * rowSize + 10);
        menuBg[i].setPosition(-20, i * rowSize + 10);
        // Item 0 starts on frame 0 as the selected item; the other items start on frame 3, the
        // frame the animation leaves on items that are not selected.
        if (i != 0) {
          menuItems[i].setFrame(3);
          menuBg[i].setFrame(3);
        }
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    aTimer = new Timer();
    g = getGraphics();
  }

  public void init() {
    setFullScreenMode(true);
    // This draws into the off-screen buffer without calling flushGraphics.
    updateScreen(g);
  }

  private void updateScreen(Graphics g) {
    g.drawImage(imgBG, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(imgLogo, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    for (int i = 0; i < MENU_ITEMS_COUNT; i++) {
      // The colour chosen here affects only the label text; the sprites are drawn the same way
      // whatever the colour.
      if (i == selectedIndex) {
        g.setColor(0x9ee0);
      } else {
        g.setColor(0xffffff);
      }
      menuBg[i].paint(g);
      menuItems[i].paint(g);
      if (i == 0) {
        g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], 2 * width / 5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
      }
      if (i == 1) {
        g.drawString(Labels.MY_WORKOUTS[WeldeNor.language], 2 * width / 5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
      }
      if (i == 2) {
        g.drawString(Labels.MY_RECORDS[WeldeNor.language], 2 * width / 5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
      }
      if (i == 3) {
        g.drawString(Labels.MY_PROFILE[WeldeNor.language], 2 * width / 5, i * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
      }
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.setColor(0xffffff);
    g.drawString(Buttons.SELECT[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(Buttons.EXIT[WeldeNor.language], width - 5, height, Graphics.BOTTOM | Graphics.RIGHT);
  }

  private void updateMenuItems() {
    // prevIndex and selectedIndex are captured now, so a later key press cannot change which
    // sprites this task animates.
    aTask = new AnimationTask(this, prevIndex, selectedIndex);
    // Scheduled for the current time, so it runs at once on the timer thread; later tasks wait
    // until the current one finishes.
    aTimer.schedule(aTask, new Date());
  }

  public void nextItem() {
    prevIndex = selectedIndex;
    // From the last item the selection wraps to item 0.
    if (selectedIndex < MENU_ITEMS_COUNT - 1) {
      selectedIndex++;
    } else {
      selectedIndex = 0;
    }
    updateMenuItems();
  }

  public void prevItem() {
    prevIndex = selectedIndex;
    if (selectedIndex > 0) {
      selectedIndex--;
    } else {
      selectedIndex = MENU_ITEMS_COUNT - 1;
    }
    updateMenuItems();
  }

  protected void keyPressed(int keyCode) {
    int gameAction = getGameAction(keyCode);
    // right soft key
    if (keyCode == -7) {
      sPal.goToExit();
    }
    if (gameAction == DOWN) {
      nextItem();
    }
    if (gameAction == UP) {
      prevItem();
    }

    // fire or left soft key
    if (gameAction == FIRE || keyCode == -6) {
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

//<editor-fold defaultstate="collapsed" desc="Thread">
  public static class AnimationTask extends TimerTask {

    private int prev;
    private int selected;
    private final MainMenu menu;

    public AnimationTask(MainMenu menu, int prev, int selected) {
      this.menu = menu;
      this.prev = prev;
      this.selected = selected;
    }

    public void run() {
      while (true) {
        // The old item moves forward and the new item moves back one frame per step, so they cross
        // in opposite directions.
        menu.menuItems[prev].nextFrame();
        menu.menuBg[prev].nextFrame();
        menu.menuItems[selected].prevFrame();
        menu.menuBg[selected].prevFrame();
        menu.updateScreen(menu.g);
        menu.flushGraphics();
        menu.frameIndex++;
        // frameIndex reaches 3 after three steps: the old item goes from frame 0 to 3 and the new
        // item from 3 to 0. The counter is reset before leaving, so the next task starts from 0.
        if (menu.frameIndex == MENU_FRAMES - 1) {
          menu.frameIndex = 0;
          break;
        }
        try {
          // A 50 ms pause after each step except the last gives a three-step move of about 100 ms.
          Thread.sleep(50);
        } catch (InterruptedException ex) {
          ex.printStackTrace();
        }

      }
    }
  //</editor-fold>
  }
}
