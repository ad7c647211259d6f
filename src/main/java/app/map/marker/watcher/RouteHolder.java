package app.map.marker.watcher;

import java.util.ArrayList;

import navi.route.data.TrafficData;

/**
 * Holds route plan descriptors and related route data.
 */
public class RouteHolder {

    public ArrayList<RoutePlanDescriptor> steps = null;

    public TrafficData navRoute;

    public String routeLabel = "";

    public int stepCount = 0;
}
