/*
 * Fields are public and mutable; the constructor sets only point, leaving tag 0, the bounds null
 * and scale 0.
 */
package app.navi.camera;

import com.didi.map.core.point.GeoPoint;

import nav.route.model.RoutePoint;

/**
 * A pass point of a route request; tag 1 marks a node sent with its bound segment and scale.
 */
public class PassNode {
    public RoutePoint point;
    public int tag;
    public GeoPoint boundStart;
    public GeoPoint boundEnd;
    public float scale;

    public PassNode(RoutePoint point) {
        this.point = point;
    }
}
