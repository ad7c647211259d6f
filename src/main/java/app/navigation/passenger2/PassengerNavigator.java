/*
 * Wraps a navigation map controller to show a route on a passenger's map. The constructor obtains
 * the controller and registers an order-id bundle with it. Setters cache display settings and
 * forward them, and addNaviOverlay reapplies the cached settings whenever the controller has no
 * overlay. setRouteData decodes a delta-encoded route response into RouteData, builds a NaviRoute
 * through the controller and can show it at once via showNaviOverlay. Location fixes either go to
 * the controller or place the car marker directly, and automatic zooms to the route are held off
 * after each map gesture through a shared timestamp and a delayed Runnable.
 */
package app.navigation.passenger2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.RouteFeature;
import com.didi.map.sctxcommonlib.proto.TrafficItem;
import com.didi.map.sctxcommonlib.proto.TrafficLighInfo;

import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.navi.util.HttpHelper;
import app.navigation.passenger2.support.SctxConfig;
import app.navigation.passenger2.support.SctxDebugLog;
import navi.core.NaviMapController;
import navi.core.RouteData;
import navi.core.RouteLink;
import navi.provider.BundleHolder;
import navi.provider.NaviRegistry;
import navi.route.data.TrafficData;
import navi.route.dynamic.MapContext;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengerNavigator {
    /**
     * Horizontal screen-center proportion passed to setMapScreenCenterProportion by both startNavi
     * and stopNavi.
     */
    public static final float CENTER_X_RATIO = 0.5f;
    /**
     * Vertical center used by startNavi when is3D is set; stopNavi always restores the 2D value.
     */
    public static final float CENTER_Y_RATIO_3D = 0.75f;
    public static final float CENTER_Y_RATIO_2D = 0.5f;

    /**
     * Compared with the controller's getRouteLength result in isRouteOutOfView; a larger value
     * counts as out of view.
     */
    public static final float ROUTE_RATIO_THRESHOLD = .5f;
    public static final float DEFAULT_CENTER_RATIO = .5f;

    protected Context context = null;
    protected MapView mapView = null;
    private NaviMapController overlayController = null;
    private NaviRoute naviRoute = null;
    /**
     * Fallback car position used while no route is built; showNaviOverlay prefers it over
     * lastLocation.
     */
    private LatLng orderStartPosition;
    /**
     * Zero means unset: addNaviOverlay forwards it to setRouteType only when it is non-zero.
     */
    private int vehicleIconRes;
    private ArrayList<LatLng> cachedPoints = null;
    /**
     * This and the next two flags are cached so addNaviOverlay can reapply them after it releases
     * the overlay.
     */
    private boolean carSmoothEnabled = false; // 车辆动画效果
    private boolean useDefaultRes = true;
    private boolean navOverlayVisible = true;
    /**
     * Last non-GPS fix that was drawn directly; cleared once a GPS fix goes to the controller, and
     * used by showNaviOverlay as a fallback position.
     */
    private LocationInfo lastLocation;

    /**
     * Created with the object, so it posts to the Looper of the constructing thread; zoomRunnable
     * is posted and cancelled here.
     */
    private Handler handler = new Handler();
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private boolean markerOverlayVisible = false;

    /**
     * Set once setNavigationLineMargin is called, so addNaviOverlay reapplies margins only if some
     * were given.
     */
    private boolean marginSet = false;
    private int navLineStyle = 0;
    private int navLineWidth = 0;
    private CarBitmap carMarkerBitmap = null;
    private LogListener listener = null;
    /**
     * Route points and segments last given through setRouteLists or zoomToLeftRoute; every later
     * zoom reuses them, and both may be null until set.
     */
    private List<LatLng> routeLatLngs = null;
    private List<MapPaddingProvider> routeSegments = null;
    /**
     * When false, zooms started by scheduleZoomToRoute are skipped, but the delayed gesture zoom
     * still runs because it passes zoomImmediately as true.
     */
    private boolean zoomToRouteEnabled = true;
    /**
     * Registered with the controller in the constructor, so the controller can read the current
     * order id through getBundle.
     */
    private OrderBundle statsBundle = new OrderBundle();

    /**
     * Wall-clock time of the last gesture lift, set only in onUp; it starts at 0, so the first
     * scheduleZoomToRoute call is never held off.
     */
    private long lastLocationTime = 0;

    /**
     * Posted by onUp after NavigationConfig.zoomDelayMs; it forces a zoom with
     * handleZoomToRoute(true), which bypasses zoomToRouteEnabled and the out-of-view check.
     */
    private Runnable zoomRunnable = new Runnable() {

        @Override
        public void run() {
            logDebug("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRoute(true);
        }
    };


    /**
     * Initializes the HTTP helper and the global context with the application context, then gets
     * the controller for this context and registers the order bundle; the other methods use
     * overlayController without further setup.
     */
    public PassengerNavigator(Context ctx) {
        this.context = ctx;
        HttpHelper.init(context.getApplicationContext());
        NavigationGlobal.appContext = ctx.getApplicationContext();
        overlayController = NaviRegistry.getTrafficView(context);
        overlayController.addNaviCallback(statsBundle);
    }

    /**
     * Evaluated once per instance at construction, so a later change to MapContext.mapType does
     * not switch an existing navigator between 2D and 3D.
     */
    private boolean is3D = MapContext.mapType == 1;

    /**
     * When false, showNaviOverlay only selects the route on the controller and skips adding the
     * overlay, setting the car bitmap and zooming.
     */
    private boolean overlayEnabled = true;


    /**
     * Stored in the bundle the controller reads through getBundle, so it can be set before or
     * after a route exists.
     */
    public void setOrderId(String orderId) {
        if (statsBundle != null) {
            statsBundle.setOrderId(orderId);
        }
    }

    private static class OrderBundle implements BundleHolder {

        /**
         * volatile so a write in setOrderId is visible to any thread that later calls getBundle.
         */
        private volatile String orderId = "";

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public HashMap<String, Object> getBundle() {
            // A new map is built on each call, holding the current id under the key order_id.
            HashMap<String, Object> stats = new HashMap<String, Object>();
            stats.put("order_id", orderId);
            return stats;
        }
    }

    public void setVehicleIconRes(int res) {
        vehicleIconRes = res;
        // Also cached in vehicleIconRes so a recreated overlay gets the same type.
        overlayController.setRouteType(res);
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        this.marginSet = true;
        overlayController.setNavigationLineMargin(marginLeft, marginTop, marginRight,
                marginBottom);
    }

    public void reportEvent(int what, String msg) {
        if (listener != null) {
            listener.log(what, msg);
        }
    }

    /**
     * 设置订单起点
     */
    public void setOrderStartPosition(LatLng point) {
        logMessage("navigationer setOrderStartPosition, position ="
                + (point != null ? point.toString() : "point = null"), true);
        this.orderStartPosition = point;
        // Draws the start point only when the controller has an overlay, no route exists yet and a
        // map view is set; otherwise it is just kept for showNaviOverlay.
        if (overlayController.isNavigating() && naviRoute == null && mapView != null) {
            if (orderStartPosition != null) {
                // Passes 0 in the slot that location fixes fill with their bearing.
                showDefaultPosition(point, 0.0f);
            }
        }
    }

    public void setMapView(MapView view) {
        overlayController.setMapView(view);
        this.mapView = view;
    }

    public void attachMap(NaviMap map, boolean isAdd) {
        if (overlayController != null) {
            overlayController.setOverlayEnabled(map, isAdd);
        }
    }

    public void setCarMarkerBitmap(CarBitmap bitmap) {
        logDebug("navigationer setCarMarkerBitmap");
        this.carMarkerBitmap = bitmap;
        overlayController.setCarMarkerBitmap(carMarkerBitmap);
    }

    public void setTrafficData(TrafficData data) {
        if (overlayController != null) {
            overlayController.setTrafficData(data);
        }
    }

    public void setRouteListener(RouteListener listener) {
        if (overlayController != null) {
            overlayController.addRouteListener(listener);
        }
    }

    public void setNavigationCallback(NaviEventListener listener) {
        overlayController.setNaviRequest(listener);
    }

    /**
     * Routes each fix one of three ways: while the controller is not locating, the car is placed
     * directly and the fix remembered; a GPS fix while locating goes to the controller; any other
     * fix while locating is drawn directly as in the first case. Null fixes are logged and
     * ignored.
     */
    public void onLocationChanged(LocationInfo location, int isTrafficFlow, String base) {
        if (location == null) {
            logMessage("--DDPassengerNavigator-onLocationChanged1--location == null,just return", true);
            return;
        }
        if (!overlayController.isLocating()) {
            addNaviOverlay();
            if (mapView == null) {
                // Without a map view there is nothing to draw on, and the zoom check is skipped as
                // well.
                return;
            }
            logMessage("--DDPassengerNavigator-onLocationChanged2-isNavigation() is false", true);
            lastLocation = location;
            LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
            showDefaultPosition(p, location.getBearing());
            scheduleZoomToRoute();
            return;
        }
        if (location.isFromGps()) {
            if (overlayController != null) {
                overlayController.recycle();
                logMessage("--DDPassengerNavigator-onLocationChanged3--location.isFromGps() is true--", true);
                overlayController.onLocationChanged(location, isTrafficFlow, base);
            }
            scheduleZoomToRoute();
            // Clearing it stops showNaviOverlay from falling back to a non-GPS position once GPS
            // fixes go to the controller.
            lastLocation = null;
            return;
        }
        addNaviOverlay();
        if (mapView != null) {
            lastLocation = location;
            logMessage("--DDPassengerNavigator-onLocationChanged4--", true);
            LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
            showDefaultPosition(p, location.getBearing());
        }
        // Runs even when mapView is null in this branch; handleZoomToRoute then returns early.
        scheduleZoomToRoute();
    }

    /**
     * Does nothing while the controller reports an overlay; otherwise it releases the old one and
     * reapplies each cached setting, so setters called before the overlay exists still take
     * effect. Debug mode is always switched on here.
     */
    private void addNaviOverlay() {
        if (overlayController.isNavigating()) {
            logMessage("--DDPassengerNavigator-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        }
        logMessage("--DDPassengerNavigator-addNaviOverlay2--", true);
        overlayController.release();
        // navOverlayVisible is forwarded as night mode and carSmoothEnabled as voice, matching
        // what the public setters send.
        overlayController.setNightMode(navOverlayVisible);
        overlayController.setVoiceEnabled(carSmoothEnabled);
        overlayController.setUseDefaultRes(useDefaultRes);
        overlayController.setMarkerOvelayVisible(markerOverlayVisible);
        overlayController.setDebugMode(true);
        if (vehicleIconRes != 0) {
            overlayController.setRouteType(vehicleIconRes);
        }
        overlayController.set3D(is3D);
        if (marginSet) {
            overlayController.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    public void setNavigationListener(LogListener listener) {
        this.listener = listener;
    }

    /**
     * Reports at level 2, while logMessage and logDebug report at level 1.
     */
    public void logInfo(String msg) {
        reportEvent(2, msg);
    }

    /**
     * Always reports to the listener at level 1; only when statistics is true is the message also
     * sent to SctxDebugLog.
     */
    public void logMessage(String msg, boolean statistics) {
        reportEvent(1, msg);
        if (statistics) {
            // 这里是给无痕用的
            SctxDebugLog.logPassengerMessage(msg);
        }
    }

    /**
     * 设置路线点序列和变更点序列信息
     *
     * @param routePoints 路线点序列表
     * @param segments    变更点序列信息
     */
    public void setRouteLists(List<LatLng> routePoints, List<MapPaddingProvider> segments) {
        routeLatLngs = routePoints;
        routeSegments = segments;
    }

    public void setZoomToRouteEnabled(boolean enabled) {
        zoomToRouteEnabled = enabled;
    }

    /**
     * Defaults isOffRoute to true, so the route is shown right after it is built.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes res) {
        return setRouteData(res, true);
    }

    /**
     * Returns false without touching naviRoute on a null response, missing or mismatched point
     * lists, or a route the controller rejects; on success the new route replaces naviRoute.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes res, boolean isOffRoute) {
        if (res == null) {
            return false;
        }
        logDebug("navigationer setRouteData");
        DiffGeoPoints pointsData = res.routePoints;
        logDebug("navigationer pointsData:" + (pointsData == null));
        if (pointsData == null || pointsData.dlats.size() <= 0
                || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }

        // Points are delta-encoded: the base holds lat and lng in units of 1e-5 degrees, and each
        // delta is in hundredths of that unit, added to a running total. Example: base lat 3990000
        // gives 39.9; a delta of 150 adds 1.5 units, giving 3990001.5, so 39.900015.
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        double lat = 0.0;
        double lng = 0.0;

        DoublePoint dp = pointsData.base;
        // Without a base, the first point is the first delta alone, counted from zero.
        if (dp != null) {
            lat = dp.lat.floatValue();
            lng = pointsData.base.lng.floatValue();
            points.add(new LatLng((lat) / 100000.0f, (lng) / 100000.0f));
        }

        if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
            // One point per delta, so the list holds dlats.size() points, plus one when a base
            // exists.
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                lat += (pointsData.dlats.get(i).intValue()) / 100.0;
                lng += (pointsData.dlngs.get(i).intValue()) / 100.0;
                points.add(new LatLng(lat / 100000.0f, lng / 100000.0f));
            }
        }

        // Each non-null traffic item becomes a RouteLink carrying its point index range and its
        // status as linkType; its start and end coordinates are used as given, without the 1e-5
        // scaling applied to route points. Null items are skipped.
        List<TrafficItem> trafficItems = res.traffic;
        ArrayList<RouteLink> segments = new ArrayList<RouteLink>();
        if (trafficItems != null && !trafficItems.isEmpty()) {
            for (TrafficItem item : trafficItems) {
                RouteLink linkItem = new RouteLink();
                if (item != null) {
                    linkItem.startIndex = item.startIndex;
                    linkItem.endIndex = item.endIndex;
                    linkItem.linkType = item.status;

                    double startLat = item.startPoint.lat.floatValue();
                    double startLon = item.startPoint.lng.floatValue();
                    linkItem.startPoint = new LatLng(startLat, startLon);

                    double endLat = item.endPoint.lat.floatValue();
                    double endLon = item.endPoint.lng.floatValue();
                    linkItem.endPoint = new LatLng(endLat, endLon);

                    segments.add(linkItem);
                }
            }
        }

        // Traffic light positions, also unscaled, are collected either way but reach RouteData
        // only when SctxConfig enables traffic lights.
        RouteFeature rf = res.rf;
        ArrayList<LatLng> trafficLightList = new ArrayList<LatLng>();
        if (rf != null) {
            List<TrafficLighInfo> trafficLights = rf.trafficLights;
            if (trafficLights != null && !trafficLights.isEmpty()) {
                for (TrafficLighInfo light : trafficLights) {
                    if (light != null) {
                        DoublePoint p = light.point;
                        if (p != null) {
                            double latitude = p.lat.floatValue();
                            double longitude = light.point.lng.floatValue();
                            trafficLightList.add(new LatLng(latitude, longitude));
                        }
                    }
                }
            }
        }

        RouteData data = new RouteData();
        data.routePoints = points;
        // The numeric route id becomes the route name as a decimal string, and the eta is stored
        // as routeType.
        data.routeName = Long.toString(res.routeId);
        data.routeType = res.eta;
        data.segments = segments;

        if (SctxConfig.isTrafficLightEnabled()) {
            data.wayPoints = trafficLightList;
            data.multiple = true;
        }

        NaviRoute route = overlayController.buildRoute(data);
        // A null route, an empty route id or null route points all count as failure.
        if (route == null || TextUtils.isEmpty(route.getRouteId()) || route.getRoutePoints() == null) {
            logMessage("navigationer setRouteData error return", true);
            logMessage("parseRouteData error, routeid(" + res.routeId + "), eta(" + res.eta + ")", true);
            return false;
        }

        this.naviRoute = route;
        if (isOffRoute) {
            showNaviOverlay(false);
        }
        return true;
    }

    public LatLng getCarPosition() {
        return overlayController.getCarPosition();
    }

    /**
     * Centers the camera on the car only when the controller has an overlay, the map exists and a
     * car position is known; map type 2 skips the move.
     */
    public void moveCameraToCar() {
        if (!overlayController.isNavigating()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null)
            return;
        LatLng carPosition = getCarPosition();
        if (carPosition == null) {
            return;
        }
        if (MapContext.mapType != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory2.createCenter(carPosition));
        }
    }


    public void setLineStyle(int styleSet) {
        navLineStyle = styleSet;
        // The cached style is forwarded to the controller's setSpeedLimit.
        overlayController.setSpeedLimit(navLineStyle);
    }

    public void logDebug(String msg) {
        logMessage(msg, false);
    }

    /**
     * Cancels any pending gesture zoom first so it cannot fire right after this explicit zoom,
     * then stores the lists for later automatic zooms and passes them to the controller.
     */
    public void zoomToLeftRoute(final List<LatLng> routeLatLngs,
                                final List<MapPaddingProvider> routeSegments) {
        if (handler != null) {
            handler.removeCallbacks(zoomRunnable);
        }
        logDebug("Pnavigationer zoomToLeftNaviRoute");
        this.routeLatLngs = routeLatLngs;
        this.routeSegments = routeSegments;
        overlayController.zoomToLeftRoute(routeLatLngs, routeSegments);
    }

    public void setCarSmoothEnabled(boolean boSmoothCar) {
        logDebug("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        this.carSmoothEnabled = boSmoothCar;
        // Forwarded as the controller's voice setting, the same flag addNaviOverlay reapplies.
        overlayController.setVoiceEnabled(boSmoothCar);
    }

    public void clearOverlay() {
        if (overlayController != null) {
            overlayController.clearRoute();
        }
    }

    public void setNavigationLineWidth(int width) {
        navLineWidth = width;
        overlayController.setNavigationLineWidth(navLineWidth);
    }

    public void setTipText(String msg) {
        overlayController.loadConfig(msg);
    }

    public void setMarkerOverlayVisible(boolean visible) {
        markerOverlayVisible = visible;
        overlayController.setMarkerOvelayVisible(markerOverlayVisible);
    }

    public Marker2 getCarMarker() {
        if (overlayController != null) {
            return overlayController.getCarMarker();
        }
        return null;
    }

    public void setNavOverlayVisible(boolean visible) {
        logDebug("navigationer setNavOverlayVisible visible:" + visible);
        // A repeated value is ignored; a change is forwarded as the controller's night mode.
        if (visible == navOverlayVisible) {
            return;
        }
        navOverlayVisible = visible;
        overlayController.setNightMode(navOverlayVisible);
    }

    public void setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
    }

    public NaviRoute getNaviRoute() {
        return naviRoute;
    }

    public void setUseDefaultRes(boolean bodefault) {
        logDebug("navigationer setUseDefaultRes bodefault :" + bodefault);
        // A repeated value is ignored, so the controller is called only on a change.
        if (bodefault == useDefaultRes) {
            return;
        }
        useDefaultRes = bodefault;
        overlayController.setUseDefaultRes(useDefaultRes);
    }

    public long getCurrentRouteId() {
        return overlayController.getRouteId();
    }

    /**
     * true calls startNavi, whose result is dropped; false calls stopNavi.
     */
    public void setNavigating(boolean navigating) {
        if (navigating) {
            startNavi();
        } else {
            stopNavi();
        }
    }

    /** The car icon's animation time in ms; the map controller takes none, so it is dropped. */
    public void setCarAnimateDuration(int duration) {
    }

    public long getRemainingTime() {
        return overlayController.getRouteId();
    }

    /**
     * With overlays disabled only the route is selected. Otherwise it ensures an overlay exists,
     * then either shows a fallback car position when no route is built, preferring the order start
     * over the last drawn fix, or selects the route, makes it visible, zooms to the remaining
     * route and applies the erase-line switch.
     */
    public void showNaviOverlay(boolean isSwotchRoute) {

        if (!overlayEnabled) {
            overlayController.selectRoute(naviRoute, isSwotchRoute);
            return;
        }

        if (!overlayController.isNavigating()) {
            logMessage("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            // A freshly created overlay needs the cached car bitmap again, since addNaviOverlay
            // does not reapply it.
            if (carMarkerBitmap != null) {
                logMessage("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                overlayController.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        if (mapView == null) {
            logMessage("mapview == null ,return", true);
            return;
        }
        if (naviRoute == null) {
            logMessage("navigationer showNaviOverlay special", true);
            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0.0f);
            } else if (lastLocation != null) {
                LatLng p = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                showDefaultPosition(p, lastLocation.getBearing());
            }
            return;
        }
        overlayController.selectRoute(naviRoute, isSwotchRoute);
        // An exception while making the overlay visible is logged and the remaining steps still
        // run.
        try {
            overlayController.setOverlayVisible(mapView.getMap(), isSwotchRoute);
        } catch (Exception e) {
            logMessage("navigationer addToMap exception e:" + e.getMessage(), true);
        }
        logMessage("Pnavigationer showNaviOverlay isoffroute=" + isSwotchRoute, true);
        this.zoomToLeftRoute(routeLatLngs, routeSegments);
        // The switch is read on each call, so a change to NavigationConfig.eraseLine takes effect
        // on the next showNaviOverlay.
        overlayController.setAutoReroute(NavigationConfig.eraseLine);
        logMessage("PassengerController history and current "
                + "routes paints refreshing, "
                + "IsEraseLine("
                + NavigationConfig.eraseLine + ")", true);
    }

    public int getRouteTime() {
        // Returns -1 when no route has been built.
        if (naviRoute == null) {
            return -1;
        }
        return naviRoute.getTime();
    }

    /**
     * Draws the car at point: while the controller has no car marker it adds the map overlay
     * there, and later calls move the existing marker. Callers check mapView first, since it is
     * dereferenced here.
     */
    private void showDefaultPosition(final LatLng point, final float zoom) {
        Marker2 marker = overlayController.getCarMarker();
        if (marker == null) {
            logMessage(
                    "navigationer showDefaultPosition1,"
                            + "position =" + (point != null ? point.toString() : " null "), true);
            overlayController.addMapOverlay(mapView.getMap(), point, zoom);
        } else {
            logMessage("navigationer updateDefaultPosition2,position ="
                    + (point != null ? point.toString() : " null "), true);
            overlayController.addCarMarker(point, zoom, 500);
        }
    }

    /**
     * Zooms only with a map and an overlay. After navigation starts, it shows the route overview
     * when forced, when the car is on route, or while simulating; before that it zooms to the
     * remaining route when forced or when isRouteOutOfView is true. In both cases an unforced zoom
     * also needs zoomToRouteEnabled.
     */
    public void handleZoomToRoute(boolean zoomImmediately) {
        if (mapView == null || mapView.getMap() == null || !overlayController.isNavigating()) {
            logDebug("Pnavigationer handleZoomToRoute");
            return;
        }
        if (overlayController.isNaviStarted()) {
            if (zoomImmediately
                    || overlayController.isOnRoute(getCarPosition())
                    || overlayController.isSimulating()) {
                logDebug("Pnavigationer handleZoomToRoute zoomToCar");
                if (zoomImmediately || zoomToRouteEnabled) {
                    zoomToRouteOverview();
                }
            }
        } else {
            if (zoomImmediately || isRouteOutOfView()) {
                logDebug("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (zoomImmediately || zoomToRouteEnabled) {
                    zoomToLeftRoute(routeLatLngs, routeSegments);
                }

            }
        }

    }

    /**
     * 路线缩放显示的逻辑
     */
    private void scheduleZoomToRoute() {
        // With erase-line off, zooms triggered by location fixes are disabled entirely.
        if (!NavigationConfig.eraseLine) {
            return;
        }
        // Holds off for the gesture delay plus one second after the last lift: with the default
        // 15000 ms, fixes within 16000 ms of the lift do not zoom, leaving that to zoomRunnable.
        if (System.currentTimeMillis() - lastLocationTime <= NavigationConfig.zoomDelayMs + 1000) {
            logDebug("Pnavigationer handleZoomToRoute2");
            return;
        }
        handleZoomToRoute(false);

    }

    /**
     * Simulation always counts as out of view and a missing overlay never does; otherwise the
     * controller's route length for the cached lists is compared with ROUTE_RATIO_THRESHOLD.
     */
    private boolean isRouteOutOfView() {
        if (overlayController.isSimulating()) {
            return true;
        }
        if (!overlayController.isNavigating()) {
            return false;
        }

        double l = overlayController.getRouteLength(routeLatLngs, routeSegments);
        return l > ROUTE_RATIO_THRESHOLD;
    }

    public boolean isZoomToRouteEnabled() {
        return zoomToRouteEnabled;
    }

    /**
     * Cancels any pending gesture zoom, then gives the controller the cached route points.
     */
    public void zoomToRouteOverview() {
        if (handler != null) {
            handler.removeCallbacks(zoomRunnable);
        }
        overlayController.setRoutePoints(routeLatLngs);
    }

    /**
     * Removes the overlay from the map, restores the 2D screen center and stops navigation, then
     * clears the route, in that order.
     */
    public void release() {
        removeFromMap();
        stopNavi();
        clearOverlay();

    }

    public void onResume() {
        if (overlayController != null) {
            overlayController.onResume();
        }
    }

    public void onPause() {
        if (overlayController != null) {
            // On pause the controller's navigation is reset.
            overlayController.resetNavi();
        }
    }

    /**
     * Unlike getRouteStartPoint, also returns null when the route id is empty.
     */
    public LatLng getRouteFirstPoint() {
        if (naviRoute == null || TextUtils.isEmpty(naviRoute.getRouteId())
                || naviRoute.getRoutePoints() == null) {
            logDebug("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> points = naviRoute.getRoutePoints();
        if (points == null || points.size() == 0) {
            logDebug("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return points.get(0);
    }

    public LatLng getRouteDestPoint() {
        if (naviRoute == null || naviRoute.getRoutePoints() == null
                || naviRoute.getRoutePoints().size() <= 0) {
            logDebug("navigationer getRouteDestPoint error");
            return null;
        }
        // Last point of the built route, or null when there is none.
        return naviRoute.getRoutePoints().get(naviRoute.getRoutePoints().size() - 1);
    }

    public LatLng getRouteStartPoint() {
        if (naviRoute == null || naviRoute.getRoutePoints() == null
                || naviRoute.getRoutePoints().size() <= 0) {
            logDebug("navigationer getRouteStartPoint error");
            return null;
        }
        return naviRoute.getRoutePoints().get(0);
    }

    /**
     * Only onUp does any work; every boolean handler returns false.
     */
    private MapGestureListener mapGestureListener = new MapGestureListener() {

        @Override
        public boolean onUp(float x, float y) {
            // Stamps the lift time that scheduleZoomToRoute checks, then restarts the delayed zoom
            // so only the latest gesture counts; with a zero delay or erase-line off, a pending
            // zoom is just cancelled.
            lastLocationTime = System.currentTimeMillis();
            if (NavigationConfig.zoomDelayMs > 0 && NavigationConfig.eraseLine) {
                if (handler != null) {
                    handler.removeCallbacks(zoomRunnable);
                    handler.postDelayed(zoomRunnable, NavigationConfig.zoomDelayMs);
                }
            } else {
                if (handler != null) {
                    handler.removeCallbacks(zoomRunnable);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };

    /**
     * mapView must be set through setMapView first, since it is read without a null check; the
     * same holds for unregisterGestureListener.
     */
    public void registerGestureListener() {
        NaviMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(this.mapGestureListener);
        }
    }

    public void unregisterGestureListener() {
        NaviMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(this.mapGestureListener);
        }
    }

    public void removeFromMap() {
        overlayController.removeFromMap();
    }

    /**
     * Sets the screen center for the current 2D or 3D mode, except with map type 2 or no map, then
     * starts the controller; it always returns true.
     */
    public boolean startNavi() {
        logDebug("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null && MapContext.mapType != 2) {
            if (is3D) {
                logInfo("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_3D);
            } else {
                logInfo("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_2D);
            }
        }

        overlayController.startNavi();
        return true;
    }

    public void stopNavi() {
        logDebug("navigationer stopNavi");
        // Restores the 2D vertical center before stopping, so a 3D session does not leave the map
        // center moved.
        if (mapView != null && MapContext.mapType != 2) {
            NaviMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_2D);
            }
        }

        overlayController.stopNavi();
    }

    public void zoomToNaviRoute() {
        overlayController.zoomToNaviRoute();
    }
}
