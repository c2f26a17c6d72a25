// Stands in for the JSR-179 location API (a GPS device): LocationProvider replays a track file.
package javax.microedition.location;

public class Criteria {
    public Criteria() {
    }

    /** The replayed track has one accuracy only, so the request is accepted and not used. */
    public void setHorizontalAccuracy(int accuracy) {
    }
}
