/*
 * Holds one location fix. Accuracy starts at -1 and provider starts empty until they are set;
 * PROVIDER_GPS and PROVIDER_NETWORK name two provider values.
 */
package map.driver.route.model;

public class LocationInfo {
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";

    public double latitude = 0;
    public double longitude = 0;
    public double altitude = 0;
    public int satellites = 0;
    public float accuracy = -1;
    public float bearing = 0;
    public long time = 0;
    public String provider = "";
}
