package app.location.poi;

import java.io.Serializable;

/**
 * Device state snapshot. fillDeviceInfo sets its timestamp, WiFi, GPS, connection type and
 * location switch fields; PoiLocator sets none of the others.
 */
public class SensorInfo implements Serializable {
    public boolean wifi_open_not;
    public boolean wifi_scan_available;
    public boolean gps_open_not;
    public int connect_type;
    public long timestamp;
    public int location_switch_level;
    public int gps_inter;
    public int light_value;
    public int air_press;
    public int location_permission;
}
