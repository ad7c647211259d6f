/*
 * Holds one fix in public fields that callers write directly. The getters return them unchanged,
 * and toString gives the comma-joined form the reports use.
 */
package navi.route.dynamic;

/**
 * A GPS fix as the navigation code keeps it: position, bearing, speed, accuracy, altitude, times,
 * provider, and the fused-location strategy and satellite count.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public float bearing;
    public float speed;
    public float accuracy;
    public double altitude;
    public long gpsTime;
    public long timestamp;
    public String provider;
    public String flpStrategy = "";
    /**
     * Starts at -1 and stays there until a caller sets it.
     */
    public int satelliteNum = -1;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    /** Whether the fix came from the GPS provider. */
    public boolean isFromGps() {
        // Calling equals on the literal makes this null-safe: a null provider gives false. The
        // match is case-sensitive, so "GPS" also gives false.
        return "gps".equals(provider);
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The fix as the reports send it: the same text as toString. */
    public String getGpsInfo() {
        return toString();
    }

    @Override
    public String toString() {
        // Longitude comes before latitude. For example, lon 116.3, lat 39.9, bearing 90, speed 5,
        // accuracy 10 and timestamp 1000 give "116.3,39.9,90.0,5.0,10.0,1000". Altitude, gpsTime,
        // provider and the rest are left out.
        return longitude + "," + latitude + "," + bearing + "," + speed + "," + accuracy + "," + timestamp;
    }
}
