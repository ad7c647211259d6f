/*
 * Both getters return null in this base class. A caller must check for null unless the RouteConfig
 * it holds overrides them.
 */
package navi.route.dynamic;

import com.didi.map.outer.model.LatLng;

import java.util.List;

/**
 * A route shape that stands in for a route's own (a route's proxy): its pass points and points.
 * The route downloader overrides both with what it downloaded.
 */
public class RouteConfig {
    public List<RouteInfoNative> getRouteInfos() {
        return null;
    }

    public List<LatLng> getRoutePoints() {
        return null;
    }
}
