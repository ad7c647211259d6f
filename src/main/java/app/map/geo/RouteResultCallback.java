/*
 * Callback for a route request's outcome: cleared, or an error with the response wrapper and
 * message.
 */
package app.map.geo;

import map.driver.route.model.RouteResponseWrapper;

public interface RouteResultCallback {
    void onRouteCleared();

    void onRouteError( RouteResponseWrapper responseWrapper, String errMsg);
}
