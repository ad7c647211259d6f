/*
 * Request model that PoiLocator fills with user, cell, WiFi and sensor data, then turns into JSON
 * with Gson.
 */
package app.location.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationRequest2 implements Serializable, Cloneable {
    public UserInfo2 user_info = new UserInfo2();
    public CellInfo2 cell = new CellInfo2();
    public List<WifiScan> wifis = new ArrayList<>();
    public SensorInfo user_sensors_info = new SensorInfo();
    public long version;
    public long trace_id;
    /**
     * Holds a ValidFlag ordinal, from 0 to 3.
     */
    public long valid_flag;
    public String tencent_loc;
    public String listeners_info;
}
