/*
 * Drives the passenger-side view of a driver's trip on a map: it holds the current order, turns
 * serialized route requests and replies into navigator calls, and moves the car marker to the
 * driver's position. The host passes order data through setOrderProperty or setOrderPropertyEx. It
 * then sends the bytes from getOrderRouteRequest3 to its server and hands each reply to
 * setOrderRouteResponse. That method parses the reply with Wire, updates routeRet, routeDbId, eta
 * and distance, draws or replaces the route and feeds the driver location on. showSctx and
 * hideSctx toggle isShown, which gates drawing and location handling, and destroy3 tears the state
 * down. A TrafficRefresher started in the constructor runs trafficRefreshTask, which posts its own
 * traffic request for the navigator's current route and applies the answer only if that route is
 * still current.
 */
package app.navigation.passenger;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NaviTrafficSegment;
import com.didi.map.sctxcommonlib.proto.OdPoint;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.didi.map.sctxcommonlib.proto.RouteMsg;
import com.didi.map.sctxcommonlib.proto.TrafficItem;
import com.didi.hawiinav.v2.pb.order_route_api_proto.TrafficStatusReq;
import com.didi.hawiinav.v2.pb.order_route_api_proto.TrafficStatusRes;
import com.didichuxing.omega.sdk.Omega;
import com.squareup.wire.Wire;

import app.map.adapter.coordinate.CoordinateConverter;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;
import app.navi.overlay.listener.LocationListener2;
import app.navi.util.HttpHelper;
import app.navigation.passenger.report.RouteStateReporter.RouteState;
import app.navigation.traffic.TrafficRefresher;
import e.g.j.u.d.h.b.g.util.UrlUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import app.sharetrack.entity.BusinessMsgType;
import app.sharetrack.entity.PassPointInfo;
import app.sharetrack.entity.PsgOrderProperty;
import app.sharetrack.entity.PsgTaldaToOdPoint;
import app.sharetrack.entity.TaldaToType;
import map.marker.cache.TrackCacheApi;
import map.marker.cache.TrackCacheFactory;
import map.marker.track.TrackLine;
import map.marker.track.TrackPoint;
import map.marker.track.TrackPoints;
import map.marker.track.TrackSet;
import map.marker.track.TrackUpdate;
import map.marker.track.UpdateMode;
import navigation.route.NavTracker;
import navi.model.event.IntPair;
import navi.model.event.TrafficEvent;
import navi.route.util.LatLngConverter;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteListener;
import navi.route.dynamic.RouteParams;
import sctx.logging.SctxLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several fields are volatile; isShown in particular is read by the background thread that
 * setOrderRouteResponse starts for delayed location handling, and all callbacks below are invoked
 * synchronously from the methods that receive server data.
 */
public class PassengerSctx {

    /**
     * Fired from setOrderRouteResponse after a new route was accepted by the navigator. startPoint
     * is the first decoded trajectory point or the navigator's first route point, passPoint and
     * endPoint are the navigator's route start and destination, and passPointInfo is non-null only
     * for a CHEAPER_CARPOOL_SYNC_TRIP order at stage 4.
     */
    public interface RouteChangeListener {
        void onRouteChanged(LatLng startPoint, LatLng passPoint, LatLng endPoint, PassPointInfo passPointInfo);
    }

    /**
     * Receives the stop list built from a reply's od points, minus the last point, which
     * setOrderRouteResponse holds back for the carpool route call.
     */
    public interface PointsListener {
        void onRouteListUpdated(List<PassPointInfo> passPointInfoList);
    }

    public String productId;
    public String countryId;
    public TaldaToType orderType;
    public PsgOrderProperty orderProperty;
    public LocationListener2 driverLocationListener;
    public MapView mapView;
    public Context context;
    public String phoneNumber;

    public PassengerNavigationer navigator;
    /**
     * Set only by showSctx and hideSctx; gates polyline drawing in buildRoutePoints, every branch
     * of location handling, and the delayed location thread.
     */
    public volatile boolean isShown;

    public String didiVersion;
    public int psgBizType;

    /**
     * Replaced on every accepted setOrderProperty call and null before the first one; bizType is
     * kept as a decimal string and parsed back when the request is built.
     */
    public NaviEventListener order;

    /**
     * Sent as the token of the route request and as the ticket of the traffic request; a null
     * token is logged but the route request is still built.
     */
    public volatile String token;
    public volatile long driverId;
    public String travelId;
    /**
     * Filled from the orderId2 argument of setOrderPropertyEx and added to the route request only
     * when non-empty.
     */
    public String lastOrderId;

    public LatLng orderStartPosition;
    public LatLng getOnPosition;
    public LatLng destPosition;

    public Polyline2 routePolyline;
    /**
     * Decoded trajectory in degrees, kept after decoding so showSctx can draw it when the view is
     * shown later.
     */
    public List<LatLng> routePoints;

    /**
     * Last driver location handled from a reply, stored even while hidden; RouteState reports it
     * separately from the car marker position.
     */
    public LocationInfo driverLocation;

    public TrafficRefresher trafficRefresher;

    /**
     * eta and distance keep their last non-negative values from a reply and are 0 before any reply
     * carries them.
     */
    public int eta;
    public int distance;
    public boolean trafficEnabled;
    public boolean appPaused;
    /**
     * -1 until a parsed reply carries a ret; reset to -1 at the start of every
     * setOrderRouteResponse call, so a parse failure leaves -1.
     */
    public volatile int routeRet;
    /**
     * A non-zero value together with a non-empty travelId marks the order as downgraded; it is
     * echoed in later route requests and reset to 0 when the stage changes into 3 or 4.
     */
    public long routeDbId;
    public boolean carpoolDowngrade;
    public String guideCopywriting;

    public RouteChangeListener routeChangeListener;
    public PointsListener pointsListener;
    public RouteCallback naviMsgListener;
    public LogListener internalLogger;
    public LogListener externalLogger;

    /**
     * Read once from SctxToggles in the constructor; gates traffic event data both in route
     * replies and in traffic refreshes, and then only at stage 4.
     */
    public volatile boolean trafficEventEnabled;
    public volatile boolean nightModeEnabled;
    /**
     * Written by getOrderRouteRequest3 only for NET_CAR_PLATFORM_SYNC_TRIP orders;
     * handleDriverLocation uses it to choose between track sliding and onLocationChanged.
     */
    public volatile boolean geoNeeded;
    /**
     * Cleared after the first onLocationChanged so the carpool downgrade path feeds the navigator
     * one location only.
     */
    public boolean firstLocationPending;

    /**
     * Sets every field to a known start value, wires logging and the navigator to the given
     * context and map view, starts the traffic refresher, and installs a RouteState provider that
     * samples order and driver state on demand.
     */
    public PassengerSctx(Context context, MapView mapView, String phoneNumber) {
        order = null;
        isShown = false;
        didiVersion = null;
        travelId = null;
        lastOrderId = null;
        routePolyline = null;

        orderStartPosition = null;
        getOnPosition = null;
        destPosition = null;
        routePoints = null;

        driverLocation = null;

        routeChangeListener = null;
        pointsListener = null;
        naviMsgListener = null;

        trafficEnabled = true;
        internalLogger = null;
        externalLogger = null;

        appPaused = false;
        guideCopywriting = "";

        // -1 in psgBizType means unset; getOrderRouteRequest3 replaces it with the order's bizType
        // on its first call.
        routeRet = -1;
        psgBizType = -1;
        routeDbId = 0;
        carpoolDowngrade = false;
        overlayController = null;

        // These flags already have initializers at their declarations; assigning them here keeps
        // all start values in one place.
        firstRouteResponse = true;
        firstDrawResponse = true;
        firstNoRouteResponse = true;
        isGoogleMap = false;

        trafficEventEnabled = false;
        nightModeEnabled = false;
        geoNeeded = false;
        firstLocationPending = true;

        // A null context or map view is only logged and tracked here; construction continues with
        // the given values.
        if (context == null || mapView == null) {
            Log.e("passenger_sctx", "Passenger init context or mapView = null");
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.init, "Passenger init context or mapView = null");
        }

