package com.weldenor.data;

/**
 * SpeedData.
 * consists both of distance and timestamp.<br>
 * 
 */
public class SpeedData {
	
    /**
     * AvgQueue reads distance as meters and timestamp as milliseconds.
     */
    public double distance;
    public long timestamp;
	
    public SpeedData(double distance, long timestamp) {
	this.distance = distance;
        this.timestamp = timestamp;
    }
	
}
