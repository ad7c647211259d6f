/*
 * Callback given the list of PassPointInfo once a route is ready.
 */
package app.navi.overlay.listener;

import java.util.List;

import navigation.model.PassPointInfo;

public interface RouteListener {
    void onRouteReady(List<PassPointInfo> passPointInfos);
}
