/*
 * Wraps a NaviController so a driver app can run route-following guidance on a map, and hand that
 * guidance to an external NaviManager and take it back. The constructor wires this object's own
 * listener objects into the controller. Route searches, off-route searches, navigation events and
 * voice events then pass through those objects to the listeners the caller registers through the
 * set...Listener methods. startNavigation needs setOrderInfo first and sets isSctxed, which gates
 * location and status forwarding; pauseNavigation and resumeNavigation move route state between
 * the controller and the manager, and stopNavigation destroys the controller and clears state.
 * routeDownloader builds each route request from the stored start, destination, via points, order
 * and config, and parses the response into OD points.
 */
package app.driver.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverConfig;
import com.didi.map.sctxcommonlib.proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.OdPoint;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.squareup.wire.Wire;

import navigation.model.MapProvider;
import app.marker.Polyline2;
import app.core.map.navi.RouteCallbacks.ProgressListener;
import app.core.map.navi.RouteCallbacks.RouteResultListener;
import app.core.map.navi.listener.NaviEventListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.control2.UiSettings2;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.core.map.sdk.base.config.AppConfig;
import app.core.map.sdk.sharetrack.entity.RoutePoint;
import sharetrack.ShareTrack;
import navigation.route.MapConverter;
import navigation.route.NavTracker;
import navigation.route.NavTracker.SctxDriverOp;
import app.navi.util.HttpHelper;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import app.core.nav.engine.model.NaviManager;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import app.core.nav.engine.model.OrderRequest;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import app.core.nav.engine.model.RouteSegment;
import navi.route.dynamic.TtsEvent;
import navi.route.dynamic.TtsListener;
import navi.route.data.RouteDownloader;
import navi.route.data.RouteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods that change isSctxed or the route endpoints are synchronized on this instance, so
 * starting, stopping, pausing and resuming do not interleave with each other or with location and
 * status updates. startSctxNavi calls pauseNavigation while already holding the lock, which works
 * because Java monitors are reentrant.
 */
public class DriverNavigator {

    /**
     * The controller that nearly every public method delegates to. It is created once in the
     * constructor, and most methods check it for null and fall back to a default (0, false, 1f or
     * no action) instead of calling it.
     */
    public NaviController navigator = null;

    /**
     * May be null; setUiSettings and applyCameraMode check both it and getMap() before touching
     * the map.
     */
    public MapView mapView = null;

    /**
     * Last start accepted by setStartDestinationPosition; read by createParams and by
     * pauseNavigation when handing the trip to a NaviManager.
     */
    public LocationInfo startPosition;
    /**
     * Target of the trip, set by setStartDestinationPosition or modifyDestination. createParams
     * copies it into a fresh LocationInfo rather than passing this LatLng into the request.
     */
    public LatLng destination;

    public String driverTag;

    /**
     * Caller's listeners. The forwarding objects further down check each one for null on every
     * callback, so they can be set or replaced at any time after construction.
     */
    public RouteSearchCallback externalRouteListener = null;
    public NaviEventListener navigationListener = null;
    public SearchListener offRouteListener = null;

    /**
     * Null until updateDriverConfig is called; createParams uses defaults while it is null.
     */
    public DriverConfig driverConfig = null;

    public OrderInfo orderInfo;

    public Context context = null;

    public boolean forceSimpleMode = false;
    /**
     * True while this class owns guidance. startNavigation and resumeNavigation set it, and
     * pauseNavigation and stopNavigation clear it. It gates location and status forwarding,
     * modifyDestination and startSctxNavi, and it feeds getNaviState.
     */
    public boolean isSctxed = false;

    /**
     * OD points from the latest parsed route response, or null when none were returned.
     * getOdPoints hands out this same list object, so anyone holding it sees it cleared on the
     * next parse or stop.
     */
    public List<RoutePoint> odPoints;

    /**
     * Via points sent with each route request. setViaPoints and setTrajectory keep it in step with
     * the controller's way points, and stopNavigation clears it.
     */
    public List<RouteRequest.OdPoint2> viaPoints;

    /**
     * Counters for log4LocationChanged and log4StatusChanged; starting at 0 makes the very first
     * call log.
     */
    public int mLocationNum = 0;
    public int mStatusNum = 0;
    //每10次打印一次位置点
    private static final int LOCATION_POINT_NUM = 10;
    private static final int STATUS_NUM = 10;

    /**
     * Writes the tag only on every tenth call. From 0 the first call logs and resets the counter
     * to 1; calls two to ten raise it to 10; the eleventh call sees 10 % 10 == 0 and logs again.
     * So calls 1, 11, 21 and so on are written.
     */
    private void log4LocationChanged(String tag) {
        if (mLocationNum % LOCATION_POINT_NUM == 0) {
            ShareTrack.writeLog(tag, true);
            mLocationNum = 1;
        } else {
            mLocationNum++;
        }
    }

    /**
     * Same throttle as log4LocationChanged but with its own counter, so location logging and
     * status logging keep independent tenth-call schedules.
     */
    private void log4StatusChanged(String tag) {
        if (mStatusNum % STATUS_NUM == 0) {
            ShareTrack.writeLog(tag, true);
            mStatusNum = 1;
        } else {
            mStatusNum++;
        }
    }

