// Stand-in for the in-house map SDK's tap statistics: it keeps the gesture being made and, while
// it is open, logs each map tap with it; no statistics server is behind it.
package com.didi.map.common;

import android.util.Log;

public final class StatisticsManager {
    public static boolean isOpen;

    private static String curTapEvent;

    private StatisticsManager() {
    }

    public static synchronized void setCurTapEvent(String event) {
        curTapEvent = event;
    }

    public static synchronized void addMapTapEvent(Object where) {
        if (isOpen && curTapEvent != null) {
            Log.d("StatisticsManager", curTapEvent + " at " + where);
        }
    }
}
