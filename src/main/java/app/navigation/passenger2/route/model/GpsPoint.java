/*
 * Holds one GPS fix as public mutable fields (latitude, longitude, a float angle and a long
 * timestamp), all set by the constructor; toString prints the four values in braces, e.g.
 * {lat=1.0,lng=2.0,angle=0.0,timeStamp=5}.
 */
package app.navigation.passenger2.route.model;

public class GpsPoint {

    public double lat;
    public double lng;
    public float angle;
    public long timeStamp;

    public GpsPoint(double vlat, double vlng, float va, long vtime) {
        lat = vlat;
        lng = vlng;
        angle = va;
        timeStamp = vtime;
    }

    public float getAngle() {
        return angle;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "{"
                + "lat=" + lat
                + ",lng=" + lng
                + ",angle=" + angle
                + ",timeStamp=" + timeStamp
                + "}";
    }
}
