package app.vegetation.client.core.util;

import java.util.ArrayList;

import app.util.LocationUtil;

/**
 * Coordinate text helpers.
 */
public class CoordFormatUtil {

    /**
     * Splits decimal degrees into degrees, minutes and seconds, as LocationUtil.toDms. Degrees keep
     * the sign; minutes and seconds are positive. For example 114.5125 gives [114.0, 30.0, 45.0].
     */
    public static ArrayList<Double> toDms(double value) {
        return LocationUtil.toDms(value);
    }
}
