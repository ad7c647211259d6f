/*
 * Computes great-circle distance on a sphere and compares coordinates exactly or within a small
 * tolerance. DepartureCameraHelper uses the tolerant form to test whether the camera sits on a
 * marker.
 */
package app.map.util;

import com.didi.common.map.model.LatLng;

public class GeoUtils {

    public static double DEG_TO_RAD = 0.01745329252;
    public static double EARTH_RADIUS = 6370693.5f;

    public static double calcDistance(double x1, double y1, double x2, double y2) {
        double dx = DEG_TO_RAD * y1;
        double dy = DEG_TO_RAD * y2;
        // This is the spherical law of cosines. y1 and y2 are latitudes and x1 and x2 are
        // longitudes, all in degrees.
        double dz = Math.sin(dx) * Math.sin(dy) + Math.cos(dx) * Math.cos(dy) * Math.cos(DEG_TO_RAD * x1 - DEG_TO_RAD * x2);
        // Rounding can push the cosine slightly past ±1, and Math.acos would then return NaN.
        if (dz > 1.0) {
            dz = 1.0;
        } else if (dz < -1.0) {
            dz = -1.0;
        }

        // acos gives the central angle in radians, and multiplying by the radius turns it into
        // metres.
        return (EARTH_RADIUS * Math.acos(dz));
    }

    public static boolean isNearlyEqual (double dParam1, double dParam2) {
        double dEpsilon = 1e-5f;
        double temp = dParam1 - dParam2;

        return Math.abs(temp) <= dEpsilon;
    }

    public static boolean isSameLatLng(LatLng left, LatLng right) {
        // This uses exact double equality, so coordinates that differ only by rounding count as
        // different.
        return left != null && right != null && left.latitude == right.latitude && left.longitude == right.longitude;
    }

    public static boolean isNearlySameLatLng (LatLng left, LatLng right) {
        return left != null && right != null && isNearlyEqual(left.latitude, right.latitude) && isNearlyEqual(left.longitude, right.longitude);
    }

}
