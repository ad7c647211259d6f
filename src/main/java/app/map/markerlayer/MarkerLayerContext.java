/*
 * Extends the overlay context with the two hooks MarkerLayer reads from param: the callback
 * registrar and the stop-click filter.
 */
package app.map.markerlayer;

import app.map.route.listener.CallbackRegistrar;
import app.map.route.listener.RouteFilter;
import e.g.j.k.h.e.overlay.OverlayContext;

public class MarkerLayerContext extends OverlayContext {
    /**
     * 用于注册marker数据回调
     */
    public CallbackRegistrar cardController;
    /**
     * marker点击回调
     */
    public RouteFilter stopClickListener;
}
