/*
 * Holds unit suffixes and conversion factors as two-element arrays, with index 0 for metric and
 * index 1 for imperial. Each factor array holds 1 at index 0, so multiplying by the chosen
 * system's entry leaves metric values unchanged.
 */
package com.weldenor.util;

public class Units {
    public final static String[] SPEED = {" km/h", " mph"};
    public final static String[] DISTANCE = {" m", " yd"};
    public final static String[] DISTANCE_KM = {" km", " mi"};
    public final static String[] WEIGHT = {" kg", " lbs"};
    public final static String[] HEIGHT = {" cm", " ft"};
    public final static String   TIME = "min";
    public final static String   CALORIES = " cal";

    /**
     * Multiplying a speed in metres per second by this gives km/h.
     */
    public final static double   MS_KM_RATIO = 3.6;
    public final static double[] METER_TO_YARD = {1, 1.0936133};
    public final static double[] KM_TO_MILES = {1, 0.621371};
    public final static double[] KG_TO_LBS = {1, 2.20462262};
    public final static double[] CM_TO_FT = {1, 0.032808399};

    public final static double RUNNING = 0.01713324;
    public final static double CYCLING = 0.00653064;
    public final static double TREKKING = 0.01;
    public final static double BLADING = 0.008018356;
}
