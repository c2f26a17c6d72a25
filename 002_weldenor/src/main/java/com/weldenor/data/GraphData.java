package com.weldenor.data;

import com.weldenor.gui.WeldeNor;
import com.weldenor.util.Units;

/**
 * GraphData.<br>
 * Contains ONE speed and distance values for one workout point in a workout graph.<br> 
 * 
 */
public class GraphData {
	
	public double speed; 
        public double distance;
	
	/**
	 * Creates a GraphData object with defined speed and distance.<br>
	 * 
	 * @param speed the speed value in km/h
	 * @param distance distance value in meters
	 */
	public GraphData(double speed, double distance) {
		this.speed = speed;
		this.distance = distance;
	}
	
	/**
	 * Returns X axis value for graph view.<br>
	 * 
	 * @return the X axis value in a numeric screen representation
	 * 
	 */
	public int getGraphX(int xAxis, double totalDist) {
		// Example: 500 m of 2000 m on a 200-pixel axis gives 50.
		return (int)(this.distance/totalDist*xAxis);
	}
	
	public int getGraphY(int yAxis, double maxSpeed, double dy) {
		// Maps dy to 0 and maxSpeed to yAxis. Equal values divide by zero.
		return (int)((this.speed-dy)/(maxSpeed-dy)*yAxis);
	}
	
	/**
	 * The fields stay metric; only these getters convert for the selected system.
	 */
	public double getSpeed() {
            return speed*Units.KM_TO_MILES[WeldeNor.mSystem];
	}
	
	public double getDistance() {
            return distance*Units.METER_TO_YARD[WeldeNor.mSystem];
	}
	
}
