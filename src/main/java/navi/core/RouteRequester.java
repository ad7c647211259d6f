/*
 * Contract with start and stop methods, a route request from a start location through way points
 * to a destination, and RouteConfig access.
 */
package navi.core;

import com.didi.map.outer.model.LatLng;

import navi.route.data.RouteDownloader;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.RouteConfig;

import java.util.List;

public interface RouteRequester {
    void start();

    void stop();

    /**
     * Returns a RouteDownloader rather than the route itself.
     */
    RouteDownloader requestRoute(LocationInfo start, LatLng destination, List<LatLng> wayPoints, RouteSummary summary);

    RouteConfig getConfig();
}
