/*
 * Represents one workout sample: position, time, part number and checkpoint and pause flags. The
 * ID constructor is used for records with ids, and the altitude constructor for fresh fixes.
 * getPoint projects latitude and longitude onto integer metre coordinates on a sphere whose radius
 * R is the WGS84 equatorial radius.
 */
package com.weldenor.data;

/**
 * Single location point of a workout.<br>
 * 
 */
public class MyLocation {
	
	public int id;
	public int runID;
	
	//Coordinates
	public double latitude;
	public double longitude;
	public float altitude;
	public long timestamp;
	public double speed;
	
	public double distance;
	
	// location part (for workout with pauses)
	public short part;
	
	public boolean isCheckpoint;
	
	public boolean isPause;
        private Point point;
        
        private static final int R = 6378137;
        private static final int SCALE_FACTOR = 1;
        
	public MyLocation(int id, int runID, double latitude,double longitude, long timestamp, short part, boolean isCheckpoint ){
		
		this.id = id;
		this.runID = runID;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
		this.part = part;
		this.isCheckpoint = isCheckpoint;
	}
	
	
	public MyLocation(double latitude, double longitude, float altitude, long timestamp, short part, boolean isPause){
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.timestamp = timestamp;
		this.part = part;
		this.isCheckpoint = false;
		this.isPause = isPause;
	}
	
	
	public MyLocation() {
	}
	public int getX() {
            // For example, latitude 0 and longitude 90 give sin(90°)·R, which is 6378137, for x; y
            // uses the cosine of longitude instead.
            return (int)(R*Math.cos(toRadians(latitude))*Math.sin(toRadians(longitude)));
	}

	public int getY() {
            return (int)(R*Math.cos(toRadians(latitude))*Math.cos(toRadians(longitude)));
	}

        private double toRadians(double d) {
            return (Math.PI*d)/180;
        }
        
        public Point getPoint() {
            // A new Point is made on each call, so callers can shift it without changing earlier
            // results.
            point = new Point();
        
            point.x = getX()*SCALE_FACTOR;
            point.y = getY()*SCALE_FACTOR;
        
            return point;
        }
	
}
