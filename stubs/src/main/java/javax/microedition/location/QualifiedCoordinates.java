// Stands in for the JSR-179 location API (a GPS device): LocationProvider replays a track file.
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
    public QualifiedCoordinates(double latitude, double longitude, float altitude) {
        super(latitude, longitude, altitude);
    }
}
