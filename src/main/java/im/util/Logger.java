/*
 * Thin wrappers over android.util.Log that take a tag per call. log and logMessage both write at
 * info level. logThrowable writes at warn level and error at error level.
 */
package im.util;

import android.util.Log;

/**
 * The IM module's log lines, by tag.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs the objects joined by spaces.
     */
    public static void logObjects(String tag, Object[] objects) {
        StringBuilder line = new StringBuilder();
        for (Object o : objects) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(o);
        }
        Log.i(tag, line.toString());
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
