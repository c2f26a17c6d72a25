/*
 * Builds XML documents as strings, one for user settings and one for a recorded workout, without
 * writing them anywhere. Both start with the XML declaration and a WeldeNor root element carrying
 * the device name from microedition.platform, and both close that root at the end. The workout
 * document puts summary values as attributes on Workout, then one self-closing Coord per location,
 * grouped into Part elements whenever the part number changes. The static progress and total
 * counters are shared by all calls and advance as coordinates are written.
 */
package com.weldenor.persistance;

import com.weldenor.data.MyLocation;
import com.weldenor.data.UserInfo;
import com.weldenor.data.Workout;

public class XMLCreator {
	
	public static final String XML_HEADER1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
	public static final String DEVICE = System.getProperty("microedition.platform");
	public static final String XML_HEADER2 = "<WeldeNor version=\"1.0\" platform=\"J2ME\" device=\"" + DEVICE + "\" >\r\n";
	public static final String USER_INFO = "UserInfo";
	public static final String NICKNAME = "Nickname";
	public static final String WEIGHT = "Weight";
	public static final String HEIGHT = "Height";
	public static final String EMAIL = "Email";
	public static final String PASSWORD = "Password";
	public static final String USER_KEY = "UserKey";
	public static final String SPORTY_PAL = "WeldeNor";
	public static final String WORKOUT = "Workout";
	public static final String USER_ID = "userId";
	public static final String WORKOUT_TYPE = "workType";
	public static final String DATE = "date";
	public static final String DISTANCE = "distance";
	public static final String TIME = "time";
	public static final String AVG_SPEED = "avgSpeed";
	public static final String CALORIES = "calories";
	public static final String PART = "Part";
	public static final String PART_ID = "id";
	public static final String PART_TYPE = "isPause";
	public static final String COORDINATE = "Coord";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lng";
	public static final String ALTITUDE = "alt";
	public static final String TIMESTAMP = "ts";
	public static final String IS_CHECKPOINT = "isCP";
	
	/**
	 * For n coordinates, total is n+1 and progress runs from 1 to n+1; with 3 coordinates it ends
	 * at 4 of 4.
	 */
	public static int progress, total;
	public static String userInfoXML(UserInfo user){
		StringBuffer xml = new StringBuffer();
		
		xml.append(XML_HEADER1 + XML_HEADER2);
		xml.append(makeOpenTag(USER_INFO));
		// Element text passes through escape; a null field comes back null, and the concatenation
		// writes the text null.
		xml.append(makeLine(NICKNAME, user.nickname));
		xml.append(makeLine(WEIGHT, String.valueOf(user.weight)));
		xml.append(makeLine(HEIGHT, String.valueOf(user.height)));
		xml.append(makeLine(EMAIL, user.email));
		xml.append(makeLine(PASSWORD, user.password));
		xml.append(makeClosedTag(USER_INFO));
		// Closes the WeldeNor root element opened by XML_HEADER2.
		xml.append(makeClosedTag(SPORTY_PAL));
		
		return xml.toString();
	}
	
	public static String workoutDataXML(Workout workoutData){
		StringBuffer xml = new StringBuffer();
		
		xml.append(XML_HEADER1 + XML_HEADER2);
		xml.append(openTag(WORKOUT));
		// The userId attribute carries the workout's email.
		xml.append(addAttr(USER_ID, String.valueOf(workoutData.email)));
		xml.append(addAttr(WORKOUT_TYPE, String.valueOf(workoutData.workoutType)));
		xml.append(addAttr(DATE, String.valueOf(workoutData.date)));
		xml.append(addAttr(DISTANCE, String.valueOf(workoutData.getDistance())));
		xml.append(addAttr(TIME, String.valueOf(workoutData.totalTime)));
		xml.append(addAttr(AVG_SPEED, String.valueOf(workoutData.getAvgSpeed())));
		xml.append(addAttr(CALORIES, String.valueOf(workoutData.calories)));
		// Ends the start tag with > rather than />, since Part and Coord elements follow.
		xml.append(closeTag());
		int n = workoutData.coordinates.size(); 
		
		progress = 1;
		total = n+1;
		
		// -1 means no Part is open yet.
		short prevPart = -1;
		for (int i=0; i<n;i++){
			progress++;
			MyLocation ld = (MyLocation)workoutData.coordinates.elementAt(i);
			// A new Part element begins whenever the part number changes. The previous Part is
			// closed first, if one is open.
			if (ld.part != prevPart){
				if (prevPart != -1) xml.append(makeClosedTag(PART));
				xml.append(openTag(PART));
				xml.append(addAttr(PART_ID, String.valueOf(ld.part)));
				// Even part numbers write isPause 0 and odd ones write 1, so part 2 gives 0 and
				// part 3 gives 1.
				xml.append(addAttr(PART_TYPE, (ld.part % 2 == 0? "0":"1")));
				xml.append(closeTag());
			}
			
			xml.append(openTag(COORDINATE));
			xml.append(addAttr(LATITUDE, String.valueOf(ld.latitude)));
			xml.append(addAttr(LONGITUDE, String.valueOf(ld.longitude)));
			xml.append(addAttr(ALTITUDE, String.valueOf(ld.altitude)));
			xml.append(addAttr(TIMESTAMP, String.valueOf(ld.timestamp)));
			// The first and last points are always written as checkpoints; a single point is both.
			if (i==0 || i==n-1){
				xml.append(addAttr(IS_CHECKPOINT, "1"));
			}
			else{
				xml.append(addAttr(IS_CHECKPOINT, (ld.isCheckpoint? "1":"0")));
			}
			
			xml.append(closeEndTag());
			prevPart = ld.part;
		}
		// Closes the last Part, if any, then the Workout and root elements.
		if (n > 0) xml.append(makeClosedTag(PART));
		xml.append(makeClosedTag(WORKOUT));
		xml.append(makeClosedTag(SPORTY_PAL));
		return xml.toString();
	}
	
	private static String makeLine(String tag, String text){
		// Unlike FileManager's helper of the same name, this escapes the element text.
		return "<" +tag + ">" + escape(text) + "</" + tag + ">\r\n";
	}
	
	private static String openTag(String text) {
		// openTag, addAttr and then closeTag or closeEndTag compose one element: openTag("Coord")
		// + addAttr("lat", "1.5") + closeEndTag() gives <Coord lat="1.5"/> plus CRLF.
		return "<" + text ;
	}
	
	private static String closeTag() {
		return ">\r\n";
	}
	private static String closeEndTag() {
		return "/>\r\n";
	}
	private static String addAttr(String att, String value) {
		return " " + att +"=\"" + escape(value) +"\"";
	}

	// Replaces XML special characters with entities; null is passed through
	private static String escape(String text) {
		if (text == null) return null;
		// Example: a<b & c becomes a&lt;b &amp; c.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String makeOpenTag(String text) {
		// Emits a complete start tag on its own line, unlike openTag, which leaves the tag open
		// for attributes.
		return "<" + text + ">\r\n";
	}

	private static String makeClosedTag(String text) {
		return "</" + text + ">\r\n";
	}

}
