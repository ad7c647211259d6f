/*
 * Supplies the current main route and an alternate route to compare it with.
 */
package app.navi.camera;

import app.map.marker.watcher.RoutePlanDescriptor;

public interface RouteSource {
    RoutePlanDescriptor getAlternateRoute();

    RoutePlanDescriptor getMainRoute();
}
