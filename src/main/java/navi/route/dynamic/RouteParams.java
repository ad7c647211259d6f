/*
 * Plain mutable record of a route's endpoints, headings and integer options; objects start null,
 * numbers zero.
 */
package navi.route.dynamic;

import com.didi.map.outer.model.LatLng;

public class RouteParams {
    public LatLng origin;
    public LatLng destination;
    public int strategy;
    public int routeFlags;
    public int wayPointCount;
    public int mode;
    public float startHeading;
    public float endHeading;
    public boolean passengerRoute;
}
