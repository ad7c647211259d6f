/*
 * Start and end coordinates of one walking-route request.
 */
package walk.route.api;

import com.didi.common.map.model.LatLng;

public class RouteQuery {
    public LatLng start;
    public LatLng end;
}
