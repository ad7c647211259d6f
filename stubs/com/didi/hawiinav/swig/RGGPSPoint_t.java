// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGGPSPoint_t {
    private RGMapRoutePoint_t routeMapPos;
    private float heading;
    private float locationAccuracy;
    private float velocity;
    private int timestamp;
    private int source;
    private float flpBearing;
    private float flpConfidence;
    private int flpStatus;
    private int gpsProvider;

    /**
     * routeMapPos has no setter and is never assigned, so this always returns null, whereas the
     * SWIG struct reads it from native memory.
     */
    public RGMapRoutePoint_t getRouteMapPos() {
        return routeMapPos;
    }

    public float getHeading() {
        return heading;
    }

    public void setHeading(float value) {
        heading = value;
    }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(float value) {
        locationAccuracy = value;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float value) {
        velocity = value;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int value) {
        timestamp = value;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int value) {
        source = value;
    }

    public float getFlpBearing() {
        return flpBearing;
    }

    public void setFlpBearing(float value) {
        flpBearing = value;
    }

    public float getFlpConfidence() {
        return flpConfidence;
    }

    public void setFlpConfidence(float value) {
        flpConfidence = value;
    }

    public int getFlpStatus() {
        return flpStatus;
    }

    public void setFlpStatus(int value) {
        flpStatus = value;
    }

    public int getGpsProvider() {
        return gpsProvider;
    }

    public void setGpsProvider(int value) {
        gpsProvider = value;
    }
}
