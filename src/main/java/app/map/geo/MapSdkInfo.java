/*
 * Reports the app's version name as the SDK version and writes info-level lines to the Android
 * log.
 */
package app.map.geo;

import android.util.Log;

import com.didi.sdk.util.SystemUtil;

/**
 * The shared-trip route SDK built into the app: its version and its log.
 */
public final class MapSdkInfo {
    /**
     * The tag every logged message appears under.
     */
    private static final String TAG = "MapSdk";

    /** The SDK ships with the app, so its version is the app's. */
    public static String getVersion() {
        return SystemUtil.getVersionName();
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
