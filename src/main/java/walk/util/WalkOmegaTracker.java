/*
 * Builds parameter maps about the order, the map vendor and the route, and sends them as Omega
 * events while keeping a little static state across calls. trackRouteRequest flags the first
 * request, and the first after each reset, as first_time. handleRouteResponse decodes the route
 * response with Wire, saves its ret code in lastRet and reports a usable route. trackCarPosition
 * uses lastPoint and lastTrackTime to report a car that stays put or has no position over a 20
 * second window. reset restores all four static fields, so the next request counts as first again
 * and the throttle window restarts.
 */
package walk.util;

import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;
import com.didichuxing.omega.sdk.Omega;
import com.squareup.wire.Wire;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.nav.bestview.BindCarReport;
import app.sharetrack.provider.ShareTrackPassenger;
import app.util.collection.CollectionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WalkOmegaTracker {

    public static DoublePoint lastPoint;
    /**
     * Shared by every caller. A value of -1 means no position has been seen since startup or the
     * last reset.
     */
    public static long lastTrackTime = -1;
    /**
     * Latest ret code from a decoded route response, sent as ret with car-not-moving events; reset
     * sets it back to 0.
     */
    public static int lastRet;
    public static boolean firstRequest = true;
    public static final int THROTTLE_INTERVAL = 20000;//20s
    /**
     * Gives 0 for the MapProvider.GOOGLE vendor and 1 for any other vendor or a null provider.
     */
    public static int getMapTypeCode(MapController provider) {
        return provider != null && provider.getMapVendor() == MapProvider.GOOGLE ? 0 : 1;
    }

    /**
     * Unlike the event builders below, this map has route_id and terminal but no timestamp.
     * handleRouteResponse installs it as the provider's global parameters, and the order fields
     * are added only when an order is given.
     */
    public static Map<String, Object> buildRouteParams(TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider, long routeId) {
        Map<String, Object> params = new HashMap<>();
        if (orderProperty != null) {
            params.put("order_id", orderProperty.orderId);
            params.put("travelid", orderProperty.travelId);
            params.put("trip_step", BindCarReport.tripStep(orderProperty.orderStage, orderProperty.isDriverArrived));
        }
        params.put("route_id", routeId);
        params.put("countryid", countryId);
        params.put("map_type", getMapTypeCode(mapProvider));
        params.put("terminal", 1);
        return params;
    }

    public static void reset() {
        firstRequest = true;
        lastRet = 0;
        lastTrackTime = -1;
        lastPoint = null;
    }

    //请求路线
    public static void trackRouteRequest(TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider) {
        Map<String, Object> params = new HashMap<>();
        if (orderProperty != null) {
            params.put("order_id", orderProperty.orderId);
            params.put("travelid", orderProperty.travelId);
            params.put("trip_step", BindCarReport.tripStep(orderProperty.orderStage, orderProperty.isDriverArrived));
        }
        params.put("countryid", countryId);
        params.put("map_type", getMapTypeCode(mapProvider));
        params.put("timestamp", System.currentTimeMillis());
        // first_time is 1 only while the flag is set, and the flag is cleared right after.
        params.put("first_time", firstRequest ? 1 : 0);
        firstRequest = false;
        trackEvent("com_map_PassengerRequestRoute_sw_roam", params);
    }

    public static void trackCarPosition(TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider, long routeId, DoublePoint lastPosition) {
        // The first call after a reset only opens the window and remembers the position.
        if (lastTrackTime == -1) {
            lastTrackTime = System.currentTimeMillis();
            lastPoint = lastPosition;
        }

        // Strictly more than 20000 ms must pass. Example: the first call is at t=0 with point P. A
        // call at t=25000 with P reports type 1, with null reports type 2, and with another point
        // reports nothing. In every case the window restarts at 25000 with the new point.
        if (System.currentTimeMillis() - lastTrackTime > THROTTLE_INTERVAL) {
            int type = 0;
            if (lastPosition == null) {
                type = 2;
            } else if (lastPosition.equals(lastPoint)) {
                type = 1;
            }
            if (type != 0) {
                trackCarNotMoving(orderProperty, countryId, mapProvider, routeId, lastPosition, type);
            }
            lastTrackTime = System.currentTimeMillis();
            lastPoint = lastPosition;
        }
    }

    public static void trackCarNotMoving(TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider, long routeId, DoublePoint lastPosition, int type) {
        Map<String, Object> params = new HashMap<>();
        if (orderProperty != null) {
            params.put("order_id", orderProperty.orderId);
            params.put("travelid", orderProperty.travelId);
            params.put("trip_step", BindCarReport.tripStep(orderProperty.orderStage, orderProperty.isDriverArrived));
        }
        params.put("route_id", routeId);
        params.put("countryid", countryId);
        params.put("map_type", getMapTypeCode(mapProvider));
        params.put("timestamp", System.currentTimeMillis());
        params.put("ret", lastRet);
        params.put("type", type);
        // When called from trackCarPosition, coordinates are sent for type 1 only, since type 2
        // means there is no position.
        if (lastPosition != null) {
            params.put("car_lat", lastPosition.lat);
            params.put("car_lng", lastPosition.lng);
        }
        trackEvent("com_map_PassengerCarIsNotMoving_sw_roam", params);
    }

    public static void trackEnterBack(TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider, ShareTrackPassenger trackSdkProvider) {
        Map<String, Object> params = new HashMap<>();
        if (orderProperty != null) {
            params.put("order_id", orderProperty.orderId);
            params.put("travelid", orderProperty.travelId);
            params.put("trip_step", BindCarReport.tripStep(orderProperty.orderStage, orderProperty.isDriverArrived));
        }
        // route_id falls back to 0 when there is no share-track provider.
        params.put("route_id", trackSdkProvider != null ? trackSdkProvider.getCurrentRouteId() : 0L);
        params.put("countryid", countryId);
        params.put("map_type", getMapTypeCode(mapProvider));
        params.put("timestamp", System.currentTimeMillis());
        trackEvent("com_map_PassengerEnterBack_sw_roam", params);
    }

    //获取路线成功的处理
    public static void handleRouteResponse(ShareTrackPassenger trackSdkProvider, TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider, byte[] route) {
        // Null or empty bytes, and bytes that fail to decode, return before lastRet or any
        // parameters change.
        if (route == null || route.length == 0) {
            return;
        }

        MapPassengeOrderRouteRes orderRoute = null;
        try {
            orderRoute = (new Wire()).parseFrom(route, MapPassengeOrderRouteRes.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Any present ret code, failures included, updates lastRet and the provider's global
        // parameters. A missing route id is sent as 0.
        if (orderRoute != null && orderRoute.ret != null) {
            lastRet = orderRoute.ret;
            long routeId = orderRoute.routeId != null ? orderRoute.routeId : 0;
            if (trackSdkProvider != null) {
                Map<String, Object> params = buildRouteParams(orderProperty, countryId, mapProvider, routeId);
                trackSdkProvider.setGlobalOmegaHashMapParams(params);
            }
        }

        // The success event needs ret 0, a nonzero route id and non-empty latitude and longitude
        // lists. The null checks come first because ret and routeId are unboxed in the comparisons
        // that follow.
        if (orderRoute != null &&
                orderRoute.ret != null && orderRoute.ret == 0 &&
                orderRoute.routeId != null && orderRoute.routeId != 0 &&
                orderRoute.routePoints != null &&
                !CollectionUtils.isEmpty(orderRoute.routePoints.dlats) &&
                !CollectionUtils.isEmpty(orderRoute.routePoints.dlngs)
                ) {
            Map<String, Object> params = new HashMap<>();
            if (orderProperty != null) {
                params.put("order_id", orderProperty.orderId);
                params.put("travelid", orderProperty.travelId);
                params.put("trip_step", BindCarReport.tripStep(orderProperty.orderStage, orderProperty.isDriverArrived));
            }
            params.put("route_id", orderRoute.routeId);
            params.put("countryid", countryId);
            params.put("map_type", getMapTypeCode(mapProvider));
            params.put("timestamp", System.currentTimeMillis());
            trackEvent("com_map_PassengerGetRoute_sw_roam", params);
        }
    }

    /**
     * Every event in this class goes out through this single call to Omega.trackEvent.
     */
    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    /**
     * Sends the same fields as trackEnterBack, plus terminal set to 1.
     */
    public static void trackEnterFront(TaldaToOrderProperty orderProperty, String countryId, MapController mapProvider, ShareTrackPassenger trackSdkProvider) {
        Map<String, Object> params = new HashMap<>();
        if (orderProperty != null) {
            params.put("order_id", orderProperty.orderId);
            params.put("travelid", orderProperty.travelId);
            params.put("trip_step", BindCarReport.tripStep(orderProperty.orderStage, orderProperty.isDriverArrived));
        }
        params.put("route_id", trackSdkProvider != null ? trackSdkProvider.getCurrentRouteId() : 0L);
        params.put("countryid", countryId);
        params.put("map_type", getMapTypeCode(mapProvider));
        params.put("timestamp", System.currentTimeMillis());
        params.put("terminal", 1);
        trackEvent("com_map_PassengerEnterFront_sw_roam", params);
    }
}
