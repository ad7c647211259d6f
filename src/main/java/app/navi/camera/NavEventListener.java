/*
 * Callbacks for navigation events: errors, route changes, a ready route with its counters and
 * attached flag, progress and speed.
 */
package app.navi.camera;

import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;

public interface NavEventListener {
    void onError(int code);

    void onRouteChanged(RouteParams routeParams);

    void onRouteReady(RouteParams routeParams, RouteCounters routeCounters, boolean attached);

    void onProgress(int progress);

    void onSpeedChanged(int speed);
}
