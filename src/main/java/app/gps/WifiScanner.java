/*
 * Turns the system's last Wi-Fi scan results into WifiScan records for the engine. setContext must
 * run first; until then, and when the manager is missing or the permission is refused, scan
 * returns an empty list, never null.
 */
package app.gps;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the system's latest Wi-Fi scan. LocationManager2 hands it the context.
 */
public class WifiScanner {
    private static final WifiScanner instance = new WifiScanner();
    private volatile Context context;

    public static WifiScanner getInstance() {
        return instance;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each access point of the last scan with its age in ms; with markConnected the one the device
     * is connected to is marked. Empty without a context or without the permission.
     */
    public List<WireFormat.WifiScan> scan(boolean markConnected) {
        List<WireFormat.WifiScan> list = new ArrayList<>();
        // The volatile field is read once into a local, so a concurrent setContext cannot change
        // it mid-call.
        Context c = context;
        if (c == null) {
            return list;
        }
        WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return list;
        }
        List<ScanResult> results;
        try {
            // Without the location permission this throws SecurityException, which ends in the
            // empty list.
            results = wm.getScanResults();
        } catch (SecurityException e) {
            return list;
        }
        WifiInfo connected = markConnected ? wm.getConnectionInfo() : null;
        long now = SystemClock.elapsedRealtime();
        if (results != null) {
            for (ScanResult r : results) {
                WireFormat.WifiScan scan = new WireFormat.WifiScan();
                scan.mac = r.BSSID;
                scan.ssid = r.SSID;
                scan.level = r.level;
                // ScanResult.timestamp counts microseconds since boot, so dividing by 1000 puts it
                // on the elapsedRealtime clock in ms: now 120000 ms and a timestamp of 115000000
                // µs give an age of 5000 ms.
                scan.time_diff = now - r.timestamp / 1000L;
                // A result with no BSSID is never marked connected.
                scan.connect = connected != null && r.BSSID != null && r.BSSID.equals(connected.getBSSID());
                list.add(scan);
            }
        }
        return list;
    }
}
