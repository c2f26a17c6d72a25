package com.weldenor.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas that draws nothing.
 */
final class EmptyCanvas extends Canvas
{
	EmptyCanvas(WeldeNor app)
	{
	}

	/**
	 * Nothing is drawn.
	 */
	protected void paint(Graphics g)
	{
		
	}
}
