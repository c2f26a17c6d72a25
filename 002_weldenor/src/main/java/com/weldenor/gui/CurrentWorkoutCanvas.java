/*
 * Shows a workout in progress on a full-screen canvas, either as a table of distance, current
 * speed, average speed, calories and a stopwatch, or as a map of track points under a rotating
 * label. The caller pushes Workout snapshots through updateData, updateMap and updateTime, and
 * each one redraws the screen when the current mode shows that data. setCurrentWorkout must be
 * called before the map is drawn or any soft or fire key is pressed, because drawMap and
 * keyPressed use currentWorkout without a null check. Keys pause or resume, ask the midlet to end
 * the workout, switch mode or set a checkpoint.
 */
package com.weldenor.gui;

import com.weldenor.data.CurrentWorkout;
import com.weldenor.data.Point;
import com.weldenor.data.Workout;
import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;
import com.weldenor.util.Utility;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CurrentWorkoutCanvas extends Canvas {

//<editor-fold defaultstate="collapsed" desc="Fields">
  private int rowSize;
  /**
   * Baseline y of the first data row; row i is drawn with its bottom at i * rowSize + TOP_PADDING.
   */
  private static final int TOP_PADDING = 156;
  /**
   * Fractions of the screen width where the value column and the label column start; the
   * constructor turns them into pixels.
   */
  private static final double DATA_X = 0.5;
  private static final double LABEL_X = 0.075;
  private static final int DATA_MODE = 1;
  private static final int MAP_MODE = 2;
  private int dataX;
  private int labelX;
  private int drawMode;
  private Workout workoutData;
  private CurrentWorkout currentWorkout;
  private Display display;
  /**
   * Scratch holder for each formatted value that drawData draws.
   */
  private String number;
  public int width, height;
  private Alert alertCP;
  private Image imgBG;
  private Image imgDigitsBg;
  private Image imgHeader;
  private Image imgCompas;
  public boolean running;
  private WeldeNor sPal;
  /**
   * Kept as fields and overwritten by each map draw, so segments are drawn without a new Point for
   * every pair.
   */
  private Point prevP, curP;
  /**
   * Stays null when the platform double-buffers; paint checks this to decide whether to draw off
   * screen.
   */
  private Image buffer;
  private Graphics savedGraphics;
  //for stopwatch
  private char[] swNumbers;
  //for maps
  private String curLabel = "", curValue = "";
  private int curIndex;
  /**
   * Counts updateMap calls; updateMap divides it by 3 to pick which value the map header shows.
   */
  private int changeCounter = 0;
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Constructor">
  public CurrentWorkoutCanvas(Display d, WeldeNor sp) {
    display = d;
    sPal = sp;
    setFullScreenMode(true);
    width = getWidth();
    height = getHeight();
    running = true;
    workoutData = new Workout();

    try {
      imgBG = BackImage.getInstance().imgLogo;
      imgDigitsBg = Image.createImage("/images/digitsBg.png");
      imgHeader = Image.createImage("/images/headers/1.png");
      imgCompas = Image.createImage("/images/kompas.png");
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // With a 320 px tall screen, rowSize is (320 - 120) / 5 = 40, so the four rows end at y 156,
    // 196, 236 and 276.
    rowSize = (height - 120) / 5;
    // On a 240 px wide screen dataX is 120 and labelX is (int) 18.0 = 18.
    dataX = (int) (DATA_X * width);
    labelX = (int) (LABEL_X * width);
    Utility.loadLDigits();
    drawMode = DATA_MODE;
    // An off-screen image is used only when the device does not double-buffer, so the screen does
    // not flicker while layers are drawn.
    if (!isDoubleBuffered()) {
      buffer = Image.createImage(width, height);
    }
    curP = new Point();
    prevP = new Point();
  }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Graphics">
  protected void paint(Graphics g) {
    // The screen Graphics is kept so the finished buffer can be copied onto it at the end of
    // paint.
    savedGraphics = g;
    if (buffer != null) {
      g = buffer.getGraphics();
    }
    g.setColor(0xffffff);
    g.drawImage(imgBG, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(imgHeader, 5, 0, Graphics.LEFT | Graphics.TOP);
    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], width / 2, height / 20, Graphics.HCENTER | Graphics.TOP);

    g.setColor(0x9ee0);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    // Only one view is drawn per paint; the title and the soft key labels are shared by both
    // views.
    if (drawMode == DATA_MODE) {
      drawData(g);
    } else {
      drawMap(g);
    }
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.setColor(0xffffff);
    // The left soft key label shows the action the next left soft key press will do, which is the
    // opposite of the current running state.
    if (running) {
      g.drawString(Buttons.PAUSE[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
    } else {
      g.drawString(Buttons.CONTINUE[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
    }
    g.drawString(Buttons.STOP[WeldeNor.language], width - 5, height, Graphics.BOTTOM | Graphics.RIGHT);
    // When a buffer is in use, nothing has reached the screen until this copy.
    if (buffer != null) {
      savedGraphics.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
  }

  private void drawData(Graphics g) {
    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

    g.drawString(Labels.TOTAL_TIME[WeldeNor.language], width / 2, 44, Graphics.HCENTER | Graphics.TOP);

    g.drawString(Labels.DISTANCE[WeldeNor.language], labelX, 0 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(Labels.CUR_SPEED[WeldeNor.language], labelX, 1 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(Labels.AVG_SPEED[WeldeNor.language], labelX, 2 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(Labels.CALORIES[WeldeNor.language], labelX, 3 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);

    // Utility.drawStopWatchText takes the time as single characters and draws them over the digit
    // background at the same anchor.
    swNumbers = workoutData.getDisplayTimeString().toCharArray();
    g.drawImage(imgDigitsBg, width - 20, 70, Graphics.RIGHT | Graphics.TOP);
    Utility.drawStopWatchText(swNumbers, g, width - 20, 70);


    //Draw dynamic data
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    number = workoutData.getDistanceString();
    g.drawString(number, dataX, 0 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);

    number = workoutData.getCurSpeedString();
    g.drawString(number, dataX, 1 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);

    number = workoutData.getAvgSpeedString();
    g.drawString(number, dataX, 2 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);

    number = workoutData.getCaloriesString();
    g.drawString(number, dataX, 3 * rowSize + TOP_PADDING, Graphics.BOTTOM | Graphics.LEFT);
  }

  private void drawMap(Graphics g) {

    // The compass image and the header label use fixed pixel positions, not rowSize.
    g.drawImage(imgCompas, 14, 286, Graphics.BOTTOM | Graphics.LEFT);
    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    g.drawString(curLabel, labelX, 70, Graphics.BOTTOM | Graphics.LEFT);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.drawString(curValue, dataX, 70, Graphics.BOTTOM | Graphics.LEFT);
    g.drawRoundRect(14, 74, width - 28, height - 104, 10, 10);


    // An empty track leaves only the frame and the label on screen.
    int size = currentWorkout.mapPoints.size;
    if (size == 0) {
      return;
    }

    // The first point is marked with a red dot.
    Point p = (Point) currentWorkout.mapPoints.elementAt(0);
    prevP.setPoint(p);
    g.setColor(0xff0000);
    g.fillArc(prevP.x - 4, prevP.y - 4, 8, 8, 0, 360);
    g.setColor(0xffffff);

    // Each pass joins the previous point to point i and then makes point i the new start. A track
    // with a single point gets only the red dot.
    for (int i = 1; i < size; i++) {
      curP.x = currentWorkout.mapPoints.getPointXat(i);
      curP.y = currentWorkout.mapPoints.getPointYat(i);
      g.drawLine(prevP.x, prevP.y, curP.x, curP.y);
      prevP.setPoint(curP);

      // The last point also gets a green dot, drawn over the end of the final segment.
      if (i == size - 1) {
        g.setColor(0x00ff00);
        g.fillArc(curP.x - 4, curP.y - 4, 8, 8, 0, 360);
      }
      g.setColor(0xffffff);
    }

  }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Public methods">
  public void updateData(Workout data) {
    // The stored workout also feeds the checkpoint alert text, so it is replaced even when nothing
    // is repainted.
    workoutData = data;
    if (drawMode == DATA_MODE) {
      repaint();
    }
  }

  public void updateMap(Workout data) {
    workoutData = data;

    // The label moves on every third call and cycles through distance, time and average speed.
    // Calls 1-2 give distance, 3-5 time, 6-8 average speed and 9 distance again. curLabel and
    // curValue are set only here; until the first call drawMap shows them empty.
    changeCounter++;
    // For example, changeCounter 7 gives curIndex 2, and 2 % 3 selects average speed.
    curIndex = changeCounter / 3;

    if (curIndex % 3 == 0) {
      curLabel = Labels.DISTANCE[WeldeNor.language];
      curValue = workoutData.getDistanceString();
    }
    if (curIndex % 3 == 1) {
      curLabel = Labels.TOTAL_TIME[WeldeNor.language];
      curValue = workoutData.getDisplayTimeString();
    }
    if (curIndex % 3 == 2) {
      curLabel = Labels.AVG_SPEED[WeldeNor.language];
      curValue = workoutData.getAvgSpeedString();
    }

    // Unlike updateData and updateTime, this call repaints in both modes.
    repaint();
  }

  public void updateTime(int time) {
    // This changes the Workout object most recently passed to updateData or updateMap, not a copy
    // of it.
    workoutData.displayTime = time;
    if (drawMode == DATA_MODE) {
      repaint();
    }
  }

  public void setCurrentWorkout(CurrentWorkout currentWorkout) {
    this.currentWorkout = currentWorkout;
  }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Key handling">
  protected void keyPressed(int keyCode) {
    int gameAction = getGameAction(keyCode);
    // left soft key
    if (keyCode == -6) {
      // The running flag and the workout's paused state are switched together, so the left label
      // keeps matching the workout.
      if (running) {
        running = false;
        currentWorkout.pauseWorkout();
      } else {
        running = true;
        currentWorkout.continueWorkout();
      }
      repaint();
    }
    // right soft key
    if (keyCode == -7) {
      sPal.initEndWorkout();
    }

    // Changing the mode does not repaint; the new view appears on the next repaint, for example on
    // the next data update.
    if (gameAction == LEFT) {
      drawMode = DATA_MODE;
    }
    if (gameAction == RIGHT) {
      drawMode = MAP_MODE;
    }

    // The checkpoint is stored first, and the alert then reads its time and distance from
    // workoutData. After the alert closes, the display returns to this canvas.
    if (gameAction == FIRE) {
      currentWorkout.setCheckPoint();
      display.setCurrent(initCheckPointAlert(), this);
    }
  }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Alert">
  private Alert initCheckPointAlert() {
    // The alert is built once and reused; only its text is refreshed on each checkpoint.
    if (alertCP == null) {
      alertCP = new Alert(Labels.CHECKPOINT_SET[WeldeNor.language]);
      alertCP.setType(AlertType.CONFIRMATION);
    }
    alertCP.setString(
        "Set at\nTime: " + workoutData.getDisplayTimeString() + "\nDistance: " + workoutData.getDistanceString());
    return alertCP;
  }
//</editor-fold>
}
