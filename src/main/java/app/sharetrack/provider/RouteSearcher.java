/*
 * Base type for the vendor-specific route searchers that ShareTrackFactory.createRouteSearcher
 * builds by reflection; callers drive a search through start, stop and destroy.
 */
package app.sharetrack.provider;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

import app.marker.Polyline2;
import app.map.overlay.PathOverlay;
import app.navi.NaviManager;
import app.sharetrack.entity.NavSource;

import java.util.List;

public abstract class RouteSearcher {
    public abstract void start(NaviManager.RoutePlan plan);

    public abstract void stop();

    public abstract void setLineVisible(boolean visible);

    public abstract void setOrderInfo(OrderInfo info);

    public abstract void setIsGangAoTai(boolean visible);

    public abstract Polyline2 getLine();

    public abstract void setTrafficIconPosition(int start, String path, LatLng destLatLng);

    public abstract void destroy();

    /**
     * The padding arguments come in the order bottom, left, top, right, unlike the left, right,
     * top, bottom order of setNavigationLineMargin.
     */
    public abstract void zoomToLeftRoute(List<PathOverlay> elements, int bottom, int left, int top, int right);

    // 设置来源
    public abstract void setNavSource(NavSource src);
}
