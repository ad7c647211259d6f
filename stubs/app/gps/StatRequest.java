// Stand-in for the location SDK's network-location statistics request to the maker's stat server: it collects the Wi-Fi scan beside the fixes it is given; no stat server is reachable here, so send reports a connection error and nothing is sent.
package app.gps;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class StatRequest {

    public static class Result {
        public int valid_flag = StatState.invalid.ordinal();
        public List<ScanResult> wifis = new ArrayList<>();
        public LocationInfo locationInfo;
        public long time;
        public Location networkLocation;
        public Location gpsLocation;
    }

    private final Context context;
    private final Result result = new Result();

    public StatRequest(Context context) {
        this.context = context;
    }

    /** The fix the sample describes, with its time in seconds. */
    public void setLocationInfo(LocationInfo info, long timeSeconds) {
        result.locationInfo = info;
        result.time = timeSeconds;
    }

    /** Takes the current Wi-Fi scan; a sample without one is invalid. */
    public void collect() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scans = null;
        try {
            scans = wifi != null ? wifi.getScanResults() : null;
        } catch (SecurityException e) {
            scans = null;
        }
        if (scans != null) {
            result.wifis.addAll(scans);
        }
        result.valid_flag = result.wifis.isEmpty() ? StatState.invalid.ordinal() : StatState.valid.ordinal();
    }

    public Result getResult() {
        return result;
    }

    public void setNetworkLocation(Location location) {
        result.networkLocation = location;
    }

    public void setGpsLocation(Location location) {
        result.gpsLocation = location;
    }

    public void send(LocError error) {
        error.setErrNo(LocError.ERR_NETWORK_CONNECT);
        error.setErrMsg(LocError.NETWORK_CONNECT_MSG);
    }
}
