package app.map.route.overlay;

import mainpage.scene.impl.SceneParam;

/**
 * Passes the route provider to RouteOverlay, which reads it once in its constructor.
 */
public class RouteOverlayContext extends SceneParam {

    public RouteProvider provider;
}
