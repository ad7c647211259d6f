/*
 * One WiFi access point in a request, with mac lowercase and colon-free.
 */
package app.location.poi;

import java.io.Serializable;

public class WifiScan implements Serializable {
    public String mac;
    public String ssid;
    public long level;
    public long frequency;
    public long time_diff;
    public boolean connect;
}
