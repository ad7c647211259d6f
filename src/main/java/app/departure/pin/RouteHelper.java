/*
 * Keeps one process-wide route index and nearby point, replaced only when a candidate point lies
 * closer than 300 by MapUtil2.getDistance from the start.
 */
package app.departure.pin;

import com.didi.common.map.model.LatLng;

import app.map.card.support.MapUtil2;

public class RouteHelper {

    public static int routeIndex = -1;
    public static LatLng nearbyPoint;

    /**
     * 在满足300M以内的情况下，设置该路线抽索引和附近的点
     */
    public static void recordNearbyRoute(int routeIndex, LatLng start, LatLng latLng) {
        if (start != null) {
            // An index of 0 is rejected along with negative ones, so the default -1 stays until a
            // positive index passes.
            if (routeIndex > 0 && latLng != null && MapUtil2.getDistance(start, latLng) < 300d) {
                RouteHelper.nearbyPoint = latLng;
                RouteHelper.routeIndex = routeIndex;
            }
        }
    }
}
