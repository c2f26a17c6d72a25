package com.weldenor.gui;

import javax.microedition.lcdui.Graphics;

import unnamed.TouchGameCanvas;

/**
 * Base for the main menu screens, with hooks to lay out and redraw the screen and to select the
 * next entry. The constructor argument is ignored and super always gets false.
 */
public abstract class BaseScreen extends TouchGameCanvas
{
    protected BaseScreen(final boolean suppressKeyEvents) {
        super(false);
    }
    
    public abstract void selectNext();
    
    public abstract void refresh();
    
    @Override
    public void paint(final Graphics graphics) {
        super.paint(graphics);
    }
}
