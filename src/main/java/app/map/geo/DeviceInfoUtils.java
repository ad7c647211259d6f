/*
 * Screen size comes from the context's display metrics and the device id from SystemUtil; getImei
 * ignores its context.
 */
package app.map.geo;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

/**
 * The device facts the route requests and the camera fit read.
 */
public final class DeviceInfoUtils {

    public static int getScreenWidth(Context context) {
        // In pixels, as the current display metrics report them.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The device id the order-route request carries as its imei. */
    public static String getImei(Context context) {
        return SystemUtil.getIMEI();
    }
}
