package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders location records by the timestamp stored at the start of
 * each record, older records first.
 * 
 * An instance of this class is passed to the Rms enumeration interface.
 * When enumerating we determine the order in which the records will be
 * taken by calling the <code>compare()</code> interface.
 */
public final class LocationTimestampComparator implements RecordComparator
{
	/** The store argument is not used. */
	public LocationTimestampComparator(RunStore store)
	{
	}

	/**
	 * Compares the two specified byte arrays by their leading timestamps.
	 * 
	 * @param obj1 Byte array representing the serialized location record
	 * @param obj2 The record to compare against obj1
	 * @return An integer < 0, == 0 or > 0 depending on whether obj1 is 
	 * less than, equal  or  greater than obj2, respectively.
	 */
	public final int compare(byte[] obj1, byte[] obj2)
	{
		// Read the timestamp of the first record:
		// Each record must begin with an 8-byte big-endian long.
		DataInputStream stream1 = new DataInputStream(new ByteArrayInputStream(obj1));
		long timestamp1 = 0;
		try
		{
			timestamp1 = stream1.readLong();
		} 
		catch (IOException e)
		{
			// A record shorter than 8 bytes sorts as if its timestamp were 0.
			e.printStackTrace();
		}
		// Now read the second record:
		DataInputStream stream2 = new DataInputStream(new ByteArrayInputStream(obj2));
		long timestamp2 = 0;
		try
		{
			timestamp2 = stream2.readLong();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Comparing explicitly avoids casting a long difference to int.
		if (timestamp1 < timestamp2)
			return PRECEDES;
		else if (timestamp1 > timestamp2)
			return FOLLOWS;
		else 
			return EQUIVALENT;
	}
}
