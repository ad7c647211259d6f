/*
 * Gives read access to a planned route's id, shape, steps, time and distance. It also has a proxy
 * pair: setRouteProxy takes a RouteConfig, the type whose pass points and points can stand in for
 * the route's own, and hasProxy reports on it. getDestPoint is the only method with a body.
 */
package navi.route.dynamic;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One planned route as the navigation code hands it around: its id, shape, pass points, steps,
 * time and distance. RoutePlanDescriptor implements it over a parsed route.
 */
public interface NaviRoute {
    String getRouteId();

    List<LatLng> getRoutePoints();

    List<RouteInfoNative> getWayPoints();

    LatLng getStartPoint();

    LatLng getEndPoint();

    String getRouteName();

    ArrayList<LatLng> getPathPoints();

    int getTime();

    long getTotalDistance();

    int getStepDistance(int step);

    NaviManager.RouteSegment getStepDetail(int index);

    NaviManager.RouteSegment getStepFlags();

    List<String> getRoadNames();

    ArrayList<Integer> getTrafficIndexes();

    boolean isCached();

    boolean isMultiRoute();

    String getRouteTag();

    int getLaneCount();

    int getRouteIndexValue();

    boolean hasProxy();

    void setRouteProxy(RouteConfig routeProxy);

    String getLanguage();

    String getRouteSummary();

    int getSourceType();

    /** The destination: the end of the route's shape. */
    default LatLng getDestPoint() {
        return getEndPoint();
    }
}
