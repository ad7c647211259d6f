// Stand-in for the in-house map SDK's day/night clock: night is outside the hours from sunrise to
// sunset (local time, in hours of the day), which the navigation side sets.
package com.didi.map.common;

import java.util.Calendar;

public final class DayNight {
    /** Sunrise, in hours of the day. */
    public static double sRise = 6.0;
    /** Sunset, in hours of the day. */
    public static double sSunset = 18.0;

    private DayNight() {
    }

    public static boolean isNight() {
        Calendar now = Calendar.getInstance();
        double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
        return hour < sRise || hour >= sSunset;
    }
}
