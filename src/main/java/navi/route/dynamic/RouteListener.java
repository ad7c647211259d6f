/*
 * One-method callback through which a RouteParams object is delivered.
 */
package navi.route.dynamic;

public interface RouteListener {
    void onRouteParams(navi.route.dynamic.RouteParams routeParams);
}
