/*
 * Plain public fields with no logic. latLng and point are separate LatLng fields that nothing here
 * keeps equal.
 */
package navi.route.dynamic;

import com.didi.map.outer.model.LatLng;

/**
 * A pass point on a route: its order among the pass points, the segment and shape-point index
 * where the route reaches it, and its place.
 */
public class RouteInfoNative {
    public int index;
    public int segmentIndex;
    public int pointIndex;
    public LatLng latLng;
    public LatLng point;
}
