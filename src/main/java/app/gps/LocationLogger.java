/*
 * Debug logging helpers: a random percent check and a log line for a stored fix.
 */
package app.gps;

import java.util.Random;

public class LocationLogger {
    private static final Random RANDOM = new Random();

    /**
     * Whether this event is one of the given percent that are sampled.
     */
    public static boolean shouldSample(int percent) {
        // nextInt(100) gives 0 to 99, so percent 100 always samples and 0 or less never does; 30
        // samples about three events in ten.
        return percent > 0 && RANDOM.nextInt(100) < percent;
    }

    /**
     * Logs each stored fix with the one it replaces.
     */
    public static void logUpdate(LocationInfo last, LocationInfo current, String strategy) {
        LogUtil.debug("update[" + strategy + "]: " + current + " (was " + last + ")");
    }
}
