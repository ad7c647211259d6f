/*
 * Callback for order route results: reports an error with the DriverRouteResult and message, or
 * that the route was cleared.
 */
package app.map.geo;

import map.driver.route.model.DriverRouteResult;

public interface OrderRouteCallback
{

    void onOrderError( DriverRouteResult result, String errMsg);

    void onOrderCleared();
}
