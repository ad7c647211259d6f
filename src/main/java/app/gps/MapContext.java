/*
 * Forwards JSON value lookup and decimal formatting unchanged to JsonUtil2, so both names give
 * identical results.
 */
package app.gps;

/**
 * GpsData's name for JsonUtil2's reader and number format.
 */
public class MapContext {
    public static String getJsonValue(String json, String key) {
        return JsonUtil2.getValue(json, key);
    }

    public static String formatDouble(double value, int digits) {
        return JsonUtil2.formatDouble(value, digits);
    }
}
