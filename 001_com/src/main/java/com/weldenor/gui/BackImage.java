/*
 * Loads the three background images on the first getInstance call and returns that same object
 * afterwards; a load failure prints its trace and leaves the failing image and any after it null.
 */
package com.weldenor.gui;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class BackImage 
{
	public Image img;
	public Image imgBar;
	public Image imgLogo;
	
	private static BackImage backImage = null;
	
	private BackImage()
	{
		try
		{				
			img = Image.createImage("/images/bg.png");
			
			imgBar = Image.createImage("/images/bgBar.png");
			
			imgLogo = Image.createImage("/images/bgLogo.png");
		}
		catch (IOException ex)
		{
			
			ex.printStackTrace();
		}		
	}
	
	public static BackImage getInstance()
	{
		if (backImage == null)
			backImage = new BackImage();
		
		return backImage;
	}	
}
