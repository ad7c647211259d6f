/*
 * Thin wrappers over android.util.Log under the LocSDK tag; log and info both write at info level,
 * and logException writes only the throwable's stack at warn level.
 */
package app.gps;

import android.util.Log;

/**
 * The engine's log lines, under one tag.
 */
public class LogUtil {
    public static final String TAG = "LocSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }
}
