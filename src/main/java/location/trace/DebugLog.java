/*
 * Writes trace messages at debug or info level, always under the LocTrace tag.
 */
package location.trace;

import android.util.Log;

/**
 * The trace recorders' log lines, under one tag.
 */
public class DebugLog {
    public static final String TAG = "LocTrace";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
