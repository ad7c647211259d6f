/*
 * Static logging helpers that all go to NavLog, plus shared mutable strings and a session start
 * time that route code reads and sets.
 */
package app.navi.camera;

import com.didi.util.NavLog;

/**
 * The route code's debug log; statusTag is the tag sent with the car status of a plan request.
 * proxySwitch, when not empty, lets a route hand out its proxy's shape instead of its own.
 */
public class DebugLog {
    /**
     * Empty by default; these are plain public statics, so every caller sees whichever value was
     * last written.
     */
    public static String statusTag = "";
    public static String proxySwitch = "";
    public static long sessionStart;

    public static void log(String msg) {
        NavLog.log(msg);
    }

    public static void log(String tag, String msg) {
        NavLog.log(tag, msg);
    }

    public static void d(String msg) {
        NavLog.log(msg);
    }

    /**
     * Warnings and errors use the tagged form with fixed tags, while d and debug behave like the
     * untagged log.
     */
    public static void logWarning(String msg) {
        NavLog.log("warning", msg);
    }

    public static void error(String msg) {
        NavLog.log("error", msg);
    }

    public static void debug(String msg) {
        NavLog.log(msg);
    }
}
