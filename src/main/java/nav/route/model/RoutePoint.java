/*
 * Plain public fields; name and uid start as empty strings, not null, and kind starts at 0.
 */
package nav.route.model;

import com.didi.map.core.point.GeoPoint;

/**
 * One end or pass point of a route request: a position (geoPoint, or point as the requester
 * names it), else a name to search by, and the point's uid.
 */
public class RoutePoint {
    public GeoPoint geoPoint;
    public GeoPoint point;
    public String name = "";
    public String uid = "";
    public int kind;
}
