/*
 * Static logger for the login module, writing at info level under the OneLogin tag.
 */
package app.login.common;

import android.util.Log;

import login.core.log.LogCallback;

/**
 * The login module's log: each line goes to logcat and to the host's LogCallback, which the
 * Initializer takes from the ErrorReporter.
 */
public class LogUtil {

    public static final String TAG = "OneLogin";

    public static LogCallback callback;

    public static void setCallback(LogCallback logCallback) {
        callback = logCallback;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
        // With no callback set, lines go to logcat only.
        if (callback != null) {
            callback.onLog(msg);
        }
    }
}
