/*
 * Plain mutable holder for a map center, whole-number zoom and viewport size.
 */
package e.g.v.s.g.departurestate;

public class MapViewport {
    public double lat;
    public double lng;
    public int zoom;
    public int width;
    public int height;
}
