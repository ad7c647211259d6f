/*
 * Callback that shows, hides, adds and removes markers and RoutePoint tips on the map overlay, and
 * tears the overlay down on destroy.
 */
package app.map.marker.watcher;

import app.map.overlay3.Marker2;
import navi.route.dynamic.RoutePoint;

import java.util.List;

public interface OverlayCallback {

    void setMarkersVisible(boolean enabled);

    void setTipsVisible(boolean enabled);

    void onDestroy();

    void addMarker(Marker2 marker);

    void addRouteTips(List<RoutePoint> labels);

    void addRouteTip(RoutePoint label);

    void removeMarker(Marker2 marker);

    void clearOverlays();

    void hideOverlays();
}