        this.context = context;
        HttpHelper.init(this.context);
        // initLogger uses the context field, so it must run after that field is assigned.
        initLogger(phoneNumber);
        this.mapView = mapView;

        this.phoneNumber = phoneNumber;

        // A static field, so the last constructed instance decides the application context seen by
        // the shared navigation code.
        NavigationGlobal.appContext = this.context.getApplicationContext();

        navigator = new PassengerNavigationer(this.context);
        navigator.setCarStatus(phoneNumber);
        // Field initializers run before the constructor body, so trafficRefreshTask is already
        // non-null when handed to the refresher.
        trafficRefresher = new TrafficRefresher(this.trafficRefreshTask);
        navigator.setMapView(this.mapView);
        navigator.setNavOverlayVisible(false);
        navigator.setMarkerOverlayVisible(false);
        navigator.setCarSmoothEnabled(true);
        navigator.setUseDefaultRes(true);
        navigator.setNavigationLineWidth(10);

        // Starts at once; the task returns early until traffic is enabled, the app is not paused
        // and the navigator has a route id.
        trafficRefresher.start();

        // Static navigation state shared by every instance: the mode value is set and automatic
        // routing and rerouting are switched off, so routes come only from server replies.
        NaviState.mode = 2;
        NaviState.autoRoute = false;
        NaviState.reRoute = false;

        trafficEventEnabled = SctxToggles.isTrafficEventEnabled();

        // Evaluated whenever the navigator asks for it, so each report carries the order, car
        // marker position and driver location current at that moment.
        navigator.setStateProvider(new PassengerNavigationer.RouteStateProvider() {
            @Override
            public RouteState provideRouteState() {
                RouteState state = new RouteState();
                if (order != null) {
                    state.orderId = order.orderId;
                    state.tripStep = order.orderStage;
                    state.productId = order.bizType;
                }
                if (navigator != null) {
                    Marker2 car = navigator.getCarMarker();
                    if (car != null) {
                        LatLng carPosition = car.getPosition();
                        if (carPosition != null) {
                            state.driverLat = carPosition.latitude;
                            state.driverLng = carPosition.longitude;
                        }
                    }
                    // The navigator's overlay time serves as the current route id throughout this
                    // class; 0 means no route is drawn.
                    long routeId = navigator.getOverlayTime();
                    state.routeId = routeId;
                }
                if (driverLocation != null) {
                    state.oraDriverLat = driverLocation.lat;
                    state.oraDriverLng = driverLocation.lng;
                }
                return state;
            }
        });

