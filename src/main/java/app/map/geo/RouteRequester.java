/*
 * Sends a route request and reports the outcome to a RouteResultCallback.
 */
package app.map.geo;

public interface RouteRequester {

    void requestRoute(RouteRequest req, RouteResultCallback cb);

    /**
     * Lets the caller choose the region and the post flag; requestRoute is the short form.
     */
    void requestRouteWithRegion(RouteRequest req, RouteResultCallback cb, MapRegion bizCategory, boolean post);

}
