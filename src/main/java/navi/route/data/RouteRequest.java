/*
 * A mutable request record, filled through RouteRequestBuilder or by writing the public fields
 * directly. The builder covers the navigation, order and engine fields. It does not cover type,
 * driverId, phone, ticket, didiVersion, the trace ids or odPoints, which only direct writes set.
 * Version, time and timestamps are kept as text. isValid tells whether both ends are present.
 */
package navi.route.data;

import com.didi.map.outer.model.LatLng;

import navi.route.dynamic.LocationInfo;

import java.util.List;

/**
 * One order-route request as a route downloader builds it: the order (id, stage, business type,
 * request type), the driver and passenger, the start and end fixes, the pass points, and the
 * navigation state sent with it.
 */
public class RouteRequest {
    /**
     * The int fields start at 0 and the object fields at null until something writes them.
     */
    public int type;
    public String orderId;
    public int orderStage;
    public int bizType;
    public String driverId;
    public String phone;
    public String ticket;
    public String didiVersion;
    public String psgTraceId;
    public String traverId;
    public LocationInfo startPoint;
    public LocationInfo endPoint;
    /**
     * Stored as given; it stays null until assigned, since no builder method sets it.
     */
    public List<OdPoint2> odPoints;
    public int navVersion;
    public int navigationStatus;
    public String routeKey;
    public String title;
    public String roadName;
    public String description;
    public String timeMillis;
    public boolean autoStartNavi;
    public String defaultNaviEngine;
    public String naviEngine;
    public String routeTimestamp;
    public String routeOrderId;
    public String routeSource;

    /** A request can be sent only with both a start and an end fix. */
    public boolean isValid() {
        // Only checks that both are non-null, not what the fixes contain.
        return startPoint != null && endPoint != null;
    }

    @Override
    public String toString() {
        // Lists only the type, order id, stage, business type and the two ends, which print
        // through LocationInfo's own toString; the ids, phone and ticket are left out.
        return "RouteRequest{type=" + type + ", orderId=" + orderId + ", orderStage=" + orderStage + ", bizType=" + bizType
                + ", start=" + startPoint + ", end=" + endPoint + "}";
    }

    /** A pass point of an order: its place, order id, point type and od type (-1 when unset). */
    public static class OdPoint2 {
        /**
         * Both point and latLng are LatLng, and both stay null until assigned.
         */
        public LatLng point;
        public LatLng latLng;
        /**
         * -1 marks the three ids as unset; index starts at 0.
         */
        public long orderId = -1;
        public int odType = -1;
        public int pointType = -1;
        public int index;
    }

    /** Builds a request; each setter is named as its callers name it. */
    public static class RouteRequestBuilder {
        /**
         * Each setter writes straight into this one request, and build returns it. Setters called
         * after build therefore change the request already handed out, and repeated builds return
         * the same object.
         */
        private final RouteRequest request = new RouteRequest();

        public RouteRequestBuilder navVersion(int navVersion) {
            request.navVersion = navVersion;
            return this;
        }

        public RouteRequestBuilder title(String title) {
            request.title = title;
            return this;
        }

        public RouteRequestBuilder roadName(String roadName) {
            request.roadName = roadName;
            return this;
        }

        public RouteRequestBuilder description(String description) {
            request.description = description;
            return this;
        }

        /**
         * Kept as the text given; nothing parses it.
         */
        public RouteRequestBuilder timeMillis(String timeMillis) {
            request.timeMillis = timeMillis;
            return this;
        }

        public RouteRequestBuilder start(LocationInfo start) {
            request.startPoint = start;
            return this;
        }

        /**
         * An alias of start. The same pairs exist for destination, navigation status and business
         * type, and both names in each pair write one field.
         */
        public RouteRequestBuilder setStartPosition(LocationInfo start) {
            return start(start);
        }

        public RouteRequestBuilder destination(LocationInfo destination) {
            request.endPoint = destination;
            return this;
        }

        public RouteRequestBuilder setDestPosition(LocationInfo destination) {
            return destination(destination);
        }

        public RouteRequestBuilder routeKey(String routeKey) {
            request.routeKey = routeKey;
            return this;
        }

        public RouteRequestBuilder navigationStatus(int navigationStatus) {
            request.navigationStatus = navigationStatus;
            return this;
        }

        public RouteRequestBuilder setNavigationStatus(int navigationStatus) {
            return navigationStatus(navigationStatus);
        }

        public RouteRequestBuilder businessType(int bizType) {
            request.bizType = bizType;
            return this;
        }

        public RouteRequestBuilder setBizType(int bizType) {
            return businessType(bizType);
        }

        public RouteRequestBuilder setOrderId(String orderId) {
            request.orderId = orderId;
            return this;
        }

        public RouteRequestBuilder setOrderStage(int orderStage) {
            request.orderStage = orderStage;
            return this;
        }

        public RouteRequestBuilder setAutoStartNavi(boolean autoStartNavi) {
            request.autoStartNavi = autoStartNavi;
            return this;
        }

        public RouteRequestBuilder setDefaultNaviEngine(String engine) {
            request.defaultNaviEngine = engine;
            return this;
        }

        public RouteRequestBuilder setNaviEngine(String engine) {
            request.naviEngine = engine;
            return this;
        }

        public RouteRequestBuilder setRouteTimestamp(String timestamp) {
            request.routeTimestamp = timestamp;
            return this;
        }

        public RouteRequestBuilder setRouteOrderId(String routeOrderId) {
            request.routeOrderId = routeOrderId;
            return this;
        }

        public RouteRequestBuilder setRouteSource(String routeSource) {
            request.routeSource = routeSource;
            return this;
        }

        public RouteRequest build() {
            return request;
        }
    }
}
