package unnamed;

/**
 * Totals of all runs, as kept in "STS": distance in metres, time in seconds and calories.
 */
public final class RunStats
{
	
	public double totalDistance = 0.0;
	public int totalSeconds = 0;
	public double totalCalories = 0.0;

	/**
	 * Returns the totals kept by the run store.
	 */
	public final static RunStats current()
	{
		RunStore.getInstance();
		return RunStore.loadTotals();
	}
}
