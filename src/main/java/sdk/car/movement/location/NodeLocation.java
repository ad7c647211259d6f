/*
 * A changeable point: the constructor sets latitude, longitude and bearing, and the public fields
 * let callers change them later, which the getters then return.
 */
package sdk.car.movement.location;

/**
 * A point that a sliding marker moves through: where it is and the heading it has there.
 */
public class NodeLocation {
    public double latitude;
    public double longitude;
    public float bearing;

    public NodeLocation(double latitude, double longitude, float bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bearing = bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getBearing() {
        return bearing;
    }
}
