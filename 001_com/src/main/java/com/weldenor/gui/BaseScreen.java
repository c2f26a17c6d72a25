package com.weldenor.gui;

import javax.microedition.lcdui.Graphics;

import unnamed.TouchGameCanvas;

/**
 * Base for screens with start and stop hooks. The constructor argument is ignored and super always
 * gets false.
 */
public abstract class BaseScreen extends TouchGameCanvas
{
    protected BaseScreen(final boolean b) {
        super(false);
    }
    
    public abstract void onStart();
    
    public abstract void onStop();
    
    @Override
    public void paint(final Graphics graphics) {
        super.paint(graphics);
    }
}
