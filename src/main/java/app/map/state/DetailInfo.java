/*
 * Plain record of map view values, a count, a distance, text and an origin coordinate.
 */
package app.map.state;

public final class DetailInfo {
    public long timestamp;
    public float scale;
    public float zoom;
    public float heading;
    public int count;
    public double distance;
    public String text;
    public double originLat;
    public double originLng;
}
