/*
 * A process-wide singleton over the application context that asks the system for a Wi-Fi scan when
 * start is called. isAvailable joins the permission check from LocationUtils with the system
 * location switch, and start also needs Wi-Fi switched on; the other methods are queries a caller
 * can make first. Nothing but the context is kept.
 */
package app.gps;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

/**
 * Starts Wi-Fi scans for the network locator while the engine runs. Scans need the location
 * permission and the location switch.
 */
public class ScanManager {
    public static ScanManager instance;
    private final Context context;

    private ScanManager(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScanManager getInstance(Context context) {
        // synchronized lets only the first call build the instance; later calls return it and
        // ignore their context argument.
        if (instance == null) {
            instance = new ScanManager(context);
        }
        return instance;
    }

    public boolean isAvailable() {
        return LocationUtils.hasLocationPermission(context) && isLocationEnabled();
    }

    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public boolean isWifiEnabled() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * Wi-Fi is on, or scanning stays available with Wi-Fi off.
     */
    public boolean isWifiScanAvailable() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm != null && (wm.isWifiEnabled() || wm.isScanAlwaysAvailable());
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void start() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Scan-always mode with Wi-Fi off does not pass here, unlike isWifiScanAvailable.
        if (wm != null && wm.isWifiEnabled() && isAvailable()) {
            wm.startScan();
        }
    }

    /**
     * A scan that start() asked for ends by itself; nothing is held between scans.
     */
    public void stop() {
    }
}
