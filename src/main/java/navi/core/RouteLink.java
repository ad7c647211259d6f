/*
 * One route segment: index range, type code and endpoint coordinates.
 */
package navi.core;

import com.didi.map.outer.model.LatLng;

public class RouteLink {
    public int startIndex;
    public int endIndex;
    public int linkType;
    public LatLng startPoint;
    public LatLng endPoint;
}
