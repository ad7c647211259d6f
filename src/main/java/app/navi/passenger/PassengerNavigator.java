/*
 * Wraps a navigation map controller for the passenger view. It decodes order-route responses into
 * RouteData, feeds location fixes to the controller, places the car marker and decides when the
 * camera returns to the car or to the remaining route. Many setters both store their value in a
 * field and push it to the controller, and addNaviOverlay pushes the stored values again after
 * releasing a non-navigating controller. Most map work is skipped until setMapView has been
 * called, and registerMapGestureListener dereferences mapView unchecked, so it needs setMapView
 * first. Map gestures restart a delayed forced zoom on the shared Handler, while lastZoomTime
 * holds back location-driven zooms.
 */
package app.navi.passenger;

import android.content.Context;
import android.os.Handler;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;

import navi.core.NaviMapController;
import navi.core.RouteData;
import navi.core.RouteLink;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.log2.DataLogger;
import navi.provider.BundleHolder;
import navi.provider.NaviRegistry;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteListener;
import app.navi.sdk.provider.traffic.TrafficData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengerNavigator {

    /**
     * Screen-centre proportions passed to setMapScreenCenterProportion: the 3D pair moves the
     * centre to 0.75 of the height, and the 2D pair and DEFAULT_RATIO use the middle of the
     * screen.
     */
    public static final float CENTER_X_3D_RATIO = 0.5f;
    public static final float CENTER_Y_3D_RATIO = 0.75f;
    public static final float CENTER_X_2D_RATIO = 0.5f;
    public static final float CENTER_Y_2D_RATIO = 0.5f;
    public static final float DEFAULT_RATIO = 0.5f;

    public Context context = null;
    public MapView mapView = null;
    public NaviMapController passengerController = null;
    public NaviRoute currentRoute = null;
    public LogListener naviLogListener;
    public LatLng orderStartPosition;
    public LocationInfo lastLocation;
    public boolean zoomToRouteEnabled = true;
    public List<LatLng> routePoints;
    public List<MapPaddingProvider> routeItems;
    public boolean autoCenterEnabled = true;
    /**
     * Read once when the navigator is constructed; nothing in this class assigns it again, so
     * later changes to NaviState.naviMode do not reach it.
     */
    public boolean is3D = NaviState.naviMode == 1;
    public boolean useDefaultRes = true;
    /**
     * Pushed to the controller through setVoiceEnabled, both by setCarSmoothEnabled and when
     * addNaviOverlay replays the settings.
     */
    public boolean smoothCarEnabled = false;
    /**
     * Pushed through setNightMode by setNavOverlayVisible and by addNaviOverlay.
     */
    public boolean navOverlayVisible = true;
    /**
     * Zero counts as unset: addNaviOverlay passes only non-zero ids to setRouteType.
     */
    public int carIconResId;
    public int lineMarginLeft = 0;
    public int lineMarginTop = 0;
    public int lineMarginRight = 0;
    public int lineMarginBottom = 0;
    /**
     * Set by setNavigationLineMargin and never cleared in this class; until then addNaviOverlay
     * leaves the controller's margins alone.
     */
    public boolean lineMarginSet;
    public boolean markerOverlayVisible = false;
    public int naviLineType = 0;
    public int naviLineWidth = 0;
    public CarBitmap carMarkerBitmap = null;
    public ArrayList<LatLng> routePointBuffer = null;
    /**
     * Created before the constructor body runs, so it is ready when the constructor hands it to
     * the controller as its bundle holder.
     */
    public OrderBundle orderBundle = new OrderBundle();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the navigator
     * must be created on a thread that has one; zoomToRouteRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Time of the last finger lift on the map in epoch milliseconds; it stays 0 until the first
     * gesture, so location-driven zooms are not held back before then.
     */
    public long lastZoomTime = 0L;

    public PassengerNavigator(Context context) {
        this.context = context;

        HttpSender.init(this.context.getApplicationContext());
        NavigationGlobal.appContext = context.getApplicationContext();
        passengerController = NaviRegistry.getTrafficView(this.context);
        // Links the controller to orderBundle, whose getBundle reports the order id given to
        // setOrderId.
        passengerController.setBundleHolder(orderBundle);
    }

    /**
     * Adds the car overlay when the controller has no car marker yet and moves the existing marker
     * otherwise. Every caller checks mapView first, because the add branch calls mapView.getMap().
     * The second argument receives a location bearing from onLocationChanged and showNaviOverlay,
     * and 0 for the order start position.
     */
    private void placeCarMarker(LatLng point, float speed) {
        Marker2 carMarker = passengerController.getCarMarker();
        if (carMarker == null) {
            logAndReport("navigationer showDefaultPosition1,position =" + (point != null ? point.toString() : " null "), true);
            passengerController.addMapOverlay(mapView.getMap(), point, speed);
        } else {
            logAndReport("navigationer updateDefaultPosition2,position =" + (point != null ? point.toString() : " null "), true);
            passengerController.updateDefaultPosition(point, speed);
        }
    }

    /**
     * Rebuilds the controller's setup when it is not navigating. After release(), the values kept
     * by this class's setters are pushed again so that the controller matches the fields. Debug
     * mode is switched on every time.
     */
    private void addNaviOverlay() {
        // Returning here keeps a navigating controller from being released on each call.
        if (passengerController.isNavigating()) {
            logAndReport("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;    //already add overlay
        }
        logAndReport("--DidiPassengerNavigationer-addNaviOverlay2--" , true);
        passengerController.release();
        passengerController.setNightMode(navOverlayVisible);
        passengerController.setVoiceEnabled(smoothCarEnabled);
        passengerController.setUseDefaultRes(useDefaultRes);
        passengerController.setMarkerOvelayVisible(markerOverlayVisible);
        passengerController.setDebugMode(true);

        if (carIconResId != 0) {
            passengerController.setRouteType(carIconResId);
        }
        passengerController.set3D(is3D);

        if (lineMarginSet) {
            passengerController.setNavigationLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);
        }
    }

    public void registerMapGestureListener() {
        NaviMap map = mapView.getMap();
        if(map != null) {
            map.addMapGestureListener(mapGestureListener);
        }
    }

    public void unregisterMapGestureListener() {
        NaviMap map = mapView.getMap();
        if(map != null) {
            map.removeMapGestureListener(mapGestureListener);
        }
    }

    /**
     * Runs the non-forced zoom after a location fix unless the map was touched recently. The
     * window is ZOOM_DELAY_MS plus one second. With the default 15000, a fix 10 s after the last
     * finger lift only logs, while one 17 s after goes on to handleZoomToRoute(false).
     */
    private void zoomToRouteDelayed() {
        if(!NaviConfig.ERASE_LINE) {
            return;
        }
        if(System.currentTimeMillis() - lastZoomTime <= NaviConfig.ZOOM_DELAY_MS + 1000) {
            logDebug("Pnavigationer handleZoomToRoute2");
        } else {
            handleZoomToRoute(false);
        }
    }

    /**
     * Simulation always counts as far and a non-navigating controller never does. Otherwise the
     * controller measures routePoints and routeItems, and the result is compared with 0.5 in
     * whatever unit getRouteLength returns.
     */
    private boolean isCarFarFromRoute() {
        if(passengerController.isSimulating()) {
            return true;
        }
        if(!passengerController.isNavigating())
            return false;
        double routeLength = passengerController.getRouteLength(routePoints, routeItems);
        return routeLength > 0.5d;
    }

    /**
     * Pushed at once and kept so that addNaviOverlay can replay it, which it does only for
     * non-zero ids.
     */
    public void setCarIconResId(int iconResId) {
        this.carIconResId = iconResId;
        passengerController.setRouteType(this.carIconResId);
    }

    /**
     * Applies the margins now and marks them for replay after each controller rebuild.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.lineMarginLeft = left;
        this.lineMarginTop = top;
        this.lineMarginRight = right;
        this.lineMarginBottom = bottom;
        lineMarginSet = true;
        passengerController.setNavigationLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);
    }

    /**
     * Messages are dropped while no listener is installed through setRouteListenerStub.
     */
    public void logMessage(int level, String msg) {
        if (naviLogListener != null) {
            naviLogListener.log(level, msg);
        }
    }

    /**
     * The controller receives the view before the field is stored; with a null view most camera
     * and marker methods return early.
     */
    public void setMapView(MapView mapView) {
        passengerController.setMapView(mapView);
        this.mapView = mapView;
    }

    /**
     * The point is stored for showNaviOverlay, which places the car there while no route exists.
     * The marker is placed right away only if the controller is navigating, no route has been
     * accepted, a map view is set and the point is non-null.
     */
    public void setOrderStartPosition(LatLng point) {
        logAndReport("navigationer setOrderStartPosition, position =" + (point != null ? point.toString() : "point = null"), true);
        orderStartPosition = point;
        if (passengerController.isNavigating() && currentRoute == null && mapView != null && orderStartPosition != null) {
            placeCarMarker(point, 0);
        }
    }

    public void attachMap(NaviMap map, boolean visible) {
        if (passengerController == null) {
            return;
        }
        passengerController.setOverlayEnabled(map, visible);
    }

    public void setCarMarkerBitmap(CarBitmap carMarkerBitmap) {
        logDebug("navigationer setCarMarkerBitmap");
        this.carMarkerBitmap = carMarkerBitmap;
        passengerController.setCarMarkerBitmap(carMarkerBitmap);
    }

    public void setTrafficData(TrafficData trafficData) {
        if (passengerController != null)
            passengerController.setTrafficData(trafficData);
    }

    public void setRouteListener(RouteListener listener) {
        if (passengerController != null) {
            passengerController.addNaviCallback(listener);
        }
    }

    public void setEventListener(NaviEventListener listener) {
        passengerController.setNaviRequest(listener);
    }

    /**
     * Routes each fix one of three ways. While the controller is not locating, the overlay is
     * rebuilt if needed and the car marker moves to the fix with its bearing. While locating, a
     * GPS fix is forwarded to the controller after recycle() and clears lastLocation; any other
     * fix is handled like the not-locating case. Each path then tries zoomToRouteDelayed, except
     * the first path when no map view is set.
     */
    public void onLocationChanged(final LocationInfo locationInfo, final int simulate, final String message) {
        if (locationInfo == null) {
            logAndReport("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
            return; // error
        }
        if (!passengerController.isLocating()) {//NOT isNavigation
            addNaviOverlay();
            if (mapView == null) {
                return;
            }
            logAndReport("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
            lastLocation = locationInfo;
            LatLng point = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            placeCarMarker(point, locationInfo.getBearing());
        } else {//Navigating
            // check gps
            if (locationInfo.isFromGps()) {    // is gps location
                if (passengerController != null) {
                    passengerController.recycle();
                    logAndReport("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                    passengerController.onLocationChanged(locationInfo, simulate, message);
                }
                zoomToRouteDelayed();
                // Clearing it means showNaviOverlay's fallback marker position can only come from
                // a fix handled on the other two paths.
                lastLocation = null;
                return;
            }
            addNaviOverlay();
            if (mapView != null) {
                lastLocation = locationInfo;
                logAndReport("--DidiPassengerNavigationer-onLocationChanged4--" , true);
                LatLng point = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                placeCarMarker(point, locationInfo.getBearing());
            }
        }
        zoomToRouteDelayed();
    }

    /**
     * Installs the LogListener that logMessage forwards to; passing null turns forwarding off.
     */
    public void setRouteListenerStub(LogListener listener) {
        this.naviLogListener = listener;
    }

    public void logInfo(String tag) {
        logMessage(NaviLogListener.LEVEL_INFO, tag);
    }

    /**
     * Always logs at LEVEL_DEBUG; when report is true the message also goes to
     * DataLogger.logPassenger. logDebug is the unreported form.
     */
    public void logAndReport(String msg, boolean report) {
        logMessage(NaviLogListener.LEVEL_DEBUG, msg);
        if (report)
            DataLogger.logPassenger(msg);
    }

    /**
     * Stores the remaining route without zooming. The lists are used later by zoomToCar, by
     * isCarFarFromRoute, and by the zoomToLeftRoute calls in showNaviOverlay and
     * handleZoomToRoute.
     */
    public void setLeftRoute(List<LatLng> routePoints, List<MapPaddingProvider> routeItems) {
        this.routePoints = routePoints;
        this.routeItems = routeItems;
    }

    public void setZoomToRouteEnabled(boolean enabled) {
        zoomToRouteEnabled = enabled;
    }

    public void setTrafficEventData(byte[] data) {
        if (passengerController != null) {
            passengerController.setTrafficEventData(data);
        }
    }

    /**
     * Decodes the route and, on success, also displays it through showNaviOverlay(false).
     */
    public boolean setRouteData(MapPassengeOrderRouteRes orderRoute) {
        return setRouteDataWithDisplay(orderRoute, true);
    }

    /**
     * Turns an order-route response into RouteData, builds a NaviRoute with the controller and, if
     * that succeeds, makes it currentRoute. It returns false and leaves currentRoute unchanged for
     * a null response, an empty or mismatched delta list, or a route the controller rejects. The
     * flag only decides whether showNaviOverlay(false) runs afterwards.
     */
    public boolean setRouteDataWithDisplay(MapPassengeOrderRouteRes orderRoute, boolean isOffRoute) {
        if (orderRoute == null) {
            return false;
        }
        logDebug("navigationer setRouteData");
        DiffGeoPoints pointsData = orderRoute.routePoints;
        List<TrafficItem> trafficLightList = orderRoute.traffic;
        logDebug("navigationer pointsData:" + (pointsData == null));
        // At least one delta is required, and latitude and longitude deltas must pair up one to
        // one.
        if (pointsData == null || pointsData.dlats.size() <= 0 || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }

        List<LatLng> routePoints = new ArrayList<LatLng>();
        // The running sums are doubles in units of 1e-5 degrees: the base is in those units and
        // each delta is in hundredths of them. For a base lat of 3990000 and deltas 150 then -50,
        // the latitudes are 39.9, 39.900015 and 39.90001.
        double preLat = 0, preLng = 0;
        // Without a base the sums start at zero and no base point is added, so the first point
        // comes from the first delta alone.
        if (pointsData.base != null) {
            preLat = pointsData.base.lat.floatValue();   //base point value
            preLng = pointsData.base.lng.floatValue();   //base point value
            routePoints.add(new LatLng(preLat / 100000, preLng / 100000));  // scale 10 ^ 5
        }
        if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                preLat += (double) pointsData.dlats.get(i) / 100; // delta value need scale 10 ^ 2
                preLng += (double) pointsData.dlngs.get(i) / 100; // delta value
                routePoints.add(new LatLng(preLat / 100000, preLng / 100000)); // scale 10 ^ 5
            }
        }
        // Get traffic info
        ArrayList<RouteLink> linkSegments = new ArrayList<RouteLink>();
        if (trafficLightList != null && !trafficLightList.isEmpty()) {
            for (TrafficItem curTrafficItem : trafficLightList) {
                RouteLink routeLink = new RouteLink();
                if (curTrafficItem == null) {
                    continue;
                }
                // Indices and status are copied as sent. The start and end coordinates are passed
                // on without the 1e-5 scaling applied to route points.
                routeLink.startIndex = curTrafficItem.startIndex;
                routeLink.endIndex = curTrafficItem.endIndex;
                routeLink.linkType = curTrafficItem.status;
                double startLat = curTrafficItem.startPoint.lat.floatValue();
                double startLng = curTrafficItem.startPoint.lng.floatValue();
                routeLink.startPoint = new LatLng(startLat, startLng);
                double endLat = curTrafficItem.endPoint.lat.floatValue();
                double endLng = curTrafficItem.endPoint.lng.floatValue();
                routeLink.endPoint = new LatLng(endLat, endLng);
                linkSegments.add(routeLink);
            }
        }

        // Get traffic light info
        RouteFeature routeFeature = orderRoute.rf;
        ArrayList<LatLng> pointsList = new ArrayList<LatLng>();
        if (routeFeature != null) {
            List<TrafficLighInfo> trafficLighInfoList = routeFeature.trafficLights;
            if (trafficLighInfoList != null && !trafficLighInfoList.isEmpty()) {
                for (TrafficLighInfo curTrafficLighInfo : trafficLighInfoList) {
                    // Entries without a point are skipped, and light coordinates are used
                    // unscaled, like the traffic segment ends.
                    if (curTrafficLighInfo == null || curTrafficLighInfo.point == null) {
                        continue;
                    }

                    double trafficLightLat = curTrafficLighInfo.point.lat.floatValue();
                    double trafficLightLng = curTrafficLighInfo.point.lng.floatValue();
                    LatLng curTrafficLightPoint = new LatLng(trafficLightLat, trafficLightLng);
                    pointsList.add(curTrafficLightPoint);
                }
            }
        }

        RouteData routeData = new RouteData();
        routeData.routePoints = routePoints;
        // The route id becomes the route name as a decimal string, and the eta value becomes
        // routeType.
        routeData.routeName = Long.toString(orderRoute.routeId);
        routeData.routeType = orderRoute.eta;
        routeData.segments = linkSegments;
        // Traffic lights reach the controller only while this toggle is on; otherwise the
        // collected points are discarded.
        if (SctxToggles.isTrafficLightEnabled()) {
            routeData.wayPoints = pointsList;
            routeData.multiple = true;
        }
        NaviRoute route = passengerController.buildRoute(routeData);

        // The controller's result counts as a failure when it is null, has an empty route id or
        // has no point list.
        if (route == null || RouteUtils.isEmpty(route.getRouteId()) || route.getRoutePoints() == null) {
            logAndReport("navigationer setRouteData error return", true);
            logAndReport("parseRouteData error, routeid(" + orderRoute.routeId + "), eta(" + orderRoute.eta + ")", true);
            return false;
        }
        this.currentRoute = route;
        if (isOffRoute)
            showNaviOverlay(false);
        return true;
    }

    /**
     * Animates the camera to the controller's car position. It does nothing while not navigating,
     * without a map, without a car position, or when NaviState.naviMode is 2.
     */
    public void moveCameraToCar() {
        if (!passengerController.isNavigating())
            return;

        if (mapView == null) {
            return;
        } else {
            if (mapView.getMap() == null) {
                return;
            }
        }

        LatLng carPosition = passengerController.getCarPosition();
        if (carPosition == null)
            return;

        if (NaviState.naviMode != 2)
            mapView.getMap().animateCamera(CameraUpdateFactory2.createCenter(carPosition));
    }

    public void setNaviLineType(int type) {
        naviLineType = type;
        passengerController.setSpeedLimit(naviLineType);
    }

    public void logDebug(String msg) {
        logAndReport(msg, false);
    }

    /**
     * Cancels any pending zoomToRouteRunnable before zooming, so a gesture-scheduled zoom does not
     * repeat this one. The lists are stored so that later zooms reuse them.
     */
    public void zoomToLeftRoute(List<LatLng> routePoints, List<MapPaddingProvider> routeItems) {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        logDebug("Pnavigationer zoomToLeftNaviRoute");
        this.routePoints = routePoints;
        this.routeItems = routeItems;
        passengerController.zoomToLeftRoute(routePoints, routeItems);
    }

    /**
     * Stored so that addNaviOverlay can push it again through setVoiceEnabled after a rebuild.
     */
    public void setCarSmoothEnabled(boolean boSmoothCar) {
        logDebug("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        smoothCarEnabled = boSmoothCar;
        passengerController.setVoiceEnabled(smoothCarEnabled);
    }

    public void clearRouteOverlay() {
        if (passengerController != null)
            passengerController.clearRoute();
    }

    public void setMessage(String projectName) {
        passengerController.loadConfig(projectName);
    }

    public void setMarkerOverlayVisible(boolean visible) {
        markerOverlayVisible = visible;
        passengerController.setMarkerOvelayVisible(markerOverlayVisible);
    }

    public void setNavigationLineWidth(int lineWidth) {
        naviLineWidth = lineWidth;
        passengerController.setNavigationLineWidth(naviLineWidth);
    }

    public Marker2 getCarMarker() {
        return passengerController == null ? null : passengerController.getCarMarker();
    }

    public void setOrderId(String orderId) {
        if (orderBundle != null) {
            orderBundle.setOrderId(orderId);
        }
    }

    /**
     * Skips the controller call when the value is unchanged; otherwise the value goes through
     * setNightMode.
     */
    public void setNavOverlayVisible(boolean visible) {
        logDebug("navigationer setNavOverlayVisible visible:" + visible);
        if (visible == navOverlayVisible)
            return;

        navOverlayVisible = visible;
        passengerController.setNightMode(navOverlayVisible);
    }

    public LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    public void setAutoCenterEnabled(boolean enabled) {
        autoCenterEnabled = enabled;
    }

    public NaviRoute getCurrentRoute() {
        return currentRoute;
    }

    /**
     * Uses the same early return on an unchanged value as setNavOverlayVisible.
     */
    public void setUseDefaultRes(boolean bodefault) {
        logDebug("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == useDefaultRes)
            return;

        useDefaultRes = bodefault;
        passengerController.setUseDefaultRes(useDefaultRes);
    }

    /**
     * Returns the controller's getRouteId value.
     */
    public long getNaviDuration() {
        return passengerController.getRouteId();
    }

    /**
     * Shows currentRoute on the map and zooms to the remaining route. With auto-centre off it only
     * selects the route, even when currentRoute is null. Without a route it only places the car
     * marker, preferring orderStartPosition with bearing 0 over lastLocation, and does nothing if
     * neither is set.
     */
    public void showNaviOverlay(boolean isOffRoute) {
        if (!autoCenterEnabled) {
            passengerController.selectRoute(currentRoute, isOffRoute);
            return;
        }
        // The car bitmap is pushed again after the rebuild, because addNaviOverlay does not replay
        // it.
        if (!passengerController.isNavigating()) {
            logAndReport("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            if (carMarkerBitmap != null) {
                logAndReport("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                passengerController.setCarMarkerBitmap(carMarkerBitmap);
            }
        }
        if (mapView == null) {
            logAndReport("mapview == null ,return", true);
            return;
        }
        if (currentRoute == null) {
            logAndReport("navigationer showNaviOverlay special", true);
            if (orderStartPosition != null) {
                placeCarMarker(orderStartPosition, 0);
            } else if (lastLocation != null) {
                placeCarMarker(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
            }
            return;
        }

        passengerController.selectRoute(currentRoute, isOffRoute);
        // A failure here is logged and does not stop the zoom and auto-reroute steps below.
        try {
            passengerController.setOverlayVisible(mapView.getMap(), isOffRoute);
        } catch (Exception e) {
            logAndReport("navigationer addToMap exception e:" + e.getMessage(), true);
        }
        logAndReport("Pnavigationer showNaviOverlay isoffroute=" + isOffRoute, true);
        // Uses the lists stored by setLeftRoute or by an earlier zoom, and cancels any pending
        // gesture zoom.
        zoomToLeftRoute(routePoints, routeItems);
        passengerController.setAutoReroute(NaviConfig.ERASE_LINE);
        logAndReport("PassengerController history and current routes paints refreshing, IsEraseLine(" + NaviConfig.ERASE_LINE + ")", true);
    }

    /**
     * A return of -1 means no route has been accepted yet.
     */
    public int getRouteTime() {
        if (currentRoute == null)
            return -1;

        return currentRoute.getTime();
    }

    /**
     * Nothing happens until mapView and its map are set. Non-forced zooms also need
     * zoomToRouteEnabled.
     */
    public void handleZoomToRoute(boolean isForceZoom) {
        // Navigation must also be active; otherwise forced and non-forced calls alike stop here.
        if (mapView == null || mapView.getMap() == null || !passengerController.isNavigating()) {
            logDebug("Pnavigationer handleZoomToRoute");
            return;
        }
        // Once navigation has started, the target is the car. A non-forced call also needs the car
        // on the route or a running simulation.
        if(passengerController.isNaviStarted()) {
            if(!isForceZoom && !passengerController.isOnRoute(getCarPosition()) && !passengerController.isSimulating()) {
                return;
            }
            logDebug("Pnavigationer handleZoomToRoute zoomToCar");
            if (isForceZoom || zoomToRouteEnabled) {
                zoomToCar();
            }
            return;
        }

        // Before navigation starts, the remaining route is shown when the call is forced or when
        // isCarFarFromRoute reports the car far away, which includes any simulation.
        if(isForceZoom || isCarFarFromRoute()) {
            logDebug("Pnavigationer handleZoomToRoute will zoomToRoute");
            if(isForceZoom || zoomToRouteEnabled) {
                zoomToLeftRoute(routePoints, routeItems);
            }
        }
    }

    /**
     * Supplies the controller with the current order id as a one-entry map under order_id. The id
     * is an empty string until setOrderId is called.
     */
    public static class OrderBundle implements BundleHolder {

        /**
         * Declared volatile so that an id written on one thread is seen by whichever thread calls
         * getBundle.
         */
        public volatile String orderId = "";

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public HashMap<String, Object> getBundle() {
            // A new map is built on each call, so a caller that changes it does not affect later
            // bundles.
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("order_id", orderId);
            return bundle;
        }
    }

    /**
     * Returns the last route point, or null when there is no route or the route has no points.
     */
    public LatLng getRouteDestPoint() {
        if (currentRoute != null && currentRoute.getRoutePoints() != null && currentRoute.getRoutePoints().size() > 0)
            return currentRoute.getRoutePoints().get(currentRoute.getRoutePoints().size() - 1);
        logDebug("navigationer getRouteDestPoint error");
        return null;
    }

    /**
     * Unlike getRouteStartPoint, this also returns null when the route id is empty, and it logs
     * which check failed.
     */
    public LatLng getRouteFirstPoint() {
        if (currentRoute == null || RouteUtils.isEmpty(currentRoute.getRouteId()) || currentRoute.getRoutePoints() == null) {
            logDebug("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> routePoints = currentRoute.getRoutePoints();
        if (routePoints == null || routePoints.size() == 0) {
            logDebug("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return routePoints.get(0);
    }

    public LatLng getRouteStartPoint() {
        if (currentRoute != null && currentRoute.getRoutePoints() != null && currentRoute.getRoutePoints().size() > 0)
            return currentRoute.getRoutePoints().get(0);
        logDebug("navigationer getRouteStartPoint error");
        return null;
    }

    public boolean isZoomToRouteEnabled() {
        return zoomToRouteEnabled;
    }

    /**
     * Cancels the pending gesture zoom, then hands the stored remaining route points to the
     * controller's setRoutePoints.
     */
    public void zoomToCar() {
        if (handler != null) {
            handler.removeCallbacks(zoomToRouteRunnable);
        }
        passengerController.setRoutePoints(routePoints);
    }

    /**
     * Detaches from the map before stopping navigation, then clears the route overlay.
     */
    public void destroy() {
        removeFromMap();
        stopNavi();
        clearRouteOverlay();
    }

    public void onResume() {
        if (passengerController != null) {
            passengerController.onResume();
        }
    }

    /**
     * Pausing calls the controller's resetNavi, while onResume calls the controller's onResume.
     */
    public void onPause() {
        if (passengerController != null) {
            passengerController.resetNavi();
        }
    }

    public void removeFromMap() {
        passengerController.removeFromMap();
    }

    /**
     * Sets the screen-centre proportion for the current 2D or 3D mode, unless naviMode is 2 or no
     * map is available, then starts the controller. Always returns true.
     */
    public boolean startNavi() {
        logDebug("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null) {
            // The else belongs to if (is3D), so naviMode 2 skips both proportions.
            if (NaviState.naviMode != 2)
                if (is3D) {
                    logInfo("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_X_3D_RATIO, CENTER_Y_3D_RATIO);
                } else {
                    logInfo("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(CENTER_X_2D_RATIO, CENTER_Y_2D_RATIO);
                }
        }
        passengerController.startNavi();
        return true;
    }

    /**
     * Restores the centre proportion to the middle of the screen, with the same naviMode 2
     * exception as startNavi, before stopping the controller.
     */
    public void stopNavi() {
        logDebug("navigationer stopNavi");
        if (mapView != null && NaviState.naviMode != 2) {
            NaviMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(DEFAULT_RATIO, DEFAULT_RATIO);
            }
        }

        passengerController.stopNavi();
    }

    public void zoomToNaviRoute() {
        passengerController.zoomToNaviRoute();
    }

    /**
     * Posted by the gesture listener ZOOM_DELAY_MS after the last finger lift. It forces the zoom,
     * so zoomToRouteEnabled and the on-route check do not block it, though the map and navigating
     * checks still apply.
     */
    public Runnable zoomToRouteRunnable = new Runnable() {

        @Override
        public void run() {
            logDebug("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRoute(true);
        }
    };

    /**
     * Only onUp has an effect, restarting the zoom timer; every callback returns false.
     */
    public MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onUp(float x, float y) {
            updateZoomTimer();
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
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
        public void onMapStable() {

        }

        // Each lift stamps lastZoomTime and reposts the runnable, so repeated gestures keep
        // pushing the zoom back. With the default delay, lifts at 0 s and 5 s give one forced zoom
        // at 20 s. A zero or negative delay, or ERASE_LINE off, only cancels any pending zoom.
        private void updateZoomTimer() {
            lastZoomTime = System.currentTimeMillis();
            if(NaviConfig.ZOOM_DELAY_MS > 0 && NaviConfig.ERASE_LINE) {
                if (handler != null) {
                    handler.removeCallbacks(zoomToRouteRunnable);
                    handler.postDelayed(zoomToRouteRunnable, NaviConfig.ZOOM_DELAY_MS);
                }
            } else {
                if (handler != null) {
                    handler.removeCallbacks(zoomToRouteRunnable);
                }
            }
        }
    };

}
