/*
 * Runs String.format only when arguments are given, so log("50%") writes "50%" as is while log("%d
 * cars", 3) writes "3 cars".
 */
package app.sharetrack.util;

import android.util.Log;

/**
 * The share-track's log: a format and its arguments, written to the Android log.
 */
public class Logger {
    public static final String TAG = "ShareTrack";

    public static void log(String format, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