        navigator.logNavi("DidiSCTXRoutePassenger init called－Hawaii, passengerPhoneNumber(" + phoneNumber + ")", true);
    }

    /**
     * Returns the navigator's car marker, not a map object.
     */
    public Marker2 getMap() {
        return navigator.getCarMarker();
    }

    public void setPsgBizType(int type) {
        psgBizType = type;
    }

    public void setDidiVersion(String version) {
        didiVersion = version;
    }

    /**
     * Delegates with no obstacle elements, so only the points decide the zoom.
     */
    public void zoomToNaviRoute7(List<LatLng> latlngs) {
        navigator.logNavi("Passenger zoomToNaviRoute(points)", true);
        this.zoomToNaviRoute7(latlngs, null);
    }

    /**
     * Stores the points and padding providers in the navigator and then zooms to them at once.
     */
    public void zoomToNaviRoute7(List<LatLng> latlngs, List<MapPaddingProvider> obstacles) {
        navigator.logNavi("Passenger zoomToNaviRoute(points, mapElements)", true);
        navigator.setRoutePoints(latlngs, obstacles);
        navigator.handleZoomToRouteWith(true);
    }

    @Deprecated
    public void zoomToCurrentRoute() {
        navigator.logNavi("Passenger zoomToNaviRoute()", true);
        long routeId = getCurrentRouteId();

        if (routeId != 0) {
            navigator.zoomToNaviRoute();
        } else {
            navigator.zoomToCar();
        }
    }

    /**
     * The duration is forwarded as the navigator's overlay style value.
     */
    public void setCarAnimateDuration(int duration) {
        navigator.setOverlayStyle(duration);
        logMessage("setCarAnimateDuration called");
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // Adds 100 to the bottom margin before forwarding, while the log records the caller's
        // values; a bottom of 50 reaches the navigator as 150.
        navigator.setNavigationLineMargin(left, right, top, bottom + 100);
        logMessage("setNavigationLineMargin called, left,right,top,bottom(" + left + "," + right + "," + top + "," + bottom + ")");
    }

    public void setCarMarkerBitmap(CarBitmap markerOption) {
        navigator.setCarMarkerBitmap(markerOption);
        logMessage("setCarMarkerBitmap called");
    }

    public void setDriverLocationListener(LocationListener2 listener) {
        driverLocationListener = listener;
    }

    /**
     * Only the cheaper-carpool line-confirm message has an effect; a null message or any other
     * type returns without change.
     */
    public void handleBusinessMsg(BusinessMsgType msg) {

        if (msg == null) {
            return;
        }

        switch (msg) {
            case MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM:
                if (navigator != null) {
                    // Switches off navigator sync and reports the current overlay time after the
                    // carpool line is confirmed.
                    navigator.setSyncEnabled(false);
                    navigator.reportOverlayTime();
                }
                if (navigator != null) {
                    navigator.logNavi("****** handleBusinessMsg : cheaper carpool line confirm ******", true);
                }
                break;
            default:
                break;
        }
    }

    public void setNaviMsgListener(RouteCallback listener) {
        naviMsgListener = listener;
    }

    public void setRouteChangeListener(RouteChangeListener listener) {
        routeChangeListener = listener;
        logMessage("setRouteChangeCallback called");
    }

    public void setPointsListener(PointsListener listener) {
        pointsListener = listener;
    }

    /**
     * The same listener is also installed as the navigator's route listener, so navigator logs
     * reach the caller too.
     */
    public void setLogCallback(LogListener listener) {
        externalLogger = listener;
        navigator.setRouteListener(listener);
    }

    /**
     * Forwards at level 1 to the external logger only; nothing is logged when no callback is set.
     */
    public void logMessage(String logInfo) {
        LogListener logger = externalLogger;
        if (logger != null) {
            logger.onLog(1, logInfo);
        }
    }

    /**
     * Records a new order and its positions. The order id is passed to the navigator before
     * validation, but with an empty id the stored order, token and positions stay unchanged.
     * Analytics are sent when the stage enters 3 or 4, and the map overlay is re-added for the new
     * stage before the order object is replaced.
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage,
                                 LatLng orderStartPoint, LatLng orderGetonPoint, LatLng orderDestPoint,
                                 String token, long driverId) {
        if (navigator != null) {
            navigator.setOrderId(orderId);
        }

        if (TextUtils.isEmpty(orderId)) {
            navigator.logNavi("Passenger setOrderProperty orderId is empty", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }

        // Tracks the page event when the new stage is 3 or 4 and either no order existed or its
        // stage differs; repeating the same stage sends nothing.
        if ((order != null && order.orderStage != orderStage && (orderStage == 3 || orderStage == 4))
                || (order == null && (orderStage == 3 || orderStage == 4))) {
            trackPickupPage(orderId, orderStage, "");
        }

        // Uses the incoming stage, since the old order object is still in place at this point.
        updateMapOverlay(orderStage);

        order = new NaviEventListener(orderId, Integer.toString(bizType), orderStage);
        navigator.setSyncInfo(order);
        this.token = token;
        this.driverId = driverId;
        orderStartPosition = orderStartPoint;
        getOnPosition = orderGetonPoint;
        destPosition = orderDestPoint;
        navigator.logNavi("setOrderProperty-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        navigator.logNavi("setOrderProperty-orderStartPosition(" + orderStartPoint + "),orderGetonPostion(" + orderGetonPoint + "),orderDestPosition(" + orderDestPoint + ")", true);
        // The token itself is never written to the log, only whether it is null.
        navigator.logNavi("setOrderProperty-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Extended order setup for carpool and typed trips. Unlike setOrderProperty, a stage change
     * into 3 or 4 clears the drawn route and resets routeDbId so the next request no longer asks
     * for the downgraded route. orderType is stored even when the order id turns out to be empty.
     */
    public void setOrderPropertyEx(String orderId, int bizType, int orderStage,
                                   LatLng orderStartPoint, LatLng orderGetonPoint, LatLng orderDestPoint,
                                   String token, long driverId, String travelId, String orderId2,
                                   TaldaToType orderType) {
        this.orderType = orderType;

        if (this.orderType != null) {
            navigator.logNavi("setOrderPropertyEX - this is a cheaper carpool order", true);
        }

        if (navigator != null) {
            navigator.setOrderId(orderId);
            navigator.setTripTypeValue(orderType);
        }

        if (TextUtils.isEmpty(orderId)) {
            navigator.logNavi("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }

        // pickup和ontrip都清理掉导航线
        if (order != null) {
            // Only a change of stage into 3 or 4 clears the route; setting the same stage again
            // keeps the drawn route and routeDbId.
            if (order.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                navigator.releaseController();
                navigator.clearOverlay();
                routeDbId = 0;
                trackPickupPage(orderId, orderStage, travelId);
                if (navigator != null) {
                    navigator.logNavi("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                }
            }
        } else if (orderStage == 3 || orderStage == 4) {
            // With no previous order there is nothing drawn to clear, so only the page event is
            // sent.
            trackPickupPage(orderId, orderStage, travelId);
        }

        updateMapOverlay(orderStage);

        order = new NaviEventListener(orderId, Integer.toString(bizType), orderStage);
        navigator.setSyncInfo(order);
        this.token = token;
        this.driverId = driverId;
        this.travelId = travelId;
        // The second order id becomes lastOrderId, which the route request sends when non-empty.
        this.lastOrderId = orderId2;
        orderStartPosition = orderStartPoint;
        getOnPosition = orderGetonPoint;
        destPosition = orderDestPoint;
        navigator.logNavi("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        navigator.logNavi("setOrderPropertyEX-orderStartPosition(" + orderStartPoint + "),orderGetonPostion(" + orderGetonPoint + "),orderDestPosition(" + orderDestPoint + ")", true);
        navigator.logNavi("setOrderPropertyEX-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Same flow as the overload above, plus an order property whose points fill any position
     * argument that is null and whose names, suffixes and choose flags are copied into later route
     * requests.
     */
    public void setOrderPropertyEx(String orderId, int bizType, int orderStage,
                                   LatLng orderStartPoint, LatLng orderGetonPoint, LatLng orderDestPoint,
                                   String token, long driverId, String travelId, String orderId2,
                                   TaldaToType taldaToType, PsgOrderProperty psgOrderProperty) {
        this.orderType = taldaToType;
        this.orderProperty = psgOrderProperty;

        if (this.orderType != null) {
            navigator.logNavi("setOrderPropertyEX - this is a cheaper carpool order", true);
        }

        if (navigator != null) {
            navigator.setOrderId(orderId);
            navigator.setTripTypeValue(taldaToType);
        }

        if (TextUtils.isEmpty(orderId)) {
            navigator.logNavi("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }

        // pickup和ontrip都清理掉导航线
        if (order != null) {
            if (order.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                navigator.releaseController();
                navigator.clearOverlay();
                routeDbId = 0;
                trackPickupPage(orderId, orderStage, travelId);
                if (navigator != null) {
                    navigator.logNavi("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                }
            }
        } else if (orderStage == 3 || orderStage == 4) {
            trackPickupPage(orderId, orderStage, travelId);
        }

        updateMapOverlay(orderStage);

        order = new NaviEventListener(orderId, Integer.toString(bizType), orderStage);
        navigator.setSyncInfo(order);
        this.token = token;
        this.driverId = driverId;
        this.travelId = travelId;
        this.lastOrderId = orderId2;
        orderStartPosition = orderStartPoint;
        getOnPosition = orderGetonPoint;
        destPosition = orderDestPoint;
        // Fall back to the positions carried by the order property
        if (orderStartPosition == null) {
            if (orderProperty != null && orderProperty.getOrderStartPoint() != null) {
                com.didi.common.map.model.LatLng startLatLng = orderProperty.getOrderStartPoint().pointLatLng;
                if (startLatLng != null) {
                    orderStartPosition = CoordinateConverter.convert(startLatLng);
                }
            }
        }
        if (getOnPosition == null) {
            if (orderProperty != null && orderProperty.getOrderGetOnPoint() != null) {
                com.didi.common.map.model.LatLng getOnLatLng = orderProperty.getOrderGetOnPoint().pointLatLng;
                if (getOnLatLng != null) {
                    getOnPosition = CoordinateConverter.convert(getOnLatLng);
                }
            }
        }
        if (destPosition == null) {
            if (orderProperty != null && orderProperty.getOrderDestPoint() != null) {
                com.didi.common.map.model.LatLng destLatLng = orderProperty.getOrderDestPoint().pointLatLng;
                if (destLatLng != null) {
                    destPosition = CoordinateConverter.convert(destLatLng);
                }
            }
        }
        // These logs print the caller's arguments, so a position filled from the order property
        // still shows as null here.
        navigator.logNavi("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        navigator.logNavi("setOrderPropertyEX-orderStartPosition(" + orderStartPoint + "),orderGetonPostion(" + orderGetonPoint + "),orderDestPosition(" + orderDestPoint + ")", true);
        navigator.logNavi("setOrderPropertyEX-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Delegates with no marker elements.
     */
    public void setZoomPoints(List<LatLng> points) {
        setZoomPoints(points, null);
    }

    /**
     * Only hands the points to the navigator; unlike zoomToNaviRoute7 it does not trigger a zoom.
     */
    public void setZoomPoints(List<LatLng> points, List<MapPaddingProvider> markerElements) {
        navigator.logNavi("Passenger setZoomPointsElements p-" + ((points == null) ? 0 : points.size())
                + ", v-" + ((markerElements != null) ? markerElements.size() : 0), true);
        navigator.setRoutePoints(points, markerElements);
    }

    /**
     * Forwards the flag to the navigator's auto-zoom setting; the traffic refresh switch is the
     * separate trafficEnabled field.
     */
    public void setShowTraffic(boolean show) {
        if (navigator != null) {
            navigator.setAutoZoom(show);
        }
    }

    /**
     * Applies one serialized route reply. It parses the bytes, records ret, routeDbId and the
     * downgrade flag, and stops unless ret is 0 or 30051. Otherwise it publishes the stop list,
     * then either replaces the route when the reply's route id is new and non-zero, or falls back
     * to drawing the raw trajectory. Finally it hands the driver location on, immediately or on a
     * short-delayed thread, and updates eta and distance.
     */
    public void setOrderRouteResponse(byte[] data) {

        if (navigator == null) {
            navigator.logNavi("Passenger setOrderRouteResponse failed: navigationer is null", true);
            return;
        }

        navigator.logNavi("Passenger setOrderRouteResponse called, data len(" + ((data == null) ? "" : data.length) + "), BEST_BOUND_SWITCH(" + NetworkConfig.enabled + ")", true);
        // Empty input is logged and tracked without touching routeRet or any other state.
        if (data == null || data.length == 0) {
            navigator.logNavi("Passenger setOrderRouteResponse error 1", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse data is null");
            return;
        }

        // Two analytics maps, one for the get-route event and one for the draw-route event; their
        // first_time flag is 1 only on the first reply this instance handles.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("order_id", order != null ? order.orderId : "order is null");
        omegaMap.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        if (firstRouteResponse) {
            firstRouteResponse = false;
            omegaMap.put("first_time", 1);
        } else {
            omegaMap.put("first_time", 0);
        }
        Map<String, Object> omegaMap2 = new HashMap<>();
        omegaMap2.put("order_id", order != null ? order.orderId : "order is null");
        omegaMap2.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        if (firstDrawResponse) {
            firstDrawResponse = false;
            omegaMap2.put("first_time", 1);
        } else {
            omegaMap2.put("first_time", 0);
        }

        // Reset before parsing so a reply that cannot be read leaves routeRet at -1.
        routeRet = -1;
        MapPassengeOrderRouteRes res = null;

        try {
            // Both parse failures return after logging, leaving routeRet at -1 and all route state
            // unchanged.
            res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            navigator.logNavi("Passenger setOrderRouteResponse error 2-1", true);
            e.printStackTrace();
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        } catch (IOException e) {
            navigator.logNavi("Passenger setOrderRouteResponse error 2-2", true);
            e.printStackTrace();
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse io exception");
            return;
        }

        if (res != null && res.ret != null) {
            routeRet = res.ret;
        }

        // The downgrade flag is recomputed on every reply: it is true only when routeDbId is
        // non-zero and travelId is non-empty, and false when the reply has no routeDbId.
        if (res != null && res.routeDbId != null) {
            routeDbId = res.routeDbId;
            if (routeDbId != 0 && !TextUtils.isEmpty(travelId)) {
                carpoolDowngrade = true;
                if (navigator != null) {
                    navigator.logNavi("********* setOrderRouteResponse-routeDbId not 0 : down grade ," + "mRouteDbId: " + routeDbId + " | mTravelId = " + travelId + "***************", true);
                }
            } else {
                carpoolDowngrade = false;
            }
        } else {
            carpoolDowngrade = false;
        }

        // Traffic event bytes from the reply go to the navigator only when the toggle is on and
        // the order is at stage 4.
        if (res != null && res.trafficEvent != null && trafficEventEnabled && order != null && order.orderStage == 4) {
            navigator.setTrafficEventData(res.trafficEvent.toByteArray());
        }

        // A reply with no route id or route id 0 is reported with the driver point, error code and
        // message, each replaced by a note when absent; first_time is 1 only for the first such
        // reply.
        if (res != null && (res.routeId == null || res.routeId == 0)) {
            Map<String, Object> omegaMap3 = new HashMap<>();
            omegaMap3.put("travel_id", TextUtils.isEmpty(travelId) ? "" : travelId);
            omegaMap3.put("order_id", order != null ? order.orderId : "");
            if (firstNoRouteResponse) {
                firstNoRouteResponse = false;
                omegaMap3.put("first_time", 1);
            } else {
                omegaMap3.put("first_time", 0);
            }
            omegaMap3.put("map_type", "didi");
            omegaMap3.put("trip_step", order != null ? order.orderStage : "order is null");
            if (res != null && res.driverPoint != null) {
                omegaMap3.put("lat", res.driverPoint.lat);
                omegaMap3.put("lng", res.driverPoint.lng);
            } else {
                omegaMap3.put("lat", "res or res.driverPoint is null");
                omegaMap3.put("lng", "res or res.driverPoint is null");
            }
            if (res != null && res.ret != null) {
                omegaMap3.put("errorcode", res.ret);
            } else {
                omegaMap3.put("errorcode", "res or res.ret is null");
            }
            if (res != null && res.msg != null) {
                omegaMap3.put("errmsg", res.msg);
            } else {
                omegaMap3.put("errmsg", "res or res.msg is null");
            }
            if (SctxToggles.isCountUploadEnabled()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", omegaMap3);
            }
        }

        // Any ret other than 0 and 30051 ends processing after the fields above were updated; a
        // missing ret is logged and tracked as well.
        if (res != null && res.ret != null && res.ret != 0 && res.ret != 30051) {
            navigator.logNavi("Passenger setOrderRouteResponse error 3-2,[res =" + res.ret + "]", true);
            return;
        } else if (res == null || res.ret == null) {
            navigator.logNavi("Passenger setOrderRouteResponse error 3-1,[ res == null || res.ret= null]", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse pb [res == null || res.ret= null]");
            return;
        } else {
            navigator.logNavi("Passenger setOrderRouteResponse routeid(" + res.routeId + ")" + ", currentRouteId(" + navigator.getOverlayTime() + ")", true);
        }

        // 获取订单状态站点信息
        List<PassPointInfo> passPointInfoList = new ArrayList<>();
        // Each od point with a point value becomes a PassPointInfo; absent optional fields are
        // left unset, and coordinates are copied only when both latitude and longitude exist.
        List<OdPoint> odPoints = res.odPoints;
        if (odPoints != null) {
            for (int i = 0; i < odPoints.size(); i++) {
                OdPoint odPoint = odPoints.get(i);
                if (odPoint != null && odPoint.point != null) {
                    PassPointInfo passPointInfo = new PassPointInfo();
                    if (odPoint.orderId != null) {
                        passPointInfo.setOrderId(odPoint.orderId.longValue());
                    }
                    if (odPoint.odType != null) {
                        passPointInfo.setOdType(odPoint.odType.intValue());
                    }
                    if (odPoint.point.lat != null && odPoint.point.lng != null) {
                        passPointInfo.setLat((double) odPoint.point.lat.floatValue());
                        passPointInfo.setLng(odPoint.point.lng.floatValue());
                    }
                    if (odPoint.pointType != null) {
                        passPointInfo.setPointType(odPoint.pointType.intValue());
                    }
                    if (odPoint.circleIndex != null) {
                        passPointInfo.setCircleIndex(odPoint.circleIndex.intValue());
                    }
                    if (odPoint.radius_m != null) {
                        passPointInfo.setCircleRadius(odPoint.radius_m.floatValue());
                    }
                    if (odPoint.circleCenter != null) {
                        if (odPoint.circleCenter.lat != null && odPoint.circleCenter.lng != null) {
                            passPointInfo.setCircleCenter(new com.didi.common.map.model.LatLng(
                                    odPoint.circleCenter.lat.floatValue(), odPoint.circleCenter.lng.floatValue()));
                        }
                    }
                    passPointInfo.setPointAddressName(odPoint.point.name);
                    passPointInfoList.add(passPointInfo);
                }
            }
        }

        PassPointInfo lastPassPointInfo = null;
        if (!passPointInfoList.isEmpty()) {
            // The last stop is taken out of the list; with three od points the listener gets two
            // and the third is kept for the carpool route call, and an empty list stays empty.
            lastPassPointInfo = passPointInfoList.remove(passPointInfoList.size() - 1);
        }

        // The listener is called on every accepted reply, even with an empty list.
        if (pointsListener != null) {
            pointsListener.onRouteListUpdated(passPointInfoList);
        }

        if (res != null && res.guidePointCopywriting != null) {
            guideCopywriting = res.guidePointCopywriting.utf8();
        }

        // Set when navigation was started for a new route, so driver location handling is deferred
        // to a background thread.
        boolean drawLater = false;
        // A route is new when its id is non-zero and differs from the navigator's overlay time.
        // With nothing drawn (0) and id 123, this branch runs; a second reply with 123 takes the
        // else branch and the route is not redrawn.
        if (res.routeId != null && res.routeId != navigator.getOverlayTime() && res.routeId != 0) {
            // The old polyline is removed; navigation is stopped only when a route was already
            // drawn, so the first route is drawn without a stop.
            if (routePolyline != null) {
                routePolyline.remove();
                routePolyline = null;
            }
            if (navigator.getOverlayTime() != 0) {
                navigator.stopNavi();
            }
            // route_id, trip_step and timestamp are added only now, so the two events carry the
            // accepted route id.
            omegaMap.put("route_id", res.routeId);
            omegaMap.put("effectiveness", 1);
            omegaMap.put("map_type", 1);
            omegaMap.put("is_have_route", 1);
            omegaMap.put("trip_step", getTripStep());
            omegaMap.put("timestamp", System.currentTimeMillis());
            if (SctxToggles.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", omegaMap);
            }
            omegaMap2.put("route_id", res.routeId);
            omegaMap2.put("success", 1);
            omegaMap2.put("fail_info", "no fail info");
            omegaMap2.put("map_type", 1);
            omegaMap2.put("trip_step", getTripStep());
            omegaMap2.put("timestamp", System.currentTimeMillis());
            if (SctxToggles.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerDrawRoute_sw", omegaMap2);
            }
            // Decodes and, when shown, draws the raw trajectory; the result is null when
            // trajectory decoding is off, and then the navigator's first route point is used
            // instead.
            LatLng firstPoint = buildRoutePoints(res.trajPoints);
            boolean suc = false;
            // For a cheaper carpool sync trip at stage 4 the held-back last stop is passed along
            // with the route.
            if (orderType != null && orderType == TaldaToType.CHEAPER_CARPOOL_SYNC_TRIP && order.orderStage == 4) {
                navigator.logNavi("****** cheaper carpool order , lastPassPointInfo = " + (lastPassPointInfo != null ? lastPassPointInfo.toString() : "") + "******", true);
                suc = navigator.setRouteData(res, false, lastPassPointInfo);
            } else {
                suc = navigator.setRouteData(res, false);
            }
            // The overlay is shown and the route change announced only when the navigator accepted
            // the route data.
            if (suc) {
                navigator.showNaviOverlay(false);
            }
            if (suc && routeChangeListener != null) {
                if (firstPoint == null) {
                    firstPoint = navigator.getRouteFirstPoint();
                }
                if (orderType != null && orderType == TaldaToType.CHEAPER_CARPOOL_SYNC_TRIP && order.orderStage == 4) {
                    routeChangeListener.onRouteChanged(firstPoint, navigator.getRouteStartPoint(), navigator.getRouteDestPoint(), lastPassPointInfo);
                } else {
                    routeChangeListener.onRouteChanged(firstPoint, navigator.getRouteStartPoint(), navigator.getRouteDestPoint(), null);
                }
            }
            // Navigation restarts only when the navigator now has a route id, and location
            // handling is then deferred.
            if (navigator.getOverlayTime() != 0) {
                navigator.startNavi();
                drawLater = true;
            }
            // Only the first message of type 1 or 2 is forwarded; any later ones in the list are
            // dropped.
            if (res != null && res.naviMsgs != null && res.naviMsgs.size() > 0 && naviMsgListener != null) {
                for (int i = 0; i < res.naviMsgs.size(); i++) {
                    RouteMsg msg = res.naviMsgs.get(i);
                    if (msg != null && (msg.type == 1 || msg.type == 2)) {
                        naviMsgListener.onRouteEvent(msg.type, msg.msgStr);
                        break;
                    }
                }
            }
        } else {
            // A reply with route id 0 draws the raw trajectory only while no route is drawn, so an
            // existing route stays on screen.
            if (res.routeId != null && res.routeId == 0) {
                navigator.logNavi("Passenger setOrderRouteResponse else route null", true);
                if (navigator.getOverlayTime() == 0) {
                    if (res.trajPoints != null && res.trajPoints.base != null) {
                        navigator.logNavi("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(), true);
                        if (routePolyline != null) {
                            routePolyline.remove();
                            routePolyline = null;
                        }
                        buildRoutePoints(res.trajPoints);
                    }
                }
                navigator.logNavi("Passenger setOrderRouteResponse error routeId:" + res.routeId, true);
            }
            // A null route id is reported as the text "null"; is_have_route is 0 for this branch.
            omegaMap.put("route_id", res.routeId == null ? "null" : res.routeId);
            omegaMap.put("effectiveness", 1);
            omegaMap.put("map_type", 1);
            omegaMap.put("is_have_route", 0);
            omegaMap.put("trip_step", getTripStep());
            omegaMap.put("timestamp", System.currentTimeMillis());
            if (SctxToggles.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", omegaMap);
            }
        }
        // The thread waits 50 ms and skips the location entirely if the view was hidden meanwhile;
        // the reply is captured in a final local for the thread.
        if (drawLater) {
            final MapPassengeOrderRouteRes res2 = res;
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                    }
                    if (isShown) {
                        handleDriverLocation(res2);
                    }
                }
            }.start();
        } else {
            // Without a restart the location is handled at once on the calling thread.
            handleDriverLocation(res);
        }

        // Negative or missing values keep the previous eta and distance.
        if (res.eta != null && res.eta >= 0) {
            eta = res.eta;
        }

        if (res.distance != null && res.distance >= 0) {
            distance = res.distance;
        }
    }

    /**
     * The navigator's overlay time is returned as the route id, 0 when no route is drawn.
     */
    public long getCurrentRouteId() {
        navigator.logInfo("Passenger getCurrentRouteId :" + navigator.getOverlayTime());
        return navigator.getOverlayTime();
    }

    /**
     * Reports true when there is no navigator; otherwise the navigator's auto-zoom flag is
     * returned.
     */
    public boolean isMapReady() {
        if (navigator != null) {
            return navigator.isAutoZoom();
        }
        return true;
    }

    /**
     * Builds the serialized route request from the current order, positions and flags. Several
     * builder settings are overridden later in the method, so the last write wins: version is 2 or
     * 4 from NetworkConfig, 4 for carpool orders, and 5 when isGoogleMap is set. With a non-empty
     * travelId and neither other condition, the version is 4 while isNeedTraj stays true.
     */
    public byte[] getOrderRouteRequest3() {
        navigator.logNavi("Passenger getOrderRouteRequest called, orderid(" + (order == null ? "" : order.orderId) + ")", true);

        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder();
        builder = builder.orderId(order == null ? "" : order.orderId);
        builder = builder.phoneNum(phoneNumber == null ? "" : phoneNumber);
        builder = builder.driverId(driverId);
        builder = builder.curRouteId(navigator.getOverlayTime());
        // Also records geoNeeded, which later decides how driver locations are applied for this
        // order type.
        if (orderType == TaldaToType.NET_CAR_PLATFORM_SYNC_TRIP) {
            // noNeedGeo = true就是不需要 = false就是需要
            if (SctxToggles.isNetCarShowRouteEnabled()) {
                builder = builder.noNeedGeo(false);
                geoNeeded = true;
            } else {
                geoNeeded = false;
                builder = builder.noNeedGeo(true);
            }
        }
        // bizType is parsed back from the string stored in the order; 0 is used when there is no
        // order.
        int bizType = order == null ? 0 : Integer.valueOf(order.bizType);
        builder = builder.bizType(bizType);
        builder = builder.orderStage(order == null ? 0 : order.orderStage);
        builder = builder.imei(NavigationGlobal.getDeviceId());
        // With NetworkConfig on, no raw trajectory is requested, which matches buildRoutePoints
        // returning early in that case.
        if (NetworkConfig.enabled) {
            builder = builder.version("4");
            builder = builder.isNeedTraj(false);
        } else {
            builder = builder.version("2");
            builder = builder.isNeedTraj(true);
        }
        builder = builder.isCarpool(false);
        // A non-empty travelId marks a carpool order; routeDbId is echoed only when a previous
        // reply set it non-zero.
        if (!TextUtils.isEmpty(travelId)) {
            if (navigator != null) {
                navigator.logNavi("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + travelId + " ******", true);
            }
            builder = builder.version("4");
            if (routeDbId != 0) {
                if (navigator != null) {
                    navigator.logNavi("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + routeDbId + " ******", true);
                }
                builder = builder.routeDbId(routeDbId);
            }
            builder = builder.travelId(travelId);
            builder = builder.isCarpool(true);
        }
        if (!TextUtils.isEmpty(lastOrderId)) {
            builder = builder.lastOrderId(lastOrderId);
        }
        builder = builder.timestamp(System.currentTimeMillis());
        // Coordinates are narrowed to float for the point message; POI name, suffix and choose
        // flag come from the order property only when it has this point.
        if (getOnPosition != null) {
            DoublePoint.Builder end = new DoublePoint.Builder();
            end.lat((float) getOnPosition.latitude);
            end.lng((float) getOnPosition.longitude);
            if (orderProperty != null && orderProperty.getOrderGetOnPoint() != null) {
                PsgTaldaToOdPoint orderGetOnPoint = orderProperty.getOrderGetOnPoint();
                end.name(orderGetOnPoint.pointPoiName);
                end.UID(orderGetOnPoint.pointPoiSuffix);
                end.chooseFlag(orderGetOnPoint.pointChooseFlag);
            }
            builder = builder.pickupEndPoint(end.build());
        }
        if (destPosition != null) {
            DoublePoint.Builder end = new DoublePoint.Builder();
            end.lat((float) destPosition.latitude);
            end.lng((float) destPosition.longitude);
            if (orderProperty != null && orderProperty.getOrderDestPoint() != null) {
                PsgTaldaToOdPoint orderDestinationPoint = orderProperty.getOrderDestPoint();
                end.name(orderDestinationPoint.pointPoiName);
                end.UID(orderDestinationPoint.pointPoiSuffix);
                end.chooseFlag(orderDestinationPoint.pointChooseFlag);
            }
            builder = builder.orderEndPoint(end.build());
        }
        // Null approach items are skipped; when the property has a list, an odPoints list is sent
        // even if it ends up empty.
        if (orderProperty != null && orderProperty.getOrderApproachPoints() != null) {
            List<PsgTaldaToOdPoint> mOrderApproachPoints = orderProperty.getOrderApproachPoints();
            List<OdPoint> orderApporach = new ArrayList<>();
            if (mOrderApproachPoints.size() > 0) {
                for (PsgTaldaToOdPoint item : mOrderApproachPoints) {
                    OdPoint.Builder odpBuilder = new OdPoint.Builder();
                    DoublePoint.Builder dpBuilder = new DoublePoint.Builder();
                    if (item != null) {
                        dpBuilder.name(item.pointPoiName);
                        dpBuilder.UID(item.pointPoiSuffix);
                        dpBuilder.chooseFlag(item.pointChooseFlag);
                        if (item.pointLatLng != null) {
                            dpBuilder.lat((float) item.pointLatLng.latitude);
                            dpBuilder.lng((float) item.pointLatLng.longitude);
                        }
                        odpBuilder.point(dpBuilder.build());
                        orderApporach.add(odpBuilder.build());
                    }
                }
            }
            builder = builder.odPoints(orderApporach);
        }
        // A null token is logged and tracked, and the request is still returned without it.
        if (token != null) {
            builder = builder.token(token);
        } else {
            navigator.logNavi("getOrderRouteRequest() error: mToken is null", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
        }
        // The first call with an unset psgBizType adopts the order's bizType, and later calls keep
        // that value.
        if (psgBizType < 0) {
            psgBizType = bizType;
        }

        builder = builder.didiVersion(didiVersion == null ? "" : didiVersion);
        builder = builder.psgBizType(psgBizType);

        // The isGoogleMap path also adds product and country ids, which are null until their
        // setters are called.
        if (isGoogleMap) {
            builder = builder.version("5");
            builder = builder.sdkmaptype("google");
            builder = builder.productId(productId);
            builder = builder.countryId(countryId);
        } else {
            builder = builder.sdkmaptype("didi");
        }

        return builder.build().toByteArray();
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGoogleMap(boolean isGoogleMap) {
        this.isGoogleMap = isGoogleMap;
    }

    /**
     * The flag is stored and forwarded to the navigator's setFallbackEnd.
     */
    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
        if (navigator != null) {
            navigator.setFallbackEnd(enabled);
        }
    }

    public void setNaviSwitch(boolean enabled) {
        if (navigator != null) {
            navigator.setNaviSwitch(enabled);
        }
    }

    /**
     * Null until a reply with a driver point was handled; each call builds a new LatLng from the
     * stored location.
     */
    public LatLng getCurrentDriverPosition() {
        if (driverLocation == null) {
            return null;
        } else {
            navigator.logNavi("Passenger getCurrentDriverPosition", true);
            return new LatLng(driverLocation.getLat(), driverLocation.getLng());
        }
    }

    public void setTrafficEnabled(boolean enable) {
        trafficEnabled = enable;
    }

    public int getEta() {
        return eta;
    }

    public int getDistance() {
        return distance;
    }

    public int getRouteRet() {
        return routeRet;
    }

    /**
     * Returns the raw order stage, or 0 without an order.
     */
    public int getScene() {
        if (order == null) {
            return 0;
        }
        navigator.logNavi("Passenger scene :" + order.orderStage, true);
        return order.orderStage;
    }

    public String getGuideCopywriting() {
        return guideCopywriting;
    }

    /**
     * Routes internal log lines to SctxLogger and registers the same listener with the static
     * LatLngConverter.
     */
    private void initLogger(String phoneNumber) {
        SctxLogger.setPhoneNumber(phoneNumber);
        SctxLogger.init(context);
        internalLogger = new LogListener() {
            @Override
            public void onLog(int level, String logInfo) {
                SctxLogger.log(logInfo);
            }
        };

        LatLngConverter.setLogListener(internalLogger);
    }

    /**
     * 车主点位参数结构解析, 并缓存当前
     */
    private void handleDriverLocation(MapPassengeOrderRouteRes res) {
        // Builds a LocationInfo from a reply's driver point and applies it in one of three ways
        // while shown: track sliding for downgraded carpool orders and for platform orders without
        // geo data, else navigator onLocationChanged. The location is stored, the car marker is
        // re-shown, and analytics are sent even while hidden.
        LocationInfo dprinfo = new LocationInfo();
        if (res != null && res.driverPoint != null) {
            dprinfo.lat = res.driverPoint.lat.floatValue();
            dprinfo.lng = res.driverPoint.lng.floatValue();
            dprinfo.direction = res.direction.intValue();
            if (driverLocationListener != null) {
                driverLocationListener.onLocation(new com.didi.common.map.model.LatLng(res.driverPoint.lat.floatValue(), res.driverPoint.lng.floatValue()));
            }
            dprinfo.time = System.currentTimeMillis();
            // The reply carries only position and heading, so speed, accuracy and provider are
            // fixed values.
            dprinfo.speed = 3.0f;
            dprinfo.accuracy = 10.0f;
            dprinfo.provider = "gps";
            boolean erase = SctxToggles.isEraseRouteEnabled();
            // In the carpool downgrade case the navigator receives exactly one onLocationChanged,
            // guarded by firstLocationPending; later locations only slide the track.
            if (isShown && carpoolDowngrade && !TextUtils.isEmpty(travelId) && firstLocationPending && !erase && navigator != null) {
                firstLocationPending = false;
                // A missing geo index becomes -1 and a missing geo distance 0.
                int geoIndex = res.drvGeoIndex != null ? res.drvGeoIndex : -1;
                int geoDistance = res.drvGeoDistanceM != null ? res.drvGeoDistanceM : 0;
                navigator.onLocationChanged(dprinfo, 0, "", geoIndex, geoDistance);
            }
            if (isShown && carpoolDowngrade && !TextUtils.isEmpty(travelId) && !erase) {// 拼车降级
                reportDriverLocation(dprinfo);
                if (navigator != null) {
                    navigator.logNavi("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
                }
            } else if (isShown) {
                // Platform orders whose request did not ask for geo data move the car by track
                // sliding; all other shown orders go through onLocationChanged.
                if (orderType == TaldaToType.NET_CAR_PLATFORM_SYNC_TRIP && !geoNeeded) {
                    reportDriverLocation(dprinfo);
                } else if (navigator != null) {
                    firstLocationPending = false;
                    int geoIndex = res.drvGeoIndex != null ? res.drvGeoIndex : -1;
                    int geoDistance = res.drvGeoDistanceM != null ? res.drvGeoDistanceM : 0;
                    navigator.onLocationChanged(dprinfo, 0, "", geoIndex, geoDistance);
                }
            }
            driverLocation = dprinfo;
            if (navigator != null) {
                navigator.logNavi("****** handleLocation()-driver location is [ " + dprinfo.lng + "," + dprinfo.lat + " ] ******", true);
            }
            // A visible car marker is set visible again 100 ms later through the map view's
            // message queue, or at once without a map view.
            Marker2 car = navigator.getCarMarker();
            if (car != null && !car.isMarkerHidden()) {
                if (mapView != null) {
                    mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enableMyLocation();
                        }
                    }, 100);
                } else {
                    enableMyLocation();
                }
            }
            Map<String, Object> omegaMap = new HashMap<>();
            omegaMap.put("order_id", order != null ? order.orderId : "order is null");
            omegaMap.put("route_id", navigator != null ? navigator.getOverlayTime() : "routeId is null");
            omegaMap.put("map_type", 1);
            omegaMap.put("trip_step", getTripStep());
            omegaMap.put("timestamp", System.currentTimeMillis());
            omegaMap.put("lat", dprinfo.lat);
            omegaMap.put("lng", dprinfo.lng);
            if (SctxToggles.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", omegaMap);
            }
        }
        if (navigator != null) {
            navigator.logInfo("driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }

    /**
     * 车主点位同步
     */
    private void reportDriverLocation(LocationInfo dprinfo) {
        // Replaces the driver's track with a single point keyed by driverId and slides the car
        // marker to it over 4000 ms.
        long timestamp = System.currentTimeMillis();
        TrackLine track = new TrackLine(String.valueOf(driverId));
        TrackPoint point = new TrackPoint(dprinfo.lat, dprinfo.lng, dprinfo.direction, timestamp);
        TrackPoints points = new TrackPoints();
        points.add(point);
        track.setPoints(points);
        // 构造TrackSet用于更新车辆路书
        TrackSet trackSet = new TrackSet();
        trackSet.add(track);

        // The track cache is created on first use from the map view's map; without a map view
        // nothing is updated.
        TrackCacheApi controller = getOverlayController();

        if (controller != null) {
            // 构造轨迹更新器
            TrackUpdate update = new TrackUpdate.Builder()
                    .setClearExisting(true)
                    .setTrackSet(trackSet)
                    .setMode(UpdateMode.SLIDE)
                    .setDuration(4000L)
                    .setTimestamp(timestamp).build();
            controller.update(navigator.getCarMarker(), update);
        }
    }

    /**
     * Reports the in-trip pickup page event.
     */
    private void trackPickupPage(String orderId, int orderStage, String travelId) {
        // Stage 3 maps to trip_step 0, stage 4 to 2 and any other stage to 1, unlike getTripStep,
        // which yields -1 for other stages.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("order_id", orderId);
        int step = 1;
        if (orderStage == 3) {
            step = 0;
        } else if (orderStage == 4) {
            step = 2;
        }
        omegaMap.put("trip_step", step);
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("map_type", 1);
        omegaMap.put("travelid", travelId);
        if (SctxToggles.isCountUploadEnabled()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw", omegaMap);
        }
    }

    /**
     * Full animation is disabled only at stage 3 while the traffic light toggle is on; the
     * navigator is added to the map each time this runs.
     */
    private void updateMapOverlay(int orderStage) {
        boolean allowFullAnimation = (3 != orderStage) || !SctxToggles.isTrafficLightEnabled();
        if (mapView != null) {
            navigator.addToMap(mapView.getMap(), allowFullAnimation);
        }
    }

    /**
     * Shows the car marker if the navigator has one.
     */
    private void enableMyLocation() {
        if (navigator == null) {
            return;
        }
        Marker2 car = navigator.getCarMarker();
        if (car != null) {
            car.setVisible4(true);
        }
    }

    /**
     * Shows the overlays once an order with an id and bizType exists; a second call while shown
     * only logs. Any trajectory decoded while hidden is drawn here, and a route listener reports
     * failed map matching.
     */
    public void showSctx() {
        navigator.logNavi("Passenger show start mIsShown:" + isShown, true);

        if (order != null && !TextUtils.isEmpty(order.orderId) && !TextUtils.isEmpty(order.bizType) && !isShown) {
            navigator.setShowOverlay(true);
            navigator.setOrderStartPosition(orderStartPosition);
            if (routePoints != null && routePoints.size() > 0) {
                drawRoutePolyline();
            }
            navigator.showNaviOverlay(false);
            if (isGoogleMap) {
                navigator.setCarStyle(Color.parseColor("#4A4C5B"));
            }
            navigator.setNavigationLineWidth(10);
            isShown = true;
            navigator.addGestureListener();
            navigator.setNaviListener(new RouteListener() {
                @Override
                public void onRouteParams(RouteParams params) {
                    if (params != null) {
                        String draw = "isValidAttach=" + params.passengerRoute + " | srcLocation=" +
                                (params.origin != null ? params.origin.toString() : "null") + " | attachedLocation=" +
                                (params.destination != null ? params.destination.toString() : "null");
                        SctxLogger.logInfo(draw);
                        // A route whose passengerRoute flag is false is reported as a map match
                        // failure.
                        if (!params.passengerRoute) {
                            reportMapMatchFail();
                        }
                    }
                }
            });
        } else {
            navigator.logInfo("Passenger show " + ((order == null) ? "mOrder: null" : "orderId:" + order.orderId + " bizType:" + order.bizType));
            // A call while already shown is not tracked as an error; only a missing order or field
            // is.
            if (!isShown) {
                NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.show,
                        "Passenger show order is error");
            }
        }
    }

    /**
     * Sends a map match failure event with order, travel and stage data, using empty strings when
     * there is no order or travel id.
     */
    private void reportMapMatchFail() {// 匹配失败上报
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("product_id", order != null ? order.bizType : "");
        omegaMap.put("travelid", !TextUtils.isEmpty(travelId) ? travelId : "");
        omegaMap.put("trip_step", getTripStep());
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("map_type", 1);
        omegaMap.put("order_id", order != null ? order.orderId : "");
        if (SctxToggles.isCountUploadEnabled()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", omegaMap);
        }
    }

    /**
     * Removes the car marker, gesture listener, navigator overlays and raw polyline, then adds the
     * navigator back to the map with full animation so later calls find it attached. Clearing
     * isShown also stops a pending delayed location thread from applying its location.
     */
    public void hideSctx() {
        navigator.logNavi("Passenger hide sctx", true);

        if (null != navigator && null != navigator.getCarMarker()) {
            // 移除车图标
            navigator.getCarMarker().removeFromMap();
        }
        // 移除手势监听
        navigator.removeGestureListener();
        // 不可见
        navigator.setShowOverlay(false);
        navigator.removeFromMap();
        // Polyline也需要干掉.
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        if (mapView != null && navigator != null) {
            // 加到地图上
            navigator.addToMap(mapView.getMap(), true);
        }
        isShown = false;
    }

    public void markAppPaused() {
        appPaused = true;
    }

    public void markAppResumed() {
        appPaused = false;
        if (navigator != null) {
            navigator.onResume();
        }
    }

    /**
     * Hides first so overlays and the polyline are removed, then resets navigation, stops the
     * traffic refresher and clears the track cache if one was created.
     */
    public void destroy3() {
        navigator.logNavi("Passenger destroy()", true);
        hideSctx();
        navigator.resetNavi();

        if (trafficRefresher != null) {
            trafficRefresher.stop();
        }

        TrackCacheApi controller = overlayController;
        if (controller != null) {
            controller.clear();
        }
    }

    /**
     * Decodes a trajectory into routePoints and returns its first point, or null when there is no
     * base point or NetworkConfig is on. Deltas are in hundredths of the base unit: base 3990000
     * gives 39.9 degrees, and a delta of 150 adds 1.5 units, so the next point is 39.900015.
     */
    private LatLng buildRoutePoints(DiffGeoPoints trajPoints) {
        LatLng result = null;

        if (trajPoints == null || trajPoints.base == null) {
            return result;
        }

        if (NetworkConfig.enabled) {
            return result;
        }

        // 基点加累计差值, 坐标为 1e-5 度
        routePoints = new ArrayList<>();
        // lat and lng accumulate in raw units and are divided by 100000 only when each point is
        // built, so rounding does not add up along the line.
        double lat = 0.0d;
        double lng = 0.0d;
        if (trajPoints.base != null) {
            lat = trajPoints.base.lat.floatValue();
            lng = trajPoints.base.lng.floatValue();
            result = new LatLng(lat / 100000.0d, lng / 100000.0d);
            routePoints.add(result);
        }
        // Deltas are applied only when both lists exist and have equal length; otherwise the
        // trajectory is the base point alone.
        if (trajPoints.dlats != null && trajPoints.dlngs != null && trajPoints.dlats.size() == trajPoints.dlngs.size()) {
            for (int i = 0; i < trajPoints.dlats.size(); i++) {
                lat += trajPoints.dlats.get(i).intValue() / 100.0d;
                lng += trajPoints.dlngs.get(i).intValue() / 100.0d;
                routePoints.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
            }
        }
        // While hidden the points are only stored; showSctx draws them later.
        if (isShown) {
            drawRoutePolyline();
        }

        return result;
    }

    /**
     * Replaces any previous raw polyline with one built from routePoints; with no map view or map
     * nothing is drawn.
     */
    private void drawRoutePolyline() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        PolylineOptions2 options = new PolylineOptions2();
        options.addAll(routePoints);
        routePolyline = mapView.getMap().addPolyline(options);
        // One color segment spans the whole line; five points give the range 0 to 4.
        int[] startIndexes = new int[1];
        int[] endIndexes = new int[1];
        startIndexes[0] = 0;
        endIndexes[0] = routePoints.size() - 1;
        routePolyline.setColorSegments(startIndexes, endIndexes);
        routePolyline.setVisible(true);
    }

    /**
     * Per-instance flags for the first_time analytics field; each flips to false at the first
     * matching reply.
     */
    public boolean firstRouteResponse = true;
    public boolean firstDrawResponse = true;
    public boolean firstNoRouteResponse = true;
    public boolean isGoogleMap = false;

    /**
     * Created lazily by getOverlayController and cleared in destroy3.
     */
    public TrackCacheApi overlayController;

    // 实时刷新彩虹蚯蚓（TrafficRefresher）
    public Runnable trafficRefreshTask = new Runnable() {
        // Runs on the refresher's schedule. It asks the traffic service about the navigator's
        // current route, converts the items into TrafficEvent objects and the segments into
        // IntPair values, and hands them to the navigator only when the route id has not changed
        // during the request.
        @Override
        public void run() {
            // Traffic refresh stops while disabled by setTrafficEnabled or while the app is marked
            // paused.
            if (!trafficEnabled || appPaused) {
                if (navigator != null) {
                    Log.e("passenger_sctx", "isTrafficUpdateEnable = false or isAppPause = true ,just return");
                    navigator.logNavi("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
                }
                return;
            }

            String routeId = null;

            // The route id comes from the navigator's route result; with no result or an empty id
            // there is nothing to refresh.
            if (navigator != null && navigator.getRouteResult() != null) {
                routeId = navigator.getRouteResult().getRouteId();
            }

            if (!TextUtils.isEmpty(routeId)) {
                if (navigator != null) {
                    Log.e("passenger_sctx", "-- 刷新彩虹蚯蚓 routeId = " + routeId + " --");
                    navigator.logNavi("-- 刷新彩虹蚯蚓 routeId = " + routeId + " --", true);
                }
            } else {
                return;
            }

            byte[] dataArray = buildTrafficRequest(routeId);
            if (dataArray == null || dataArray.length == 0) {
                return;
            }

            TrafficStatusRes res = null;
            try {
                // Posting and parsing share one catch, so a network or parse failure ends this run
                // and the next run tries again.
                byte[] data = HttpHelper.post(UrlUtils.addCallerId(MapUrls.getTrafficUrl()), dataArray);
                if (data == null || data.length == 0) {
                    return;
                }

                final Wire wire = new Wire();
                res = wire.parseFrom(data, TrafficStatusRes.class);
            } catch (Exception e) {
                if (navigator != null) {
                    navigator.logNavi("traffic data parse Exception", true);
                }
                e.printStackTrace();
                return;
            }

            // Only a reply with ret 0 is applied.
            if (res == null || res.ret != 0) {
                return;
            }

            TrafficData trafficData = new TrafficData();
            List<TrafficItem> traffic = res.traffic;
            List<NaviTrafficSegment> segments = res.traffic_segments;

            // With no traffic items nothing is applied, even if segments are present.
            if (traffic != null && !traffic.isEmpty()) {
                List<TrafficEvent> events = new ArrayList<>();
                // Each segment gives one IntPair of segment index and time in seconds; a null
                // segment still adds a default pair so list positions stay aligned.
                if (segments != null && !segments.isEmpty()) {
                    List<IntPair> segs = new ArrayList<>();
                    for (NaviTrafficSegment segment : segments) {
                        IntPair segPair = new IntPair();
                        if (segment != null) {
                            segPair.first = segment.segidx;
                            segPair.second = segment.time_s;
                        }
                        segs.add(segPair);
                    }
                    trafficData.segments = segs;
                }

                // Null items also add an empty event, keeping events aligned with the reply's item
                // list.
                for (TrafficItem item : traffic) {
                    TrafficEvent e = new TrafficEvent();
                    if (item != null) {
                        e.eventType = item.status;
                        e.coorStart = item.startIndex;
                        e.coorEnd = item.endIndex;
                        if (item.startPoint != null) {
                            e.startPoint = LatLngConverter.convert(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                        }
                        if (item.endPoint != null) {
                            e.endPoint = LatLngConverter.convert(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                        }
                    }
                    events.add(e);
                }
                trafficData.events = events;
                if (res.event != null && trafficEventEnabled
                        && order.orderStage == 4) {
                    trafficData.eventBytes = res.event.toByteArray();
                }
                // The navigator may have switched routes during the network call, so the data is
                // applied only if the route id still matches the one requested.
                if (navigator != null && TextUtils.equals(routeId, navigator.getRouteResult().getRouteId())) {
                    navigator.setTrafficData(trafficData);
                }
            }
        }

        // Builds the serialized traffic request; an empty route id yields null. The id must be a
        // decimal string since it is parsed as a Long. Carpool orders (non-empty travelId) use
        // version 7 and add the passenger end point for stage 3 or 4.
        private byte[] buildTrafficRequest(String routeId) {
            if (TextUtils.isEmpty(routeId)) {
                if (null != navigator) {
                    navigator.logNavi("getTrafficRequest:routeid is empty", true);
                }
                return null;
            }

            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder()
                    .routeId(Long.valueOf(routeId))
                    .sdkmaptype("didi")
                    .version("6")
                    .showEvent(true);

            if (!TextUtils.isEmpty(travelId)) {
                builder = builder.version("7");
                builder = builder.routeEngineType("didi");
                builder = builder.travelId(travelId);

                if (order != null) {
                    // At stage 3 the order start position is sent as the passenger end point, at
                    // stage 4 the destination; other stages send none.
                    if (order.orderStage == 3 && orderStartPosition != null) {
                        DoublePoint doublePoint = new DoublePoint.Builder()
                                .lat((float) orderStartPosition.latitude)
                                .lng((float) orderStartPosition.longitude)
                                .build();
                        builder = builder.passengerEndPoint(doublePoint);
                    } else if (order.orderStage == 4) {
                        DoublePoint doublePoint = new DoublePoint.Builder()
                                .lat((float) destPosition.latitude)
                                .lng((float) destPosition.longitude)
                                .build();
                        builder = builder.passengerEndPoint(doublePoint);
                    }
                }
            }

            // The token is sent as the ticket, or an empty string when unset; role is 2 for every
            // request built here.
            builder = builder.ticket(TextUtils.isEmpty(token) ? "" : token);
            builder = builder.role(2);
            builder = builder.phoneNum(phoneNumber != null ? phoneNumber : "");
            builder = builder.imei(NavigationGlobal.getDeviceId());
            TrafficStatusReq req = builder.build();
            byte[] request = req.toByteArray();
            return request;
        }
    };

    /**
     * Created on first use and then reused; stays null while there is no map view.
     */
    private TrackCacheApi getOverlayController() {
        if (overlayController == null && mapView != null) {
            overlayController = TrackCacheFactory.create(mapView.getMap());
        }
        return overlayController;
    }

    /**
     * Maps stage 3 to 0 and stage 4 to 2 for analytics; -1 for any other stage or no order.
     */
    private int getTripStep() {
        if (order == null) {
            return -1;
        }

        switch (order.orderStage) {
            case 3:
                return 0;
            case 4:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Returns the isShown flag, which showSctx sets and hideSctx clears.
     */
    public boolean isShownState() {
        return isShown;
    }
}
