/*
 * Builds protobuf route requests, posts them to the configured route URL, and turns the reply into
 * navigation route objects. requestRoutes drives the flow. getReqData validates and serializes the
 * request, AsyncNetUtils posts it, and on success the reply is parsed and converted through
 * toRouteList and parseRoutes before the callback receives it. Each path ends in the callback's
 * onResult, with either a route list and an empty message or null and a reason. onStart is called
 * only once a request is actually sent.
 */
package app.map.marker.watcher;

import android.text.TextUtils;

import app.map.config.MapConfig;
import app.navi.camera.model.route.RouteData;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.map.core.point.GeoPoint;

import navi.model.event.TrafficEvent;
import navi.route.request.RouteRequest2;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.NaviManager;
import navi.route.dynamic.NaviRoute;

import java.util.ArrayList;

import order_route_api_proto.Basic;
import order_route_api_proto.RouteService;

public class RouteParser {
    /**
     * Returns null when the response or its point list is null; otherwise it returns a list
     * holding exactly one RoutePlanDescriptor.
     */
    public static ArrayList<NaviRoute> parseRoutes(RouteService.RouteRes pb) {
        if (pb != null && pb.getGeoList() != null) {
            RouteData route = new RouteData(pb.getEta(), pb.getDistance());
            route.setRouteId(String.valueOf(pb.getRouteId()));
            route.ret = pb.getRet();
            // Degrees are scaled to integer micro-degrees and truncated by the cast; for example,
            // latitude 39.5 becomes 39500000.
            for (int i = 0; i < pb.getGeoCount(); i++) {
                Basic.DoublePoint pt = pb.getGeo(i);
                GeoPoint point = new GeoPoint();
                point.setLatitudeE6((int) (pt.getLat() * 1E06));
                point.setLongitudeE6((int) (pt.getLng() * 1E06));
                route.points.add(point);
            }
            // Traffic is optional; a missing or empty list leaves trafficEvents and trafficIndexes
            // empty.
            if (!(pb.getTrafficList() == null || pb.getTrafficCount() <= 0)) {
                for (int i = 0; i < pb.getTrafficCount(); i++) {
                    Basic.TrafficItem event = pb.getTraffic(i);
                    TrafficEvent trafficEvent = new TrafficEvent();
                    trafficEvent.eventType = event.getStatus();
                    GeoPoint startPoint = new GeoPoint();
                    startPoint.setLatitudeE6((int) (event.getStartPoint().getLat() * 1E06));
                    startPoint.setLongitudeE6((int) (event.getStartPoint().getLng() * 1E06));
                    trafficEvent.startPoint = startPoint;
                    GeoPoint endPoint = new GeoPoint();
                    endPoint.setLatitudeE6((int) (event.getEndPoint().getLat() * 1E06));
                    endPoint.setLongitudeE6((int) (event.getEndPoint().getLng() * 1E06));
                    trafficEvent.endPoint = endPoint;
                    trafficEvent.coorStart = event.getStartIndex();
                    trafficEvent.coorEnd = event.getEndIndex();
                    route.trafficEvents.add(trafficEvent);
                    // trafficIndexes is a flat list of triples (status, start index, end index),
                    // one triple per event, so two events give six entries in that order.
                    route.trafficIndexes.add(trafficEvent.eventType);
                    route.trafficIndexes.add(trafficEvent.coorStart);
                    route.trafficIndexes.add(trafficEvent.coorEnd);
                }
            }
            ArrayList<NaviRoute> routes = new ArrayList<>();
            routes.add(new RoutePlanDescriptor(route));
            return routes;
        }
        return null;
    }

    public static void requestRoutes(RouteRequest2 req, final NaviManager.RouteCallback callback) {
        byte[] reqData = getReqData(req);
        // A null here means a required field is missing. The callback gets the error at once,
        // without onStart, and nothing is sent.
        if (reqData == null) {
            callback.onResult(null, "getReqData return null");
            return;
        }
        String url = MapConfig.routeUrl;
        callback.onStart();
        AsyncNetUtils.doPost(url, reqData, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    // A body that fails to parse is reported as onResult(null, exception text). A
                    // parsed reply without points also yields a null list, but with an empty
                    // message.
                    RouteService.RouteRes routeRes = RouteService.RouteRes.parseFrom(data);
                    if (!(callback == null)) {
                        callback.onResult(RouteParser.toRouteList(routeRes), "");
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onResult(null, ex.toString());
                    }
                }
            }

