/*
 * Wraps one NaviController, built by NavigationDelegateFactory for the given map controller, and
 * forwards almost every call to it behind a null check, so without a controller calls become
 * no-ops returning false, 0, -1 or null. The constructor creates the controller, sets its line
 * width to 10 and registers a map vendor listener that destroys it and builds a replacement
 * whenever the vendor changes. Routes are requested through calculateRoute with a RoutePlan, whose
 * start location is derived on demand, or through the static searchExtraRoute, which uses a
 * separate controller built without a map view.
 */
package app.navi;

import android.content.Context;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.marker.BitmapDescriptor2;
import app.marker.Polyline2;
import app.map.callback.MapCallback;
import app.map.callback.ui.BufferHandler;
import app.map.callback.ui.DynamicRouteListener;
import app.map.callback.ui.MarkerProvider;
import app.geo.core.navi.callback.listener.NaviCallback;
import app.map.callback.ui.ReadyListener;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.RouteResultListener;
import app.map.callback.ui.RouteSelectionListener;
import app.map.callback.ui.VisibilityListener;
import navigation.api.NaviController;
import navigation.model.LineInfo;
import navigation.model.NaviHelper;
import navigation.model.NaviMode;
import navigation.model.NavigationDelegate;
import navigation.model.NaviType;
import navigation.model.NavThemeMode;
import navigation.model.NavViewType;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import navigation.model.RequestConfig;
import navigation.model.RoadSegment;
import navigation.model.RouteParams;
import navigation.model.RouteSummary;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class NaviManager {

    public static final String TAG = "a";
    public static final String TAG_ROUTE_PLAN = "tag_route_plan";
    /**
     * Public and reassigned by the vendor listener after the old instance is destroyed, so a
     * reference taken earlier may point at a destroyed controller.
     */
    public NaviController naviImpl;
    /**
     * Always the application context of the constructor argument. The vendor listener reads the
     * map's context instead and leaves this field unchanged.
     */
    public Context appContext;
    public MapController map;

    public Polyline2 routeHelper;

    /**
     * Input for searchExtraRoute, which checks only startPoint and endPoint and then passes the
     * whole object to startExtraRouteSearch. strategy defaults to 0, and showTraffic,
     * autoChooseRoute and enableVoice default to true; every other field keeps the Java default
     * until set.
     */
    public static class ExtraRouteParams {
        public LatLng startPoint;
        public LatLng endPoint;
        public int strategy = 0;
        public boolean showTraffic = true;
        public String plateNumber;
        public String cityName;
        public boolean avoidTolls;
        public boolean avoidCongestion;
        public boolean autoChooseRoute = true;
        public boolean enableVoice = true;
        public boolean highwayFirst;
        public float zoomLevel;
        public List<LatLng> wayPoints;

        public RouteParams routeConfig;

        public boolean autoRefresh;

        public boolean useLocalRoute;

        public RoadSegment routeOptions;

        public int passPointCount;

        public boolean useOrderRoute;

        public boolean isDriver;

        /**
         * Only the two end points are set; wayPoints, routeConfig and routeOptions stay null
         * unless assigned.
         */
        public ExtraRouteParams(LatLng start, LatLng end) {
            this.startPoint = start;
            this.endPoint = end;
        }

    }

    /**
     * Request object for calculateRoute and addRoute. calculateRoute needs start and end to be
     * non-null. priority defaults to 0 and reroute to true; every other field keeps the Java
     * default.
     */
    public static class RoutePlan {
        /**
         * These constants are not read by any method in this class; routeType travels to the
         * controller inside the plan.
         */
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_DISTANCE = 1;
        public static final int TYPE_MIXED = 2;

        public int routeType;

        public boolean needTraffic;

        public RoadSegment options;

        public RouteParams config;

        public String tag;

        public String uid;

        public String plateNo;

        public String carNumber;

        /**
         * 为空时由calculateRoute根据start补全
         */
        public RouteSummary startLocation;

        public LatLng start;

        public LatLng end;

        public int passCount;

        public String extra;

        public String extraParam;

        public String traceId;

        public RouteResultListener callback;

        public long departureTime;

        public boolean clearAttachPoints;

        public int vehicleType;

        public int priority = 0;

        public boolean reroute = true;

        public String cityCode;

        public String startAddress;

        public String endAddress;

        public String plateNumberText;

        public int sortType;

        /**
         * calculateRoute copies this into both bearing and heading of a derived start location,
         * casting it to float for heading.
         */
        public double heading;

        public float speed;

        /**
         * Also copied into the derived start location, together with speed.
         */
        public long timestamp;

        public int lineColor;

        public int lineWidth;

        public boolean useOrderRoute;

        public boolean isDriver;

        /**
         * Sets startLocation directly, so calculateRoute uses this summary as given and derives
         * nothing from start.
         */
        public RoutePlan(RouteSummary summary, LatLng start, LatLng end) {
            startLocation = summary;
            this.start = start;
            this.end = end;
        }

        /**
         * Leaves startLocation null, so calculateRoute builds it from start, heading, speed and
         * timestamp.
         */
        public RoutePlan(LatLng start, LatLng end) {
            this.start = start;
            this.end = end;
        }
    }

    private float dpToPx(Context c, float v) {
        return v * c.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * The controller and appContext both get the application context rather than the passed one,
     * so the manager does not keep the caller's Context itself.
     */
    public NaviManager(Context context, MapController mapCore) {
        naviImpl = NavigationDelegateFactory.createNavigation(context.getApplicationContext(), mapCore);
        // Applied once to the first controller. The vendor listener does not call this setter on a
        // replacement.
        naviImpl.setNavigationLineWidth(10);
        map = mapCore;
        appContext = context.getApplicationContext();
        // No method in this class removes this listener, and onDestroy does not either.
        map.addOnMapVendorListener(new MapController.OnMapVendorListener() {
            @Override
            public void onVendorChanged(MapProvider mapVendor) {
                // A replacement is built only while a controller exists. The old one is destroyed
                // before the new one is created, so this class never holds two at once.
                if (naviImpl != null) {
                    naviImpl.onDestroy();
                    // Uses the map's own context and the same map controller the constructor
                    // received, reached through the static getMap accessor.
                    naviImpl = NavigationDelegateFactory.createNavigation(getMap(NaviManager.this).getContext().getApplicationContext(), getMap(NaviManager.this));
                }
            }
        });
    }

    /**
     * Static accessor the anonymous vendor listener uses to reach the map field of its enclosing
     * manager.
     */
    public static MapController getMap(NaviManager manager) {
        return manager.map;
    }

    /**
     * Plain int constants; no method in this class reads them.
     */
    public static class NaviConstants {
        public static final int ROUTE_TYPE_FIRST = 1;
        public static final int ROUTE_TYPE_SECOND = 2;
    }

    /**
     * Returns false without contacting the controller when the plan, either end point or the
     * controller is missing; otherwise returns the controller's result. The plan is changed in
     * place, so a plan reused after its start moves keeps the start location derived on the first
     * call.
     */
    public boolean calculateRoute(RoutePlan routePlan, RouteResultListener listener) {
        if (routePlan == null || routePlan.start == null || routePlan.end == null || naviImpl == null) {
            return false;
        }

        // 未指定起点定位时，用起点坐标等信息补全
        if (routePlan.startLocation == null) {
            // Example: start (10.0, 20.0), heading 90.0, speed 12.5 and timestamp 1000 give a
            // summary at 10.0/20.0 with bearing 90.0, heading 90.0f, speed 12.5 and timestamp
            // 1000.
            RouteSummary summary = new RouteSummary();
            summary.latitude = routePlan.start.latitude;
            summary.longitude = routePlan.start.longitude;
            summary.bearing = routePlan.heading;
            summary.speed = routePlan.speed;
            summary.heading = (float) routePlan.heading;
            summary.timestamp = routePlan.timestamp;
            routePlan.startLocation = summary;
        }

        return naviImpl.calculateRoute(routePlan, listener);
    }

    /**
     * Builds a RoutePlan whose start is startPoint's coordinates and whose startLocation is
     * startPoint itself. It calls the controller directly rather than through calculateRoute and
     * does not check the listener.
     */
    @Deprecated
    public boolean calculateRouteFromPoint(RouteSummary startPoint, LatLng endPoint, RouteResultListener listener) {
        if (startPoint == null || endPoint == null || naviImpl == null) {
            return false;
        }
        RoutePlan r = new RoutePlan(startPoint, new LatLng(startPoint.latitude, startPoint.longitude), endPoint);
        return naviImpl.calculateRoute(r, listener);
    }

    /**
     * Static and independent of any manager instance. Unlike calculateRoute it rejects a null
     * listener, and each call asks the factory for a fresh controller without a map view.
     */
    public static boolean searchExtraRoute(Context context, ExtraRouteParams params, MapController map, RouteResultListener listener) {
        if (params == null || params.startPoint == null || params.endPoint == null || listener == null) {
            return false;
        }
        NaviController delegate = NavigationDelegateFactory.createNavigationWithoutMapView(context, map);
        // If the factory returns null, no search starts and false is returned.
        if (delegate != null) {
            return delegate.startExtraRouteSearch(params, listener);
        }
        return false;
    }

    /**
     * Returns false when no controller exists; otherwise the controller's result for the given
     * route is returned.
     */
    public boolean startNavi(NavigationDelegate cacheRoute) {
        if (naviImpl != null) {
            return naviImpl.startNavi(cacheRoute);
        }
        return false;
    }

    public void setNaviRoute(NavigationDelegate route) {
        if (naviImpl != null) {
            naviImpl.setNaviRoute(route);
        }
    }

    public void setZoomToRouteAnimEnable(boolean enable) {
        if (naviImpl != null) {
            naviImpl.setZoomToRouteAnimEnable(enable);
        }
    }

    /**
     * 导航结束
     */
    public void stopNavi() {
        if (naviImpl != null) {
            naviImpl.stopNavi();
        }
    }

    /**
     * Forwards to the controller's playMannalVoice and reports false when no controller exists.
     */
    public boolean playManualVoice() {
        if (naviImpl != null) {
            return naviImpl.playMannalVoice();
        }
        return false;
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        if (naviImpl != null) {
            naviImpl.setCarMarkerBitmap(bitmap);
        }
    }

    public void setGetLatestLocationListener(MarkerProvider listener) {
        if (naviImpl != null) {
            naviImpl.setGetLatestLocationListener(listener);
        }
    }

    public void setOffRouteEnable(boolean enable) {
        if (naviImpl != null) {
            naviImpl.setOffRouteEnable(enable);
        }
    }

    /**
     * 导航监听
     */
    public void setNaviCallback(NaviCallback listener) {
        // The callback reaches only the current controller. The vendor listener does not pass it
        // on to a replacement, so it has to be set again after a vendor change.
        if (naviImpl != null) {
            naviImpl.setNaviCallback(listener);
        }
    }

    public void setIsPassNavi(boolean isPass) {
        if (naviImpl != null) {
            naviImpl.setIsPassNavi(isPass);
        }
    }

    public void setIsShowNaviLane(boolean show) {
        if (naviImpl != null) {
            naviImpl.setIsShowNaviLane(show);
        }
    }

    public void setNavLogger(MapCallback logger) {
        if (naviImpl != null) {
            naviImpl.setNavLogger(logger);
        }
    }

    public void setConfig(RequestConfig config) {
        if (naviImpl != null) {
            naviImpl.setConfig(config);
        }
    }

    public void setUseDefaultRes(boolean isCarHead) {
        if (naviImpl != null) {
            naviImpl.setUseDefaultRes(isCarHead);
        }
    }

    public void setTrafficForPushListener(BufferHandler listener) {
        if (naviImpl != null) {
            naviImpl.setTrafficForPushListener(listener);
        }
    }

    /**
     * Location updates are dropped silently while no controller exists; flagValue and exInfo pass
     * through unchanged.
     */
    public void onLocationChanged(RouteSummary summary, int flagValue, String exInfo) {
        if (naviImpl != null) {
            naviImpl.onLocationChanged(summary, flagValue, exInfo);
        }
    }

    public void setAutoChooseNaviRoute(boolean autoChooseNaviRoute) {
        if (naviImpl != null) {
            naviImpl.setAutoChooseNaviRoute(autoChooseNaviRoute);
        }
    }

    public void setGuideLineOpen(boolean isOpen) {
        if (naviImpl != null) {
            naviImpl.setGuideLineOpen(isOpen);
        }
    }

    /**
     * The index passes through without any range check in this class.
     */
    public void setCurrentPasspointIndex(int passpointIndex) {
        if (naviImpl != null) {
            naviImpl.setCurrentPasspointIndex(passpointIndex);
        }
    }

    public void chooseNewRoute() {
        if (naviImpl != null) {
            naviImpl.chooseNewRoute();
        }
    }

    public void setMarkerOverlayVisible(boolean visible) {
        if (naviImpl != null) {
            // Forwards to the controller's setMarkerOvelayVisible, whose name differs from this
            // method's.
            naviImpl.setMarkerOvelayVisible(visible);
        }
    }

    /**
     * The isTaxi flag is passed straight to setIsShowCamera with no other check.
     */
    public void setIsShowCamera(boolean isTaxi) {
        if (naviImpl != null) {
            naviImpl.setIsShowCamera(isTaxi);
        }
    }

    /**
     * Destroys the controller without clearing naviImpl, so the null checks in the other methods
     * still pass afterwards and calls keep reaching the same instance.
     */
    public void onDestroy() {
        if (naviImpl != null) {
            naviImpl.onDestroy();
        }
    }

    public void set3D(boolean enable) {
        if (naviImpl != null) {
            naviImpl.set3D(enable);
        }
    }

    /**
     * The constructor calls the same setter with 10. The vendor listener does not reapply a width
     * set here.
     */
    public void setNavigationLineWidth(int width) {
        if (naviImpl != null) {
            naviImpl.setNavigationLineWidth(width);
        }
    }

    public void setTraverId(boolean enable, LineInfo lineInfo, NaviHelper helper) {
        if (naviImpl != null) {
            naviImpl.setTraverId(enable, lineInfo, helper);
        }
    }

    public void setNaviBarHighAndBom(int height, int bottom) {
        if (naviImpl != null) {
            naviImpl.setNaviBarHighAndBom(height, bottom);
        }
    }

    public void setSearchOffRouteCallback(RouteEventListener listener) {
        if (naviImpl != null) {
            naviImpl.setSearchOffRouteCallback(listener);
        }
    }

    /**
     * Returns 0 both when no controller exists and when the controller reports 0, so callers
     * cannot tell the two apart; type passes through unchanged.
     */
    public int getRemainDistance(int type) {
        if (naviImpl != null) {
            return naviImpl.getRemainDistance(type);
        }
        return 0;
    }

    public void setNavigationLineMargin(int top, int rightMargin, int leftMargin, int bottomMargin) {
        if (naviImpl != null) {
            naviImpl.setNavigationLineMargin(top, rightMargin, leftMargin, bottomMargin);
        }
    }

    /**
     * Variant of getRemainTime that passes type to the controller; returns 0 when no controller
     * exists.
     */
    public int getRemainTimeAt(int type) {
        if (naviImpl != null) {
            return naviImpl.getRemainTime(type);
        }
        return 0;
    }

    public void setNaviFixingProportion(float widthProportion, float heightProportion) {
        if (naviImpl != null) {
            naviImpl.setNaviFixingProportion(widthProportion, heightProportion);
        }
    }

    public void setNaviFixingProportion2D(float widthProportion, float heightProportion) {
        if (naviImpl != null) {
            naviImpl.setNaviFixingProportion2D(widthProportion, heightProportion);
        }
    }

    public void setNavigationLineMargin3DOffset(int topOffset, int rightMarginOffset, int leftMarginOffset, int bottomMarginOffset) {
        if (naviImpl != null) {
            naviImpl.setNavigationLineMargin3DOffset(topOffset, rightMarginOffset, leftMarginOffset, bottomMarginOffset);
        }
    }

    public void setDestinationPosition(LatLng latLng) {
        if (naviImpl != null) {
            naviImpl.setDestinationPosition(latLng);
        }
    }

    public void setGuidelineDest(LatLng latLng) {
        if (naviImpl != null) {
            naviImpl.setGuidelineDest(latLng);
        }
    }

    public void setVehicle(String vehicle) {
        if (naviImpl != null) {
            naviImpl.setVehicle(vehicle);
        }
    }

    /**
     * The list is passed as is; null or empty lists are not filtered here.
     */
    public void setUserAttachPoints(List<RouteSummary> points) {
        if (naviImpl != null) {
            naviImpl.setUserAttachPoints(points);
        }
    }

    /**
     * The index is not range-checked here; the controller receives it as given.
     */
    public void removeRoute(int index) {
        if (naviImpl != null) {
            naviImpl.removeRoute(index);
        }
    }

    public void setStartPosition(LatLng latLng) {
        if (naviImpl != null) {
            naviImpl.setStartPosition(latLng);
        }
    }

    /**
     * Null or empty lists are not filtered here; the controller receives the list as given.
     */
    public void setWayPoints(List<LatLng> latLngList) {
        if (naviImpl != null) {
            naviImpl.setWayPoints(latLngList);
        }
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (naviImpl != null) {
            naviImpl.setCrossingEnlargePictureEnable(enable);
        }
    }

    /**
     * Forwards to the controller's choseDaynamicRoute, whose name differs from this method's.
     */
    public void chooseDynamicRoute() {
        if (naviImpl != null) {
            naviImpl.choseDaynamicRoute();
        }
    }

    public void setDynamicRouteState(boolean enabled) {
        if (naviImpl != null) {
            naviImpl.setDynamicRouteState(enabled);
        }
    }

    public void forcePassNext() {
        if (naviImpl != null) {
            naviImpl.forcePassNext();
        }
    }

    /**
     * The value passes through unchanged; nothing here checks it against NaviConstants or the
     * RoutePlan types.
     */
    public void setNaviRouteType(int routeType) {
        if (naviImpl != null) {
            naviImpl.setNaviRouteType(routeType);
        }
    }

    public void chooseOldRoute() {
        if (naviImpl != null) {
            naviImpl.chooseOldRoute();
        }
    }

    public void animateToCarPosition() {
        if (naviImpl != null) {
            naviImpl.animateToCarPosition();
        }
    }

    /**
     * Returns null when no controller exists; otherwise returns whatever route the controller
     * holds, which may itself be null.
     */
    public NavigationDelegate getCurrentRoute() {
        NavigationDelegate oRoute = null;
        if (naviImpl != null) {
            oRoute = naviImpl.getCurrentRoute();
        }
        return oRoute;
    }

    public void setElectriEyesPictureEnable(boolean enable) {
        if (naviImpl != null) {
            naviImpl.setElectriEyesPictureEnable(enable);
        }
    }

    /**
     * Returns null when no controller exists, so callers must check before reading coordinates.
     */
    public LatLng getCarPosition() {
        if (naviImpl != null) {
            return naviImpl.getCarPosition();
        }
        return null;
    }

    public void setNavigationOverlayEnable(boolean enable) {
        if (naviImpl != null) {
            naviImpl.setNavigationOverlayEnable(enable);
        }
    }

    public void showNaviOverlay(boolean isShote) {
        if (naviImpl != null) {
            naviImpl.showNaviOverlay(isShote);
        }
    }

    /**
     * Returns 0 both for a missing controller and for a controller that reports 0.
     */
    public long getNaviDestinationId() {
        long id = 0;
        if (naviImpl != null) {
            id = naviImpl.getNaviDestinationId();
        }
        return id;
    }

    public void removeNavigationOverlay() {
        if (naviImpl != null) {
            naviImpl.removeNavigationOverlay();
        }
    }

    public void hideCarMarkerInfoWindow() {
        if (naviImpl != null) {
            naviImpl.hideCarMarkerInfoWindow();
        }
    }

    public void showCarMarkerInfoWindow(MapController.InfoWindowViewProvider provider) {
        if (naviImpl != null) {
            naviImpl.showCarMarkerInfoWindow(provider);
        }
    }

    /**
     * false covers both a missing controller and a false result from the controller.
     */
    public boolean setPassPointNavMode(int navMode) {
        boolean isPass = false;
        if (naviImpl != null) {
            isPass = naviImpl.setPassPointNavMode(navMode);
        }
        return isPass;
    }

    public void setTrafficIconPosition(int trafficPosition, String msgData, LatLng point) {
        if (naviImpl != null) {
            naviImpl.setTrafficIconPosition(trafficPosition, msgData, point);
        }
    }

    public void setTtsListener(ReadyListener listener) {
        if (naviImpl != null) {
            naviImpl.setTtsListener(listener);
        }
    }

    public void setNaviMapType(NavViewType helper) {
        if (naviImpl != null) {
            naviImpl.setNaviMapType(helper);
        }
    }

    public void setDayNightModeChangeCallback(VisibilityListener callback) {
        if (naviImpl != null) {
            naviImpl.setDayNightModeChangeCallback(callback);
        }
    }

    public void setDayNightMode(NavThemeMode helper) {
        if (naviImpl != null) {
            naviImpl.setDayNightMode(helper);
        }
    }

    public boolean isNowNightMode() {
        if (naviImpl != null) {
            return naviImpl.isNowNightMode();
        }
        return false;
    }

    public void setDynamicRouteListener(DynamicRouteListener listener) {
        if (naviImpl != null) {
            naviImpl.setDynamicRouteListener(listener);
        }
    }

    public void setBusUserPoints(List<LatLng> latLngs) {
        if (naviImpl != null) {
            naviImpl.setBusUserPoints(latLngs);
        }
    }

    /**
     * The byte array is handed over without copying in this method.
     */
    public void setTrafficDataForPush(byte[] datas) {
        if (naviImpl != null) {
            naviImpl.setTrafficDataForPush(datas);
        }
    }

    public void setKeDaXunFei(boolean isKeDa) {
        if (naviImpl != null) {
            naviImpl.setKeDaXunFei(isKeDa);
        }
    }

    /**
     * Overload without a type argument; getRemainTimeAt passes one. Returns 0 without a
     * controller.
     */
    public int getRemainTime() {
        if (naviImpl != null) {
            return naviImpl.getRemainTime();
        }
        return 0;
    }

    public void setOverSpeedListener(RouteSelectionListener listener) {
        if (naviImpl != null) {
            naviImpl.setOverSpeedListener(listener);
        }
    }

    public void setNavOverlayVisible(boolean visible) {
        if (naviImpl != null) {
            naviImpl.setNavOverlayVisible(visible);
        }
    }

    public void setNaviType(NaviType helper) {
        if (naviImpl != null) {
            naviImpl.setNaviType(helper);
        }
    }

    /**
     * Like getCarPosition, this returns null when no controller exists.
     */
    public LatLng getReportCarPosition() {
        if (naviImpl != null) {
            return naviImpl.getReportCarPosition();
        }
        return null;
    }

    public int getNaviTime() {
        if (naviImpl != null) {
            return naviImpl.getNaviTime();
        }
        return 0;
    }

    public void onStatusUpdate(String type, int errno, String errmsg) {
        if (naviImpl != null) {
            naviImpl.onStatusUpdate(type, errno, errmsg);
        }
    }

    /**
     * Forwards to the controller's getNaviBarHight and returns 0 without a controller.
     */
    public int getNaviBarHeight() {
        if (naviImpl != null) {
            return naviImpl.getNaviBarHight();
        }
        return 0;
    }

    public void switchToRoadType(boolean roadType) {
        if (naviImpl != null) {
            naviImpl.switchToRoadType(roadType);
        }
    }

    /**
     * Returns false without a controller; otherwise returns the controller's result unchanged.
     */
    public boolean simulateNavi() {
        if (naviImpl != null) {
            return naviImpl.simulateNavi();
        }
        return false;
    }

    public void stopSimulateNavi() {
        if (naviImpl != null) {
            naviImpl.stopSimulateNavi();
        }
    }

    /**
     * Forwards to the controller's stopCalcuteRouteTask and does nothing without a controller.
     */
    public void stopCalculateRouteTask() {
        if (naviImpl != null) {
            naviImpl.stopCalcuteRouteTask();
        }
    }

    /**
     * Hands the order info to the controller's order setter, whose name differs from this
     * method's.
     */
    public void setOrder(OrderInfo info) {
        if (naviImpl != null) {
            naviImpl.setDidiOrder(info);
        }
    }

    /**
     * 额外信息统计信息
     */
    public void setExtraStatisticalInfo(NaviMode info) {
        if (naviImpl != null) {
            naviImpl.setExtraStatisticalInfo(info);
        }
    }

    /**
     * Returns -1 when no controller exists, unlike the false, 0 or null the other methods use;
     * otherwise returns the controller's result unchanged.
     */
    public int addRoute(RoutePlan plan) {
        if (naviImpl == null) {
            return -1;
        }
        return naviImpl.addRoute(plan);
    }

    /**
     * Passes the number to the controller's phone number setter, whose name differs from this
     * method's. Nothing is stored in the manager.
     */
    public void setDriverPhoneNumber(String phoneNumber) {
        if (naviImpl != null) {
            naviImpl.setDidiDriverPhoneNumber(phoneNumber);
        }

    }

    /**
     * Returns the current controller, which the vendor listener may replace later, so a cached
     * result can point at a destroyed instance.
     */
    public NaviController getNaviImpl() {
        return naviImpl;
    }
}
