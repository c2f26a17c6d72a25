package com.weldenor.data;

import com.weldenor.util.Units;

import java.util.Vector;

/**
 * AvgQueue represents a FIFO queue of TIMESTAMPED distance values.<br>
 * Used for average speed calculation.
 * 
 */
public class AvgQueue  {
	
	protected Vector queue;
	
	/**
	 * Holding only two samples makes the speed cover just the latest pair of fixes.
	 */
	private static final int SIZE = 2;
	
        
    public AvgQueue() {
    	queue = new Vector(SIZE);
    }    
    
    //------------------------------------------------------------
    /**
     * Adds a SpeedData object to the queue.<br>
     * SpeedData consists both of distance and timestamp.<br>
     * 
     * @param speedData
     *        SpeedData object to be added
     */
    public void addSpeedData (SpeedData speedData) {
            if( queue.size() == SIZE ) 
            	queue.removeElementAt(0);
            
            queue.addElement(speedData);
    	return;
    }

    //------------------------------------------------------------
    /**
     * Retrieves the oldest object in the queue without removing it.<br>
     * 
     */
    public Object peek() {
    	// Throws NoSuchElementException when the queue is empty.
    	return queue.firstElement();
    }

    //------------------------------------------------------------
    public void reset() {
    	queue = new Vector(SIZE);
    }
       
    
    //------------------------------------------------------------
    /**
     * Returns the current speed calculated with the two stored distances.<br> 
     * 
     * @return double representing current speed km/h
     * 
     */
    public double getCurrSpeed() {
    	
    	// A single sample has no interval, so the speed is 0.
    	if( queue.size() > 1 ) {
    		
    		SpeedData firstData = (SpeedData) queue.firstElement(); 
    		SpeedData lastData = (SpeedData) queue.lastElement();
    	
    		double dist = lastData.distance-firstData.distance;                    
    		// Example: 10 m gained over 2000 ms is 2 s, which gives 10/2*3.6 = 18 km/h.
    		double time = (lastData.timestamp-firstData.timestamp)*1.0/1000; //seconds
                
    		// Equal timestamps would divide by zero, so 0 is reported instead.
    		if(time == 0) 
    			return 0;
    		
            	return dist/time*Units.MS_KM_RATIO; //km/h
    	} else {    		
            	return 0;
    	}
    }
}
