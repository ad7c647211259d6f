/*
 * An eager singleton over the system WifiManager; init must run before getConnectionInfo or
 * getScanResults, which call the manager directly.
 */
package app.gps;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The device's Wi-Fi connection and last scan.
 */
public class WifiHelper {
    private static final WifiHelper instance = new WifiHelper();
    private WifiManager wifiManager;

    public static WifiHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isReady() {
        // False until init has run, and while Wi-Fi is switched off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        // Before init this throws a NullPointerException, as wifiManager is still null.
        return wifiManager.getScanResults();
    }
}
