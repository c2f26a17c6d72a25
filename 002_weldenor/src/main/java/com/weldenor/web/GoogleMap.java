package com.weldenor.web;

import com.weldenor.data.MyLocation;
import com.weldenor.data.Workout;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * this class downloads a static map with a path overlay from Google server
 */
public class GoogleMap {
	private String IMG_URL = "http://maps.google.com/staticmap?maptype=satellite&";
	private HttpConnection conn;
	private InputStream is;
	private DataInputStream dis;
	private Image image;
	// path color red
	private String pathColor = "rgb:0xff0000";
	private String path = "&path=" + pathColor + ",weight:3" + "%7C";
	private StringBuffer points;
	private StringBuffer url;
	/**
	 * This is the URL-encoded '|' and is 3 characters long, which the deletes depend on.
	 */
	private static final String PIPE = "%7C";
	// the maximum number of handled coordinate
	private static final int POINTS_LIMIT = 50;

	public GoogleMap(double latitude, double longitude, int zoom,
			int width, int heigth) {
		try {
			IMG_URL += "center=" + String.valueOf(latitude) + "," + String.valueOf(longitude);
			IMG_URL += "&zoom=" + String.valueOf(zoom);
			IMG_URL += "&size=" + String.valueOf(width) + "x" + String.valueOf(heigth);
			url = new StringBuffer(IMG_URL);
	
			conn = (HttpConnection) Connector.open(IMG_URL);
			conn.setRequestMethod(HttpConnection.GET);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public GoogleMap(Workout workout, int width, int heigth) {
		// calculate the sampling step so that at most about POINTS_LIMIT points are drawn
		int size = workout.coordinates.size();
		int coordinatesInSector = 1;
		if (size > POINTS_LIMIT) {
			// The added 1 keeps the drawn count at or below POINTS_LIMIT; for 120 coordinates the
			// step is 120/50+1 = 3, giving indices 0, 3, ..., 117, so 40 points.
			coordinatesInSector = (size / POINTS_LIMIT) + 1;
		}
		
		// build the WebService url
		url = new StringBuffer();
		points = new StringBuffer();
		url.append(IMG_URL);
		url.append("size=" + String.valueOf(width) + "x" + String.valueOf(heigth));
		
		// draw the coordinates
		short prevSector = -1;
		for (int i = 0; i < size; i += coordinatesInSector) {
			MyLocation curLoc = workout.getLocDataAt(i);

			// A change of part closes the current path and starts a new one, so separate parts are
			// not joined by a line.
			if (i > 0 && curLoc.part != prevSector) {				
				url.append(path);
				url.append(points);
				points = new StringBuffer();
				int arraySize = url.length();
				// This drops the 3-character "%7C" left after the closed path's last point.
				url = url.delete(arraySize - 3, arraySize);
			}
			
			points.append(String.valueOf(curLoc.latitude) + "," + String.valueOf(curLoc.longitude));
			points.append(PIPE);
			
			prevSector = curLoc.part;		
		}
		
		// append last coordinates
		url.append(path);
		url.append(points);
		
		// remove the last added pipe
		int arraySize = url.length();
		url = url.delete(arraySize - 3, arraySize);
	}

	/**
	 * contact the Google WebServer and download the image
	 * @return the buffer containing the downloaded image, or null if the length is unknown
	 * @throws java.io.IOException
	 * @throws java.lang.SecurityException
	 */
	public byte[] getImageData() throws IOException, SecurityException {			
		conn = (HttpConnection) Connector.open(url.toString());
		is = null;
		dis = null;
		try {
			conn.setRequestMethod(HttpConnection.GET);

			// getLength() returns -1 when the server sends no length, and then null is returned.
			int len = (int) conn.getLength();
			byte[] imgData = null;

			// Read the data in.
			if (len > 0) {
				imgData = new byte[len];
				is = conn.openInputStream();
				dis = new DataInputStream(is);
				dis.readFully(imgData);
			}

			return imgData;
		} finally {
			if (dis != null) dis.close();
			else if (is != null) is.close();
			conn.close();
		}
	}

}