            @Override
            public void onFailed(int status, Exception ex) {
                if (callback != null) {
                    // The failure status is passed on only as decimal text; for example, 500
                    // becomes "500".
                    callback.onResult(null, "" + status);
                }
            }
        });
    }

    public static byte[] getReqData(RouteRequest2 request) {
        // Start and destination points with names, plus token, phone and device id, are required.
        // Any one of them being missing or empty makes the whole request null.
        if (request == null || request.getStartPoint() == null || request.getDestPoint() == null || TextUtils.isEmpty(request.getStartPoint().getName()) || TextUtils.isEmpty(request.getDestPoint().getName()) || TextUtils.isEmpty(request.getToken()) || TextUtils.isEmpty(request.getPhone()) || TextUtils.isEmpty(NavigationGlobal.getDeviceId())) {
            return null;
        }
        RouteService.RouteReq.Builder reqBuilder = RouteService.RouteReq.newBuilder();
        Basic.DoublePoint.Builder startPoint = Basic.DoublePoint.newBuilder();
        startPoint.setLat(request.getStartPoint().getLat());
        startPoint.setLng(request.getStartPoint().getLng());
        startPoint.setName(request.getStartPoint().getName());
        // Optional text fields (UIDs, choose flags, order id, caller id) are sent as empty strings
        // when null or empty, rather than being passed through.
        if (TextUtils.isEmpty(request.getStartPoint().getUid())) {
            startPoint.setUID("");
        } else {
            startPoint.setUID(request.getStartPoint().getUid());
        }
        if (TextUtils.isEmpty(request.getStartPoint().getChooseFlag())) {
            startPoint.setChooseFlag("");
        } else {
            startPoint.setChooseFlag(request.getStartPoint().getChooseFlag());
        }
        reqBuilder.setStartPoint(startPoint.build());
        Basic.DoublePoint.Builder endPoint = Basic.DoublePoint.newBuilder();
        endPoint.setLat(request.getDestPoint().getLat());
        endPoint.setLng(request.getDestPoint().getLng());
        endPoint.setName(request.getDestPoint().getName());
        if (TextUtils.isEmpty(request.getDestPoint().getUid())) {
            endPoint.setUID("");
        } else {
            endPoint.setUID(request.getDestPoint().getUid());
        }
        if (TextUtils.isEmpty(request.getDestPoint().getChooseFlag())) {
            endPoint.setChooseFlag("");
        } else {
            endPoint.setChooseFlag(request.getDestPoint().getChooseFlag());
        }
        reqBuilder.setDestPoint(endPoint.build());
        if (TextUtils.isEmpty(request.getOrderId())) {
            reqBuilder.setOrderId("");
        } else {
            reqBuilder.setOrderId(request.getOrderId());
        }
        reqBuilder.setDriverId(request.getDriverId());
        reqBuilder.setBizType(request.getBizType());
        reqBuilder.setOrderStage(request.getOrderStage());
        if (TextUtils.isEmpty(request.getCallerId())) {
            reqBuilder.setCallerId("");
        } else {
            reqBuilder.setCallerId(request.getCallerId());
        }
        reqBuilder.setToken(request.getToken());
        reqBuilder.setPhone(request.getPhone());
        reqBuilder.setImei(NavigationGlobal.getDeviceId());
        // The timestamp is taken at build time, so two calls for the same request produce
        // different bytes.
        reqBuilder.setTimestamp(System.currentTimeMillis());
        reqBuilder.setMapType("didi");
        reqBuilder.setSdkVersion(String.valueOf(1));
        reqBuilder.setPassengerId(request.getPassengerId());
        reqBuilder.setNeedTraffic(request.isNeedTraffic());
        reqBuilder.setPsgPhone(request.getPhone());
        // Zero is treated as no expected route, so this field is set only for a nonzero id.
        if (request.getExpectedRouteId() != 0) {
            reqBuilder.setExpectedRouteId(request.getExpectedRouteId());
        }
        return reqBuilder.build().toByteArray();
    }

    /**
     * Untyped wrapper over parseRoutes that requestRoutes uses to hand the result to the callback.
     */
    public static ArrayList toRouteList(RouteService.RouteRes pb) {
        return parseRoutes(pb);
    }
}
