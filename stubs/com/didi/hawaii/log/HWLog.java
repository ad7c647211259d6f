// Stand-in for the map/nav SDK's log facade (com.didi.hawaii.log.HWLog): each level goes to android.util.Log.
package com.didi.hawaii.log;

import android.util.Log;

public class HWLog {
    public static void a(int type, String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void a(Object logger) {
        Log.i("HWLog", "logger: " + logger);
    }

    public static void b(int type, String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void c(int type, String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** The level below which the SDK logs nothing: 0, everything is logged. */
    public static int a() {
        return 0;
    }

    /** The folder the SDK writes log files to: none, lines go to android.util.Log only. */
    public static String b() {
        return null;
    }

    /** A binary log record: its size is logged. */
    public static void c(int type, byte[] record) {
        Log.i("HWLog", "binary record of " + (record == null ? 0 : record.length) + " bytes");
    }

    public static void error(int type, String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void info(int type, String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(int type, String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
