/*
 * Callback that receives a whole list of PassPointInfo route points at once.
 */
package routing.loop.callback;

import java.util.List;

import navigation.model.PassPointInfo;

public interface RoutePointsCallback {
    void onRoutePoints(List<PassPointInfo> routePoints);
}
