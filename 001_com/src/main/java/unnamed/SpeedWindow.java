package unnamed;

import java.util.Vector;

/**
 * Keeps the last three samples of cumulative distance and time; speed is measured from the first
 * of them to the last.
 */
public final class SpeedWindow
{
	 
	private Vector window = new Vector(3);

	/**
	 * Add a new sample to the window.
	 * 
	 * @param newSample The new speed sample to add
	 */
	public final void addSample(SpeedSample newSample)
	{
		 
		if(window.size() == 3)
		{
			window.removeElementAt(0);
		}
		window.addElement(newSample);
		 
	}
	
	/**
	 * Remove all samples from the window.
	 */
	public final void clear()
	{
		window = new Vector(3);
	}
	
	/**
	 * Compute the speed based on the samples in the window.
	 * 
	 * @return The speed in km/h, as calculated by the samples in the window. If there is only one sample in the
	 * window, 0 is returned.
	 */
	public final double computeSpeedKmh()
	{
		if (window.size() > 1)
		{
			SpeedSample s1 = (SpeedSample)window.firstElement();
			SpeedSample s2 = (SpeedSample)window.lastElement();
		
			// 30 m in 10 s is 3 m/s, which is 10.8 km/h.
			double diffDist = s2.value - s1.value;
			long diffTimeMs = s2.timestamp - s1.timestamp;
			double diffTime = diffTimeMs / 1000.0;
			
			// Equal timestamps give 0 instead of a division by zero.
			if (diffTime == 0)
				return 0;
			
			double mps = diffDist / (diffTime); //metres/s
		
			return mps * 3.6; //km/h
		}
		else
			return 0.0;
	}
	
}
