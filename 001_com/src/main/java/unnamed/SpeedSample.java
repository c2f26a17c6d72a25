package unnamed;

/** 
 * A distance sample together with the timestamp when it was taken.
 */
public final class SpeedSample
{
	/**
	 * Constructor. Accepts the sample value and the timestamp when
	 * the specified value was recorded.
	 * 
	 * @param sampleValue Distance traveled
	 * @param sampleTimestamp Timestamp when the sample was taken
	 */
	public SpeedSample(double sampleValue, long sampleTimestamp)
	{
		// The tracker passes the total workout distance so far, not a speed, together with the
		// location timestamp in milliseconds.
		value = sampleValue;
		timestamp = sampleTimestamp;
    }
    
    /** Sample value */
    public double value;
    /** Timestamp when the sample was taken */
    public long timestamp;
}
