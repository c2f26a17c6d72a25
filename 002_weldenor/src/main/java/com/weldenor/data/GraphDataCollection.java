/*
 * Builds a speed-over-distance series for graphing from a workout's stored locations.
 * initGraphData sums the distances between consecutive coordinates and gets each current speed
 * from an AvgQueue holding the last two samples. It then groups the speeds into rounds of about a
 * tenth of the points, and addGraphData averages each round into one GraphData while tracking the
 * maximum and minimum. initGraphData must run first, because it sets the round limit and the
 * extreme trackers that addGraphData reads.
 */
package com.weldenor.data;

import com.weldenor.gui.WeldeNor;
import com.weldenor.util.Units;

import java.util.Vector;

import javax.microedition.location.Coordinates;

/**
 * GraphDataCollection.<br>
 * Holds a Vector of GraphData objects for a workout graph.<br>
 * 
 */
public class GraphDataCollection {

	public Vector graphPoints;
        public GraphData maxSpeed;
        public GraphData avgSpeed;
        public GraphData minSpeed;
        public double distance;
        private SpeedData speedData;
        private double speedSum;
        private int speedsInRound;
        private int roundLimit;
        
    private static final int ROUND_RATIO = 10;
	
    public GraphDataCollection () {
        
        super();
        
        graphPoints = new Vector();
    }
    
    public void initGraphData (Workout workout) {
        
        int size, i;
        MyLocation ld;
        Coordinates c = null, prev = null;
        
        size = workout.coordinates.size(); //number of coordinates
        
        // For example, 35 coordinates give 3, so every third speed sample closes a round; fewer
        // than 10 coordinates give 0, and each sample becomes its own point.
        roundLimit = size/ROUND_RATIO;
        speedsInRound = 0;
        
        avgSpeed = new GraphData (0.0, 0.0);
        // Starts at -1 so the first non-negative round average replaces it.
        maxSpeed = new GraphData (-1.0, 0.0);
        // Starts very high so the first nonzero round average replaces it.
        minSpeed = new GraphData (Integer.MAX_VALUE, 0.0);
        avgSpeed.speed = workout.getAvgSpeedKM();
                
        // first distance is 0
        distance = 0;
        double speed = 0;
        speedSum = 0;
        AvgQueue avgQueue = new AvgQueue();
        
        for(i=0; i<size; i++) {
        	
        	ld = workout.getLocDataAt(i);
        	c = new Coordinates(ld.latitude, ld.longitude, 0); 
                
                // for every location after the first one
                
                if(i>0) {
                
                    // calculation of distance
                    distance += c.distance(prev); // in meters

                    speedData = new SpeedData(distance, ld.timestamp);
                    avgQueue.addSpeedData(speedData);

                    // calculate current speed with last two locations
                    speed = avgQueue.getCurrSpeed(); // in km/h

                    speedSum += speed;
                    speedsInRound++;
                    
                    // Samples left over after the last complete round never reach addGraphData, so
                    // they are not plotted.
                    if(speedsInRound == roundLimit || roundLimit == 0) {
                        
                        addGraphData(new GraphData(speed, distance));
                    }
                }
                
                prev = c;
        }
    }
	
    public double getDistance() {
        return distance*Units.METER_TO_YARD[WeldeNor.mSystem];
    }
    
    public void addGraphData (GraphData gd) {
        double speed;
        
        // average speed of the round
        if (roundLimit > 0)
        	speed = speedSum / roundLimit;
    	else
        	speed = speedSum;

        if(speed > maxSpeed.speed) {
            maxSpeed.speed = speed;
            maxSpeed.distance = distance;
        }

        // Zero averages, such as a stopped round, are kept out of the minimum.
        if(speed != 0 && speed < minSpeed.speed) {
            minSpeed.speed = speed;
            minSpeed.distance = distance;
        }
        
        gd = new GraphData(speed, distance);
        graphPoints.addElement(gd);

        // Clears the round so the next one starts counting from zero.
        speedsInRound = 0;
        speedSum = 0;
    }
    
    //------------------------------------------------------------
    /**
     * Returs GraphData object at index i.<br>
     * 
     * @param i the index of the GraphData object
     * 
     * @return GraphData object at i.
     */
    public GraphData getGraphDataAt(int i) {
    	return ((GraphData) graphPoints.elementAt(i));
    }
}
