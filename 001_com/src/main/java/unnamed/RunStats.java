package unnamed;

/**
 * Totals of a run: distance, number of samples and elapsed time.
 */
public final class RunStats
{
	
	public double totalDistance = 0.0;
	public int sampleCount = 0;
	public double elapsedTime = 0.0;

	/**
	 * Returns the totals kept by the run store.
	 */
	public final static RunStats current()
	{
		RunStore.getInstance();
		return RunStore.loadSensorState();
	}
}
