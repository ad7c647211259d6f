/*
 * A mutable pass point record with a copy constructor.
 */
package app.navi.camera.model.route;

import com.didi.map.core.point.GeoPoint;

/**
 * A pass point of a parsed route: its place, its order among the pass points and the index of the
 * shape point where the route reaches it (-1 when unknown).
 */
public class RoutePoint2 {
    public String name;
    public String address;
    public GeoPoint geoPoint;
    public int index;
    /**
     * Stays -1 until the parser records where the route reaches this point.
     */
    public int coorIdx = -1;

    public RoutePoint2() {
    }

    /**
     * Copies field by field; geoPoint is shared with other, not duplicated, so changing that
     * GeoPoint shows in both.
     */
    public RoutePoint2(RoutePoint2 other) {
        name = other.name;
        address = other.address;
        geoPoint = other.geoPoint;
        index = other.index;
        coorIdx = other.coorIdx;
    }
}
