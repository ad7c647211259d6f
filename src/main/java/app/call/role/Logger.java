/*
 * Writes each message at info level to the Android log under one fixed tag.
 */
package app.call.role;

import android.util.Log;

/** Log of the number-security flow. */
public class Logger {
    public static final String TAG = "NumberSecurity";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
