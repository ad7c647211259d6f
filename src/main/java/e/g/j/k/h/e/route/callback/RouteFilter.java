/*
 * Two checks of whether a marker matches a given route stop, one by route and one by marker.
 */
package e.g.j.k.h.e.route.callback;

import e.g.j.k.h.e.route.model.RouteStop;
import app.marker.CarMarker;

/**
 * 路由站点相关处理接口
 */
public interface RouteFilter {
    boolean matchesRoute(CarMarker current, RouteStop route);

    boolean matchesMarker(CarMarker current, RouteStop route);
}
