package unnamed;

import java.util.Vector;

import javax.microedition.location.Coordinates;

/**
 * Builds a smoothed speed-over-distance curve of a workout and records its highest and lowest
 * nonzero speeds.
 */
public final class SpeedAnalyzer
{

	public Vector points = new Vector();
	/**
	 * An object holding the current maximum speed value and the distance during which it was recorded.
	 */
	public ScaleMapper maxSpeed;
	
	public ScaleMapper averageSpeed;
	
	public double totalDistance;

	/**
	 * An object holding the current minimum speed value and the distance during which it was recorded.
	 */
	public ScaleMapper minSpeed;

	
	private double speedAccum; //accumulates speed values so we can compute the moving average value instead of plain values
	
	private int windowSize;
	
	private int pendingCount;

	private SpeedSample lastSample;
	
	public final void analyze(Workout workout) {
		
		int parts = workout.parts.size();
		
		// 205 points give a window of 10, so about 20 averaged points. With fewer than 20 points
		// the window is 0 and each sample becomes its own point.
		windowSize = parts / 20;
		pendingCount = 0;		
		
		averageSpeed = new ScaleMapper(0.0, 0.0); 
		maxSpeed = new ScaleMapper(-1.0, 0.0);
		// Starts very high so the first nonzero speed replaces it.
		minSpeed = new ScaleMapper(Integer.MAX_VALUE, 0.0);
		
		
		// Average speed in km/h, taking distance in metres and duration in seconds: 5000 m in 1500
		// s is 12 km/h. It is 0 when the duration is 0.
		averageSpeed.value = workout.duration != 0 ? workout.distance / workout.duration * 3.6 : 0.0;
		
		
		totalDistance = 0.0;
		double newDistance;
		GeoPoint gp;
		Coordinates prevLocation = null;
		Coordinates location;

		
		speedAccum = 0.0; //reset old value(if there was one)
		points.removeAllElements();
		
		
		SpeedWindow window = new SpeedWindow();
		
		for(int i = 0; i < parts; i++)
		{		
			gp = workout.getPart(i);

			location = new Coordinates(gp.latitude, gp.longitude,  0);
			
			// The first point has no predecessor, so distance is counted from the second point on.
			if (i > 0)  { //ignore first coordinate
				
				newDistance = location.distance(prevLocation);
				totalDistance += newDistance;
				
				lastSample = new SpeedSample(totalDistance, gp.timestamp);
				
				window.addSample(lastSample);
				double speedVal = window.computeSpeedKmh();
				
				speedAccum += speedVal;
				
				pendingCount++;
				
				if(pendingCount == windowSize || windowSize == 0)
				{	
					ScaleMapper p = new ScaleMapper(speedVal, totalDistance);
					// With a window of 0 the sum holds a single value, so it is used as is.
					double speed = windowSize > 0 ? speedAccum / windowSize : speedAccum;
					if (speed > maxSpeed.value)
					{
						maxSpeed.value = speed;
						maxSpeed.distance = totalDistance;
					}
					
					// Zero speeds never count as the minimum.
					if (speed != 0)
					{
						if (speed < minSpeed.value)
						{
							minSpeed.value = speed;
							minSpeed.distance = totalDistance;
						}
					}
					
					p = new ScaleMapper(speed, totalDistance);
					points.addElement(p);
					
					pendingCount = 0;
					speedAccum = 0.0;
				}
			}
			
			prevLocation = location;
		}
	}

}
