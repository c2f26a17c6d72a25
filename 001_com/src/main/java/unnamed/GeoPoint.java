/*
 * Holds one recorded track position with altitude, timestamp and sequence number, and projects it
 * onto flat x/y offsets on a sphere of radius 6378137 m; each toCartesian call builds a new
 * IntPoint and also keeps it in cartesian.
 */
package unnamed;

public final class GeoPoint {
	public double latitude;
	public double longitude;
	public float altitude;
	public long timestamp;
	public short sequence;
	public boolean visited;
	private IntPoint cartesian;

	public GeoPoint(double latitude, double longitude, float altitude, long timestamp, short sequence, boolean visited) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.visited = false;
	}

	public GeoPoint() {
	}

	private static double toRadians(double degrees) {
		return degrees * Math.PI / 180.0D;
	}

	// Projects the point onto a plane using the earth radius in metres.
	public final IntPoint toCartesian() {
		this.cartesian = new IntPoint();
		// Example: latitude 0 and longitude 0 give offsetX 0 and offsetY 6378137; the int casts
		// truncate toward zero.
		this.cartesian.offsetX = (int)(6378137.0D * Math.cos(toRadians(this.latitude))
				* Math.sin(toRadians(this.longitude)));
		this.cartesian.offsetY = (int)(6378137.0D * Math.cos(toRadians(this.latitude))
				* Math.cos(toRadians(this.longitude)));
		return this.cartesian;
	}
}
