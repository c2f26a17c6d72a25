/*
 * Full-screen prompt asking whether the just-finished workout should be uploaded. paint draws the
 * background, header, title, three message lines and the Yes and No soft-key labels. keyPressed
 * sends the workout on the left soft key, goes to the workout details on the right one and ignores
 * every other key.
 */
package com.weldenor.gui;

import com.weldenor.strings.Buttons;
import com.weldenor.strings.Labels;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GUI class asking whether the finished workout should be uploaded
 */
public class SendWorkoutCanvas extends Canvas {
  private Image bgImage;
  private Image imgHeader;
  private int width;
  private int height;
  private WeldeNor sPal;
  
  public SendWorkoutCanvas(WeldeNor sp) { 
	setFullScreenMode(true);
	this.sPal = sp;
    width = getWidth();
    height = getHeight();
    try {
      imgHeader  = Image.createImage("/images/headers/1.png");
      // The background is the shared BackImage instance; because it is inside the try, it is
      // skipped if the header image fails to load.
      bgImage = (BackImage.getInstance().imgLogo);
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }
 
  protected void paint(Graphics g) {
    g.drawImage(bgImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(imgHeader, 5, 0, Graphics.TOP | Graphics.LEFT);
 
    g.setColor(0xFFFFFF);
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString(Labels.NEW_WORKOUT[WeldeNor.language], width / 2, height / 20, Graphics.HCENTER | Graphics.TOP);
 
    g.setColor(0xFFFFFF);
    g.setFont (Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    // The three message lines are centred 20 pixels apart around mid-height: at height/2-20,
    // height/2 and height/2+20.
    g.drawString(Labels.UPLOAD_WORKOUT_MSG_LINE1[WeldeNor.language], width / 2, height / 2 - 20, Graphics.HCENTER | Graphics.TOP);      
    g.drawString(Labels.UPLOAD_WORKOUT_MSG_LINE2[WeldeNor.language], width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);      
    g.drawString(Labels.UPLOAD_WORKOUT_MSG_LINE3[WeldeNor.language], width / 2, height / 2 + 20, Graphics.HCENTER | Graphics.TOP);        
    
    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    
    // YES sits in the left corner and NO in the right, matching the soft keys handled in
    // keyPressed.
    g.drawString(Buttons.YES[WeldeNor.language], 5, height, Graphics.BOTTOM| Graphics.LEFT);
    g.drawString(Buttons.NO[WeldeNor.language], width-5, height, Graphics.BOTTOM|Graphics.RIGHT);
  }  
  protected void keyPressed(int keyCode){
	  
	// left soft key
	if (keyCode==-6){
		sPal.sendWorkoutFinish();
	}
	// right soft key
	if (keyCode==-7){
		sPal.goToWorkoutDetails();
	}
	
  }
}
