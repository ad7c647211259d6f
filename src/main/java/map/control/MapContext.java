/*
 * Exposes four getters: map and overlay readers, a route string provider and an icon source.
 */
package map.control;

import app.map.render.overlay.StringProvider;
import map.resource.ResourceReader;

public interface MapContext {
    ResourceReader getMapState();
    StringProvider getRouteConfig();
    ResourceReader getOverlayState();
    MapIconSource getIconSource();
}
