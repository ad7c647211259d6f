/*
 * An immutable value: position and heading are fixed in the constructor and only read through
 * getters, so one point can be passed around without copying.
 */
package app.sdk.map.mapbusiness.service.sliding.model;

/**
 * One point of a sliding car's track: where it is and the way it faces, in degrees.
 */
public class CarPoint {
    private final double lat;
    private final double lng;
    private final float heading;

    public CarPoint(double lat, double lng, float heading) {
        this.lat = lat;
        this.lng = lng;
        this.heading = heading;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getHeading() {
        return heading;
    }
}
