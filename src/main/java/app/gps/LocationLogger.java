package app.gps;

public class LocationLogger {
    /**
     * Logs each stored fix with the one it replaces.
     */
    public static void logUpdate(LocationInfo last, LocationInfo current, String strategy) {
        LogUtil.debug("update[" + strategy + "]: " + current + " (was " + last + ")");
    }
}
