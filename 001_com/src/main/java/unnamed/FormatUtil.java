package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * This class takes care of all kinds of utilities to format string information.
 *
 */
public final class FormatUtil 
{

	/**
	 * Compares two version numbers. The version numbers must
	 * be in the form x.y or x.y.z.
	 * 
	 * @param version The string in format "x.y.z".
	 * @param loadedVersion The string in format "x.y.z".
	 * @return true if version > loadedVersion, and false otherwise.
	 */
	public static final boolean isNewerVersion(String version, String loadedVersion)
	{
		String[] v1 = FormatUtil.split(version, ".");
		String[] v2 = FormatUtil.split(loadedVersion, ".");
		
		int nrParts = Math.max(v1.length, v2.length);
		
		int[] v1V = new int[nrParts];
		int[] v2V = new int[nrParts];
		
		// Only as many parts as version has are read; the others stay 0, so "1.2" against "1.2.1"
		// gives false.
		for(int i = 0; i < v1.length; i++)
		{
			if(i < v1.length)
				v1V[i] = Integer.parseInt(v1[i]);
			else
				v1V[i] = 0;
			
			if(i < v2.length)
				v2V[i] = Integer.parseInt(v2[i]);
			else
				v2V[i] = 0;
		}
		
		// Parts are compared as numbers and the first difference decides: "1.10" is newer than
		// "1.9", and equal versions give false.
		for(int i = 0; i < nrParts; i++)
		{
			if(v1V[i] > v2V[i])
				return true;
			if(v1V[i] < v2V[i])
				return false;
		}
		
		return false;
	}
	
	/**
	 * Splits a string into separate string tokens, using the provided separator 
	 * character.
	 * 
	 * @param str The string to split in given separator.
	 * @param separator The separator to use.
	 * @return the splitted string.
	 */
	public final static String[] split(String str, String separator)
	{
		Vector v = new Vector(5, 5);
		
		int start = 0;
		int len = 0;
		// Stops when the separator is missing or at position 0. The remainder, even when empty, is
		// always added last, so "1.2." gives "1", "2" and "". start = len + 1 expects a
		// one-character separator.
		while((len = str.indexOf(separator, start)) > 0)
		{
			v.addElement(str.substring(start, len));
			start = len + 1;
		}
		v.addElement(str.substring(start));
		
		String[] sArray = new String[v.size()];
		v.copyInto(sArray);
		
		return sArray;
	}
	
	//stringbuffer used by the formatDuration(int) method
	private static StringBuffer sb;
	/**
	 * Format an integer as a time string, from seconds to hh:mm:ss.
	 *  
	 * @param duration The duration in seconds.
	 * @return The given seconds as a String, formatted as hh:mm:ss.
	 */
	public final static String formatDuration(int duration)
	{		
		// A new buffer is made on every call; the field is shared with formatDate.
		sb = new StringBuffer();
		
		int hours = duration / 3600;
		
		// Hours are left out when zero: 125 gives "02:05" and 3725 gives "01:02:05".
		if (hours > 0) {
			if (hours < 10) {
				sb.append("0");
				sb.append(hours);
			} else {
				sb.append(hours);
			}
			sb.append(":");
		}
		
		int minutes = (duration % 3600) / 60;
				
		if (minutes < 10) {
			sb.append("0");
			sb.append(minutes);
		} else {
			sb.append(minutes);
		}
		
		int seconds = duration % 60;
		sb.append(":");
		
		if (seconds < 10) {
			sb.append("0");
			sb.append(seconds);
		} else {
			sb.append(seconds);
		}
		
		return sb.toString();
	}
	
		
	/**
	 * Round a double to 2 decimals.
	 * 
	 * @param d The value to round.
	 * @return The value rounded to 2 decimals.
	 */
	public static final double round2(double d)
	{  
		// Adding half a unit before truncating rounds positive values half up: 1.237 gives 124.2,
		// then 124, then 1.24. Negative values are truncated toward zero.
		d = (d + .005) * 100.0;
		return ((int)d)/100.0;    
	}
		
	/**
	 * Round a double to 1 decimal.
	 * 
	 * @param d The value to round.
	 * @return The value rounded to 1 decimal.
	 */
	public static final double round1(double d)
	{  
		// 2.46 gives 25.1, then 25, then 2.5.
		d = (d + .05) * 10.0;
		return ((int)d)/10.0;    
	}
		
