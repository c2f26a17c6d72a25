package unnamed;

/**
 * Static tables only. A sport index selects a code through getCode and a name column through
 * getIndex.
 */
public final class SportTypes
{
	/** Sport names per language -- each first-level array index
	 * corresponds to a language. */
	public static final String SPORT_NAMES[][] = {
		{
			"Running", "Cycling", "Blading", "Walking", "Free Style", "Skiing",
			"Rowing", "Horseriding", "Driving", "Hiking", "Flying", "Sailing", "Paragliding",
			"Snowboarding", "Cross-skiing", "Surfing", "Golfing", "Swimming"
		},
		{
			"Трчање", "Велосипедизам", "Ролање", "Пешачење", "Слободен стил", "Скијање",
			"Веслање", "Јавање", "Возење", "Качување", "Летање", "Пловидба", "Параглајдер",
			"Сноубординг", "Крос скијање", "Сурфање", "Голф", "Пливање"
		}
	};
	/** Codes identifying the sport types */
	private static int SPORT_CODES[] = {
						1, 
						2, 
						3, 
						4,
						5,
						6,
						7,
						8,
						9,
						10,
						12,
						13,
						14,
						15,
						16,
						17,
						18,
						19};
	
	/** Maps a sport index to an index in SPORT_NAMES */
	private static int SPORT_INDEXES[] = {
						0, 
						0, 
						1, 
						2,
						3,
						4,
						5,
						6,
						7,
						8,
						9,
						0,
						10,
						11,
						12,
						13,
						14,
						15,
						16,
						17};
	
	/**
	* Sets the default sport type for workouts
	* @param index Sport index
	*/
	public static void setSport(int index)
	{
		// The index is stored without a range check.
		RunStore.getInstance().saveWorkoutType(index);
	}
	
	/**
	* This method returns the default sport type index as stored by the
	* user.
	* @return Sport index
	*/
	public static int getSport()
	{
		return RunStore.getInstance().loadWorkoutType();
	}
	
	/** Returns the unique sport code for the specified sport index: */
	public static int getCode(int index)
	{
		// Valid indexes are 0..17. Code 11 is skipped, so the code equals index+1 only up to index
		// 9; index 10 gives 12.
		return SPORT_CODES[index];
	}
	
	/** Returns the sports name list index for the specified sport index.
	 * This can be used to support different labels for different languages: */
	public static int getIndex(int index)
	{
		// Valid indexes are 0..19, a wider range than getCode accepts. Indexes 0, 1 and 11 all map
		// to name 0; index 12 gives 10.
		return SPORT_INDEXES[index];
	}
}
