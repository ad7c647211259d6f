/*
 * Static access point holding the current Tracker2. Almost every static method fetches that
 * instance through getTracker and forwards the call to it or to its TrackerConfig. setTracker
 * swaps the instance, and passing null restores DEFAULT_TRACKER, a DefaultAgent built when the
 * class loads. The enabled flag is kept apart from the tracker and is read only by isActive, so
 * forwarded calls go through whether or not it is set.
 */
package agent.core;

import agent.core.report.Report;
import agent.system.SystemInfo;

public class TrackerHolder {
    public static final String VERSION = "1.1.0";

    public static final Tracker2 DEFAULT_TRACKER = new DefaultAgent();

    /**
     * setTracker and getTracker both synchronize on this object, so a tracker swapped in on one
     * thread is seen by later getTracker calls on others.
     */
    public static Object LOCK = new Object();
    public static Tracker2 tracker = DEFAULT_TRACKER;
    public static boolean enabled = false;

    // Falls back to the default tracker when null is given.
    public static void setTracker(final Tracker2 tracker) {
        synchronized (LOCK) {
            TrackerHolder.tracker = (tracker == null) ? DEFAULT_TRACKER : tracker;
        }
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public static void setEnabled(final Boolean value) {
        TrackerHolder.enabled = value;
    }

    public static void setProperty(final String key, final String value) {
        // Each forwarding method fetches the tracker once, so a concurrent setTracker only affects
        // calls that start after it.
        getTracker().setProperty(key, value);
    }

    public static boolean isRecording() {
        return getTracker().isRecording();
    }

    public static void flush() {
        getTracker().flush();
    }

    public static String getSessionId() {
        return getTracker().getSessionId();
    }

    public static String getUserId() {
        return getTracker().getUserId();
    }

    public static Report getReport() {
        return getTracker().getReport();
    }

    public static Tracker2 getTracker() {
        synchronized (LOCK) {
            return tracker;
        }
    }

    /**
     * Reads through the current tracker's config, so the value changes when a tracker with a
     * different TrackerConfig is installed.
     */
    public static long getMaxDiskBytes() {
        return getTracker().getConfig().getMaxDiskBytes();
    }

    public static long getMaxStorageBytes() {
        return getTracker().getConfig().getMaxStorageBytes();
    }

    public static int getQueueSize() {
        return getTracker().getQueueSize();
    }

    public static String getVersion() { return VERSION; }

    public static boolean isReady() {
        return getTracker().isReady();
    }

    public static boolean isSampling() {
        return getTracker().isSampling();
    }

    public static boolean isCompressing() {
        return getTracker().isCompressing();
    }

    /**
     * True only when enabled has been set and SystemInfo also reports itself available.
     */
    public static boolean isActive() { return enabled && SystemInfo.getInstance().isAvailable(); }

    public static boolean isDebug() {
        return getTracker().getConfig().isDebug();
    }

    public static boolean isDryRun() {
        return getTracker().getConfig().isDryRun();
    }

    public static boolean isConnected() { return getTracker().isConnected(); }

    public static boolean isOffline() { return getTracker().isOffline(); }

    public static void start() {
        getTracker().start();
    }

    public static void stop() {
        getTracker().stop();
    }
}
