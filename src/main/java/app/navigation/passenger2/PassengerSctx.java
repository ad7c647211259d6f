/*
 * Drives the passenger-side shared-trip map display. The host app sets order details, asks for a
 * serialized route request, and hands back the server's protobuf response bytes. Those bytes are
 * parsed to update route state, draw the route polyline, start or stop a PassengerNavigator and
 * move the driver's car marker. Order fields set by setOrderProperty or setOrderPropertyEx feed
 * both getOrderRouteRequest and the analytics payloads. A travelId plus a nonzero routeDbId
 * switches driver rendering to sliding the car through a RouteListener. show and hide toggle map
 * layers but keep state, destroy hides and then releases the navigator, and every analytics event
 * is gated by SctxConfig.isCountUploadEnabled.
 */
package app.navigation.passenger2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.OdPoint;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.didi.map.sctxcommonlib.proto.RouteMsg;
import com.didichuxing.omega.sdk.Omega;
import com.squareup.wire.Wire;

import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;
import app.map.track.route.RouteListener;
import app.map.track.route.RouteListenerFactory;
import app.navigation.passenger.NetworkConfig;
import app.navi.overlay.listener.MessageListener;
import app.navi.util.HttpHelper;
import app.sharetrack.entity.PassPointInfo;
import navigation.route.NavTracker;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteParams;
import app.navigation.passenger2.route.model.GpsPoint;
import app.navigation.passenger2.route.model.GpsPointList;
import app.navigation.passenger2.route.model.Route;
import app.navigation.passenger2.route.model.RouteList;
import app.map.track.model.RouteUpdate;
import app.navigation.passenger2.route.model.SlideAction;
import app.navigation.passenger2.support.SctxConfig;
import app.navigation.passenger2.support.SctxDebugLog;
import navi.route.util.LatLngConverter;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class PassengerSctx {
    /**
     * When true, show draws a width-5 line in a fixed colour, and getOrderRouteRequest sends
     * version 5 with the overseas map type, product id and country id.
     */
    public boolean overseas = false;
    /**
     * UTF-8 text from the last successful response that carried guidePointCopywriting; it stays
     * empty until one does.
     */
    public String guidePointCopywriting = "";
    /**
     * Reset to -1 at the start of every parse in setOrderRouteResponse and then set from the
     * response's ret, so -1 afterwards means the bytes did not parse or had no ret.
     */
    public int responseCode = -1;
    public int psgBizType = -1;
    /**
     * Carpool route id echoed by the server and sent back in the next request; nonzero together
     * with a non-empty travelId turns on isCarpoolDownGrade. setOrderPropertyEx resets it to 0
     * when the stage changes into 3 or 4.
     */
    public long routeDbId = 0L;
    /**
     * Set only by setOrderPropertyEx; when non-empty it switches the request to carpool fields and
     * changes how driver locations are rendered.
     */
    public String travelId = null;
    public String lastOrderId = null;
    public String productId;
    public String countryId;
    public String phoneNumber;

    public Context context = null;
    public MapView mapView = null;
    public OrderInfo order = null;
    /**
     * Volatile because driverId is read by uploadSlidingTrack, which can run on the delayed
     * delivery thread started by setOrderRouteResponse; a null token is logged and left out of
     * requests.
     */
    public volatile String token;
    public volatile long driverId;
    /**
     * Set by show and cleared by hide; it gates polyline drawing in decodeTrajectory, location
     * forwarding to the navigator, and the delayed delivery thread.
     */
    public volatile boolean isShown = false;
    public String didiVersion = null;
    public int eta;
    public int distance;

    public Polyline2 polyline = null;

    public LatLng startPosition = null;
    public LatLng getonPosition = null;
    public LatLng destPosition = null;
    /**
     * Decoded trajectory in degrees, rebuilt on each decode and kept across hide so show can
     * redraw it.
     */
    public List<LatLng> routePoints = null;
    /**
     * Last driver position built from a response; getCurrentDriverPosition returns null until the
     * first one arrives.
     */
    public LocationInfo driverLocation = null;

    public RouteChangeCallback routeChangeCallback = null;
    public OdPointsCallback odPointsCallback = null;
    public MessageListener naviMsgListener = null;
    public LogListener globalLogger = null;
    public LogListener logger = null;

    public boolean suspended = false;
    public boolean noNeedGeo = false;

    /**
     * Recomputed from every parsed response in setOrderRouteResponse and read by
     * handleDriverLocation to choose between sliding the car and forwarding to the navigator.
     */
    public boolean isCarpoolDownGrade = false;
    /**
     * Created lazily by getRouteRenderer from the map and cleared in destroy.
     */
    public RouteListener routeRenderer = null;

    /**
     * One-shot flags that put first_time 1 into the first get-route, draw-route and route-failure
     * events and 0 afterwards; each flips on first use even if the rest of that response fails.
     */
    public boolean firstRequest = true;
    public boolean firstDrawRequest = true;
    public boolean firstFailRequest = true;

    /**
     * Starts true and is set false whenever a location goes to the navigator, and nothing in this
     * class sets it back, so the carpool branch in handleDriverLocation forwards at most one
     * location per instance.
     */
    public boolean locationReported = true;

    /**
     * Initializes the HTTP helper, the file logger and a PassengerNavigator with both overlays
     * hidden, car smoothing on and line width 10. It also writes static NaviState and
     * NavigationGlobal values, so a second instance changes them for the first one too.
     */
    public PassengerSctx(Context ctx, MapView map, String phone){
        if(ctx == null || map == null) {
            mNavigator.logMessage("Passenger init context or mapView = null", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.init, "Passenger init context or mapView = null");
        }
        this.context = ctx;
        HttpHelper.init(context);
        initLogger(phone);
        this.mapView = map;
        this.phoneNumber = phone;
        // Stores the application context, not the passed one, in a static global.
        NavigationGlobal.appContext = context.getApplicationContext();
        mNavigator = new PassengerNavigator(context);
        mNavigator.setTipText(phoneNumber);
        mNavigator.setMapView(mapView);
        mNavigator.setNavOverlayVisible(false);
        mNavigator.setMarkerOverlayVisible(false);
        mNavigator.setCarSmoothEnabled(true);
        mNavigator.setUseDefaultRes(true);
        mNavigator.setNavigationLineWidth(10);
        // These NaviState fields are static, so mode, voice and guidance apply process-wide.
        NaviState.naviMode = 2;
        NaviState.voiceEnabled = false;
        NaviState.guideEnabled = false;
        mNavigator.logMessage("DDSctxRoutePassenger init called－Hawaii, passengerPhoneNumber(" + phoneNumber + ")", true);
    }

    /**
     * Turns the delta-encoded trajectory into routePoints and returns the first point. Base values
     * are in units of 1e-5 degree, and each delta is hundredths of that unit, summed in order.
     * Example: base lat 3990000 with deltas 150 and -50 gives 39.9, 39.900015 and 39.90001.
     * Returns null when there is no base or when NetworkConfig.enabled is set; requests then ask
     * for no trajectory. If the two delta lists differ in size, only the base point is kept.
     */
    private LatLng decodeTrajectory(DiffGeoPoints points){
        if(null != points && null != points.base){
            if(NetworkConfig.enabled){
                return null;
            }
            // A fresh list for each decode, so points of an earlier route never join the new line.
            routePoints = new ArrayList<>();
            double curLat = 0.0f;
            double curLng = 0.0f;
            int deltaSize = 0;
            LatLng firstPoint = null;
            if(null != points.base){
                curLat = points.base.lat.floatValue();
                curLng = points.base.lng.floatValue();
                firstPoint = new LatLng(curLat / 100000d, curLng / 100000d);
                routePoints.add(firstPoint);
            }
            if(null != points.dlats && null != points.dlngs && points.dlats.size() == points.dlngs.size()){
                deltaSize = points.dlats.size();
                double thisLat = 0f;
                double thisLng = 0f;
                for(int i = 0; i < deltaSize; i++){
                    thisLat = points.dlats.get(i) / 100d;
                    curLat += thisLat;
                    thisLng = points.dlngs.get(i) / 100d;
                    curLng += thisLng;
                    LatLng currentPoint = new LatLng(curLat / 100000d, curLng / 100000d);
                    routePoints.add(currentPoint);
                }
            }
            // While hidden the points are only stored, and show draws them later.
            if(isShown){
                drawRoutePolyline();
            }
            return firstPoint;
        }
        return null;
    }
    /**
     * Static entry used by the route listener registered in show to emit the map-match failure
     * event.
     */
    public static void reportMapMatchFail(PassengerSctx sctx){
        sctx.trackMapMatchFail();
    }

    /**
     * Order and travel fields fall back to empty strings when no order or travel id is set, and
     * trip_step uses getTripStep, so it is -1 without an order.
     */
    private void trackMapMatchFail(){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("product_id", (order != null) ? order.bizType : "");
        data.put("travelid", !TextUtils.isEmpty(travelId) ? travelId : "");
        data.put("trip_step", getTripStep());
        data.put("timestamp", System.currentTimeMillis());
        data.put("map_type", 1);
        data.put("order_id", (order != null) ? order.orderId : "");
        if(SctxConfig.isCountUploadEnabled()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", data);
        }
    }

    /**
     * Static entry used by the delayed delivery thread started in setOrderRouteResponse.
     */
    public static void forwardDriverLocation(PassengerSctx sctx, MapPassengeOrderRouteRes res){
        sctx.handleDriverLocation(res);
    }

    /**
     * Builds a LocationInfo from the response's driver point and direction with fixed accuracy 3,
     * speed 10 and provider gps. In carpool downgrade mode (shown, travelId set, erase-route
     * config off) the car slides via uploadSlidingTrack, and the navigator gets only the first
     * location. Otherwise every location goes to the navigator while shown. The position is stored
     * and reported even while hidden, and a null response or driver point changes no state.
     */
    private void handleDriverLocation(MapPassengeOrderRouteRes res){
        LocationInfo location = new LocationInfo();
        if (res != null && res.driverPoint != null){
            location.latitude = res.driverPoint.lat.floatValue();
            location.longitude = res.driverPoint.lng.floatValue();
            location.bearing = res.direction.intValue();
            location.timestamp = System.currentTimeMillis();
            location.accuracy = 3f;
            location.speed = 10f;
            location.provider = "gps";
            // When the erase-route config is on, carpool orders take the ordinary navigator path
            // instead of sliding.
            boolean bavoid = SctxConfig.isCarpoolEraseRouteEnabled();
            if(isShown && isCarpoolDownGrade && !TextUtils.isEmpty(travelId)&& locationReported && !bavoid){
                if(null != mNavigator){
                    locationReported = false;
                    mNavigator.onLocationChanged(location, 0, "");
                }
            }
            if(isShown && isCarpoolDownGrade && !TextUtils.isEmpty(travelId) && !bavoid){
                uploadSlidingTrack(location);
                if(null != mNavigator){
                    mNavigator.logMessage("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
                }
            }else{
                if(isShown){
                    locationReported = false;
                    mNavigator.onLocationChanged(location, 0, "");
                }
            }
            // Stored regardless of isShown, so getCurrentDriverPosition also works while hidden.
            driverLocation = location;
            if(null != mNavigator) {
                mNavigator.logMessage("****** handleLocation()-driver location is [ " + location.longitude + "," + location.latitude + " ] ******", true);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("order_id", (order != null) ? order.orderId : "order is null");
            data.put("route_id", (mNavigator != null) ? mNavigator.getCurrentRouteId() : "routeId is null");
            data.put("map_type", 1);
            data.put("trip_step", getTripStep());
            data.put("timestamp", System.currentTimeMillis());
            data.put("lat", location.latitude);
            data.put("lng", location.longitude);
            if(SctxConfig.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", data);
            }
        }
        if(null != mNavigator) {
            mNavigator.logDebug("driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }

    /**
     * Wraps the location in a one-point route keyed by the driver id and asks the renderer to
     * slide the navigator's car marker to it over 4000 ms. Without a map view no renderer exists,
     * and nothing is drawn.
     */
    private void uploadSlidingTrack(LocationInfo driverLocation){
        int duration = 4000;
        long now = System.currentTimeMillis();
        Route route = new Route(String.valueOf(driverId));
        GpsPoint point = new GpsPoint(driverLocation.latitude,
                driverLocation.longitude,
                driverLocation.bearing,
                now);

        GpsPointList points = new GpsPointList();
        points.add(point);

        route.setCoordinates(points);
        RouteList list = new RouteList();
        list.add(route);

        RouteListener routeRenderer = getRouteRenderer();
        if (null != routeRenderer) {
            RouteUpdate routeSpec = new RouteUpdate.Builder()
                    .setSliding(true)
                    .setRouteList(list)
                    .setAction(SlideAction.SLIDE)
                    .setDuration(duration)
                    .setTimestamp(now)
                    .build();

            Marker2 cMarker = mNavigator.getCarMarker();
            routeRenderer.update(cMarker, routeSpec);
        }
    }

    /**
     * trip_step maps stage 3 to 0, stage 4 to 2 and any other stage to 1, unlike getTripStep,
     * which gives -1 for other stages; the callers here pass only stages 3 and 4.
     */
    private void trackPickupPage(String orderId, int orderStage, String travelId){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("order_id", orderId);
        data.put("trip_step", (orderStage == 3)
                ? 0 : (orderStage == 4) ? 2 : 1);
        data.put("timestamp", System.currentTimeMillis());
        data.put("map_type", 1);
        data.put("travelid", travelId);
        if(SctxConfig.isCountUploadEnabled()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw", data);
        }
    }
    /**
     * @param sctx The sctx to query.
     * @return Whether the given sctx is currently shown.
     */
    public static boolean isShownFor(PassengerSctx sctx){ //used by inner
        return sctx.isShown;
    }

    /**
     * Follow stays on except at stage 3 while the traffic-light config is enabled, and nothing
     * happens without a map view.
     */
    private void updateMapFollow(int orderStage) {
        boolean travelFollow = true;
        if(orderStage == 3 && SctxConfig.isTrafficLightEnabled()){
            travelFollow = false;
        }
        if(null != mapView) {
            mNavigator.attachMap(mapView.getMap(), travelFollow);
        }
    }

    /**
     * Debug logging is keyed to the passenger's phone; every message, including those from
     * coordinate conversion, goes to the driver log file, and the type argument is ignored.
     */
    private void initLogger(String phone){
        SctxDebugLog.setUserId(phone);
        SctxDebugLog.init(context);
        globalLogger = new LogListener() {
            @Override
            public void onLog(int type, String msg) {
                SctxDebugLog.writeDriverLog(msg);
            }
        };
        LatLngConverter.setLogListener(globalLogger);
    }

    /**
     * While mapView is null this keeps returning null and retries on the next call.
     */
    private RouteListener getRouteRenderer() {
        if (routeRenderer == null) {
            if (null != mapView) {
                routeRenderer = RouteListenerFactory.create(mapView.getMap());
            }
        }
        return routeRenderer;
    }

    /**
     * Receives the trajectory's first point (or the navigator's first route point when there is
     * none), plus the route start and destination, after the navigator accepts a new route.
     */
    public interface RouteChangeCallback{
        public void onRouteChanged(LatLng location, LatLng start, LatLng end);
    }

    /**
     * Receives the pass points of each successful response, possibly as an empty list.
     */
    public interface OdPointsCallback {
        void onOdPoints(List<PassPointInfo> list);
    }

    /**
     * Owns the car marker, overlays and navigation state; created in the constructor and released
     * by destroy.
     */
    public PassengerNavigator mNavigator = null;

    /**
     * Destroy this sctx.
     */
    public void destroy() {
        mNavigator.logMessage("Passenger destroy()", true);
        // hide runs before release because it uses the navigator to remove the marker and
        // overlays.
        hide();
        mNavigator.release();
        if(routeRenderer != null) {
            routeRenderer.clear();
        }
    }

    /**
     * 设置车图标动画时长
     *
     * @param duration 车图标动画时长, 单位: ms
     */
    public void setCarAnimateDuration(int duration) {
        mNavigator.setCarAnimateDuration(duration);
        logToListener("setCarAnimateDuration called");
    }

    /**
     * @param left   距离左边的边距
     * @param right  距离右边的边距
     * @param top    距离顶部的边距
     * @param bottom 距离底部的边距
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // The bottom margin is increased by 100 before being passed on, so bottom 50 becomes 150.
        mNavigator.setNavigationLineMargin(left, right, top, bottom + 100);
        logToListener("setNavigationLineMargin called, left,right,top,bottom(" + left + "," + right + "," + top + "," + bottom + ")");
    }

    /**
     * Set car marker bitmap.
     * @param bitmap
     */
    public void setCarMarkerBitmap(CarBitmap bitmap){
        mNavigator.setCarMarkerBitmap(bitmap);
        logToListener("setCarMarkerBitmap called");
    }

    /**
     * 设置接收交警消息回调
     *
     * @param listener 消息回调
     */
    public void setNaviMsgListener(MessageListener listener) {
        this.naviMsgListener = listener;
    }

    /**
     * 设置路线切换回调
     *
     * @param callback 路线切换回调
     */
    public void setRouteChangeCallback(RouteChangeCallback callback) {
        this.routeChangeCallback = callback;
        logToListener("setRouteChangeCallback called");
    }

    /**
     * 设置上下车点变化回调
     *
     * @param callback 上下车点变化回调
     */
    public void setOdPointsCallback(OdPointsCallback callback) {
        this.odPointsCallback = callback;
    }

    /**
     * 设置日志回调
     * @param logListener
     */
    public void setLogger(LogListener logListener)
    {
        this.logger = logListener;
        // The same listener also gets the navigator's own log output.
        mNavigator.setNavigationListener(logger);
    }

    /**
     * Messages are dropped until setLogger supplies a listener, and they are always sent with type
     * 1.
     */
    public void logToListener(String msg) {
        if (logger != null) {
            logger.onLog(1, msg);
        }
    }

    /**
     * 设置订单相关属性，开始搜索路线并导航
     *
     * @param orderId         订单ID
     * @param orderBizType    订单业务类型
     * @param orderStage      订单所处阶段
     * @param orderStartPosi  前往上车点的出发位置
     * @param orderGetonPosi  上车点位置
     * @param orderDestPosi   目的地位置
     * @param orderToken      令牌
     * @param orderDriverId   司机ID
     */
    public void setOrderProperty(final String orderId, final int orderBizType, final int orderStage, final LatLng orderStartPosi, final LatLng orderGetonPosi, final LatLng orderDestPosi, final String orderToken, final long orderDriverId) {
        if (null != mNavigator) {
            mNavigator.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(orderId)) {
            mNavigator.logMessage("Passenger setOrderProperty orderId is empty" , true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderProperty , "Passenger setOrderProperty orderId is empty");
            return;
        } else {
            if(order != null){
                if(order.orderStage != orderStage && (orderStage == 3
                        || orderStage == 4)) {
                    trackPickupPage(orderId, orderStage, "");
                }
            }else{
                if(orderStage == 3
                        || orderStage == 4){
                    trackPickupPage(orderId, orderStage, "");
                }
            }
        }
        // Follow mode is chosen from the new stage before the order is replaced.
        updateMapFollow(orderStage);
        order = new OrderInfo(orderId, Integer.toString(orderBizType), orderStage);
        token = orderToken;
        driverId = orderDriverId;
        startPosition = orderStartPosi;
        getonPosition = orderGetonPosi;
        destPosition = orderDestPosi;
        mNavigator.logMessage("setOrderProperty-called, orderid(" + orderId +
                "),bizType(" + orderBizType +
                "),orderStage(" + orderStage + ")", true);
        mNavigator.logMessage("setOrderProperty-orderStartPosition(" + orderStartPosi +
                "),orderGetonPostion(" + orderGetonPosi +
                "),orderDestPosition(" + orderDestPosi + ")", true);
        // The token is masked in the log.
        mNavigator.logMessage("setOrderProperty-token(" + (orderToken == null ? "null" : "***") + "),driverId(" + driverId +
                ")", true);
    }

    /**
     * Does what setOrderProperty does, and also stores travelId and lastOrderId, which make
     * getOrderRouteRequest build a carpool request. On a change into stage 3 or 4 it pauses the
     * navigator and resets routeDbId, so the next request carries no earlier carpool route id. A
     * null or empty travel id turns carpool fields off for later requests.
     */
    public void setOrderPropertyEx(final String orderId, final int orderBizType, final int orderStage, final LatLng orderStartPosi, final LatLng orderGetonPosi, final LatLng orderDestPosi, final String orderToken, final long orderDriverId, final String lastTravelId, final String lastOrderId){
        if (null != mNavigator) {
            mNavigator.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(orderId)) {
            mNavigator.logMessage("Passenger-setOrderPropertyEX() orderId is empty" , true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderProperty , "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        } else {
            if(order != null){
                if(order.orderStage != orderStage && (orderStage == 3
                        || orderStage == 4)) {
                    mNavigator.onPause();
                    routeDbId = 0;
                    trackPickupPage(orderId, orderStage, lastTravelId);
                    if(null != mNavigator) {
                        mNavigator.logMessage("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                    }
                }
            }else{
                if(orderStage == 3
                        || orderStage == 4){
                    trackPickupPage(orderId, orderStage, lastTravelId);
                }
            }
        }
        updateMapFollow(orderStage);
        order = new OrderInfo(orderId, Integer.toString(orderBizType), orderStage);
        token = orderToken;
        driverId = orderDriverId;
        travelId = lastTravelId;
        this.lastOrderId = lastOrderId;
        startPosition = orderStartPosi;
        getonPosition = orderGetonPosi;
        destPosition = orderDestPosi;
        mNavigator.logMessage("setOrderPropertyEX-called, orderid(" + orderId +
                "),bizType(" + orderBizType +
                "),orderStage(" + orderStage + ")" , true);
        mNavigator.logMessage("setOrderPropertyEX-orderStartPosition(" + orderStartPosi +
                "),orderGetonPostion(" + orderGetonPosi +
                "),orderDestPosition(" + orderDestPosi + ")", true);
        mNavigator.logMessage("setOrderPropertyEX-token(" + (orderToken == null ? "null" : "***") + "),driverId(" + driverId +
                ")", true);
    }

    /**
     * 设置一组待导航点,以缩放至合适的可视区(强引导)
     *
     * @param routePoints 点集
     */
    public void setZoomPoints(List<LatLng> routePoints) {
        setZoomPointsElements(routePoints, null);
    }

    /**
     * 设置一组待导航点和缩放地图可见元素,以缩放至合适的可视区(强引导)
     *
     * @param routePoints 点集
     * @param visibles    待显示元素数组
     */
    public void setZoomPointsElements(List<LatLng> routePoints, List<MapPaddingProvider> visibles) {
        // Only the list sizes are logged, with null counted as 0; both lists are passed on
        // unchanged.
        mNavigator.logMessage("Passenger setZoomPointsElements p-" + (routePoints == null ? 0 : routePoints.size()) + ", v-" + (visibles == null ? 0 : visibles.size()), true);
        mNavigator.setRouteLists(routePoints, visibles);
    }

    /**
     * 添加自定义参数
     * @param params  key-param name,value-param value
     */
    public void setCommonParams(Map<String, Object> params) {
        NavigationGlobal.setOmegaMap(params);
    }

    /**
     * 启动或停止最佳视野自动切换
     * @param bEnable
     */
    public void setNavigatorEnabled(boolean bEnable) {
        if (mNavigator != null) {
            mNavigator.setZoomToRouteEnabled(bEnable);
        }
    }

    /**
     * Parses a serialized MapPassengeOrderRouteRes and applies it in order: response code, carpool
     * state, the failure event, pass points, guide text, and then, for a new nonzero route id, a
     * fresh polyline, route data and a navigation restart. Driver-location delivery and
     * eta/distance come last. It returns early on empty bytes, a parse error, or a missing or
     * nonzero ret; steps already done before that point still take effect.
     */
    public void setOrderRouteResponse(final byte[] result) {
        if (null == mNavigator) {
            mNavigator.logMessage("Passenger setOrderRouteResponse failed: mNavigator is null", true);
            return;
        }
        mNavigator.logMessage("Passenger setOrderRouteResponse called, data len(" +
                (result == null ? "" : result.length) +
                "), BEST_BOUND_SWITCH(" + NetworkConfig.enabled + ")", true);
        if (result == null || result.length == 0) {
            mNavigator.logMessage("Passenger setOrderRouteResponse error 1", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse data is null");
            return;
        }
        Map<String, Object> getRouteEventParams = new HashMap<>();
        getRouteEventParams.put("order_id", (order != null) ? order.orderId : "order is null");
        getRouteEventParams.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);

        // first_time is 1 only for the first call that gets past the empty-bytes check.
        if(firstRequest) {
            firstRequest = false;
            getRouteEventParams.put("first_time", 1);
        }else{
            getRouteEventParams.put("first_time", 0);
        }

        Map<String, Object> drawRouteEventParams = new HashMap<>();
        drawRouteEventParams.put("order_id", (order != null) ? order.orderId : "order is null");
        drawRouteEventParams.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        if(firstDrawRequest){
            firstDrawRequest = false;
            drawRouteEventParams.put("first_time", 1);
        }else{
            drawRouteEventParams.put("first_time", 0);
        }

        MapPassengeOrderRouteRes res;
        // Set before parsing, so a parse failure leaves -1.
        responseCode = -1;
        try {
            Wire wire = new Wire();
            res = wire.parseFrom(result, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            mNavigator.logMessage("Passenger setOrderRouteResponse error 2-1", true);
            e.printStackTrace();
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        }catch (IOException e){
            mNavigator.logMessage("Passenger setOrderRouteResponse error 2-2", true);
            e.printStackTrace();
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse io exception");
            return;
        }
        if(res != null && res.ret != null ) {
            responseCode = res.ret.intValue();
        }
        // Every parsed response recomputes downgrade mode. Example: routeDbId 7 with a travelId
        // gives true; routeDbId 7 without a travelId stores 7 but gives false; a missing or zero
        // routeDbId gives false.
        if(res != null && res.routeDbId != null){
            routeDbId = res.routeDbId;
            if((routeDbId != 0) && !TextUtils.isEmpty(travelId)){
                isCarpoolDownGrade = true;
                if(null != mNavigator) {
                    mNavigator.logMessage("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + routeDbId + " | mTravelId = " + travelId +"***************",true);
                }
            }else{
                isCarpoolDownGrade = false;
            }
        }else{
            isCarpoolDownGrade = false;
        }

        // A missing or zero route id is reported here, before the ret check, so it is sent even
        // for a response that then fails.
        if(null != res && (null == res.routeId || res.routeId == 0)){
            //error trace
            Map<String, Object> param = new HashMap<>();
            param.put("travel_id",TextUtils.isEmpty(travelId) ? "" : travelId);
            param.put("order_id", (order != null) ? order.orderId : "");
            if (firstFailRequest) {
                firstFailRequest = false;
                param.put("first_time", 1);
            } else {
                param.put("first_time", 0);
            }
            param.put("map_type", "didi");
            param.put("trip_step", (order != null) ? order.orderStage : "order is null");
            if (null != res && null != res.driverPoint) {
                param.put("lat", res.driverPoint.lat);
                param.put("lng", res.driverPoint.lng);
            } else {
                param.put("lat", "res or res.driverPoint is null");
                param.put("lng", "res or res.driverPoint is null");
            }
            if (null != res && null != res.ret) {
                param.put("errorcode", res.ret);
            } else {
                param.put("errorcode", "res or res.ret is null");
            }
            if (null != res && null != res.msg) {
                param.put("errmsg", res.msg);
            } else {
                param.put("errmsg", "res or res.msg is null");
            }
            if (SctxConfig.isCountUploadEnabled()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response",param);
            }
        }

        // Only responses with ret 0 continue past this point.
        if (null == res || null == res.ret || res.ret != 0) {
            mNavigator.logMessage("Passenger setOrderRouteResponse error 3," +
                    "[ res.ret=" + res.ret + " ]", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.setOrderRes, "Passenger setOrderRouteResponse pb ret!=0");
            return;
        }

        mNavigator.logMessage("Passenger setOrderRouteResponse routeid(" +
                res.routeId + "), currentRouteId(" + mNavigator.getCurrentRouteId() +
                ")", true);

        // The loop stops before the last element, so three points yield at most two entries.
        // Entries that are null or lack a point are skipped, and coordinates are set only when
        // both lat and lng are present.
        List<PassPointInfo> curPassPointList = new ArrayList<>();
        if(res != null && res.odPoints != null) {
            for (int i = 0; i < res.odPoints.size(); i++) {
                if(i == res.odPoints.size() - 1){
                    break;
                }
                OdPoint point = res.odPoints.get(i);
                if(point == null || point.point == null) {
                    continue;
                }
                PassPointInfo PassPoint = new PassPointInfo();
                if(point.orderId != null) {
                    PassPoint.setOrderId(point.orderId);
                }
                if(point.odType != null) {
                    PassPoint.setOdType(point.odType);
                }
                if(point.point.lat != null && point.point.lng != null) {
                    PassPoint.setLat((double) point.point.lat);
                    PassPoint.setLng(point.point.lng);
                }
                if(point.pointType != null) {
                    PassPoint.setPointType(point.pointType);
                }
                curPassPointList.add(PassPoint);
            }
        }
        // Called on every successful response, with an empty list when no usable points remain.
        if(odPointsCallback != null){
            odPointsCallback.onOdPoints(curPassPointList);
        }

        if(res != null && res.guidePointCopywriting != null){
            guidePointCopywriting = res.guidePointCopywriting.utf8();
        }

        // set when navigation was (re)started for a new route
        boolean naviStarted;
        // The new-route branch needs an id that is present, nonzero and different from the
        // navigator's current one. A repeat of the current id falls to the else branch, which logs
        // a get-route event with is_have_route 0 and only updates location and eta/distance.
        if(res.routeId != null && res.routeId != mNavigator.getCurrentRouteId() && res.routeId != 0) {

            // The old line is removed first because decodeTrajectory draws a new one without
            // removing the previous.
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
            // Only a navigation that had a route is stopped.
            if (0 != mNavigator.getCurrentRouteId()) {
                mNavigator.stopNavi();
            }
            getRouteEventParams.put("route_id", res.routeId);
            getRouteEventParams.put("effectiveness", 1);
            getRouteEventParams.put("map_type", 1);
            getRouteEventParams.put("is_have_route", 1);
            getRouteEventParams.put("trip_step", getTripStep());
            getRouteEventParams.put("timestamp", System.currentTimeMillis());
            if(SctxConfig.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", getRouteEventParams);
            }
            drawRouteEventParams.put("route_id", res.routeId);
            drawRouteEventParams.put("success", 1);
            drawRouteEventParams.put("fail_info", "no fail info");
            drawRouteEventParams.put("map_type", 1);
            drawRouteEventParams.put("trip_step", getTripStep());
            drawRouteEventParams.put("timestamp", System.currentTimeMillis());
            if(SctxConfig.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerDrawRoute_sw", drawRouteEventParams);
            }

            // Decoded before setRouteData so its first point can seed the route-change callback;
            // it is null when no trajectory was requested.
            LatLng firstPoint = decodeTrajectory(res.trajPoints);
            // setRouteData reports whether the navigator took a different route, and only then are
            // the callback and the navigating reset applied.
            boolean isChanged = mNavigator.setRouteData(res, false);
            if (isChanged) {
                if (routeChangeCallback != null) {
                    if(null == firstPoint) {
                        firstPoint = mNavigator.getRouteFirstPoint();
                    }
                    routeChangeCallback.onRouteChanged(firstPoint, mNavigator.getRouteStartPoint(), mNavigator.getRouteDestPoint());
                }
            }
            if (isChanged) {
                mNavigator.setNavigating(false);
            }
            // Navigation starts only when the navigator now holds a nonzero route id, and only
            // that case uses delayed location delivery.
            if (0 != mNavigator.getCurrentRouteId()) {
                mNavigator.startNavi();
                naviStarted = true;
            } else {
                naviStarted = false;
            }
            // Only the first message of type 1 or 2 is delivered; other types are skipped, and
            // later matches are ignored.
            if (res.naviMsgs != null && res.naviMsgs.size() > 0) {
                if (naviMsgListener != null) {
                    for (int i = 0; i < res.naviMsgs.size(); i++) {
                        RouteMsg msg = res.naviMsgs.get(i);
                        if (msg != null && (msg.type.intValue() == 1 || msg.type.intValue() == 2)) {
                            naviMsgListener.onMessage(msg.type, msg.msgStr);
                            break;
                        }
                    }
                }
            }
        } else {
            // With a zero route id and no current navigator route, the raw trajectory is drawn
            // instead, when the response carries one.
            if(res.routeId != null && res.routeId == 0) {
                mNavigator.logMessage("Passenger setOrderRouteResponse else route null", true);
                if (0 == mNavigator.getCurrentRouteId() && res.trajPoints != null && res.trajPoints.base != null) {
                    mNavigator.logMessage("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(), true);
                    if (polyline != null) {
                        polyline.remove();
                        polyline = null;
                    }
                    decodeTrajectory(res.trajPoints);
                }
                mNavigator.logMessage("Passenger setOrderRouteResponse error routeId:" + res.routeId, true);
            }
            getRouteEventParams.put("route_id", (res.routeId == null) ? "null" : res.routeId);
            getRouteEventParams.put("effectiveness", 1);
            getRouteEventParams.put("map_type", 1);
            getRouteEventParams.put("is_have_route", 0);
            getRouteEventParams.put("trip_step", getTripStep());
            getRouteEventParams.put("timestamp", System.currentTimeMillis());
            if(SctxConfig.isCountUploadEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", getRouteEventParams);
            }
            naviStarted = false;
        }

        // After navigation starts, the location is delivered on a new thread after a 50 ms sleep
        // and dropped if the display was hidden meanwhile; otherwise it is handled on the calling
        // thread.
        if (naviStarted) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                    }
                    if (isShownFor(PassengerSctx.this)) {
                        forwardDriverLocation(PassengerSctx.this, res);
                    }
                }
            }.start();
        } else {
            handleDriverLocation(res);
        }

        // A missing or negative eta or distance keeps the previous value.
        if( null != res && res.eta != null && res.eta >= 0){
            eta = res.eta;
        }
        if( null != res && res.distance != null && res.distance >= 0){
            distance = res.distance;
        }

    }

    public Marker2 getNaviView() {
        return mNavigator.getCarMarker();
    }

    /**
     * Set psgBizType
     * @param psgBizType
     */
    public void setPsgBizType(int psgBizType){
        this.psgBizType = psgBizType;
    }
    /**
     * Set didiVersion
     * 设置对外版本号
     *
     * @param versionName
     */
    public void setDidiVersion(final String versionName) {
        didiVersion = versionName;
    }

    /**
     * 强制使当前最佳视野区域包含一组点并缩放至合适的可视区
     *
     * @param points 必须包含的点集合
     */
    public void zoomToNaviRoute(List<LatLng> points) {
        mNavigator.logMessage("Passenger zoomToNaviRoute(points)", true);
        zoomToNaviRouteWithElements(points, null);
    }

    /**
     * 强制使当前最佳视野区域包含一组点及待显示UI控件并缩放至合适的可视区
     *
     * @param points      必须包含的点集合
     * @param mapElements 待显示元素数组
     */
    public void zoomToNaviRouteWithElements(List<LatLng> points, List<MapPaddingProvider> mapElements) {
        mNavigator.logMessage("Passenger zoomToNaviRoute(points, mapElements)", true);
        mNavigator.setRouteLists(points, mapElements);
        mNavigator.handleZoomToRoute(true);
    }

    /**
     * 获取当前司机位置
     *
     * @return 当前司机位置
     */
    public LatLng getCurrentDriverPosition() {
        if(null == driverLocation){
            return null;
        }
        mNavigator.logMessage("Passenger getCurrentDriverPosition", true);
        return new LatLng(driverLocation.getLatitude(), driverLocation.getLongitude());
    }

    /**
     * 获取当前路线ID
     *
     * @return 返回当前路线ID，如果为0，表示当前是全览视野
     */
    public long getCurrentRouteId() {
        mNavigator.logDebug("Passenger getCurrentRouteId :" + mNavigator.getCurrentRouteId());
        return mNavigator.getCurrentRouteId();
    }

    /**
     * Set whether this is an overseas sctx.
     * @param overseas
     */
    public void setOverseas(boolean overseas){ this.overseas = overseas;}

    /**
     * Set productId
     * @param productId
     */
    public void setProductId(String productId){ this.productId = productId;}

    /**
     * Set countryId
     * @param countryId
     */
    public void setCountryId(String countryId){ this.countryId = countryId;}

    /**
     * Get Eta
     */
    public int getEta(){
        return eta;
    }

    /**
     * Get Distance
     */
    public int getDistance(){
        return distance;
    }

    /**
     * Get response code
     */
    public int getResponseCode(){return responseCode;}

    /**
     * Get route request with default byte version
     */
    public byte[] getOrderRouteRequest(){
        mNavigator.logMessage("Passenger getOrderRouteRequest called, orderid(" + ((null == order) ? "" : order.orderId) + ")", true);
        PassengerOrderRouteReq.Builder reqBuilder = new PassengerOrderRouteReq.Builder()
                .orderId((null == order) ? "" : order.orderId)
                .phoneNum((null == phoneNumber) ? "" : phoneNumber)
                .driverId(driverId)
                .curRouteId(mNavigator.getCurrentRouteId())
                .bizType((null == order) ? 0 : Integer.valueOf(order.bizType))
                .orderStage((null == order) ? 0 : order.orderStage)
                .imei(NavigationGlobal.getDeviceId())
                .version(NetworkConfig.enabled ? "4" : "2")
                .isNeedTraj(!NetworkConfig.enabled)
                .isCarpool(false);
        if(!TextUtils.isEmpty(travelId)){
            if(null != mNavigator){
                mNavigator.logMessage("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + travelId + " ******",true);
            }
            reqBuilder = reqBuilder.version("4");
            if(routeDbId != 0){
                if(null != mNavigator){
                    mNavigator.logMessage("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + routeDbId + " ******",true);
                }
                reqBuilder = reqBuilder.routeDbId(routeDbId);
            }
            reqBuilder = reqBuilder.travelId(travelId)
                    .isCarpool(true);

        }
        if(!TextUtils.isEmpty(lastOrderId)){
            reqBuilder = reqBuilder.lastOrderId(lastOrderId);
        }
        reqBuilder = reqBuilder.timestamp(System.currentTimeMillis());
        if(null != getonPosition){
            DoublePoint.Builder dpb = new DoublePoint.Builder();
            // Coordinates are narrowed to float for the protobuf point.
            dpb.lat((float)getonPosition.latitude);
            dpb.lng((float)getonPosition.longitude);
            reqBuilder = reqBuilder.pickupEndPoint(dpb.build());
        }
        if(null != destPosition) {
            DoublePoint.Builder dpb = new DoublePoint.Builder();
            dpb.lat((float) destPosition.latitude);
            dpb.lng((float) destPosition.longitude);
            reqBuilder = reqBuilder.orderEndPoint(dpb.build());
        }
        if(null != token){
            reqBuilder = reqBuilder.token(token);
        }else {
            mNavigator.logMessage("getOrderRouteRequest() error: mToken is null", true);
            NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
        }
        // A negative psgBizType is replaced by the order's bizType and written back, so later
        // requests keep that value even if the order's bizType changes.
        if(psgBizType < 0) {
            psgBizType = (null == order) ? 0 : Integer.valueOf(order.bizType);
        }
        reqBuilder = reqBuilder.didiVersion((null == didiVersion) ? "" : didiVersion).psgBizType(psgBizType);
        if(overseas){
            reqBuilder = reqBuilder.version("5").sdkmaptype("google").productId(productId).countryId(countryId);
        }else{
            reqBuilder = reqBuilder.sdkmaptype("didi");
        }
        // noNeedGeo is sent only at stage 3; markNoNeedGeo sets it, and nothing here clears it.
        if(getTripStage() == 3){
            if(noNeedGeo){
                mNavigator.logMessage("mIsDriverArrived == true, noNeedGeo = true, do not show route", true);
                reqBuilder = reqBuilder.noNeedGeo(true);
            }
        }
        PassengerOrderRouteReq gdreq = reqBuilder.build();
        return gdreq.toByteArray();
    }

    /**
     * Get trip sub scene
     */
    public int getTripStage(){
        if(null == order){
            return 0;
        }
        mNavigator.logMessage("Passenger scene :" + order.orderStage, true);
        return order.orderStage;
    }

    public String getGuidePointCopywriting(){
        return guidePointCopywriting;
    }

    /**
     * Analytics step: stage 3 gives 0, stage 4 gives 2, and any other stage, or no order, gives
     * -1.
     */
    private int getTripStep(){
        int step = -1;
        if(null != order) {
            if (order.orderStage == 3) {
                step = 0;
            } else if (order.orderStage == 4) {
                step = 2;
            }
        }
        return step;
    }



    /**
     * 隐藏Sctx在地图上的图层，但保持sctx状态
     */
    public void hide() {
        mNavigator.logMessage("Passenger hide sctx", true);
        if(mNavigator != null && mNavigator.getCarMarker() != null) {
            mNavigator.getCarMarker().removeFromMap();
        }
        mNavigator.unregisterGestureListener();
        mNavigator.setOverlayEnabled(false);
        mNavigator.removeFromMap();
        if (null != polyline) {
            polyline.remove();
            polyline = null;
        }
        if(mapView != null && mNavigator != null) {
            mNavigator.attachMap(mapView.getMap(), true);
        }
        isShown = false;
    }

    /**
     * 查询SCTX是否初始化好
     * true:默认已初始化 false:已销毁
     */
    public boolean isReady(){
        if(mNavigator != null) {
            return mNavigator.isZoomToRouteEnabled();
        }
        return true;
    }

    public boolean isShown(){
        return isShown;
    }

    /**
     * One-way switch: nothing in this class resets it.
     */
    public void markNoNeedGeo(){
        noNeedGeo = true;
    }

    public void suspend(){
        suspended = true;
    }

    /**
     * Clears the flag set by suspend and resumes the navigator.
     */
    public void resume(){
        suspended = false;
        if(mNavigator != null) {
            mNavigator.onResume();
        }
    }

    /**
     * Requires an order with a non-empty id and bizType and returns without action when already
     * shown; only a failure while hidden is tracked. It enables overlays, redraws any stored route
     * points and applies the line width (5 with a fixed colour overseas, otherwise 10). It then
     * registers gestures and a route listener that logs each attach result and reports a map-match
     * failure when passengerRoute is false.
     */
    public void show() {
        mNavigator.logMessage("Passenger show start mIsShown:" +
                isShown, true);
        if (null == order || TextUtils.isEmpty(order.orderId) || TextUtils.isEmpty(order.bizType) || isShown) {
            mNavigator.logDebug(null == order ? "Passenger show mOrder: null" : "Passenger show orderId:" + (order.orderId) +
                    " bizType:" + order.bizType);
            if(!isShown) {
                NavTracker.getInstance().trackSctxPassenger(NavTracker.SctxPassengerOp.show, "Passenger show order is error");
            }
            return;
        }
        mNavigator.setOverlayEnabled(true);
        mNavigator.setOrderStartPosition(startPosition);

        if (null != routePoints && routePoints.size() > 0) {
            drawRoutePolyline();
        }
        // Navigating stays off until setOrderRouteResponse starts navigation for a route.
        mNavigator.setNavigating(false);
        int width = overseas ? 5 : 10;
        if(overseas) {
            mNavigator.setLineStyle(Color.parseColor("#4A4C5B"));
        }
        mNavigator.setNavigationLineWidth(width);
        isShown = true;
        mNavigator.registerGestureListener();
        mNavigator.setRouteListener(new navi.route.dynamic.RouteListener() {
            @Override
            public void onRouteParams(RouteParams params) {
                if (params != null){
                    String isValidAttach = String.valueOf(params.passengerRoute);
                    String srcLocation = (params.origin != null)? params.origin.toString() : "null";
                    String attachedLocation = (params.destination != null)? params.destination.toString() : "null";
                    String message = "isValidAttach=" + isValidAttach
                            + " | srcLocation=" +srcLocation
                            + " | attachedLocation="+attachedLocation;
                    SctxDebugLog.logPassengerMessage(message);
                    if(!params.passengerRoute){
                        reportMapMatchFail(PassengerSctx.this);
                    }
                }
            }
        });
    }

    /**
     * Draws every stored point as one polyline whose index range covers it all: five points give
     * the range 0 to 4. The field is overwritten without removing an earlier line, so callers
     * clear polyline first. Nothing is drawn without a map.
     */
    private void drawRoutePolyline() {
        if (null == mapView || null == mapView.getMap()) {
            return;
        }
        PolylineOptions2 options = new PolylineOptions2();
        options.addAll(routePoints);
        polyline = mapView.getMap().addPolyline(options);
        int[] firstIndex = new int[1];
        int[] endIndex = new int[1];
        firstIndex[0] = 0;
        endIndex[0] = routePoints.size() - 1;
        polyline.setIndexRange(firstIndex, endIndex);
        polyline.setVisible(true);
    }

    /**
     * 不执行最佳视野后，调用该方法可切换全览和自车视角
     */
    @Deprecated
    public void zoomToCurrentRoute() {
        mNavigator.logMessage("Passenger zoomToNaviRoute()", true);
        long routeId = getCurrentRouteId();
        if (routeId != 0) {
            mNavigator.zoomToNaviRoute();
        } else {
            mNavigator.zoomToRouteOverview();
        }
    }
}
