/*
 * Plain mutable holder for one position snapshot: name, status, type, coordinates as both LatLng
 * and GeoPoint, speed, bearing, a point list, query parameters and raw bytes.
 */
package navi.core;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import navi.route.dynamic.RouteParams;

import java.util.List;

public class LocationState {
    public String name;
    public int status;
    public LatLng position;
    public float speed;
    public float bearing;
    public int type;
    public List<LatLng> points;
    public RouteParams query;
    /**
     * Explicitly null, so readers must check it before use until a caller assigns bytes.
     */
    public byte[] data = null;
    public GeoPoint geoPosition;
}
