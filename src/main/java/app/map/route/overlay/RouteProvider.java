/*
 * Supplies the routes that RouteOverlay draws when the scene is entered.
 */
package app.map.route.overlay;

import java.util.List;

public interface RouteProvider {

    List<RouteLine> getRoutes();
}
