/*
 * Same position record as GpsPoint but keyed by ts. toJson formats all five doubles to 6 decimals
 * where GpsPoint uses 2, and writes ts as a raw long.
 */
package app.gps;

import java.io.Serializable;

public class GpsPointTs implements Serializable {
    public double lon;
    public double lat;

    public double spd;
    public double dir;

    public long ts;
    public double acy;

    public String toJson() {
        String points = "{\"lon\":" + JsonUtil2.formatDouble(lon, 6) + ",\"lat\":"+ JsonUtil2.formatDouble(lat, 6) +",\"spd\":"
                + JsonUtil2.formatDouble(spd, 6) +",\"dir\":"
                + JsonUtil2.formatDouble(dir, 6) + ",\"ts\":" + ts + ",\"acy\":"
                + JsonUtil2.formatDouble(acy, 6) + "}";
        return points;
    }
}