    /**
     * Java runs field initializers before this body, so routeDownloader, naviEventListener,
     * routeSearchListener, offRouteSearchListener and navigationForwarder already exist when they
     * are handed to the controller here. A null mapView is only tracked, not rejected.
     */
    public DriverNavigator(Context context, MapView mapView) {
        this.context = context;
        HttpHelper.init(context);
        this.mapView = mapView;
        // Stores the application context, which lives as long as the process, rather than the
        // context passed in.
        NavigationGlobal.appContext = context.getApplicationContext();
        navigator = new NaviController(context);
        navigator.setMapView(mapView);
        navigator.setRouteDownloader(routeDownloader);
        navigator.setNaviListener(naviEventListener);
        navigator.setRouteSearchListener(routeSearchListener);
        navigator.setOffRouteSearchListener(offRouteSearchListener);
        navigator.setNavigationListener(navigationForwarder);
        navigator.setNavigationLineWidth(10);
        navigator.setRouteType(AppConfig.getInstance().getRouteType());
        // The marker overlay starts hidden; setMarkerOverlayVisible can change that later.
        navigator.setMarkerOverlayVisible(false);
        if (mapView == null) {
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.init, "driver init mapview = null");
        }
    }

    /**
     * 重置相机的俯仰角和旋转角；没有地图时关闭导航管理器的3D模式
     */
    private void applyCameraMode(NaviManager navigationManager) {
        // The new camera keeps the current target and zoom and passes 0 for the other two values.
        // startNavigation passes a null manager, so when it finds no map nothing changes at all.
        if (mapView != null && mapView.getMap() != null) {

            NaviMap map = mapView.getMap();
            CameraPosition cameraPosition = map.getCameraPosition();
            map.moveCamera(CameraUpdateFactory2.createCameraPosition(new CameraPosition(
                    cameraPosition.target,
                    cameraPosition.zoom,
                    0,
                    0
            )));

        } else if (navigationManager != null) {
            navigationManager.set3D(false);
        }
    }

    /**
     * 更新OD点
     */
    private void setOdPoints(List<OdPoint> odPts) {
        // A non-empty list reuses the existing list object, clearing it before the refill. Null or
        // empty input clears the list and then drops it, so getOdPoints returns null.
        if (odPts != null && odPts.size() > 0) {
            if (this.odPoints != null) {
                this.odPoints.clear();
            } else {
                this.odPoints = new ArrayList<>();
            }

            for (OdPoint odPoint : odPts) {
                RoutePoint p = new RoutePoint();
                // A missing order id or OD type becomes 0 and a missing point becomes a null
                // latLng, so each input element yields exactly one RoutePoint. Coordinates go
                // through floatValue before the LatLng is built.
                p.orderId = odPoint.orderId == null ? 0 : odPoint.orderId;
                p.pointType = odPoint.odType == null ? 0 : odPoint.odType;
                p.latLng = odPoint.point == null ? null : new com.didi.common.map.model.LatLng(odPoint.point.lat.floatValue(), odPoint.point.lng.floatValue());
                odPoints.add(p);
            }

        } else {
            if (this.odPoints != null) {
                this.odPoints.clear();
            }
            this.odPoints = null;
        }
    }

    /**
     * true enables tilt gestures, as when guidance is handed to a manager; false disables them, as
     * when this class starts or resumes guidance. The compass is turned on in both cases, and
     * nothing happens when there is no map or no UI settings.
     */
    private void setUiSettings(boolean visible) {
        if (mapView != null && mapView.getMap() != null) {
            UiSettings2 uiSettings = mapView.getMap().getUiSettings();

            if (uiSettings != null) {
                //界面设置
                uiSettings.setCompassEnabled(true);
                uiSettings.setTiltGesturesEnabled(visible);
            }
        }
    }

    private void logStackTrace() {
        Exception e = new Exception("stack trace for debug hwi");
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackElementArray = e.getStackTrace();
        for (int i = 0; i < stackElementArray.length; i++) {
            sb.append(stackElementArray[i].toString() + "\n ");
        }
        ShareTrack.writeLog("driver resumeAfterNavigation-2 " + '\n' + " " + sb.toString());
    }


    /**
     * @function 根据轨迹点动态更新轨迹放大级别
     **/
    public float getRouteProgress(List<LatLng> latLngs, List<MapPaddingProvider> paddingProviders, int lineMargin) {
        if (navigator != null) {
            return navigator.getZoomLevelForRoute(latLngs, paddingProviders, lineMargin);
        }
        return 1f;
    }

    /**
     * Returns the controller's getRemainingDistance value for the index, or 0 without a
     * controller.
     */
    public int getRemainTime(int index) {
        if (navigator != null) {
            return navigator.getRemainingDistance(index);
        }
        return 0;
    }

    /**
     * 设置车标z轴
     */
    public void setZoomLevel(float zoom) {
        if (navigator != null) {
            navigator.setCarMarkerZIndex(zoom);
        }
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        ShareTrack.writeLog("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top + " bom:" + bottom);
        if (navigator != null) {
            navigator.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    /***
     * 设置订单，需在唤起轻导航前设置.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        // startNavigation refuses to start while this is null or orderInfo.d() is empty, and
        // createParams copies orderInfo.d() and orderInfo.e() into each request.
        this.orderInfo = orderInfo;
    }

    public void setCarBitmap(CarBitmap carBitmap) {
        if (navigator != null) {
            navigator.setCarBitmap(carBitmap);
        }
    }

    public void setTrafficListener(RouteResultListener trafficListener) {
        if (navigator != null) {
            navigator.setTrafficListener(trafficListener);
        }
    }

    // 导航过程中接收到的消息 包括位置更新  event处理等信息
    public void setNavigationListener(NaviEventListener listener) {
        this.navigationListener = listener;
    }

    public void setOffRouteListener(SearchListener listener) {
        this.offRouteListener = listener;
    }

    public void setRouteSearchListener(RouteSearchCallback listener) {
        this.externalRouteListener = listener;
    }

    /**
     * location must be non-null, because it is read for the log before any check. An update
     * reaches the controller only while isSctxed is true, so fixes that arrive while a NaviManager
     * owns guidance are logged (throttled) and then dropped.
     */
    public synchronized void onLocationChanged(LocationInfo location, int error, String reason) {
        log4LocationChanged("driver onLocationChanged mIsSctxed: true lat:" + location.getLatitude() + " lon:" + location.getLongitude() + " " + location.getProvider());
        if (isSctxed) {
            navigator.onLocationChanged(location, error, reason);
        }
    }

    public void setNaviListener(TtsListener listener) {
        this.externalNaviListener = listener;
    }

    public void setLocationSource(NaviOptions options) {
        // Applies the options to the controller without checking navigator for null.
        navigator.applySettings(options);
    }

    public synchronized void onStatusUpdate(String provider, int status, String description) {
        // Status changes follow the same gate as onLocationChanged: logged on every tenth call and
        // forwarded only while isSctxed is true.
        log4StatusChanged("driver onStatusUpdate mIsSctxed:" + isSctxed + " provider:" + provider + " status:" + status + "description" + description);
        if (isSctxed) {
            navigator.onStatusUpdate(provider, status, description);
        }
    }

    public void setViaPoints(List<RouteRequest.OdPoint2> viaPoints) {
        // Keeps the raw via points for createParams and pushes their converted LatLng form to the
        // controller as way points. The field is updated even when there is no controller.
        this.viaPoints = viaPoints;
        if (navigator != null) {
            navigator.setWayPoints(MapConverter.toLatLngList(viaPoints));
        }
    }

    /**
     * Used by the controller from the constructor onward, and given to a NaviManager by
     * pauseNavigation and resumeNavigation. Either way, requests are built from this object's
     * current fields.
     */
    public RouteDownloader routeDownloader = new RouteDownloader() {
        @Override
        public RouteRequest createParams() {
            ShareTrack.writeLog("Downloader-doParamGet");
            // A null destination sends a null end position instead of failing.
            LocationInfo endPosition = null;
            if (destination != null) {
                endPosition = new LocationInfo();
                endPosition.latitude = destination.latitude;
                endPosition.longitude = destination.longitude;
            }
            RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
            // A missing config gives autoStartNavi false and engine "", and a missing order gives
            // id "" and type 0. getNaviState is evaluated at call time, so a request built during
            // guidance reports 2 or 4 and one built before start reports 1 or 3.
            builder.setAutoStartNavi(driverConfig == null ? false : driverConfig.autoStartNavi)
                    .setDefaultNaviEngine(driverConfig == null ? "" : driverConfig.defaultNaviEngine)
                    .setAppId(AppConfig.getInstance().getAppId()).
                    setVersionCode(AppConfig.getInstance().getVersionCode())
                    .setDeviceId(String.valueOf(AppConfig.getInstance().getDeviceId()))
                    .setStartPosition(startPosition)
                    .setDestination(endPosition)
                    .setOrderId(orderInfo != null ? orderInfo.d() : "")
                    .setOdType(orderInfo != null ? orderInfo.e() : 0)
                    .setRouteType(AppConfig.getInstance().getRouteType())
                    .setLanguage(AppConfig.getInstance().getLanguage())
                    .setNetType(AppConfig.getInstance().getNetType())
                    .setViaPoints(viaPoints)
                    .setDriverTag(driverTag)
                    .setNaviState(getNaviState());
            return builder.build();
        }

        @Override
        public void parseRoute(final byte[] data) {
            ShareTrack.writeLog("Downloader-doRouteGet");
            // OD points are cleared before parsing. A response that fails to decode, or decodes to
            // null, therefore leaves getOdPoints returning null rather than stale points from an
            // earlier route.
            DriverNavigator.this.setOdPoints(null);
            DriverOrderRouteRes res = null;
            try {
                // Decodes the bytes as a DriverOrderRouteRes protobuf with Wire; any exception is
                // logged and ends the call.
                res = new Wire().parseFrom(data, DriverOrderRouteRes.class);
            } catch (Exception e) {
                ShareTrack.writeLog("driver-mDownloader-doRouteGet-Exception2, ", e.toString());
                return;
            }
            if (res == null) {
                ShareTrack.writeLog("driver-mDownloader-doRouteGet- null == res");
                return;
            }
            DriverNavigator.this.setOdPoints(res.odPoints);
        }
    };

    /**
     * @function 关闭时强制关闭导航
     **/
    public void close() {
        // Same effect as calling stopNavigation directly.
        stopNavigation();
    }

    public synchronized void setStartDestinationPosition(LocationInfo startPosition, LatLng destinationPosition) {
        // Both points are required, and nothing is stored if either is null or there is no
        // controller. Zero coordinates are only reported to NavTracker and are still accepted,
        // unlike in modifyDestination, which rejects them.
        if (startPosition == null || destinationPosition == null) {
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.setStartEnd, "driver setStartDestinationPosition start or end = null");
            return;
        }
        if (navigator == null) {
            return;
        }
        //埋点测试
        if (startPosition != null && (startPosition.getLatitude() == 0 || startPosition.getLongitude() == 0)) {
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + startPosition
                    .getLatitude() + ",getLongitude=" + startPosition.getLongitude());
        }
        if (destinationPosition != null && (destinationPosition.latitude == 0 || destinationPosition.longitude == 0)) {
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.setStartEnd, "driver setStartDestinationPosition start latitude=" + destinationPosition
                    .latitude + ",longitude=" + destinationPosition.longitude);
        }
            ShareTrack.writeLog("driver setStartDestinationPosition start:" + startPosition.latitude + "," + startPosition.longitude + "dest:" + destinationPosition.latitude + "," + destinationPosition.longitude);
            // The field and the controller are updated together, so later requests from
            // createParams and a later pauseNavigation use the same endpoints the controller has.
            this.startPosition = startPosition;
            navigator.setStartPosition(startPosition);
            destination = destinationPosition;
            navigator.setDestinationPosition(destination);
    }

    public void recalcRoute() {
        if (navigator != null) {
            // Delegates to the controller's forcePassNext.
            navigator.forcePassNext();
        }
    }

    public void setRouteBounds(List<LatLng> latLngList) {
        if (navigator != null) {
            // Hands the list to the controller's setPassPoints.
            navigator.setPassPoints(latLngList);
        }
    }
    public synchronized void setTrajectory(List<LatLng> latLngList){
        // Works in the opposite direction from setViaPoints: it stores the converted OdPoint2 form
        // for requests and gives the original LatLng list to the controller. navigator is used
        // without a null check.
        viaPoints = MapConverter.fromLatLngList(latLngList);
        navigator.setWayPoints(latLngList);
    }


    public synchronized void modifyDestination(LocationInfo newStartPosition, LatLng newDestinationPosition) {
        // Rejects any null or zero coordinate, and does nothing unless isSctxed is true. Only
        // destination is stored; the startPosition field keeps its earlier value, so createParams
        // and pauseNavigation still see the old start.
        if (newDestinationPosition == null || newStartPosition == null || newDestinationPosition.latitude == 0 || newDestinationPosition.longitude == 0 || newStartPosition.latitude == 0 || newStartPosition.longitude == 0) {
            return;
        }
        if (!isSctxed) {
            return;
        }
        if (navigator != null) {
            ShareTrack.writeLog("driver modifyDestination:" + newStartPosition.latitude + "," + newStartPosition.longitude + "dest:" + newDestinationPosition.latitude + "," + newDestinationPosition.longitude);
            destination = newDestinationPosition;
            navigator.setStartPosition(newStartPosition);
            navigator.setDestinationPosition(newDestinationPosition);
            // The running calculation and guidance are stopped before calculateRouteDefault, so
            // the new request starts from a stopped controller. routeSearchListener, registered on
            // the controller, calls startNavi when routes come back.
            navigator.stopCalculateRouteTask();
            navigator.stopNavi();
            navigator.calculateRouteDefault();

        }

    }

    /**
     * Hands guidance from the controller to the given NaviManager, and does nothing unless this
     * class is running. Tilt gestures are re-enabled before the manager null check, so a null
     * manager leaves the UI changed while isSctxed stays true.
     */
    public synchronized void pauseNavigation(NaviManager navigationManager) {
        ShareTrack.writeLog("driver pause4Navigation");
        if (!isSctxed) {
            ShareTrack.writeLog("driver pause4Navigation return when mIsSctxed=false !!!");
            return;
        }
        setUiSettings(true);

        if (navigationManager == null) {
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.pause4Navi, "driver pause4Navigation TencentNavigationManager = null");
            ShareTrack.writeLog("driver pause4Navigation: manager is null , return");
            return;
        }
        // isSctxed is cleared first so location and status updates stop reaching the controller.
        // The controller's calculation and guidance then stop, mode 1 is set and its drawing is
        // removed before the manager receives 3D mode and the stored start and destination.
        isSctxed = false;
        navigator.stopCalculateRouteTask();
        navigator.stopNavi();
        navigator.setNaviMode(1);
        navigator.removeFromMap();
        navigationManager.set3D(true);
        navigationManager.setStartPosition(startPosition);
        navigationManager.setDestinationPosition(destination);
        // In way point mode the manager is not given routeDownloader.
        if (!navigator.isWayPointMode()) {
            navigationManager.setRouteDownloader(routeDownloader);
            ShareTrack.writeLog("driver pause4Navigation-4: set mDownloader to manager");
        }

    }

    public void releaseResources() {
        if (navigator != null) {
            // Asks the controller to zoom the map to its navigation route.
            navigator.zoomToNaviRoute();
        }
    }

    /**
     * Takes guidance back from a NaviManager, and returns at once if this class already owns it. A
     * null manager is tracked but the method goes on, so the camera is not reset and no route is
     * copied, yet guidance can still restart with the controller's own route.
     */
    public synchronized void resumeNavigation(NaviManager navigationManager) {
        ShareTrack.writeLog("driver resumeAfterNavigation");
        if (isSctxed) {
            ShareTrack.writeLog("driver resumeAfterNavigation return when mIsSctxed is true");
            return;
        } else {
            setUiSettings(false);
        }

        if (navigationManager == null) {
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.resume4Sctx, "driver resumeAfterNavigation TencentNavigationManager = null");
        }

        if (navigationManager != null) {
            applyCameraMode(navigationManager);
            navigationManager.setRouteDownloader(routeDownloader);
        }

        // Sets the shared NaviState.mode to 2, and sets isSctxed to true before touching the
        // controller so that location updates reach it again.
        NaviState.mode = 2;
        isSctxed = true;
        //保留处理，导航点到达
        if (NavigationGlobal.isNavArrivedDest()) {
            navigator.onArriveDestination();
            ShareTrack.writeLog("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
        }
        // Outside way point mode, the manager's current route is passed to both setNaviRoute and
        // setNaviRoute4Sctx. In way point mode only setNaviRoute4Sctx is called, with null.
        if (!navigator.isWayPointMode()) {
            if (navigationManager != null) {
                NaviRoute route = navigationManager.getCurrentRoute();
                navigator.setNaviRoute(route);
                navigator.setNaviRoute4Sctx(route);
                ShareTrack.writeLog("driver resumeAfterNavigation-3 : set route form manager");
            }
        } else {
            navigator.setNaviRoute4Sctx(null);
            ShareTrack.writeLog("driver resumeAfterNavigation-4 : setNaviRoute4Sctx(null)");
        }

        // Guidance restarts only when the controller has a route id other than 0 and is not in way
        // point mode.
        if (navigator.getRouteId() != 0 && !navigator.isWayPointMode()) {
            navigator.startNavi();
            ShareTrack.writeLog("driver resumeAfterNavigation-5 : start light navi");
        }
    }

    public void setRouteRange(List<LatLng> latLngList, List<MapPaddingProvider> paddingList, int lineMargin) {
        if (navigator != null) {
            navigator.zoomToRouteOverview(latLngList, paddingList, lineMargin);
        }
    }

    public void setMarkerOverlayVisible(boolean isShowMarker) {
        ShareTrack.writeLog("driver setMarkerOvelayVisible visible:" + isShowMarker);
        if (navigator != null) {
            navigator.setMarkerOverlayVisible(isShowMarker);
        }
    }

    /**
     * Switches from the controller's guidance to the manager's. This happens only when this class
     * is running, the controller has a current route with a non-zero id and way point mode is off;
     * otherwise, or with a null manager, it returns null.
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi(NaviManager navigationManager) {//用于唤起正常导航
        ShareTrack.writeLog("driver startSctxNavi-1: light navi to normal navi");
        if (isSctxed && navigator.getCurrentRoute() != null && navigator.getRouteId() != 0L && !navigator.isWayPointMode()) {
            if (navigationManager == null) {
                NavTracker.getInstance().trackSctxDriver(SctxDriverOp.startSctxNavi, "driver startSctxNavi TencentNavigationManager = null");
                ShareTrack.writeLog("driver startSctxNavi-2: manager == null ,return!!!");
                return null;
            }
            // pauseNavigation runs first, so isSctxed is false and the controller is stopped and
            // removed before the manager resumes its calculation task and starts. The returned
            // list holds one route, read from the controller after that pause.
            pauseNavigation(navigationManager);
            navigationManager.resumeCalcuteRouteTaskStatus();
            navigationManager.startNavi();
            ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
            naviRoutes.add(navigator.getCurrentRoute());
            return naviRoutes;
        } else {
            return null;
        }

    }

    public void setForceSimpleMode(boolean forceSimpleMode) {
        this.forceSimpleMode = forceSimpleMode;
    }

    /**
     * Builds a new config on each call, and a null provider gives an empty engine name.
     * createParams reads whichever config is current when each request is built.
     */
    public void updateDriverConfig(boolean autoStartNavi,
                                   MapProvider mapProvider
    ) {
        if (driverConfig != null) {
            driverConfig = null;
        }
        String dName = mapProvider == null ? null : mapProvider.toString();
        driverConfig = new DriverConfig.Builder().autoStartNavi(autoStartNavi).defaultNaviEngine(dName == null ? "" : dName).build();
    }

    // 取值 1-4，由是否强制简单模式和是否已启动共同决定
    public int getNaviState() {
        // For example, forceSimpleMode false with isSctxed true gives 2, and forceSimpleMode true
        // with isSctxed true gives 4. Before start or after a pause or stop the value drops to 1
        // or 3.
        int routeState;
        if (forceSimpleMode) {
            routeState = isSctxed ? 4 : 3;
        } else {
            routeState = isSctxed ? 2 : 1;
        }
        return routeState;
    }

    public void setDriverTag(String driverTag) {
        this.driverTag = driverTag;
    }

    public synchronized void startNavigation() {
        // Needs an order from setOrderInfo with a non-empty orderInfo.d(). A second call while
        // running returns without any change.
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.d())) {
            ShareTrack.writeLog("driver start orderId is empty");
            NavTracker.getInstance().trackSctxDriver(SctxDriverOp.start, "driver start orderid = null");
            return;
        }
        if (isSctxed) {
            return;
        }
        if (navigator == null) {
            return;
        }
        // Passing null resets the camera only when a map exists; tilt gestures are then disabled.
        applyCameraMode(null);
        setUiSettings(false);
        navigator.setMultipleRoutes(false);
        navigator.setAutoChooseNaviRoute(true);
        navigator.setCrossingEnlarge(false);
        navigator.setElectricEyesEnable(false);
        navigator.setFullOverlayEnabled(true);
        navigator.setNavOverlayVisible(false);
        navigator.setOffRouteEnable(true);
        navigator.setVehicle("car");
        navigator.setNavigationLineWidth(10);
        // The shared mode is 4 for a fresh start; resumeNavigation sets 2 instead.
        NaviState.mode = 4;
        // The request carries orderInfo.d(), the app id as a string, and orderInfo.e().
        navigator.setNaviRequest(new OrderRequest(orderInfo.d(), Integer.toString(AppConfig.getInstance().getAppId()), orderInfo.e()));
        // isSctxed and the global flag are set before calculateRouteDefault, so location updates
        // already reach the controller while the route is computed.
        isSctxed = true;
        NavigationGlobal.setIsSctx(true);
        navigator.calculateRouteDefault();

    }

    public boolean hasRouteSegment(int segmentIndex) {
        if (navigator != null) {
            // Returns what the controller's setPassPointNavMode reports for the index, or false
            // without a controller.
            return navigator.setPassPointNavMode(segmentIndex);
        }
        return false;
    }

    public void setLaneVisible(boolean isVisible) {
        if (navigator != null) {
            navigator.setRouteDetailsEnabled(isVisible);
        }
    }

    public void setUseDefaultRes(boolean isUseDefaultRes) {
        ShareTrack.writeLog("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);
        if (navigator != null) {
            navigator.setUseDefaultRes(isUseDefaultRes);
        }
    }

    public Marker2 getCarMarker() {
        return navigator == null ? null : navigator.getCarMarker();
    }

    public Polyline2 getLightNaviConfig() {
        return null;
    }

    public void setRoute(List<LatLng> latLngList, List<MapPaddingProvider> paddingList) {
        if (navigator != null) {
            navigator.zoomToLeftRoute(latLngList, paddingList);
        }
    }

    public void onRouteResponse(byte[] data) {
    }

    public void setRouteWithStyle(List<LatLng> latLngList, List<MapPaddingProvider> paddingList, ProgressListener progressListener) {
        if (navigator != null) {
            navigator.setRouteWithStyle(latLngList, paddingList, progressListener);
        }
    }

    public void setRouteWithIndex(List<LatLng> latLngList, List<MapPaddingProvider> paddingList, int style, ProgressListener progressListener) {
        if (navigator != null) {
            navigator.setRouteWithIndex(latLngList, paddingList, style, progressListener);
        }
    }

    public void setRouteStyle(int display) {
        if (navigator != null) {
            navigator.setRouteSelectMode(display);
        }
    }

    public boolean isNavigatorReady() {
        if (navigator != null) {
            // Returns the controller's isMandatoryLocalNav result, or false without a controller.
            return navigator.isMandatoryLocalNav();
        }
        return false;
    }

    public LatLng getCurrentLocation() {
        return navigator == null ? null : navigator.getCarPosition();
    }

    public boolean isRouteReady() {
        if (navigator != null) {
            // Returns the controller's way point mode flag, or false without a controller.
            return navigator.isWayPointMode();
        }
        return false;
    }

    public int getRouteSegmentLength(int segmentIndex) {
        if (navigator != null) {
            // Returns the controller's getRemainingTime value for the index, or 0 without a
            // controller.
            return navigator.getRemainingTime(segmentIndex);
        }
        return 0;
    }

    public List<RoutePoint> getOdPoints() {
        return odPoints;
    }

    public int getRemainDistance() {
        if (navigator != null) {
            // Returns the controller's getRecentlyPassedIndex, or 0 without a controller.
            return navigator.getRecentlyPassedIndex();
        }
        return 0;
    }

    public int getArrivalTime() {
        if (navigator != null) {
            // Returns the controller's getRemainTime, or 0 without a controller.
            return navigator.getRemainTime();
        }
        return 0;
    }

    public boolean isRunning() {
        return isSctxed;
    }

    public synchronized void setNaviMode() {
        if (navigator != null) {
            // Asks the controller to calculate a route with argument 3; this call is not gated by
            // isSctxed.
            navigator.calculateRoute(3);
        }
    }

    /**
     * Destroys the controller but keeps the reference to it. It then clears the running flag, the
     * global flag, the via points and the OD points and re-enables tilt gestures; this state reset
     * runs even when there is no controller.
     */
    public synchronized void stopNavigation() {
        if (navigator != null) {
            ShareTrack.writeLog("driver stop");
            navigator.destroy();
        }
        isSctxed = false;
        setUiSettings(true);
        NavigationGlobal.setIsSctx(false);
        viaPoints = null;
        setOdPoints(null);

    }

    /**
     * Sits between the controller's route search and the caller: each callback goes to
     * externalRouteListener first, when one is set.
     */
    public RouteSearchCallback routeSearchListener = new RouteSearchCallback() {

        @Override
        public void onSearchCompleted() {
            if (externalRouteListener != null) {
                externalRouteListener.onSearchCompleted();
            }
            ShareTrack.writeLog("driver searchRoute onBeginToSearch");
        }

        @Override
        public void onSearchRoutes(ArrayList<NaviRoute> routes, String error) {
            if (externalRouteListener != null) {
                externalRouteListener.onSearchRoutes(routes, error);
            }
            // Only a null list stops here, so any non-null list, even an empty one, makes the
            // controller start guidance.
            if (routes == null) {
                ShareTrack.writeLog("driver searchRoute onFinishToSearch error");
                return;
            }

            if (navigator != null) {
                ShareTrack.writeLog("driver searchRoute onFinishToSearch start light navi");
                navigator.startNavi();
            }
        }

    };


    /**
     * Relays each off-route search callback unchanged to offRouteListener when one is set, writing
     * a log line before each.
     */
    public SearchListener offRouteSearchListener = new SearchListener() {

        @Override
        public void onSearchResultWithFlag(ArrayList<NaviRoute> list, String s, boolean isDodge) {
            ShareTrack.writeLog("searchOffRoute onFinishToSearch out");
            if (offRouteListener != null) {
                ShareTrack.writeLog("searchOffRoute onFinishToSearch in");
                offRouteListener.onSearchResultWithFlag(list, s, isDodge);
            }
        }

        @Override
        public void onSearchResult(ArrayList<NaviRoute> list, String s) {
            ShareTrack.writeLog("searchOffRoute onFinishPassengerSyncRoud");
            if (offRouteListener != null) {
                offRouteListener.onSearchResult(list, s);
            }

        }

        @Override
        public void onSearchCancel() {
            ShareTrack.writeLog("searchOffRoute onNavigationFence");
            if (offRouteListener != null) {
                offRouteListener.onSearchCancel();
            }
        }

        @Override
        public void onSearchEnd() {
            ShareTrack.writeLog("searchOffRoute onOffRouteRetryFail");
            if (offRouteListener != null) {
                offRouteListener.onSearchEnd();
            }
        }

        @Override
        public void onBeginToSearch(int times) {
            ShareTrack.writeLog("searchOffRoute onBeginToSearch out");
            if (offRouteListener != null) {
                ShareTrack.writeLog("searchOffRoute onBeginToSearch in");
                offRouteListener.onBeginToSearch(times);
            }
        }

        @Override
        public void onSearchStart() {
            ShareTrack.writeLog("searchOffRoute onOffRouteRequestTimeOut");
            if (offRouteListener != null) {
                offRouteListener.onSearchStart();
            }
        }
    };


    /**
     * Relays the controller's navigation events to navigationListener when one is set.
     * onLockChanged, onSpeakChanged, onProgressUpdate, onMessage, onTrafficResult, onPointsLoaded
     * and onLinkIdsChanged have empty bodies, so those seven events never reach the caller.
     */
    public NaviEventListener navigationForwarder = new NaviEventListener() {
        @Override
        public void onStateChanged(boolean expanded) {
            if (navigationListener != null) {
                navigationListener.onStateChanged(expanded);
            }
        }

        @Override
        public void onLockChanged(boolean locked) {
        }

        @Override
        public void onSpeakChanged(boolean open) {

        }

        @Override
        public void onNaviStart() {
            if (navigationListener != null) {
                navigationListener.onNaviStart();
            }

        }

        @Override
        public void onNaviStop() {

            if (navigationListener != null) {
                navigationListener.onNaviStop();
            }
        }

        @Override
        public void onIdsUpdate(int type, long[] ids) {

            if (navigationListener != null) {
                navigationListener.onIdsUpdate(type, ids);
            }

        }

        @Override
        public void onPositionChanged(LatLng latLng) {
            if (navigationListener != null) {
                navigationListener.onPositionChanged(latLng);
            }

        }

        @Override
        public void onProgressUpdate(int d, int t, float progress) {

        }

        @Override
        public void onMessage(int from, String message) {
        }

        @Override
        public void onIndexChanged(int index) {
            if (navigationListener != null) {
                navigationListener.onIndexChanged(index);
            }

        }

        // Both arrival forms, onArrived and onArrivedWithInfo, are relayed separately, so a caller
        // may receive each for the same arrival if the controller sends both.
        @Override
        public void onArrived(NavArrivedEventBackInfo navArrivedEventBack) {
            if (navigationListener != null) {
                navigationListener.onArrived(navArrivedEventBack);
            }
        }

        @Override
        public void onTextChanged(String str) {
            if (navigationListener != null) {
                navigationListener.onTextChanged(str);
            }
        }

        @Override
        public void onNameChanged(String name) {
            if (navigationListener != null) {
                navigationListener.onNameChanged(name);
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult result) {

        }

        @Override
        public void onDataLoaded(String presetName, RouteParams data, RouteCounters option) {
            if (navigationListener != null) {
                navigationListener.onDataLoaded(presetName, data, option);
            }
        }

        @Override
        public void onOptionLoaded(String presetName, LaneEvent option) {
            if (navigationListener != null) {
                navigationListener.onOptionLoaded(presetName, option);
            }
        }

        @Override
        public void onSegmentsLoaded(String presetName, ArrayList<RouteSegment> data) {
            if (navigationListener != null) {
                navigationListener.onSegmentsLoaded(presetName, data);
            }
        }

        @Override
        public void onPointsLoaded(String presetName, List<LatLng> points) {

        }


        @Override
        public void onPointsUpdated(ArrayList<Integer> indexList, ArrayList<LatLng> latLng) {
            if (navigationListener != null) {
                navigationListener.onPointsUpdated(indexList, latLng);
            }
        }

        @Override
        public void onArrivedWithInfo(String e, NavArrivedEventBackInfo data) {
            if (navigationListener != null) {
                navigationListener.onArrivedWithInfo(e, data);
            }
        }

        @Override
        public void onRouteEvent(CarPositionEvent eventData) {
            if (navigationListener != null) {
                navigationListener.onRouteEvent(eventData);
            }
        }

        @Override
        public void onVisibleChanged(boolean visible) {
            if (navigationListener != null) {
                navigationListener.onVisibleChanged(visible);
            }
        }

        @Override
        public void onIconLoaded(String name, Drawable icon) {
            if (navigationListener != null) {
                navigationListener.onIconLoaded(name, icon);
            }
        }

        @Override
        public void onDistanceChanged(int distance) {
            if (navigationListener != null) {
                navigationListener.onDistanceChanged(distance);
            }
        }

        @Override
        public void onCountChanged(int count) {
            if (navigationListener != null) {
                navigationListener.onCountChanged(count);
            }
        }

        @Override
        public void onLinkIdsChanged(List<Long> linkIds) {

        }

        @Override
        public void onIconUpdated(String path, Drawable drawable) {
            if (navigationListener != null) {
                navigationListener.onIconUpdated(path, drawable);
            }
        }

        @Override
        public void onTitleChanged(String title) {
            if (navigationListener != null) {
                navigationListener.onTitleChanged(title);
            }
        }

        @Override
        public void onFlagChanged(boolean pause) {
            if (navigationListener != null) {
                navigationListener.onFlagChanged(pause);
            }
        }

        @Override
        public void onEnterTunnel() {
            if (navigationListener != null) {
                navigationListener.onEnterTunnel();
            }
        }

        @Override
        public void onRoadChanged(String roadName) {
            if (navigationListener != null) {
                navigationListener.onRoadChanged(roadName);
            }
        }

        @Override
        public void onNightChanged(boolean isNight) {
            if (navigationListener != null) {
                navigationListener.onNightChanged(isNight);
            }
        }

        @Override
        public void onCityChanged(String cityName) {
            if (navigationListener != null) {
                navigationListener.onCityChanged(cityName);
            }
        }

        @Override
        public void onPause() {
            if (navigationListener != null) {
                navigationListener.onPause();
            }
        }

        @Override
        public void onResume() {
            if (navigationListener != null) {
                navigationListener.onResume();
            }
        }

        @Override
        public void onEventCode(int code) {
            if (navigationListener != null) {
                navigationListener.onEventCode(code);
            }
        }

        @Override
        public void onRerouteStart() {
            if (navigationListener != null) {
                navigationListener.onRerouteStart();
            }
        }

        @Override
        public void onRerouteDone() {
            if (navigationListener != null) {
                navigationListener.onRerouteDone();
            }
        }

        @Override
        public void onMuteChanged(boolean isMuted) {
            if (navigationListener != null) {
                navigationListener.onMuteChanged(isMuted);
            }
        }

        // This is the navigation-event onSearchStart; the off-route one of the same name goes
        // through offRouteSearchListener instead.
        @Override
        public void onSearchStart() {
            if (navigationListener != null) {
                navigationListener.onSearchStart();
            }
        }

        @Override
        public void onGpsLost() {
            if (navigationListener != null) {
                navigationListener.onGpsLost();
            }
        }

        @Override
        public void onGpsRestored() {
            if (navigationListener != null) {
                navigationListener.onGpsRestored();
            }
        }

        @Override
        public void onCalibrating() {
            if (navigationListener != null) {
                navigationListener.onCalibrating();
            }
        }

        @Override
        public void onSimulateStart() {
            if (navigationListener != null) {
                navigationListener.onSimulateStart();
            }
        }

        @Override
        public void onSimulateStop() {
            if (navigationListener != null) {
                navigationListener.onSimulateStop();
            }
        }
    };


    /**
     * Caller's voice listener, set through setNaviListener. While it is null, naviEventListener
     * drops every event.
     */
    public TtsListener externalNaviListener = null;

    /**
     * Registered on the controller in the constructor. onStart always passes through when a caller
     * listener exists, while onEvent also filters by type.
     */
    public TtsListener naviEventListener = new TtsListener() {

        @Override
        public void onStart() {
            if (externalNaviListener != null) {
                externalNaviListener.onStart();
            }
        }

        @Override
        public void onEvent(TtsEvent data) {
            // 只转发类型为 1 的事件
            if (externalNaviListener != null && data.type == 1) {
                // The listener check comes first, so data is read only when a caller listener is
                // set.
                externalNaviListener.onEvent(data);
            }
        }
    };
}
