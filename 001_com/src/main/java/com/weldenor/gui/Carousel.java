/*
 * Draws a menu carousel: entries sit in five slots around a centre point, with a ring sprite
 * behind them and the current entry's label below. The constructor loads two ring images and cuts
 * each entry image into square sub-frames. It then computes the slot positions and calls reset.
 * showNext and showPrevious move currentIndex with wraparound, schedule an AnimationTickTask on a
 * Timer to run at once, and re-place the sprites. Package-level static accessors expose
 * frameIndex, movingForward, the ring sprites and the canvas, and let outside code swap
 * currentSprite.
 */
package com.weldenor.gui;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Carousel {

	private Sprite[] frameSprites;
	private Sprite rm2Sprite;
	private Sprite rm2CopySprite;
	private Sprite rm1Sprite;
	private Sprite currentSprite;
	private GameCanvas canvas;
	private Graphics g;
	private int frameCount;
	/**
	 * Index into labels and frameSprites of the centred entry; showNext and showPrevious keep it
	 * in 0..frameCount-1.
	 */
	public int currentIndex;
	private int centerX;
	private int centerY;
	private int[] frameXs;
	private int[] frameYs;
	private Timer animationTimer;
	private AnimationTickTask animationTask;
	/**
	 * The entry sprites are painted only while this is zero.
	 */
	private int frameIndex;
	private Image loadedImage;
	private String[] labels;
	private boolean movingForward;

	public Carousel(int centerX, int centerY, Graphics g, String[] labels,
			Image[] frames, GameCanvas c) {
		try {
			this.centerX = centerX;
			this.centerY = centerY;
			this.g = g;
			this.canvas = c;
			this.labels = labels;
			frameCount = frames.length;
			// load images
			loadedImage = javax.microedition.lcdui.Image
					.createImage("/images/rm1.png");
			rm1Sprite = new Sprite(loadedImage);
			loadedImage = javax.microedition.lcdui.Image
					.createImage("/images/rm2.png");
			rm2Sprite = new Sprite(loadedImage);
			// Second ring sprite built from rm2Sprite; reset mirrors it horizontally.
			rm2CopySprite = new Sprite(rm2Sprite);

			// All three ring sprites share reference pixel (111, 0) and are placed at the same
			// point, so they overlap exactly.
			rm1Sprite.defineReferencePixel(111, 0);
			rm2Sprite.defineReferencePixel(111, 0);
			rm2CopySprite.defineReferencePixel(111, 0);

			frameSprites = new Sprite[frameCount];
			// Every entry image is cut into square sub-frames whose side is the height of
			// frames[0], so all images need that height. Sub-frame 0 is used in the centre, 1 next
			// to it and 2 in the outer slots.
			int frameSize = frames[0].getHeight();
			for (int i = 0; i < frameCount; i++) {
				frameSprites[i] = new Sprite(frames[i], frameSize, frameSize);
				frameSprites[i].defineReferencePixel(frameSize / 2,
						frameSize / 2);
			}

			// calc frame positions
			frameXs = new int[5];
			// Slot 0 is the centre, slots 1 and 2 are left of it, and slots 3 and 4 are right of
			// it.
			frameYs = new int[5];

			// Must run after the slot arrays are allocated, because both setters write into them.
			setCenterX(centerX);
			setCenterY(centerY);

		} catch (IOException ex) {

			ex.printStackTrace();
		}
		animationTimer = new Timer();

		reset();

	}

	public final void reset() {
		// The mirrored copy faces the other way from rm2Sprite.
		rm2CopySprite.setTransform(Sprite.TRANS_MIRROR);

		updateSprites();
		// After reset, rm1Sprite is the ring that is painted and the frame index is zero.
		currentSprite = rm1Sprite;
		frameIndex = 0;
	}

	private void updateSprites() {
		int current, plus1, plus2, minus1, minus2;
		current = currentIndex;
		// Adding frameCount keeps the dividend non-negative, so % yields a valid index. For
		// example, with 5 entries and currentIndex 0 this gives minus2=3, minus1=4, plus1=1 and
		// plus2=2.
		minus2 = (frameCount - 2 + currentIndex) % frameCount;
		minus1 = (frameCount - 1 + currentIndex) % frameCount;
		plus1 = (1 + currentIndex) % frameCount;
		plus2 = (2 + currentIndex) % frameCount;

		frameSprites[minus1].setFrame(1);
		frameSprites[minus2].setFrame(2);
		frameSprites[plus1].setFrame(1);
		frameSprites[plus2].setFrame(2);
		// The current entry is set last, so when indices coincide (fewer than five entries) it
		// keeps sub-frame 0 and the centre slot.
		frameSprites[current].setFrame(0);

		// Entries after the current one go to the left slots, and entries before it go to the
		// right slots.
		frameSprites[plus1].setRefPixelPosition(frameXs[1], frameYs[1]);
		frameSprites[plus2].setRefPixelPosition(frameXs[2], frameYs[2]);
		frameSprites[minus1].setRefPixelPosition(frameXs[3], frameYs[3]);
		frameSprites[minus2].setRefPixelPosition(frameXs[4], frameYs[4]);
		frameSprites[current].setRefPixelPosition(frameXs[0], frameYs[0]);

		// The rings sit 46 px above centerY, which is already 10 px above the value passed to
		// setCenterY.
		rm2Sprite.setRefPixelPosition(centerX, centerY - 46);
		rm2CopySprite.setRefPixelPosition(centerX, centerY - 46);
		rm1Sprite.setRefPixelPosition(centerX, centerY - 46);
	}

	public final void showNext() {
		movingForward = true;
		currentIndex++;
		// Wraps forward; with 5 entries, index 4 becomes 0.
		if (currentIndex == frameCount) {
			currentIndex = 0;
		}
		scheduleAnimation();
	}

	public final void showPrevious() {
		movingForward = false;
		currentIndex--;
		if (currentIndex < 0) {
			// Wraps backward; with 5 entries, index 0 becomes 4.
			currentIndex = frameCount - 1;
		}
		scheduleAnimation();

	}

	private void scheduleAnimation() {
		animationTask = new AnimationTickTask(this);
		// A Date of now makes the task run once, immediately, on the timer thread, while
		// updateSprites runs on the caller's thread.
		animationTimer.schedule(animationTask, new Date());
		updateSprites();
	}

	public final void setCenterX(int value) {
		centerX = value;
		// With centerX 120, the slots are at x = 120, 40, 86, 200 and 154.
		frameXs[0] = centerX;
		frameXs[1] = centerX - 80;
		frameXs[2] = centerX - 34;
		frameXs[3] = centerX + 80;
		frameXs[4] = centerX + 34;
	}

	public final void setCenterY(int value) {
		// With a value of 160, centerY is 150; the centre slot is at y 186, the inner slots at 145
		// and the outer slots at 117.
		centerY = value - 10;
		frameYs[0] = centerY + 36;
		frameYs[1] = centerY - 5;
		frameYs[2] = centerY - 33;
		frameYs[3] = centerY - 5;
		frameYs[4] = centerY - 33;
	}

	public final void paintCarousel() {
		currentSprite.paint(g);

		for (int i = 0; i < frameCount; i++) {
			// frameIndex does not change inside the loop, so either every entry sprite is drawn or
			// none is.
			if (frameIndex == 0) {
				frameSprites[i].paint(g);
			}
		}
		g.setColor(0x60a0c0);
		// With centerY 150, the labels are drawn at y 240.
		int labelY = centerY * 3 / 2 + 15;

		g.drawChar('<', centerX / 3, labelY, Graphics.TOP
				| Graphics.LEFT);
		// With centerX 120, '<' is left-aligned at x 40 and '>' is right-aligned at x 200.
		g.drawChar('>', centerX + 2 * centerX / 3, labelY, Graphics.TOP
				| Graphics.RIGHT);

		g.setColor(0xffffff);

		g.setFont((Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE)));
		g.drawString(labels[currentIndex], centerX, labelY, Graphics.TOP
				| Graphics.HCENTER);
	}

	// Returns the animation frame index, then advances it
	static int incrementFrameIndex(Carousel carousel) {
		return carousel.frameIndex++;
	}

	static boolean isMovingForward(Carousel carousel) {
		return carousel.movingForward;
	}

	static int getFrameIndex(Carousel carousel) {
		return carousel.frameIndex;
	}

	/**
	 * Returns the sprite it set, so a caller can use it in an expression.
	 */
	static Sprite setCurrentSprite(Carousel carousel, Sprite sprite) {
		carousel.currentSprite = sprite;
		return sprite;
	}

	static Sprite getRm2CopySprite(Carousel carousel) {
		return carousel.rm2CopySprite;
	}

	static Sprite getRm2Sprite(Carousel carousel) {
		return carousel.rm2Sprite;
	}

	static Sprite getRm1Sprite(Carousel carousel) {
		return carousel.rm1Sprite;
	}

	// Always resets the animation frame index to zero
	static int resetFrameIndex(Carousel carousel, int value) {
		// The value argument is ignored.
		carousel.frameIndex = 0;
		return 0;
	}

	static GameCanvas getCanvas(Carousel carousel) {
		return carousel.canvas;
	}

}
