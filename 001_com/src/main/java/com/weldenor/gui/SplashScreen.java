package com.weldenor.gui;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Settings;

/**
 * This canvas is for splash screen
 */
public final class SplashScreen extends Canvas {

	// <editor-fold defaultstate="collapsed" desc="Instance variables">
	private Timer timer = new Timer();
	private String versionText;
	private Display display;
	private Displayable nextDisplayable;
	private int delayMs;
	private Image logoImage;
	private Image copyrightImage;
	private BackgroundPainter background;

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Methods">
	// <editor-fold defaultstate="collapsed" desc="Constructor">
	public SplashScreen(Display display, Displayable nextDisplayable, int delayMs, String versionText) {
		this.versionText = versionText;
		this.display = display;
		this.nextDisplayable = nextDisplayable;
		background = BackgroundPainter.create(2);
		try {
			logoImage = Image.createImage("/images/logo.png");
			copyrightImage = Image.createImage("/images/Copyright.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Fixed delay of 3000 ms, which showNotify uses to schedule the automatic dismiss.
		this.delayMs = 3000;
		setFullScreenMode(true);
		// Constructing the splash shows it at once, so the caller does not set it current itself.
		display.setCurrent(this);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Dismiss">
	public final void dismiss() {
		// Cancelling stops a pending dismiss task, so the display is not switched a second time
		// after a key or tap.
		timer.cancel();
		display.setCurrent(nextDisplayable);
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="keyPressed">
	protected final void keyPressed(int keycode) {
		dismiss();
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="paint">
	protected final void paint(Graphics g) {
		background.draw(g, getWidth(), getHeight());

		// The logo's bottom edge and the site text's top edge both sit at mid-height, so they meet
		// at the centre.
		g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor(0xffffff);
		g.drawString("www.workout-tracker.example", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);

		g.setColor(0xe20074);
		g.drawString("", getWidth() / 2, getHeight() * 2 / 3,
				Graphics.TOP | Graphics.HCENTER);

		g.drawImage(copyrightImage, getWidth() / 2, getHeight() - 25, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xffffff);
		g.drawString(versionText, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The platform tag is right-aligned 10 px in from the right edge, opposite the version
		// text at the top-left.
		g.drawString((Settings.isBlackberry ? "BB" : "J2ME"), getWidth() - 10, 0, Graphics.TOP | Graphics.RIGHT);

	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="pointerPressed">
	protected final void pointerPressed(int x, int y) {
		dismiss();
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="showNotify">
	protected final void showNotify() {
		// Runs each time the canvas is shown; the automatic dismiss is scheduled only when the
		// delay is positive.
		if (delayMs > 0) {
			timer.schedule(new DismissSplashTask(this, this), delayMs);
		}

	}
	// </editor-fold>
	// </editor-fold>
}
