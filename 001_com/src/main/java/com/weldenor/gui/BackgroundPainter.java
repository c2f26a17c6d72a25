/*
 * Draws the shared screen background, then any overlays picked by a bit mask. The seven images are
 * static and loaded once, by the first instance that create makes; later instances reuse them.
 * draw paints the centred background and then each overlay whose bit is set in mode. It restores
 * the caller's drawing colour at the end.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundPainter
{
    // Bit flags: 1 bottom bar, 2 logo, 4 spinner, 8 title background on 240x320 screens
    private int mode;
    private static Image backgroundImage;
    private static Image barImage;
    private static Image barHighResImage;
    private static Image logoBgImage;
    private static Image spinImage;
    private static Image tileBgImage;
    private static Image tileBg320Image;
    /**
     * Set after the first load attempt even when it threw, so loading is never retried and images
     * after a failing one stay null.
     */
    private static boolean imagesLoaded = false;
    
    private BackgroundPainter(final int mode) {
        this.mode = 0;
        if (!BackgroundPainter.imagesLoaded) {
            try {
                BackgroundPainter.backgroundImage = Image.createImage("/images/bg.png");
                BackgroundPainter.barImage = Image.createImage("/images/bar.png");
                BackgroundPainter.barHighResImage = Image.createImage("/images/barHighRes.png");
                BackgroundPainter.logoBgImage = Image.createImage("/images/logo_bg.png");
                BackgroundPainter.spinImage = Image.createImage("/images/spin.png");
                BackgroundPainter.tileBgImage = Image.createImage("/images/tbg.png");
                BackgroundPainter.tileBg320Image = Image.createImage("/images/tbg320.png");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            BackgroundPainter.imagesLoaded = true;
        }
        // mode is stored only after the shared images are handled; mode 0 draws the background
        // alone.
        this.mode = mode;
    }
    
    public static BackgroundPainter create(final int mode) {
        return new BackgroundPainter(mode);
    }
    
    /**
     * Takes the size of the drawing area; every image is centred on width / 2.
     */
    public final void draw(final Graphics graphics, final int width, final int height) {
        final int color = graphics.getColor();
        graphics.setColor(0, 0, 0);
        // Only a black outline is drawn here, not a fill; the background image covers the middle.
        graphics.drawRect(0, 0, width, height);
        graphics.drawImage(BackgroundPainter.backgroundImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        if ((this.mode & 0x1) == 0x1) {
            // Screens taller than 500 pixels get the high-resolution bar, anchored to the bottom
            // edge.
            if (height > 500) {
                graphics.drawImage(BackgroundPainter.barHighResImage, width / 2, height, Graphics.HCENTER | Graphics.BOTTOM);
            }
            else {
                graphics.drawImage(BackgroundPainter.barImage, width / 2, height, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        if ((this.mode & 0x2) == 0x2) {
            // The logo sits at 4/7 of the height, e.g. y = 182 on a 320-high screen.
            graphics.drawImage(BackgroundPainter.logoBgImage, width / 2, height * 4 / 7, Graphics.HCENTER | Graphics.VCENTER);
        }
        if ((this.mode & 0x4) == 0x4) {
            graphics.drawImage(BackgroundPainter.spinImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Passes for a 240-wide screen up to 320 high, or a 320-high screen up to 240 wide. So
        // 240x320 takes the portrait image, 240x240 takes the other one, and 320x240 draws
        // neither.
        if ((this.mode & 0x8) == 0x8 && ((width <= 240 && height == 320) || (height <= 320 && width == 240))) {
            if (height > width) {
                graphics.drawImage(BackgroundPainter.tileBgImage, width / 2, height / 2 + 8, Graphics.HCENTER | Graphics.VCENTER);
            }
            else {
                graphics.drawImage(BackgroundPainter.tileBg320Image, width / 2, height / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // Restores the colour saved on entry so callers keep their own drawing colour.
        graphics.setColor(color);
    }
}
