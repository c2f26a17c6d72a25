// Stands in for the JSR-179 location API (a GPS device): LocationProvider replays a track file.
// The file is named by the system property location.track, one fix a line:
// latitude,longitude,altitude,seconds (seconds from the track's start). The optional property
// location.interval.ms replaces the delay between delivered fixes, so tests can replay fast; the
// optional property location.fix.ms is the time to the first fix (default 0).
package javax.microedition.location;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class LocationProvider {
    private final List<Location> fixes = new ArrayList<>();
    private volatile Thread replay;

    private LocationProvider() {
    }

    /** Loads the track; its start time is now. */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        String track = System.getProperty("location.track");
        LocationProvider provider = new LocationProvider();
        long start = System.currentTimeMillis();
        try {
            for (String line : Files.readAllLines(Paths.get(track))) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split(",");
                provider.fixes.add(new Location(new QualifiedCoordinates(Double.parseDouble(f[0].trim()),
                        Double.parseDouble(f[1].trim()), Float.parseFloat(f[2].trim())),
                        start + (long) (Double.parseDouble(f[3].trim()) * 1000)));
            }
        } catch (Exception e) {
            throw new LocationException("No GPS track: set -Dlocation.track to a readable track file (location.track="
                    + track + "): " + e);
        }
        if (provider.fixes.isEmpty()) {
            throw new LocationException("No GPS track: the track file " + track + " holds no fixes");
        }
        return provider;
    }

    /** Returns the track's first fix after the time to first fix. */
    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        Thread.sleep(Long.getLong("location.fix.ms", 0));
        return fixes.get(0);
    }

    /** Delivers the following fixes to the listener every interval seconds; a null listener stops it. */
    public void setLocationListener(final LocationListener listener, int interval, int timeout, int maxAge) {
        reset();
        if (listener == null) {
            return;
        }
        final long delay = Long.getLong("location.interval.ms", interval * 1000L);
        Thread t = new Thread(() -> {
            try {
                for (int i = 1; i < fixes.size() && replay == Thread.currentThread(); i++) {
                    Thread.sleep(delay);
                    if (replay == Thread.currentThread()) {
                        listener.locationUpdated(this, fixes.get(i));
                    }
                }
            } catch (InterruptedException e) {
                // nothing interrupts the replay; reset() ends it at the next fix
            }
        }, "location-replay");
        t.setDaemon(true);
        replay = t;
        t.start();
    }

    /** Stops the replay: its thread delivers no more fixes and ends. */
    public void reset() {
        replay = null;
    }
}
