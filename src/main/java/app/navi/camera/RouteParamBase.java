/*
 * Base for route plan requests; each subclass builds the request URL from these public fields.
 */
package app.navi.camera;

import nav.route.model.RoutePoint;

/**
 * What every route plan request holds: its two ends, navigation type, client parameter, and the
 * key road name and route type that the parsed routes take over.
 */
public abstract class RouteParamBase {
    public RoutePoint from;
    public RoutePoint to;
    public int naviType;
    public String cParam;
    public String keyRoadName;
    public int routeType;

    /**
     * The routeType argument is passed separately from the routeType field, so the two can differ
     * in a call.
     */
    public abstract String buildUrl(boolean reroute, int routeType);
}
