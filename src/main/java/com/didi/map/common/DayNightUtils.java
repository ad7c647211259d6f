/*
 * Gives sunrise and sunset values for a position and calendar date; each public method passes its
 * arguments unchanged to a native method and returns that method's double.
 */
package com.didi.map.common;

import androidx.annotation.Keep;

@Keep
public final class DayNightUtils {

    public static native double nativeSunriseDate(final double lat, final double lon, final int year, final int month, final int day);

    public static native double nativeSunsetDate(final double lat, final double lon, final int year, final int month, final int day);

    public static double sunriseDate(final double lat, final double lon, final int year, final int month, final int day) {
        return nativeSunriseDate(lat, lon, year, month, day);
    }

    public static double sunsetDate(final double lat, final double lon, final int year, final int month, final int day) {
        return nativeSunsetDate(lat, lon, year, month, day);
    }
}
