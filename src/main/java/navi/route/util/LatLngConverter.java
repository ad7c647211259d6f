package navi.route.util;

import android.content.Context;
import android.provider.Settings;

import navi.route.dynamic.FeatureSwitch;

/**
 * Navigation state that NavigationGlobal writes and reads through this class (dynamic time, share
 * trip flags, navigation version and feature state) and the device id lookup.
 */
public class LatLngConverter {
    public static int dynamicTime;
    public static boolean sctx;
    public static boolean sctxOverride;
    public static int navVersion;
    public static FeatureSwitch featureSwitch = new FeatureSwitch();

    public static String getDeviceId(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
