/*
 * Receives a route plan, or null, together with a reason string.
 */
package app.navi.camera;

import app.map.marker.watcher.RoutePlanDescriptor;

public interface RouteResultListener {
    void onRouteResult(RoutePlanDescriptor plan, String reason);
}
