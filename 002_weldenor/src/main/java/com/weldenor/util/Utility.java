/*
 * Formats times, dates and rounded numbers for display, loads large digit images and draws
 * stopwatch text with them, and checks email addresses. formatTime and formatDate each replace the
 * shared static StringBuffer before appending, so no text carries over between calls. loadLDigits
 * must run before drawStopWatchText, because drawing reads the images and the width it sets.
 */
package com.weldenor.util;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Utility {
    private static final String         DATE_SEPARATOR = "/";
    private static StringBuffer         sb;
    private static Image                imgSemiL;
    private static Image[]              digitsL;
    private static int                  largeDigitWidth;
    private static final int            DIGITS_SPACE = 5;
    private static final int            CHAR_SPACE = 6;
    
    //Time format
    public static String formatTime(int time){
        // Takes seconds. The hour part appears only from 3600 upward and is zero-padded to two
        // digits, while minutes and seconds are always two digits. For 3725, hh is 1, min is
        // 125/60 = 2 and sec is 5, giving 01:02:05; 59 gives 00:59.
        sb = new StringBuffer();
        int hh = time/3600;
        if(hh>0){
            if (hh<10){
                sb.append("0");
                sb.append(hh);
            }
            else sb.append(hh);
            sb.append(":");
        }

        int min = time%3600/60;
        if (min<10){
            sb.append("0");
            sb.append(min);
        }
        else sb.append(min);

        int sec = time%60;
        sb.append(":");
        if (sec<10){
            sb.append("0");
            sb.append(sec);
        }
        else sb.append(sec);

        return sb.toString();
    }

    //Rounds to two decimal places
    public static double round(double d){
        // Adds half a hundredth and truncates through the int cast: 2.346 becomes 235.1, is cast
        // to 235, and is returned as 2.35.
        return ((int) ((d + 0.005) * 100)) / 100.0;
    }

    public static double round1(double d){
        // Same approach at one decimal place: 4.26 becomes 43.1, is cast to 43, and is returned as
        // 4.3.
        return ((int) ((d + 0.05) * 10)) / 10.0;
    }

    /**
     * Reads positions matching the java.util.Date.toString() layout: the month name at 4 to 6, the
     * day at 8 and 9, and the year as the last four characters. Returns dd/MM/yyyy, and a month
     * text not matched below is copied through as is.
     */
    public static String formatDate(String date){
        sb = new StringBuffer();
        sb.append(date.substring(8, 10));
        sb.append(DATE_SEPARATOR);
        String month = date.substring(4, 7);
        boolean found = false;

        if(month.equalsIgnoreCase("Jan")){
            month = "01";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Feb")){
            month = "02";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Mar")){
            month = "03";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Apr")){
            month = "04";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("May")){
            month = "05";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Jun")){
            month = "06";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Jul")){
            month = "07";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Aug")){
            month = "08";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Sep")){
            month = "09";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Oct")){
            month = "10";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Nov")){
            month = "11";
            found = true;
        }

        if(!found && month.equalsIgnoreCase("Dec")){
            month = "12";
            found = true;
        }

        sb.append(month);
        sb.append(DATE_SEPARATOR);
        int len = date.length();
        sb.append(date.substring(len-4,len));
        return sb.toString();
    }

    public static String getTimeString(String date){
        // Characters 11 to 18, the HH:mm:ss part of that same layout.
        return date.substring(11,19);
    }

    public static void loadLDigits(){
        // Loads only on the first call, because later calls find digitsL already set. Each digit
        // image sits at its own digit's index, so drawing can index by the character minus '0'.
        if (digitsL == null) {
            digitsL = new Image[10];
            
            try {
                for(int i=0;i<10;i++)
                    digitsL[i] = Image.createImage("/images/digitsLarge/" + String.valueOf(i) + ".png");

                imgSemiL = Image.createImage("/images/digitsLarge/semi.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            largeDigitWidth = digitsL[0].getWidth();
        }
    }

    public static void drawStopWatchText(char[] text,Graphics g,int x,int y){
        // Walks from the last character, with x as the right edge of the next glyph. A digit moves
        // x left by the digit width plus 5, a colon by 10 and a space by 11, and other characters
        // are skipped. For "1:05", 5 is drawn at x and 0 at x-(w+5).
        for (int i = text.length - 1; i >= 0; i--){
            if(text[i]>='0' && text[i]<='9'){
                g.drawImage(digitsL[text[i]-48],x,y,Graphics.TOP|Graphics.RIGHT);
                x -= largeDigitWidth+DIGITS_SPACE;
            }
            if(text[i]==':'){
                g.drawImage(imgSemiL,x+2,y+10,Graphics.TOP|Graphics.RIGHT);
                x-=10;
            }
            if(text[i]==' '){
                g.drawChar(text[i], x, y, Graphics.TOP|Graphics.LEFT);
                x-=CHAR_SPACE+5;
            }
        }
    }

    public static boolean validateEmail(String email){
        char[] chars = email.toCharArray();
        int atCount = 0;
        boolean hasAt = false;
        boolean hasDot = false;
        for (int i = 0; i < chars.length; i++) {
            if(chars[i]=='@') {
                ++atCount;
                hasAt = true;
            }

            if (hasAt) {
                if (chars[i] == '.')
                    hasDot = true;
            }
        }
        hasAt = (atCount == 1) ? true : false;
        return hasAt && hasDot;
    }    
}
