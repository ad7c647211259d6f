/*
 * Callbacks for start, route-center changes, map auto-mode toggles, and integer state and GPS
 * status changes.
 */
package app.navi.camera;

import app.map.point.MapPoint;

public interface GpsStatusListener {

    void onStart();

    void onRouteChanged(MapPoint center);

    void onMapModeChanged(boolean mapAutoMode);

    void onStateChanged(int state);

    /**
     * GPS状态改变
     *
     * @param statusInfo gps状态信息
     */
    void onGpsStatusChanged(int statusInfo);
}
