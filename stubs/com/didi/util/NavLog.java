// Stand-in for the nav SDK's log helper (com.didi.util.NavLog): messages and crashes go to android.util.Log.
package com.didi.util;

import android.util.Log;

public class NavLog {
    private static final String TAG = "NavLog";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logCallingStack(String msg) {
        Log.d(TAG, String.valueOf(msg), new Throwable());
    }

    public static void logCrash(Throwable t) {
        Log.e(TAG, "crash", t);
    }

    public static void logNavEvent(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void setGpsPoint(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
