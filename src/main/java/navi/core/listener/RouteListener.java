/*
 * Single callback handing over a NaviRoute when the route changes.
 */
package navi.core.listener;

import navi.route.dynamic.NaviRoute;

public interface RouteListener {
    void onRouteChanged(NaviRoute route);
}
