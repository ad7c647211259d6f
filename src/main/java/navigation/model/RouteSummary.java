/*
 * Mutable snapshot of position, bearing, speed, heading and route details; a new instance is
 * marked invalid, with speed -1, an empty description and every other number 0.
 */
package navigation.model;

public class RouteSummary {
    public double latitude;
    public double longitude;
    public double bearing;
    public int routeType;
    public float speed;
    public float heading;
    public long timestamp;
    public String description;
    public boolean valid;
    public long duration;

    public RouteSummary() {
        latitude = 0.0;
        longitude = 0.0;
        bearing = 0.0;
        routeType = 0;
        speed = -1.0f;
        heading = 0.0f;
        timestamp = 0L;
        description = "";
        valid = false;
        duration = 0L;
    }
}
