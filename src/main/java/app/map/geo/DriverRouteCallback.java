/*
 * Callback for driver route plan results: reports an error with the failed result and message, or
 * that the route was cleared.
 */
package app.map.geo;

import map.driver.route.model.RoutePlanResult;

/**
 * Implementers receive either a failure carrying the RoutePlanResult and its message, or a cleared
 * notice.
 */
public interface DriverRouteCallback
{
    void onDriverError( RoutePlanResult response, String errMsg);

    void onDriverCleared();
}
