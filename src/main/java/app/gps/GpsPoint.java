/*
 * Holds one timestamped position with speed, direction and accuracy, and writes it as a JSON
 * object: longitude and latitude to 6 decimals, the other doubles to 2, and dt as a raw long.
 */
package app.gps;

import java.io.Serializable;

public class GpsPoint implements Serializable {
    public double lon;
    public double lat;

    public double spd;
    public double dir;

    public long dt;
    public double acy;

    public String toJson() {
        String points = "{\"lon\":" + JsonUtil2.formatDouble(lon, 6) + ",\"lat\":"+ JsonUtil2.formatDouble(lat, 6) +",\"spd\":"
                + JsonUtil2.formatDouble(spd, 2) +",\"dir\":"
                + JsonUtil2.formatDouble(dir, 2) + ",\"dt\":" + dt + ",\"acy\":"
                + JsonUtil2.formatDouble(acy, 2) + "}";
        return points;
    }
}
