/*
 * Scene context for the rent page, adding the stop loader and the handler for stop marker clicks.
 */
package e.g.j.k.h.e.scene;

import e.g.j.k.h.e.overlay.OverlayContext;
import app.map.marker.callback.MarkerClickHandler;
import app.map.marker.callback.QueryHandler;

public class RentSceneContext extends OverlayContext {
    /** 标注点加载 */
    public QueryHandler routeLoader;
    /** 标注点点击处理 */
    public MarkerClickHandler stopFilter;
}
