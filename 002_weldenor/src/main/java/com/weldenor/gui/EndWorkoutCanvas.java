/*
 * Asks the user to confirm ending the current workout on a full-screen canvas showing the
 * background, header, title, a three-line message and Yes/No soft key labels. Its key handler
 * passes the choice to the midlet: Yes ends and saves the workout, No returns to the workout
 * screen.
 */
package com.weldenor.gui;

import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndWorkoutCanvas extends Canvas {

//<editor-fold defaultstate="collapsed" desc="Fields">
  private Image bgImage;
  private Image imgHeader;
  private int width, height;
  private WeldeNor sPal;
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Constructor">
  public EndWorkoutCanvas(WeldeNor sp) {
    // Full-screen mode is set before the size is read, so width and height cover the whole
    // display.
    setFullScreenMode(true);
    sPal = sp;
    width = getWidth();
    height = getHeight();
    try {
      imgHeader = Image.createImage("/images/headers/1.png");
      bgImage = BackImage.getInstance().imgLogo;
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
//</editor-fold>

  protected void paint(Graphics g) {
    g.drawImage(bgImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(imgHeader, 5, 0, Graphics.LEFT | Graphics.TOP);
    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], width / 2, height / 20, Graphics.HCENTER | Graphics.TOP);
    // The three message lines sit 20 px apart, with the middle one starting at the vertical
    // centre.
    g.drawString(Labels.END_WORKOUT_MSG_LINE1[WeldeNor.language], width / 2, height / 2 - 20, Graphics.HCENTER | Graphics.TOP);
    g.drawString(Labels.END_WORKOUT_MSG_LINE2[WeldeNor.language], width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
    g.drawString(Labels.END_WORKOUT_MSG_LINE3[WeldeNor.language], width / 2, height / 2 + 20, Graphics.HCENTER | Graphics.TOP);

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
      
    g.drawString(Buttons.YES[WeldeNor.language], 5, height, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(Buttons.NO[WeldeNor.language], width - 5, height, Graphics.BOTTOM | Graphics.RIGHT);

  }

  /**
   * Every key other than the two soft keys is ignored, so this screen can be left only by
   * answering.
   */
  protected void keyPressed(int keyCode) {
    // left soft key
    if (keyCode == -6) {
      sPal.endSaveWorkout();
    }
    // right soft key
    if (keyCode == -7) {
      sPal.backToWorkoutScreen();
    }
  }
}
