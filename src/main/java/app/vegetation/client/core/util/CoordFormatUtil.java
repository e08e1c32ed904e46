package app.vegetation.client.core.util;

import java.util.ArrayList;

/**
 * Coordinate text helpers.
 */
public class CoordFormatUtil {

    /**
     * Splits decimal degrees into degrees, minutes and seconds. Degrees keep the sign; minutes and
     * seconds are positive. For example 114.5125 gives [114.0, 30.0, 45.0].
     */
    public static ArrayList<Double> toDms(double value) {
        double abs = Math.abs(value);
        double degrees = Math.floor(abs);
        double minutesFull = (abs - degrees) * 60;
        double minutes = Math.floor(minutesFull);
        double seconds = (minutesFull - minutes) * 60;
        ArrayList<Double> dms = new ArrayList<>();
        dms.add(value < 0 ? -degrees : degrees);
        dms.add(minutes);
        dms.add(seconds);
        return dms;
    }
}
