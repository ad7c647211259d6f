/*
 * Listener for route status changes, with status codes for started, arrived and finished.
 */
package app.map.geo;

public interface RouteStatusListener
{
    int STATUS_STARTED = 1;
    int STATUS_ARRIVED = 2;
    int STATUS_FINISHED = 3;

    void onRouteStatusChanged(int status, String msg);
}
