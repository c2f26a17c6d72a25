// Stands in for the JSR-179 location API (a GPS device): LocationProvider replays a track file.
package javax.microedition.location;

public class LocationException extends Exception {
    public LocationException(String message) {
        super(message);
    }
}
