/*
 * Tests the path from choosing an activity to the live workout screen, the route page's scaling,
 * the GPS search being cancelled or failing, and the distance, speed and calorie figures in both
 * unit systems. The screen tests replay tracks through the Phone helper and poll with until,
 * because fixes arrive on their own thread. The last test calls Workout directly, with no screens,
 * and sets the static unit system back to metric at the end.
 */
package com.weldenor.gui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;

import org.junit.Test;

import unnamed.GeoPoint;
import unnamed.LocationFinder;
import unnamed.LocationTracker;
import unnamed.PlacementVector;
import unnamed.SportTypes;
import unnamed.Strings;
import unnamed.UiLabels;
import unnamed.Workout;

/** Job 7: choose the activity, find the GPS, start and watch the live screen. */
public class NewWorkoutTest {
    /**
     * The fixes are {latitude, longitude, altitude, seconds}, 30 s apart. A to B and C to D each
     * move 0.001° of latitude, which is 111.32 m, so the two legs together give the 222.64 m the
     * live screen must show.
     */
    static final double[] A = {41.990, 21.430, 240, 0}, B = {41.991, 21.430, 242, 30},
            C = {41.992, 21.431, 245, 60}, D = {41.993, 21.431, 250, 90};

    @Test
    public void liveScreenCountsTheFixesOutsideThePause() throws Exception {
        Phone.firstRun("live@example.org");
        // Repeated fixes share a time stamp and are counted once. At 50 ms a fix, B and C are each
        // held for about 2 s, giving the test time to pause between them.
        Phone.track(blocks(new double[][] {A, B, C, D}, new int[] {100, 40, 40, 1})); // time to set the lap on A
        Phone.key(-6);
        ActivityTypeScreen types = Phone.waitFor(ActivityTypeScreen.class);
        Phone.key(types.getKeyCode(Canvas.RIGHT));
        assertEquals(1, types.selectedType);
        Phone.key(types.getKeyCode(Canvas.LEFT));
        Phone.key(-6);
        Phone.waitFor(LoadingScreen.class);
        Phone.waitFor(StartScreen.class);
        Phone.key(-6);
        WorkoutCanvas live = Phone.waitFor(WorkoutCanvas.class);
        LocationTracker tracker = WorkoutCanvas.getTracker(live);
        Workout w = tracker.getWorkout();
        // The first fix must be recorded before FIRE, which must raise the checkpoint alert.
        until(() -> w.parts.size() == 1);
        live.keyPressed(live.getKeyCode(Canvas.FIRE));
        assertEquals(Strings.checkpointSet[WeldeNor.language], Phone.waitFor(Alert.class).getTitle());
        until(() -> w.distance > 0);
        live.keyPressed(-6);
        assertTrue(Phone.shown(live).contains("\n" + UiLabels.continueLabels[WeldeNor.language] + "\n"));
        // The pause is held until C is the paused point, so the B to C leg falls inside the pause.
        until(() -> Phone.field(tracker, "pausedPoint") != null && ((GeoPoint) Phone.field(tracker, "pausedPoint")).latitude == C[0]);
        live.keyPressed(-6);
        until(() -> w.getPart(w.parts.size() - 1).latitude == D[0]);
        tracker.stop();

        assertEquals(1, w.workType);
        // Only the legs outside the pause count: 111.32 m + 111.32 m in 30 s + 30 s.
        assertEquals(step(A, B) + step(C, D), w.distance, 0.01);
        assertEquals(60, w.duration);
        assertTrue(w.getPart(1).visited);
        assertTrue(w.stopwatchSeconds > 0);
        String page = Phone.shown(live);
        // The average speed is 222.64 m in 60 s, which is 13.36 km/h. With the calorie formula of
        // the last test, 0.01713324 × 60 kg × 13.36 km/h × 1 min ≈ 13.73.
        for (String value : new String[] {"222.64 m", "13.4 km/h", "13.36 km/h", "13.73 cal"}) {
            assertTrue(page, page.contains("\n" + value + "\n"));
        }
        live.keyPressed(live.getKeyCode(Canvas.UP));
        page = Phone.shown(live);
        // 4.5 min/km is 60 / 13.36 rounded, and 250.0 m is D's altitude.
        assertTrue(page, page.contains("\n4.5 min/km\n") && page.contains("\n250.0 m\n"));
        live.keyPressed(live.getKeyCode(Canvas.RIGHT));
        assertTrue(Phone.shown(live).contains("\nline\n"));
    }

