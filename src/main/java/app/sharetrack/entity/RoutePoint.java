/*
 * Plain holder for one route point, with no setters, checks or defaults beyond Java's zero and
 * null.
 */
package app.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class RoutePoint {
    public LatLng latLng;
    public int index;
    public int pointType;
    public long orderId;
    public String pointName;
}
