package unnamed;

/**
 * Each array is indexed by unit system: 0 is metric, where factors are 1.0, and 1 is imperial. For
 * example, 10 km × 0.621371 is 6.21 mi.
 */
public final class Units
{
	//speed in km/h or mph
	public static final String[] speedUnits = new String[]{ " km/h", " mph" };
	
	//pace in min/km or min/mile
	public static final String[] paceUnits = new String[]{ " min/km", " min/mi" };
	
	//length in m or feet
	public static final String[] lengthUnits = new String[]{ " m", " ft" };

	//length in m or yards
	public static final String[] smallLengthUnits = new String[]{ " m", " yd" };

	//distance in km or miles
	public static final String[] distanceUnits = new String[]{ " km", " mi" };

	//map centimeters to feet
	public static final double[] feetPerCmFactors = new double[]{ 1.0, 0.032808399 };
	
	//map meters to feet
	public static final double[] feetPerMeterFactors = new double[]{ 1.0, 3.2808399 };
	
	//map kg to lbs
	public static final double[] poundFactors = new double[]{ 1.0, 2.20462262 };
	
	//map meters to yards
	public static final double[] yardFactors = new double[]{ 1.0, 1.0936133 };
	
	//map km to miles
	public static final double[] milesFactors = new double[]{ 1.0, 0.621371 };
}
