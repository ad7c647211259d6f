/*
 * Holds coordinate helpers: a spherical great-circle distance in meters, plus exact and
 * tolerance-based comparisons of map points, where the tolerant check tests latitude and longitude
 * separately against the same epsilon.
 */
package app.map.recommend.geo;

import com.didi.common.map.model.LatLng;

/**
 *经纬度计算工具类
 */
public class GeoUtils {
    public static double DEG_TO_RAD = 0.01745329252;
    public static double EARTH_RADIUS = 6370693.5d;

    /**
     * Returns the great circle distance between two points
     */
    public static double distanceMeters(double longitude1, double latitude1, double longitude2, double latitude2) {
        double radlat1 = DEG_TO_RAD * latitude1;
        double radlat2 = DEG_TO_RAD * latitude2;
        // Spherical law of cosines: this is the cosine of the central angle, with each longitude
        // converted to radians before they are subtracted.
        double dist = Math.sin(radlat1) * Math.sin(radlat2) + Math.cos(radlat1) * Math.cos(radlat2) * Math.cos(DEG_TO_RAD * longitude1 - DEG_TO_RAD * longitude2);

        // Floating-point rounding can push the cosine slightly past plus or minus 1, where
        // Math.acos returns NaN, so it is clamped first.
        if (dist > 1) {
            dist = 1;
        } else if (dist < -1) {
            dist = -1;
        }

        // Arc length is the radius times the angle; for two identical points the cosine is 1, acos
        // gives 0 and the distance is 0.
        dist = EARTH_RADIUS * Math.acos(dist);
        return dist;
    }

    public static boolean isNearlyEqual(double a, double b) {
        double epsilon = 9.999999747378752e-06;
        double diff = Math.abs(a - b);
        // The bound is inclusive, so a difference exactly equal to epsilon still counts as equal.
        if (diff <= epsilon) {
            return true;
        }
        return false;
    }

    public static boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {
        if (latLng1 != null && latLng2 != null && latLng1.latitude == latLng2.latitude && latLng1.longitude == latLng2.longitude) {
            return true;
        }
        return false;
    }

    public static boolean isNearlySameLatLng(LatLng latLng1, LatLng latLng2) {
        if (latLng1 != null && latLng2 != null && isNearlyEqual(latLng1.latitude, latLng2.latitude) && isNearlyEqual(latLng1.longitude, latLng2.longitude)) {
            return true;
        }
        return false;
    }
}