    /** Walks that turn back (steps in 0.0001 degrees): the route page keeps every point inside its frame. */
    @Test
    public void routeStaysInsideItsFrame() throws Exception {
        Phone.firstRun("route@example.org");
        Phone.track(new double[][] {A});
        System.setProperty("location.interval.ms", "60000"); // no fix comes: the route page, then Stop
        WorkoutCanvas live = Phone.startWorkout();
        live.keyPressed(live.getKeyCode(Canvas.RIGHT));
        assertTrue(Phone.shown(live).contains("\n" + UiLabels.stopLabels[WeldeNor.language] + "\n"));
        Phone.key(-7);
        Phone.waitFor(SaveWorkoutCanvas.class);
        Phone.key(-6);
        Phone.waitFor(WorkoutFinishCanvas.class).keyPressed(-7);
        Phone.waitFor(WorkoutListScreen.class);
        ((WeldeNor) Phone.midlet).goToMainMenu();
        Phone.key(Phone.waitFor(MainMenuCanvas.class).getKeyCode(Canvas.UP));
        for (int[][] walk : new int[][][] {{{0, 0}, {59, -9}, {23, -26}}, {{0, 0}, {20, -22}, {-9, 27}, {0, -41}, {49, 53}}}) {
            double[][] fixes = new double[walk.length][];
            for (int i = 0; i < walk.length; i++) {
                // Each walk step is in units of 0.0001°, and the fixes are 10 s apart.
                fixes[i] = new double[] {41.99 + walk[i][0] * 0.0001, 21.43 + walk[i][1] * 0.0001, 240, 10 * i};
            }
            MyWorkoutsTest.record(0, fixes);
            PlacementVector route = ((LocationTracker) Phone.field(Phone.midlet, "workoutRecorder")).routeView;
            assertEquals(walk.length, route.count);
            for (int i = 0; i < route.count; i++) {
                String at = route.getX(i) + "," + route.getY(i);
                // Every point, including those of walks that turn back, must lie within the bounds
                // this assertion checks.
                assertTrue(at, route.getX(i) >= 14 && route.getX(i) <= 226 && route.getY(i) >= 74 && route.getY(i) <= 290);
            }
        }
    }

