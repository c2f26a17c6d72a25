package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Builds a static map URL that draws the workout track, one path per sequence, and downloads the
 * image.
 */
public final class StaticMapRequest 
{
	private String baseUrl="http://maps.google.com/staticmap?maptype=satellite&sensor=true&key=YOUR_API_KEY&";
	private StringBuffer urlBuffer;

	
	private StringBuffer pathBuffer;
	private String pathSuffix;
	private String pathColor;
	private HttpConnection connection;
	private DataInputStream dataInput;
	private InputStream inputStream;


	public StaticMapRequest(Workout workout, int width, int height)
	{
		int skip = 1; //use only every <skip>-th point so that at most about 50 points are sent
		int parts = workout.parts.size();
		
		if (parts > 50) {
			// Keeps at most 50 points; 120 parts give skip 3, so indexes 0, 3, ..., 117 are sent,
			// 40 points in all.
			skip = parts / 50 + 1;
		}
		
		pathColor = "rgb:0x0000ff";
		
		// "%7C" is the URL-encoded "|" that separates the points of a path.
		pathSuffix = "&path=" + pathColor + ",weight:3" + "%7C";
		
		urlBuffer = new StringBuffer();
		pathBuffer = new StringBuffer();
		
		urlBuffer.append(baseUrl);
		
		urlBuffer.append("size=" + String.valueOf(width) + "x" + String.valueOf(height));
		
		GeoPoint point;
		
		short lastSeq = -1;
		for (int i = 0; i<parts; i += skip) {
			point = workout.getPart(i);
			// After the first point, a sequence that differs from the previous one closes the
			// current path and starts a new one.
			if (i > 0) {
				if (point.sequence != lastSeq) {
					urlBuffer.append(pathSuffix);
					urlBuffer.append(pathBuffer);
					pathBuffer = new StringBuffer();
					// Removes the trailing "%7C", which is three characters long.
					urlBuffer = urlBuffer.delete(urlBuffer.length() - 3, urlBuffer.length());
				}
			}
			
			pathBuffer.append(String.valueOf(point.latitude) + "," + String.valueOf(point.longitude));
			pathBuffer.append("%7C");
			lastSeq = point.sequence;
		}
		
		urlBuffer.append(pathSuffix);
		urlBuffer.append(pathBuffer);
		urlBuffer = urlBuffer.delete(urlBuffer.length() - 3, urlBuffer.length());
		
	}


	
	/**
	 * Attempts to download the requested image/map. On Blackberry the
	 * connection is opened with interface=wifi.
	 * 
	 * @return
	 * The binary data of the requested map, or null if the length is unknown or zero
	 */
	public byte[] download() throws IOException
	{
		
		// use the wifi interface on Blackberry
		if ( Settings.isBlackberry == true )
		{
			// On BlackBerry only the wifi interface is tried.
			return downloadWith(0);
		}
		// Elsewhere the plain URL is used.
		return downloadWith(2);
	}
	
	
	
	
	
	
	
	/**
	 * Downloads the workout map.
	 * 
	 * @param mode
	 * 0 - Uses interface=wifi
	 * 1 - Uses deviceside=true
	 * 2 - Does not set the mode
	 * 
	 * @return null if the length is unknown or zero.
	 * 
	 */
	private byte[] downloadWith(int mode) throws IOException
	{
		
		if(mode == 0)				
			connection = (HttpConnection)Connector.open(urlBuffer.toString() + ";interface=wifi");			
		else if(mode == 1)				
			connection = (HttpConnection)Connector.open(urlBuffer.toString() + ";deviceside=true");
		else if(mode == 2)
			connection = (HttpConnection)Connector.open(urlBuffer.toString());
		
		try
		{
			connection.setRequestMethod(HttpConnection.GET);
			int length = (int)connection.getLength();
			byte[] raw = null;
			if(length > 0)
			{
				raw = new byte[length];
				inputStream = connection.openInputStream();
				dataInput = new DataInputStream(inputStream);
				dataInput.readFully(raw);
			}
			return raw;
		}
		finally
		{
			// The stream and the connection are closed whether or not the download succeeded.
			if(dataInput != null)
				dataInput.close();
			connection.close();
		}
	}
}
