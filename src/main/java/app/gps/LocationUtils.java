/*
 * Static helpers that the location engine calls to read device state: two clocks (time since boot
 * for the age of a fix, wall time for stamps), the network type, the system location mode,
 * airplane mode, the permission and provider switches, Wi-Fi state, and checks on a single fix.
 * Each call reads the system afresh and keeps nothing, so results can change between calls.
 */
package app.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;

/**
 * Device checks and clocks for the engine.
 */
public class LocationUtils {

    /**
     * Milliseconds since boot, for ages of fixes.
     */
    public static long now() {
        // Time since boot keeps counting through sleep and does not jump when the user sets the
        // clock, so two readings subtract into a true age; elapsedRealtimeMillis gives the same
        // value.
        return SystemClock.elapsedRealtime();
    }

    /**
     * The wall-clock time, in milliseconds.
     */
    public static long getTimestamp() {
        // Same value as currentTimeMillis; it jumps when the clock is set, so differences of it
        // are not reliable ages.
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, so the result is false when the value is absent.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * 0 without a network, 1 on Wi-Fi, 2 on mobile data, 3 on any other network.
     */
    public static int getConnectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both end in 0 below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type other than Wi-Fi and mobile, such as Ethernet, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * The system location mode: 0 off, 1 sensors only, 2 battery saving, 3 high accuracy.
     */
    public static int getLocationSwitchLevel(Context context) {
        // Without the setting, LOCATION_MODE_OFF is the fallback, so the result is 0.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
    }

    /**
     * A fix with coordinates inside the valid ranges.
     */
    public static boolean isValid(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // The bounds are inclusive: lat 90 or lng -180 pass; lat 90.5, lng 181 or a NaN coordinate
        // fail.
        return !Double.isNaN(lat) && !Double.isNaN(lng) && lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    /**
     * A fix from a mock provider.
     */
    public static boolean isFilteredLocation(Location location) {
        // The fix must be non-null; unlike isValid there is no null check here.
        return location.isFromMockProvider();
    }

    /**
     * The developer setting that lets apps mock locations is on.
     */
    public static boolean isFilteredByContext(Context context) {
        // Only the exact string "1" counts; a null context or an unset value gives false.
        return context != null && "1".equals(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /**
     * The engine has no global filter switch in this build, so none is active.
     */
    public static boolean isFilterActive() {
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either the fine or the coarse permission is enough.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * GPS or the network provider is switched on.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, e.g. GPS off with network location on still gives true.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isWifiAvailable(Context context) {
        // Taken through the application context, so the manager does not hold on to an activity.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * The device has a system network-location provider.
     */
    public static boolean isNlpGoogle(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getAllProviders lists providers whether or not they are enabled, so this tests presence,
        // not the switch.
        return lm != null && lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
    }
}