    @Test
    public void gpsSearchCancelledOrFailedReturns() throws Exception {
        Phone.firstRun("search@example.org");
        Phone.track(new double[][] {A, B});
        // The sleep below waits the same 3 s. That checks that when the cancelled search's time
        // runs out, the type screen stays shown.
        System.setProperty("location.fix.ms", "3000");
        try {
            Phone.key(-6);
            ActivityTypeScreen types = Phone.waitFor(ActivityTypeScreen.class);
            Phone.key(types.getKeyCode(Canvas.LEFT));
            Phone.key(-6);
            javax.microedition.lcdui.List more = Phone.waitFor(javax.microedition.lcdui.List.class);
            assertEquals(14, more.size());
            more.setSelectedIndex(1, true);
            Phone.fire(more, javax.microedition.lcdui.List.SELECT_COMMAND);
            Phone.waitFor(LoadingScreen.class);
            LocationFinder search = (LocationFinder) Phone.field(Phone.midlet, "locationFinder");
            until(() -> search.getLocationProvider() != null); // Back before the search begins is lost
            Phone.key(-7);
            Phone.waitFor(ActivityTypeScreen.class);
            Thread.sleep(3000);
            assertSame(types, Phone.current());
        } finally {
            System.clearProperty("location.fix.ms");
        }
        assertEquals(5, SportTypes.getSport());

        System.clearProperty("location.track");
        String message = null;
        try {
            LocationProvider.getInstance(null);
        } catch (LocationException e) {
            message = e.getMessage();
        }
        ActivityTypeScreen types = Phone.waitFor(ActivityTypeScreen.class);
        Phone.key(types.getKeyCode(Canvas.RIGHT));
        Phone.key(-6);
        // The emulator shows an alert at once but queues other screens: the search screen may
        // come after the alert; the alert's dismissal is queued after it.
        Object failed = Phone.field(Phone.midlet, "locationFinder");
        until(() -> Phone.field(failed, "alert") != null);
        Alert a = (Alert) Phone.field(failed, "alert");
        assertTrue(a.getString().startsWith(message));
        until(() -> Phone.field(a, "currentDisplay") != null); // shown
        Phone.fire(a, Alert.DISMISS_COMMAND);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void distanceSpeedAndCaloriesInMetricAndImperial() {
        // The factors are indexed by workout type. Calories are factor × weight × km/h × minutes,
        // so type 1 gives 0.01713324 × 70 × 10 × 30 ≈ 359.8, and type 5 must give 0.
        double[] factors = {0, 0.01713324, 0.00653064, 0.008018356, 0.01, 0};
        for (int type = 1; type <= 5; type++) {
            Workout w = new Workout(type, 70);
            w.distance = 5000;
            w.duration = 1800;
            w.updateCalories();
            assertEquals(factors[type] * 70 * 10 * 30, w.calories, 1e-9);
        }
        Workout w = new Workout(1, 70);
        // Zero distance and zero duration must give 0 calories and 0 average speed.
        w.updateCalories();
        assertEquals(0, w.calories, 0);
        assertEquals(0, w.getAvgSpeed(), 0);
        w.duration = 1800;
        w.currentSpeed = 10;
        String[] shown = new String[10];
        double[] speeds = new double[2];
        try {
            for (int ms = 0; ms < 2; ms++) {
                // The static unit system is set back to metric in the finally block so that other
                // tests are not affected.
                WeldeNor.mSystem = ms;
                speeds[ms] = w.getCurrentSpeed();
                w.distance = 5000;
                shown[5 * ms] = w.getAvgSpeedText();
                // In metric, 9999.5 m is still shown in metres and 10000 m becomes 10.0 km. In
                // imperial, 9143 m is shown as 9998.91 yd, while 9145 m is already shown as 5.68
                // mi.
                double[] metres = {9143, 9145, 9999.5, 10000};
                for (int i = 0; i < 4; i++) {
                    w.distance = metres[i];
                    shown[5 * ms + 1 + i] = w.getDistanceText();
                }
            }
        } finally {
            WeldeNor.mSystem = 0;
        }
        // 10 km/h is 6.21371 mph.
        assertArrayEquals(new double[] {10, 6.21371}, speeds, 1e-9);
        assertArrayEquals(new String[] {"10.0 km/h", "9143.0 m", "9145.0 m", "9999.5 m", "10.0 km",
            "6.21 mph", "9998.91 yd", "5.68 mi", "6.21 mi", "6.21 mi"}, shown);
    }

    /** Each fix repeated the given number of times (same time stamp: the program counts it once). */
    static double[][] blocks(double[][] fixes, int[] times) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < fixes.length; i++) {
            // A count of 0 leaves that fix out of the track.
            for (int j = 0; j < times[i]; j++) {
                out.add(fixes[i]);
            }
        }
        return out.toArray(new double[0][]);
    }

    /** Great-circle distance in metres on the WGS84 radius. */
    static double step(double[] a, double[] b) {
        // Haversine formula on the equatorial radius of 6378137 m. For example, 0.001° of latitude
        // at a constant longitude gives about 111.32 m.
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    /**
     * The condition may throw, so lambdas can make the reflective field reads directly.
     */
    interface Cond {
        boolean ok() throws Exception;
    }

    static void until(Cond c) throws Exception {
        // The loop polls up to 400 times 25 ms apart, about 10 s. The final check runs the
        // condition again, so a timeout fails the test.
        for (int i = 0; i < 400 && !c.ok(); i++) {
            Thread.sleep(25);
        }
        assertTrue(c.ok());
    }
}
