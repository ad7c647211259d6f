/*
 * Writes walk line messages to Android's info log under one fixed tag.
 */
package app.order.status.util;

import android.util.Log;

/**
 * The walk line's log.
 */
public class WalkLog {
    public static final String TAG = "ONE_WALK_TAG";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
