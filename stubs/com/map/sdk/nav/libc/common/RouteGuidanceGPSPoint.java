// Stand-in for the navigation engine's GPS point type (not served by any registry): a fix as the
// route-guidance engine takes it, and where it was matched on the route.
package com.map.sdk.nav.libc.common;

import com.didi.map.core.point.GeoPoint;

public class RouteGuidanceGPSPoint {
    public GeoPoint point;
    public int segmentIndex = -1;
    public int shapeOffSet;
    public float heading;
    public float velocity;
    public int accuracy;
    public int source;
    public long timestamp;

    public RouteGuidanceGPSPoint copy() {
        RouteGuidanceGPSPoint c = new RouteGuidanceGPSPoint();
        c.point = point == null ? null : new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        c.segmentIndex = segmentIndex;
        c.shapeOffSet = shapeOffSet;
        c.heading = heading;
        c.velocity = velocity;
        c.accuracy = accuracy;
        c.source = source;
        c.timestamp = timestamp;
        return c;
    }
}
