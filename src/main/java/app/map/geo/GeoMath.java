/*
 * Static spherical-geometry helpers built on the haversine function hav(x) = sin²(x/2), with
 * wrapping, clamping and Mercator conversions. The helpers can be chained: havDistanceTerm gives
 * the haversine of the central angle between two points, havToAngle turns it into an angle in
 * radians, and multiplying that angle by EARTH_RADIUS gives a distance in the radius' unit. All
 * angles are in radians.
 */
package app.map.geo;

public class GeoMath {

    /**
     * Scale for turning a central angle from havToAngle into a surface distance.
     */
    public static final double EARTH_RADIUS = 6371009.0d;

    /**
     * Gives hav(x) from sin(x), using sin²/(2(1+cos)) = (1−cos)/2 with cos taken as non-negative;
     * for example, sinVal 1 gives 1/(0+1)·0.5 = 0.5 = hav(π/2).
     */
    public static double havFromSin(double sinVal) {
        return (sinVal * sinVal) / (Math.sqrt(1.0d - (sinVal * sinVal)) + 1.0d) * 0.5;
    }


    /**
     * Java's % keeps the sign of the dividend, so period is added before a second %; for example,
     * −30 with period 360 becomes −30, then 330, then 330.
     */
    public static double wrapAngle(double angle, double period) {
        return (angle % period + period) % period;
    }

    /**
     * Values already in [min, max) are returned unchanged, and others are shifted by whole
     * periods; for example, 190 in [−180, 180) becomes −180 + wrap(370, 360) = −170.
     */
    public static double wrapIntoRange(double val, double min, double max) {
        return (val >= min && val < max) ? val : min + wrapAngle(val - min, max - min);
    }


    public static double clampValue(double val, double min, double max) {
        return (val < min) ? min : ((val > max) ? max : val);
    }

    public static double hav(double x) {
        double sinX = Math.sin(x * 0.5);
        return sinX * sinX;
    }

    /**
     * Inverse of hav for h in [0, 1]; for example, h 0.5 gives 2·asin(√0.5) = π/2.
     */
    public static double havToAngle(double h) {
        return 2.0 * Math.asin(Math.sqrt(h));
    }

    /**
     * Given h1 = hav(a1) and h2 = hav(a2), returns sin(a1 + a2). Each c equals sin(a)/2 and 1 − 2h
     * equals cos(a), so the result expands to sin a1·cos a2 + sin a2·cos a1. The sign of each sine
     * is taken as non-negative, so the result holds for angles in [0, π].
     */
    public static double cosineHavMix(double h1, double h2) {
        double c1 = Math.sqrt((1.0 - h1) * h1);
        double c2 = Math.sqrt((1.0 - h2) * h2);
        return 2.0 * (c1 + c2 - 2.0 * (c1 * h2 + c2 * h1));
    }

    /**
     * Haversine formula: the result is hav of the central angle between (lat1, ·) and (lat2,
     * ·+dLng), ready for havToAngle.
     */
    public static double havDistanceTerm(double lat1, double lat2, double dLng) {
        return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }


    /**
     * Spherical Mercator y for a latitude; mercatorYToLat is its inverse.
     */
    public static double latToMercatorY(double latRad) {
        return Math.log(Math.tan(latRad / 2.0 + 0.7853981633974483));
    }


    public static double mercatorYToLat(double mercY) {
        return Math.atan(Math.exp(mercY)) * 2.0 - 1.5707963267948966;
    }

    /**
     * Gives sin(x) from h = hav(x) for x in [0, π]; for example, h 0.5 gives 2·√0.25 = 1.
     */
    public static double sinFromHav(double h) {
        return Math.sqrt(h * (1.0 - h)) * 2.0;
    }
}
