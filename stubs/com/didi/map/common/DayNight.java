// Stand-in for the in-house map SDK's day/night clock: night is outside the hours from sunrise to
// sunset (local time, in hours of the day), which the navigation side sets or has computed here
// for a place (the engine's native calculation, written as the common sunrise equation).
package com.didi.map.common;

import com.didi.map.outer.model.LatLng;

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

    /** Today's sunrise and sunset at this place; a polar day or night keeps the old hours. */
    public static void calculateTwilightFromNative(LatLng at) {
        if (at == null) {
            return;
        }
        Calendar today = Calendar.getInstance();
        double rise = sunHour(today, at.latitude, at.longitude, true);
        double set = sunHour(today, at.latitude, at.longitude, false);
        if (!Double.isNaN(rise) && !Double.isNaN(set)) {
            sRise = rise;
            sSunset = set;
        }
    }

    /** The local hour at which the sun's upper edge crosses the horizon, or NaN if it does not. */
    private static double sunHour(Calendar day, double lat, double lng, boolean rising) {
        double lngHour = lng / 15;
        double t = day.get(Calendar.DAY_OF_YEAR) + ((rising ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = mod(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
        double ra = mod(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosH = (cos(90.833) - sinDec * sin(lat)) / (Math.cos(Math.asin(sinDec)) * cos(lat));
        if (cosH > 1 || cosH < -1) {
            return Double.NaN;
        }
        double h = Math.toDegrees(Math.acos(cosH));
        double ut = (rising ? 360 - h : h) / 15 + ra - 0.06571 * t - 6.622 - lngHour;
        return mod(ut + day.getTimeZone().getOffset(day.getTimeInMillis()) / 3600000.0, 24);
    }

    private static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    private static double cos(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    private static double mod(double v, double m) {
        return ((v % m) + m) % m;
    }
}
