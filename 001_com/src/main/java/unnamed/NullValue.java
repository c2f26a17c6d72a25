package unnamed;

/**
 * Represents the null value. This implementation returns "null"
 * when calling toString(), for debugging purposes.
 */
final class NullValue
{
	
	/**
	 * An object is considered equal to this value if it is null
	 * or exactly the same object. 
	 */
	public final boolean equals(Object obj) 
	{
		// Only null and this very instance are equal; another NullValue instance is not.
		return obj == null || obj == this; 
	} 

	/**
	 * Returns "null".
	 */
	public final String toString()
	{
		return "null";
	}
}
