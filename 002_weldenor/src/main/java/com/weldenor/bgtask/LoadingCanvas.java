/*
 * Full-screen singleton canvas shown during ordinary background tasks: a logo background, a
 * spinning sprite at the centre and the task's message above it. BackgroundTask sets message and
 * then calls updateLoading() every 250 ms; each call advances the sprite animation and repaints.
 * The spin comes from four copies of one sprite, each turned a further 90 degrees.
 */
package com.weldenor.bgtask;

import com.weldenor.gui.BackImage;
import com.weldenor.gui.WeldeNor;
import com.weldenor.strings.Labels;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class LoadingCanvas extends Canvas{
    
    private Image imgLoading;
    private Image bgImage;
    private Sprite s1, s2, s3, s4;
    private Sprite curSprite;
    private int rotateIndex;
    private int spriteIndex;
    private int width, height;    
    public String message;
    public String loaded;

    // the singleton instance
    private static LoadingCanvas instance = null;
 
    private LoadingCanvas() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Default text until a task copies its title in.
        message = Labels.LOADING[WeldeNor.language];
        loaded = "";
        
        try {
            imgLoading = Image.createImage("/images/loading.png");
            //set up sprites
            s1 = new Sprite(imgLoading, 46, 49);
            // The reference pixel is the frame's middle and is pinned to the screen centre, so the
            // rotated copies turn about the same point.
            s1.defineReferencePixel(23, 25);
            s1.setRefPixelPosition(width/2, height/2);
            // Each copy takes s1's image, frame size and position; only the transform differs.
            s2 = new Sprite(s1);
            s2.setTransform(Sprite.TRANS_ROT90);
            s3 = new Sprite(s1);
            s3.setTransform(Sprite.TRANS_ROT180);
            s4 = new Sprite(s1);
            s4.setTransform(Sprite.TRANS_ROT270);

            curSprite = s1;
            rotateIndex = 0;
            spriteIndex = 0;
            bgImage = BackImage.getInstance().imgLogo;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
 
    /**
     * @return the single instance of the class. This class is a singleton - only
     * one instance of the object can exist at a time.
     */
    public static LoadingCanvas getInstance() 
    {
        if (instance == null) {
            instance = new LoadingCanvas();
        }
        return instance;
    }
    
    /**
     * Each call steps the current sprite one frame; every third call (the fourth on the first
     * round) also swaps to the next rotated copy, s1 to s4 and back to s1. Trace: calls 1 to 3
     * raise rotateIndex to 3; call 4 wraps it to 1, steps s1, sets spriteIndex to 1 and switches
     * to s2.
     */
    private void nextSpriteFrame(){
        rotateIndex++;
        if (rotateIndex == 4){
            rotateIndex = 1;
            curSprite.nextFrame();
            spriteIndex++;
            if (spriteIndex == 4){
                spriteIndex = 0;
            }
            
            if (spriteIndex == 0){
                curSprite = s1;
            }
            if (spriteIndex == 1){
                curSprite = s2;
            }
            if (spriteIndex == 2){
                curSprite = s3;
            }
            if (spriteIndex == 3){
                curSprite = s4;
            }
        }
        curSprite.nextFrame();
    }
    
    /**
     * Formats the value as a percent string, so 40 becomes "40%".
     */
    public void updateLoading(int pLoaded){
        loaded = pLoaded + "%";
        nextSpriteFrame();
        repaint();
    }
    public void updateLoading(){
        nextSpriteFrame();
        repaint();
    }
    
    public void updateScreen(){
        repaint();
    }
    
    protected void paint(Graphics g) {
        g.drawImage(bgImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
        
        curSprite.paint(g);
        
        g.setColor(0xffffff);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // White bold text, bottom-anchored 20 px above the centre so it sits over the sprite.
        g.drawString(message, width/2, height/2 - 20, Graphics.HCENTER | Graphics.BOTTOM);
    }

    protected void keyPressed(int keyCode) {}
    
    public void stop(){}
}
