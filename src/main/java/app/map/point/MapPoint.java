/*
 * Mutable location point holding coordinates, motion values, display text and map level and zoom,
 * all as public fields. Both constructors write the same defaults: -1 for type, level and zoom,
 * -1.0f for accuracy and radius, and 0 or null elsewhere. The copy constructor then overwrites
 * these through copyFrom. setLocation changes only latitude and longitude, taken from an SDK
 * LatLng.
 */
package app.map.point;

import com.didi.map.outer.model.LatLng;

public class MapPoint {
    public static final int VALUE_INVALID = -1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ZERO = 0;
    public double altitude;
    @Deprecated
    public double bearing;
    public String address;
    public float accuracy;
    public double distance;
    public double heading;
    public int level;
    public double latitude;
    public double longitude;
    public float radius;
    public double speed;
    public int status;
    public String subtitle;
    public String title;
    public long timestamp;
    public int type;
    public int zoom;

    public MapPoint() {
        // The -1 written to type, level and zoom has the same value as VALUE_INVALID.
        this.type = -1;
        this.latitude = 0;
        this.longitude = 0;
        this.altitude = 0;
        this.speed = 0;
        this.bearing = 0;
        this.heading = 0;
        this.distance = 0;
        this.status = 0;
        this.address = null;
        this.title = null;
        this.subtitle = null;
        this.timestamp = 0;
        this.accuracy = -1.0f;
        this.radius = -1.0f;
        this.level = -1;
        this.zoom = -1;
    }

    /**
     * A null point throws NullPointerException inside copyFrom, after the defaults are written.
     * Since copyFrom skips bearing, the copy always starts with bearing 0.
     */
    public MapPoint(MapPoint point) {
        this.type = -1;
        this.latitude = 0;
        this.longitude = 0;
        this.altitude = 0;
        this.speed = 0;
        this.bearing = 0;
        this.heading = 0;
        this.distance = 0;
        this.status = 0;
        this.address = null;
        this.title = null;
        this.subtitle = null;
        this.timestamp = 0;
        this.accuracy = -1.0f;
        this.radius = -1.0f;
        this.level = -1;
        this.zoom = -1;
        copyFrom(point);
    }

    /**
     * A null latLng throws NullPointerException. Altitude, title and the other fields keep their
     * values.
     */
    public void setLocation(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    // The deprecated bearing is not copied.
    public void copyFrom(MapPoint mapPoint) {
        this.type = mapPoint.type;
        this.latitude = mapPoint.latitude;
        this.longitude = mapPoint.longitude;
        this.altitude = mapPoint.altitude;
        this.speed = mapPoint.speed;
        this.heading = mapPoint.heading;
        this.status = mapPoint.status;
        // The address, title and subtitle strings are shared with the source rather than
        // duplicated.
        this.address = mapPoint.address;
        this.title = mapPoint.title;
        this.subtitle = mapPoint.subtitle;
        this.distance = mapPoint.distance;
        this.timestamp = mapPoint.timestamp;
        this.level = mapPoint.level;
        this.radius = mapPoint.radius;
        this.accuracy = mapPoint.accuracy;
        this.zoom = mapPoint.zoom;
    }
}
