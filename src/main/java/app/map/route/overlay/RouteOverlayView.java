/*
 * Is the view contract that lets callers replace the drawn route lines.
 */
package app.map.route.overlay;

import app.mapflow.scene.CarMainPageView;

import java.util.List;

public interface RouteOverlayView extends CarMainPageView {

    void setRouteLines(List<RouteLine>line);

}
