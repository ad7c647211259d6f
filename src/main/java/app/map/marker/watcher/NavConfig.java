/*
 * Global navigation settings and session state kept in static fields, on top of the inherited
 * NavigationGlobal. Setters write either fields declared here or inherited ones: the session and
 * last-position setters fill currentPoint and carPoint, and setDeviceModel fills logTag. Nothing
 * is synchronized, so every reader sees whatever the last writer stored.
 */
package app.map.marker.watcher;

import android.os.Build;

import com.didi.map.core.point.GeoPoint;

import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NavigationGlobal;

/**
 * 导航相关的全局的参数，变量
 */
public class NavConfig extends NavigationGlobal {

    /**
     * Stores into the inherited currentPoint field, not into a field of this class.
     */
    public static void setNavSessionInfo(LocationInfo nsi) {
        currentPoint = nsi;
    }

    /**
     * Writes the inherited carPoint, which is separate from the lastPosition field declared below.
     */
    public static void setLastPosition(GeoPoint lastPoint) {
        carPoint = lastPoint;
    }

    public static int speedLimit = 0;

    public static void setSpeedLimit(int speedLimit) {
        NavConfig.speedLimit = speedLimit;
    }

    public static int getSpeedLimit() {
        return speedLimit;
    }

    /**
     * -1 is the unset value; resetRouteStatus restores it, so callers can tell "no status yet"
     * apart from any status the setter stores.
     */
    public static int routeStatus = -1;

    public static void setRouteStatus(int routeStatus) {
        NavConfig.routeStatus = routeStatus;
    }

    public static int getRouteStatus() {
        return routeStatus;
    }

    public static void resetRouteStatus() {
        NavConfig.routeStatus = -1;
    }


    public static boolean guideEnabled = false;
    public static void setGuideEnabled(boolean guideEnabled) {
        NavConfig.guideEnabled = guideEnabled;
    }

    public static boolean isGuideEnabled() {
        return guideEnabled;
    }

    /**
     * These tracking fields start at zero or an empty GeoPoint, and no method in this class
     * changes them.
     */
    public static int curIndex = 0;
    public static int lastIndex = 0;
    public static long lastBindTimestamp = 0;
    public static long lastRecalcTime = 0;
    public static long lastBindCoorIndex = 0;
    public static GeoPoint lastPosition = new GeoPoint();
    public static int lastYawType = 0;
    public static String deviceModel = null;
    /**
     * Writes the model string into NavigationGlobal.logTag; the deviceModel field above is left
     * untouched.
     */
    public static void setDeviceModel(String model){
        NavigationGlobal.logTag = model;
    }
    //手机的系统的版本
    public static String osVersion = null;
    public static String getOsVersion(){
        // Reads Build.VERSION.RELEASE on the first call only and returns the cached string after
        // that.
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE + "";
        }
        return osVersion;
    }

    public static String sdkVersion = "";
    public static void setSdkVersion(String version){
        sdkVersion = version;
    }
    public static String getSdkVersion(){
        return sdkVersion;
    }

}
