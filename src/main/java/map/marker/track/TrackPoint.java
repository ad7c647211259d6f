/*
 * Immutable value, set once in the constructor. It has no equals or hashCode of its own, so two
 * points with the same fields are still different objects in collections.
 */
package map.marker.track;

/**
 * One point of a track: where the marker was, its heading in degrees and when it was there.
 */
public class TrackPoint {

    private final double latitude;
    private final double longitude;
    private final float angle;
    private final long timestamp;

    public TrackPoint(double latitude, double longitude, float angle, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.angle = angle;
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAngle() {
        return angle;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
