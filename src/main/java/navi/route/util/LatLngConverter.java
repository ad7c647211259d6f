/*
 * The static state here is shared process-wide without locking. The conversions scale by one
 * million in each direction, and getDeviceId reads the platform's Android ID setting.
 */
package navi.route.util;

import android.content.Context;
import android.provider.Settings;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import navi.route.dynamic.FeatureSwitch;
import navi.route.dynamic.LogListener;

/**
 * Navigation state that NavigationGlobal writes and reads through this class (dynamic time, share
 * trip flags, navigation version, feature state and the key of the default navigation provider),
 * the device id lookup, and the conversions between engine points (E6) and LatLng.
 */
public class LatLngConverter {
    public static int dynamicTime;
    public static boolean sctx;
    public static boolean sctxOverride;
    public static int navVersion;
    /**
     * Created when the class loads, so readers never see null unless someone assigns it.
     */
    public static FeatureSwitch featureSwitch = new FeatureSwitch();
    /**
     * Null until set, unlike the int fields, which read 0.
     */
    public static Integer defaultProviderKey;

    /** Null for a null point. */
    public static LatLng toLatLng(GeoPoint point) {
        // The division is in double; for example, a latitudeE6 of 39908000 gives 39.908.
        return point == null ? null : new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }

    public static GeoPoint toGeoPoint(double latitude, double longitude) {
        // The cast truncates toward zero: 39.9080009 becomes 39908000, and -0.0000005 becomes 0.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    /** Nothing in the build sends the navigation's log lines, so the listener is dropped. */
    public static void setLogListener(LogListener listener) {
    }

    public static String getDeviceId(Context context) {
        // A null context gives null rather than throwing.
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
