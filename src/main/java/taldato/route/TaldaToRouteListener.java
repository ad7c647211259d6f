package taldato.route;

import com.didi.common.map.model.LatLng;

import app.map.overlay.PathOverlay;

import java.util.List;

/**
 * 一起拼车路径相关更新帮助器
 *
 */
public interface TaldaToRouteListener {
    /**
     * walkPoints comes last here but first in TaldaToMapView.showRoute.
     */
    void onRouteUpdated(List<LatLng> points, List<PathOverlay> navPolyLines,List<LatLng> walkPoints);
}