	/**
	 * Method used to convert a date in text format to the format dd/mm/yyyy.
	 * 
	 * @param date
	 * 		The input date in text/unix format.
	 * @return
	 * 		The date as dd/mm/yyyy.
	 */
	public static final String formatDate(String date)
	{
		// Expects the layout "EEE MMM dd HH:mm:ss zzz yyyy": the day is at 8-10, the month at 4-7
		// and the year is the last four characters.
		sb = new StringBuffer();
		
		/*
		 *The input format is Tue Nov 29 13:27:22 CET 2005, so for displaying it as 17/06/2001 we do: 
		 */
		sb.append(date.substring(8, 10)); //day => 17
		sb.append("/");
		String tmp = date.substring(4, 7); //mon => Jun
		
		boolean ok = false;
		
		if(tmp.equalsIgnoreCase("Jan"))
		{
			tmp = "01";
			ok = true;
		}
		if(ok == false && tmp.equalsIgnoreCase("Feb"))
		{
			tmp = "02";
			ok = true;
		}
		if(ok == false && tmp.equalsIgnoreCase("Mar"))
		{
			tmp = "03";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Apr"))
		{
			tmp = "04";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("May"))
		{
			tmp = "05";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Jun"))
		{
			tmp = "06";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Jul"))
		{
			tmp = "07";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Aug"))
		{
			tmp = "08";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Sep"))
		{
			tmp = "09";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Oct"))
		{
			tmp = "10";
			ok = true;

		}
		if(ok == false && tmp.equalsIgnoreCase("Nov")) 
		{
			tmp = "11";
			ok = true;

		}
		// An unknown month name is copied as it is. "Tue Nov 29 13:27:22 CET 2005" becomes
		// "29/11/2005".
		if(ok == false && tmp.equalsIgnoreCase("Dec"))
			tmp = "12";
		
		sb.append(tmp);			
		sb.append("/");
	
		int posOfYear = date.length();
			
		tmp = date.substring(posOfYear - 4, posOfYear); //year => 2001
		sb.append(tmp);
		return sb.toString();
	}
	
	private static Image[] digitImages;
	private static Image colonImage;

	private static int digitWidth;

	
	public static final void loadDigitImages() 
	{ 
		// Images are loaded only once; later calls do nothing.
		if (digitImages == null) {

			digitImages = new Image[10]; 
			try 
			{
				for (int i=0; i<10; i++) { 
					digitImages[i] = Image.createImage("/images/digitsLarge/" + String.valueOf(i) + ".png"); 
				} 
				colonImage = Image.createImage("/images/digitsLarge/semi.png");
			}
			catch (IOException e) 
			{ 
				e.printStackTrace(); 
			} 
				
			// Every digit is assumed to be as wide as the image for 0.
			digitWidth = digitImages[0].getWidth();
		}
	
	}
	
	
	public static final void drawDigits(char[] digits, Graphics g, int x0, int y0) 
	{ 
		// Draws from the last character backwards, so x0 is the right edge of the text. Digits
		// move left by digitWidth + 5, a colon by 13, drawn 10 pixels lower, and a space by 11.
		// Other characters are skipped.
		for (int i = digits.length-1; i >= 0; i--) 
		{
			if (digits[i] >='0' && digits[i] <= '9') {
				g.drawImage(digitImages[digits[i] - '0'], x0, y0, Graphics.TOP | Graphics.RIGHT); 
				x0 -= (digitWidth + 5); 
			}
			if (digits[i] == ':') {
				g.drawImage(colonImage, x0, y0+10, Graphics.TOP | Graphics.RIGHT); 
				x0 -= 13; 
			}
			if (digits[i] == ' ') {
				g.drawChar(digits[i], x0, y0, Graphics.TOP | Graphics.LEFT);
				x0 -= 11; 
			}
		} 
	 } 
	
	
	
	/**
	 * Creates a server response out of an input string.
	 * 
	 * @param doc The response in String format.
	 *
	 * @throws JSONException If the response could not be created from the string.
	 */
	public static final JSONObject parseDocument(String doc) throws JSONException
	{
		return new JSONObject(doc);
	}
}
