/*
 * Single shared full-screen loading canvas that draws a background, a spinning sprite at the
 * screen centre and a message above it. Each setProgress or nextFrame call steps the animation and
 * requests a repaint; paint then draws whatever sprite advanceFrame last selected.
 */
package unnamed;

import com.weldenor.gui.BackgroundPainter;
import com.weldenor.gui.WeldeNor;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashCanvas extends Canvas {
    private Image baseImage;
    private BackgroundPainter background;
    private Sprite baseSprite;
    private Sprite rot90Sprite;
    private Sprite rot180Sprite;
    private Sprite rot270Sprite;
    private Sprite currentSprite;
    private int frameCounter;
    private int spriteIndex;
    private int screenWidth;
    private int screenHeight;
    public String message;

	/**
	 * Created lazily by getInstance; the screen size is read once in the constructor, so later
	 * size changes are not picked up.
	 */
	private static SplashCanvas instance = null;
	
    private SplashCanvas() {
        this.setFullScreenMode(true);

        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();

        this.message = Strings.loading[WeldeNor.language];

        try {
            this.baseImage = Image.createImage("/images/loading.png");
            this.baseSprite = new Sprite(this.baseImage, 46, 49);
            this.baseSprite.defineReferencePixel(23, 25);
            // The reference pixel near the frame centre is placed at the screen centre; on a
            // 240-pixel-wide screen the sprite's left edge lands at 120 - 23 = 97.
            this.baseSprite.setRefPixelPosition(this.screenWidth / 2, this.screenHeight / 2);

            // The copies are turned 90, 180 and 270 degrees. Each copy keeps its own frame index.
            this.rot90Sprite = new Sprite(this.baseSprite);
            this.rot90Sprite.setTransform(Sprite.TRANS_ROT90);
            this.rot180Sprite = new Sprite(this.baseSprite);
            this.rot180Sprite.setTransform(Sprite.TRANS_ROT180);
            this.rot270Sprite = new Sprite(this.baseSprite);
            this.rot270Sprite.setTransform(Sprite.TRANS_ROT270);
            this.currentSprite = this.baseSprite;
            this.frameCounter = 0;
            this.spriteIndex = 0;
            
            background = BackgroundPainter.create(2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	public static SplashCanvas getInstance() {
		if(instance == null) {
			instance = new SplashCanvas();
		}
		
		return instance;
	}
    
    private void advanceFrame() {
        this.frameCounter++;
        // The counter starts at 0 and wraps to 1, so the sprite first switches on the fourth call
        // and then on every third call.
        if(this.frameCounter == 4) {
            this.frameCounter = 1;
            // The outgoing sprite steps once here and the newly chosen one steps again below, so
            // every call moves the current sprite by one frame.
            this.currentSprite.nextFrame();
            this.spriteIndex++;
            if(this.spriteIndex == 4) {
                this.spriteIndex = 0;
            }

            if(this.spriteIndex == 0) {
                this.currentSprite = this.baseSprite;
            }

            if(this.spriteIndex == 1) {
                this.currentSprite = this.rot90Sprite;
            }

            if(this.spriteIndex == 2) {
                this.currentSprite = this.rot180Sprite;
            }

            if(this.spriteIndex == 3) {
                this.currentSprite = this.rot270Sprite;
            }
        }

        this.currentSprite.nextFrame();
    }

    public final void setProgress(int percent) {
        this.advanceFrame();
        this.repaint();
    }

    public final void nextFrame() {
        this.advanceFrame();
        this.repaint();
    }

    protected final void paint(Graphics g) {
    	this.background.draw(g, this.screenWidth, this.screenHeight);
        currentSprite.paint(g);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The message is bottom-aligned 20 pixels above the centre, so it sits over the sprite's
        // reference point.
        g.drawString(this.message, screenWidth / 2, (screenHeight / 2) - 20, Graphics.BOTTOM|Graphics.HCENTER);
    }

    /**
     * Empty handler: key presses do nothing on this screen.
     */
    protected final void keyPressed(int keyCode) {}
}
