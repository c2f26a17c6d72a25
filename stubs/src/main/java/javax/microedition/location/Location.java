// Stands in for the JSR-179 location API (a GPS device): LocationProvider replays a track file.
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;
    private final long timestamp;

    Location(QualifiedCoordinates coordinates, long timestamp) {
        this.coordinates = coordinates;
        this.timestamp = timestamp;
    }

    /** Every replayed fix is valid. */
    public boolean isValid() {
        return true;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Satellite fix computed on the device (MTE_SATELLITE | MTY_TERMINALBASED). */
    public int getLocationMethod() {
        return 0x00010001;
    }
}
