/*
 * Tests a longitude and latitude against a fixed rectangle.
 */
package app.gps;

/**
 * The coarse boundary the engine uses to tell roaming fixes from domestic ones.
 */
public class GeoUtils {
    /**
     * True outside the rectangle of longitude 72.004 to 137.8347 and latitude 0.8293 to 55.8271.
     */
    public static boolean isOutsideChina(double lng, double lat) {
        // The comparisons are strict, so a point exactly on an edge counts as inside. For example,
        // (140.0, 35.0) is outside since 140.0 > 137.8347, while (116.4, 39.9) is inside.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
