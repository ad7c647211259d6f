/*
 * Writes a message to the Android debug log under one fixed tag.
 */
package app.ride.sdk.log;

import android.util.Log;

/**
 * Debug lines of the older address pages' requests.
 */
public class DebugLog {
    public static void withTag(String msg) {
        Log.d("DebugLog", msg);
    }
}
