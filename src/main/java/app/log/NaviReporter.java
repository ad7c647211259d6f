/*
 * Keeps both values in public static fields where the last call wins; reportRouteKey also writes
 * the key to NavLog.
 */
package app.log;

import com.didi.util.NavLog;

/**
 * Keeps the navigation log path and the route key that reports carry.
 */
public class NaviReporter {
    public static String logPath;
    public static String routeKey;

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void reportRouteKey(String key) {
        routeKey = key;
        NavLog.log("routeKey:" + key);
    }
}
