/*
 * Full-screen singleton canvas shown while a GPS fix is sought: a logo background, a label image
 * below the centre and an animated satellite sprite. BackgroundTask's timer calls changeImage()
 * every 500 ms to step the sprite and repaint.
 */
package com.weldenor.bgtask;

import com.weldenor.gui.BackImage;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GPSInitCanvas extends Canvas{
    
    private Sprite sSatelite;
    private Image bgImage;
    private Image imgTemp;
    private Image imgLabel;
    private int width, height;    

    // the singleton instance
    private static GPSInitCanvas instance = null;
 
    /**
     * The size is read after switching to full screen so the centring math uses the whole display.
     */
    private GPSInitCanvas() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        
        try {
            imgTemp = Image.createImage("/images/loading/satelite.png");
            imgLabel = Image.createImage("/images/loading/init.png");
            bgImage = BackImage.getInstance().imgLogo;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Frames are 95x86 cells of the satellite image; the sprite's top-left goes 47 px left of
        // and 50 px above the centre.
        sSatelite = new Sprite(imgTemp, 95, 86);
        sSatelite.setPosition(width/2 - 47, height/2 - 50);
    }
 
    /**
     * @return the single instance of the class. This class is a singleton - only
     * one instance of the object can exist at a time.
     */
    public static GPSInitCanvas getInstance() 
    {
        // Created lazily on the first call and then reused by every later GPS-loading task.
        if (instance == null) {
            instance = new GPSInitCanvas();
        }
        return instance;
    }
    
    public void changeImage(){
        sSatelite.nextFrame();
        repaint();
    }
    
    public void updateScreen(){
        repaint();
    }
    
    protected void paint(Graphics g) {
        g.drawImage(bgImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
        
        // Top-anchored 30 px below the centre, under the sprite area.
        g.drawImage(imgLabel, width/2, height/2 + 30, Graphics.HCENTER | Graphics.TOP);
        
        sSatelite.paint(g);
    }

    /**
     * Key presses are ignored while this screen is up.
     */
    protected void keyPressed(int keyCode) {}
    
    public void stop(){}
}
