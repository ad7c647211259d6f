/*
 * Connects a passenger-side map view to a navigation map controller. It decodes order route
 * responses into route data for the controller, places and moves the car marker from location
 * fixes, and runs automatic camera zooms next to a route monitor. The constructor registers the
 * order bundle as a controller callback and gives the monitor a data source that reads the state
 * provider and the controller's route points on each call. Settings are cached in fields so that
 * addNaviOverlay can apply them again after it calls controller.release(). A touch-up on the map
 * schedules zoomRunnable after NetworkConfig.timeout, and handleZoomToRoute skips zooms for
 * timeout plus one second after the last touch.
 */
package app.navigation.passenger;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.RoadNameItem;
import com.didi.map.sctxcommonlib.proto.RouteFeature;
import com.didi.map.sctxcommonlib.proto.TrafficItem;
import com.didi.map.sctxcommonlib.proto.TrafficLighInfo;

import app.map.adapter.coordinate.CoordinateConverter;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.navi.util.HttpHelper;
import app.navi.util.VoiceConfig;
import app.sharetrack.entity.PassPointInfo;
import app.sharetrack.entity.TaldaToType;
import navi.core.NaviMapController;
import navi.core.RouteData;
import navi.core.RouteLink;
import navi.provider.BundleHolder;
import navi.provider.NaviRegistry;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.RouteListener;
import sctx.logging.SctxLogger;
import sctx.monitor.AbnormalMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengerNavigationer {

    /**
     * Horizontal and vertical proportions passed to setMapScreenCenterProportion. startNavi picks
     * the 3D or 2D vertical value from is3D, and stopNavi always restores the 2D one.
     */
    public static final float CENTER_X_RATIO = 0.5f;
    public static final float CENTER_Y_RATIO_3D = 0.75f;
    public static final float CENTER_Y_RATIO_2D = 0.5f;

    public static final float DEFAULT_ZOOM_RATIO = 0.5f;
    public static final float DEFAULT_SCALE_RATIO = 0.5f;

    public Context context;
    public NaviMapController controller;
    public MapView mapView = null;
    /**
     * Set only by setRouteData, and only when the built route has a non-empty id and a non-null
     * point list. While it is null, showNaviOverlay and setOrderStartPosition draw just the car.
     */
    public NaviRoute routeResult = null;

    /**
     * Cached and passed to controller.setVoiceEnabled, both in setCarSmoothEnabled and again in
     * addNaviOverlay.
     */
    public boolean carSmoothEnabled = false;
    public boolean useDefaultRes = true;
    /**
     * Passed to controller.setNightMode, both in setNavOverlayVisible and in addNaviOverlay.
     */
    public boolean overlayVisible = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object; it runs
     * and cancels zoomRunnable.
     */
    public Handler handler = new Handler();
    public int overlayStyle;
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;
    public LatLng startPosition;
    public TaldaToType tripType;
    public boolean markerOverlayVisible = false;
    public boolean hasLineMargin = false;
    /**
     * Volatile so that a change from another thread is seen by the next setRouteData, which is the
     * only place it is read.
     */
    public volatile boolean roadNameEnabled = true;
    public int carStyle = 0;
    public int navigationLineWidth = 0;
    /**
     * Read once, when the object is built. Later changes to NaviState.mode do not update it.
     */
    public boolean is3D = (NaviState.mode == 1);
    public boolean showOverlayEnabled = true;
    public CarBitmap carMarkerBitmap = null;
    /**
     * Receives every log line from notifyListener: level 1 from logNavi and logInfo, and level 2
     * from logWarning.
     */
    public LogListener routeListener = null;
    public NaviEventListener syncInfo;
    /**
     * Started in startNavi and stopped in stopNavi. Its data source is set in the constructor.
     */
    public AbnormalMonitor routeTracker;

    public void setRouteListener(LogListener routeListener) {
        this.routeListener = routeListener;
    }

    /**
     * Copies the field into a local so that the null check and the call use the same reference,
     * even if setRouteListener runs at the same moment.
     */
    public void notifyListener(int level, String message) {
        LogListener listener = this.routeListener;
        if (listener != null)
            listener.onLog(level, message);
    }

    public void logWarning(String message) {
        notifyListener(2, message);
    }

    /**
     * Every message goes to the listener; it goes to SctxLogger as well only when doPost is true.
     */
    public void logNavi(String message, boolean doPost) {
        notifyListener(1, message);
        if (doPost)
            SctxLogger.info(message);
    }

    public void logInfo(String message) {
        logNavi(message, false);
    }

    /**
     * The route overview last passed to zoomToLeftRoute or setRoutePoints. isCarFarFromRoute,
     * zoomToCar and showNaviOverlay read it again later, so it may be null until one of those two
     * setters runs.
     */
    public List<LatLng> routePoints = null;
    public List<MapPaddingProvider> routeSections = null;

    /**
     * Gates automatic zooms in handleZoomToRouteWith. A forced call (force true) ignores it.
     */
    public boolean autoZoomEnabled = true;

    /**
     * Supplies the current route state to the monitor's data source. It may return null, and the
     * data source passes that null on.
     */
    public interface RouteStateProvider {
        AbnormalMonitor.RouteState provideRouteState();
    }

    public RouteStateProvider stateProvider;

    public void setStateProvider(RouteStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    /**
     * Registered as a controller callback in the constructor. getBundle builds a new map on each
     * call, with the current order id under "order_id". The id starts as an empty string until
     * setOrderId runs.
     */
    public static class OrderBundle implements BundleHolder {
        /**
         * Volatile so that a new id from setOrderId is seen by whichever thread calls getBundle.
         */
        public volatile String orderId = "";

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public HashMap<String, Object> getBundle() {
            HashMap<String, Object> bundle = new HashMap<String, Object>();
            bundle.put("order_id", orderId);
            return bundle;
        }
    }

    /**
     * Field initializers run before this body, so orderBundle and both handlers already exist when
     * the bundle is registered. Both HttpHelper and NavigationGlobal receive the application
     * context rather than the passed context.
     */
    public PassengerNavigationer(Context context) {
        this.context = context;
        HttpHelper.init(this.context.getApplicationContext());
        NavigationGlobal.appContext = context.getApplicationContext();
        controller = NaviRegistry.getTrafficView(this.context);
        controller.addNaviCallback(orderBundle);
        routeTracker = new AbnormalMonitor(this.context);
        // Both methods read stateProvider and controller when they are called, not when the object
        // is built. A provider set later through setStateProvider is therefore still used, and
        // null is returned while none is set.
        routeTracker.setDataSource(new AbnormalMonitor.DataSource() {
            @Override
            public AbnormalMonitor.RouteState getCurrentRoute() {
                if (stateProvider != null) {
                    return stateProvider.provideRouteState();
                }
                return null;
            }

            @Override
            public List<DoublePoint> getRoutePoints() {
                if (controller != null) {
                    return controller.getRoutePoints();
                }
                return null;
            }
        });
    }

    /**
     * Many methods here return early or do nothing until this has run; addGestureListener and
     * removeGestureListener call mapView.getMap() directly, so they need it first.
     */
    public void setMapView(MapView view) {
        controller.setMapView(view);
        mapView = view;
    }

    public void setSyncInfo(NaviEventListener listener) {
        syncInfo = listener;
    }

    /**
     * Goes to the controller as its navigation request listener. It is kept apart from syncInfo,
     * which only setRouteData reads.
     */
    public void setNaviIListener(NaviEventListener requestListener) {
        controller.setNaviRequest(requestListener);
    }

    public void setNaviListener(RouteListener listener) {
        if (controller != null)
            controller.setRouteListener(listener);
    }

    public void addToMap(NaviMap map, boolean overlayVisible) {
        if (controller != null)
            controller.setOverlayEnabled(map, overlayVisible);
    }

    private void showCarAt(LatLng position, float rotation) {
        showCarAt(position, rotation, false);
    }

    /**
     * The first fix creates the marker through addMapOverlay on the view's map, which needs
     * mapView to be set. Later fixes move the existing marker. The marker is fetched again because
     * the first branch has only just created it. Its visibility is then set to force:
     * onLocationChanged passes true, and the two-argument overload passes false.
     */
    private void showCarAt(LatLng position, float rotation, boolean force) {
        Marker2 marker2 = controller.getCarMarker();
        if (marker2 == null) {
            logNavi("navigationer showDefaultPosition1,position =" + (position != null ? position.toString() : " null "), true);
            controller.addMapOverlay(mapView.getMap(), position, rotation);

        } else {
            logNavi("navigationer updateDefaultPosition2,position =" + (position != null ? position.toString() : " null "), true);
            controller.addCarMarker(position, rotation, 500);
        }
        marker2 = controller.getCarMarker();
        if (marker2 != null) {
            marker2.setVisible4(force);
        }
    }

    /**
     * Does nothing while the controller reports navigating. Otherwise it releases the controller
     * and applies the cached settings again. The route type is applied only when it is non-zero,
     * and the margins only once setNavigationLineMargin has run. Debug mode is always turned on.
     */
    private void addNaviOverlay() {
        if (controller.isNavigating()) {
            logNavi("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        }
        logNavi("--DidiPassengerNavigationer-addNaviOverlay2--", true);
        controller.release();
        controller.setNightMode(overlayVisible);
        controller.setVoiceEnabled(carSmoothEnabled);
        controller.setUseDefaultRes(useDefaultRes);
        controller.setMarkerOvelayVisible(markerOverlayVisible);
        controller.setDebugMode(true);
        if (overlayStyle != 0) {
            controller.setRouteType(overlayStyle);
        }
        controller.set3D(is3D);
        if (hasLineMargin) {
            controller.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    public void setCarMarkerBitmap(CarBitmap bitmap) {
        logInfo("navigationer setCarMarkerBitmap");
        carMarkerBitmap = bitmap;
        controller.setCarMarkerBitmap(bitmap);
    }

    /**
     * Moves the car at once only while navigating with no route yet and a map set. In every case
     * the position is kept so that showNaviOverlay can place the car there later.
     */
    public void setOrderStartPosition(LatLng startPosition) {
        logNavi("navigationer setOrderStartPosition, position =" + (startPosition != null ? startPosition.toString() : "point = null"), true);
        this.startPosition = startPosition;
        if (controller.isNavigating() && routeResult == null && mapView != null && this.startPosition != null) {
            showCarAt(startPosition, 0);
        }
    }

    public void setSpeedLimit(int styleType) {
        carStyle = styleType;
        controller.setSpeedLimit(carStyle);
    }

    public void setTripTypeValue(TaldaToType type) {
        tripType = type;
    }

    /**
     * Returns early when the value is unchanged, so the controller is not called again.
     */
    public void setNavOverlayVisible(boolean visible) {
        logInfo("navigationer setNavOverlayVisible visible:" + visible);
        if (visible == overlayVisible) {
            return;
        }
        overlayVisible = visible;
        controller.setNightMode(overlayVisible);
    }

    public void setCarSmoothEnabled(boolean bosmooth) {
        logInfo("navigationer setCarSmoothEnable boSmoothCar :" + bosmooth);
        carSmoothEnabled = bosmooth;
        controller.setVoiceEnabled(carSmoothEnabled);
    }

    public LocationInfo lastLocation;

    public void addGestureListener() {
        NaviMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(gestureListener);
        }
    }

    public void removeGestureListener() {
        NaviMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(gestureListener);
        }
    }

    /**
     * Camera centering is skipped when NaviState.mode is 2 or no map is set, but the controller
     * and monitor still start. It always returns true.
     */
    public boolean startNavi() {
        logInfo("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null && NaviState.mode != 2) {
            if (is3D) {
                logWarning("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_3D);
            } else {
                logWarning("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_2D);
            }
        }
        controller.startNavi();
        if (routeTracker != null) {
            routeTracker.start();
        }
        return true;
    }

    /**
     * The 2D center is restored before the monitor and the controller stop, so a 3D start does not
     * leave the view offset.
     */
    public void stopNavi() {
        logInfo("navigationer stopNavi");
        if (mapView != null && NaviState.mode != 2) {
            NaviMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(CENTER_X_RATIO, CENTER_Y_RATIO_2D);
            }
        }

        if (routeTracker != null) {
            routeTracker.stop();
        }

        controller.stopNavi();
    }

    public void setOrderId(String orderId) {
        if (orderBundle != null) {
            orderBundle.setOrderId(orderId);
        }
    }

    /**
     * Returns true while simulating. While navigating, it compares the controller's length for the
     * cached route points and sections with 0.5; for example, a length of 0.3 gives false. In any
     * other state it returns false.
     */
    private boolean isCarFarFromRoute() {
        if (controller.isSimulating()) {
            return true;
        } else if (controller.isNavigating()) {
            return controller.getRouteLength(routePoints, routeSections) > 0.5;
        }
        return false;
    }

    /**
     * A location-driven zoom is skipped while a touch is recent. For example, with a timeout of
     * 5000, a fix 4000 ms after the last touch-up is skipped, while one at 6500 ms zooms.
     * lastZoomTime starts at 0, so the first fix is not held back.
     */
    private void handleZoomToRoute() {
        if (!NetworkConfig.enabled) {
            return;
        }
        long current = System.currentTimeMillis();

        if (current - lastZoomTime > (NetworkConfig.timeout + 1000)) {
            handleZoomToRouteWith(false);
        } else {
            logInfo("Pnavigationer handleZoomToRoute2");
        }
    }

    public void handleZoomToRouteWith(boolean force) {
        // Does nothing until mapView is set. force skips both the position checks and
        // autoZoomEnabled; the delayed zoomRunnable always passes true. Once navigation has
        // started, the view follows the car; before that, it shows the remaining route.
        if (mapView != null && mapView.getMap() != null && controller.isNavigating()) {
            if (controller.isNaviStarted()) {
                // After the start, the camera follows the car only when the car is on the route,
                // when simulating, or when the zoom is forced.
                if (force || controller.isOnRoute(getCarPosition()) || controller.isSimulating()) {
                    logInfo("Pnavigationer handleZoomToRoute zoomToCar");
                    if (force || autoZoomEnabled) {
                        zoomToCar();
                    }
                }
            } else {
                // Before the start, the overview zoom happens only when the car counts as far from
                // the route, or when the zoom is forced.
                if (force || isCarFarFromRoute()) {
                    logInfo("Pnavigationer handleZoomToRoute will zoomToRoute");
                    if (force || autoZoomEnabled) {
                        zoomToLeftRoute(routePoints, routeSections);
                    }
                }
            }
        } else {
            logInfo("Pnavigationer handleZoomToRoute");
        }
    }

    /**
     * 联动地图移动视野到传入的路线全览
     */
    public void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> datas) {
        // Cancels any pending delayed zoom, since this zoom happens now. It stores the points and
        // sections so that later automatic zooms reuse them.
        if (handler != null) {
            handler.removeCallbacks(zoomRunnable);
        }
        logInfo("Pnavigationer zoomToLeftNaviRoute");
        this.routePoints = points;
        this.routeSections = datas;
        controller.zoomToLeftRoute(points, datas);
    }

    /**
     * 联动地图移动视野到车辆所在路线
     */
    public void zoomToCar() {
        // Cancels any pending delayed zoom and passes the cached routePoints to the controller,
        // which may be null if nothing has been cached.
        if (handler != null) {
            handler.removeCallbacks(zoomRunnable);
        }
        controller.setRoutePoints(routePoints);
    }

    /**
     * Returns silently unless navigating with a map and a known car position. In mode 2 the camera
     * is never moved.
     */
    public void moveCameraToCar() {
        if (!controller.isNavigating()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng gps = controller.getCarPosition();
        if (gps == null) {
            return;
        }
        if (NaviState.mode != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory2.createCenter(gps));
        }
    }

    /**
     * Despite its use in zoom throttling, it is set only when a touch on the map ends.
     */
    public long lastZoomTime = 0;
    /**
     * Always forces the zoom, so it runs even with autoZoomEnabled off or the car off the route.
     */
    public Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            logInfo("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRouteWith(true);
        }
    };

    public MapGestureListener gestureListener = new MapGestureListener() {
        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Only the end of a touch restarts the delayed zoom; the other callbacks do nothing
            // and return false.
            updateZoomTimer();
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        // Re-arms the delayed zoom back to the route after the user touched the map
        private void updateZoomTimer() {
            lastZoomTime = System.currentTimeMillis();

            // Removing before posting keeps at most one pending zoom. For example, two touches
            // 2000 ms apart with a timeout of 5000 give one zoom, 5000 ms after the second touch.
            // When the feature is off or the timeout is not positive, a pending zoom is only
            // cancelled.
            if (NetworkConfig.timeout > 0 && NetworkConfig.enabled) {
                if (handler != null) {
                    handler.removeCallbacks(zoomRunnable);
                    handler.postDelayed(zoomRunnable, NetworkConfig.timeout);
                }
            } else {
                if (handler != null) {
                    handler.removeCallbacks(zoomRunnable);
                }
            }
        }

    };

    public void zoomToNaviRoute() {
        controller.zoomToNaviRoute();
    }

    public boolean setRouteData(MapPassengeOrderRouteRes responseData) {
        return setRouteData(responseData, true, null);
    }

    public boolean setRouteData(MapPassengeOrderRouteRes responseData, boolean showOverlay) {
        return setRouteData(responseData, showOverlay, null);
    }

    /**
     * Returns false for a null response, for an empty latitude delta list, or for delta lists of
     * different lengths. Route points are decoded from a base point plus running sums of deltas.
     * Each delta is divided by 100 and added to a running total, and each total is then divided by
     * 100000 to make the coordinate.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes responseData, boolean showOverlay, PassPointInfo info) {
        if (responseData == null) {
            return false;
        }

        logInfo("navigationer setRouteData");

        DiffGeoPoints pointsData = responseData.routePoints;
        logInfo("navigationer pointsData:" + (pointsData == null));
        if (pointsData == null || pointsData.dlats.size() <= 0 ||
                pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;

        }

        List<LatLng> routePoints = new ArrayList<>();
        double lastLat = 0;
        double lastlng = 0;
        // Example: a base latitude of 3990000 gives 39.9, and a following delta of 150 adds 1.5,
        // giving 3990001.5 and 39.900015. Without a base point the sums start at 0 and no base
        // point is added, so there is one point fewer.
        if (pointsData.base != null) {
            lastLat = pointsData.base.lat.floatValue();
            lastlng = pointsData.base.lng.floatValue();
            routePoints.add(new LatLng(lastLat / 100000, lastlng / 100000));
        }

        if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                lastLat = lastLat + pointsData.dlats.get(i).intValue() / 100.0;
                lastlng = lastlng + pointsData.dlngs.get(i).intValue() / 100.0;
                routePoints.add(new LatLng(lastLat / 100000, lastlng / 100000));
            }
        }


        List<TrafficItem> trafficItems = responseData.traffic;
        List<RouteLink> segments = new ArrayList<>();
        if (trafficItems != null && !trafficItems.isEmpty()) {
            // Null items are skipped. Start and end points are used as they come, with none of the
            // /100000 scaling that the route points get.
            for (TrafficItem item : trafficItems) {
                RouteLink routeLink = new RouteLink();
                if (item != null) {
                    routeLink.status = item.status;
                    routeLink.startIndex = item.startIndex;
                    routeLink.endIndex = item.endIndex;
                    double startLat = item.startPoint.lat.floatValue();
                    double startLng = item.startPoint.lng.floatValue();
                    LatLng startLatLng = new LatLng(startLat, startLng);
                    routeLink.startPoint = startLatLng;
                    double endlat = item.endPoint.lat.floatValue();
                    double endLng = item.endPoint.lng.floatValue();
                    LatLng endLatLng = new LatLng(endlat, endLng);
                    routeLink.endPoint = endLatLng;
                    segments.add(routeLink);
                }

            }
        }


        RouteFeature routeFeature = responseData.rf;
        List<LatLng> trafficLightsList = new ArrayList<>();
        // Traffic light positions are collected here, but they reach the route data only when the
        // traffic light toggle is on.
        if (routeFeature != null) {
            List<TrafficLighInfo> infoList = routeFeature.trafficLights;
            if (infoList != null && !infoList.isEmpty()) {
                for (TrafficLighInfo lightInfo : infoList) {
                    if (lightInfo != null) {
                        com.didi.map.sctxcommonlib.proto.DoublePoint location = lightInfo.point;
                        if (location != null) {
                            double locationLat = location.lat.floatValue();
                            double locationLng = lightInfo.point.lng.floatValue();
                            LatLng matchLatLng = new LatLng(locationLat, locationLng);
                            trafficLightsList.add(matchLatLng);
                        }
                    }
                }
            }
        }


        List<RoadNameItem> roadNames = responseData.roadName;
        List<RouteSectionWithName> roads = new ArrayList<>();
        if (roadNames != null && !roadNames.isEmpty()) {
            for (RoadNameItem item : roadNames) {
                RouteSectionWithName withName = new RouteSectionWithName();
                if (item != null) {
                    withName.startNum = item.startIndex;
                    withName.endNum = item.endIndex;
                    // The no-argument getBytes encodes with the platform's default charset.
                    withName.roadName = item.roadName.getBytes();
                    roads.add(withName);
                }
            }
        }

        RouteData routeData = new RouteData();
        routeData.routePoints = routePoints;
        // The numeric route id becomes the route name in decimal form.
        routeData.routeName = Long.toString(responseData.routeId);
        routeData.routeType = responseData.eta;
        routeData.segments = segments;
        // Road names are attached only when they are enabled here, the list is not empty, and the
        // global toggle allows them.
        if (roadNameEnabled && !roads.isEmpty() && SctxToggles.isShowRouteNameEnabled()) {
            routeData.sections = roads;
        }

        if (SctxToggles.isTrafficLightEnabled()) {
            routeData.wayPoints = trafficLightsList;
            routeData.multiple = true;
        }

        // passedIndex is -1 unless this is a carpool sync trip with sync on and a sync listener of
        // type 4. In that case a pass-point info, when given, supplies the destination and the
        // index.
        if (tripType != null) {
            if (tripType == TaldaToType.CHEAPER_CARPOOL_SYNC_TRIP && syncEnabled && syncInfo != null && syncInfo.type == 4) {
                routeData.remainingDistance = Color.parseColor("#28FD9152");
                routeData.remainingTime = Color.parseColor("#FD9152");
                if (info != null) {
                    com.didi.common.map.model.LatLng point1 = info.getCircleCenter();
                    if (point1 != null) {
                        routeData.destination = CoordinateConverter.convert(point1);
                    }
                    routeData.passedIndex = info.getCircleIndex();
                } else {
                    if (!useFallbackEnd) {
                        routeData.passedIndex = -1;
                    } else {
                        // With no info and fallback on, the destination is moved 0.001 from the
                        // last point on both axes. The index is four fifths of the point count by
                        // integer division: 23 points give 23/5 = 4, times 4, which is 16.
                        double addLat = routePoints.get(routePoints.size() - 1).latitude + 0.001;
                        double addLng = routePoints.get(routePoints.size() - 1).longitude + 0.001;
                        routeData.destination = new LatLng(addLat, addLng);
                        routeData.passedIndex = routePoints.size() / 5 * 4;
                    }
                }
            } else {
                routeData.passedIndex = -1;
            }
        } else {
            routeData.passedIndex = -1;
        }

        // The route is kept only when its id is non-empty and its point list is non-null. It is
        // then drawn as a normal route when showOverlay is true. On either failure the previous
        // routeResult stays unchanged and false is returned.
        NaviRoute route = controller.buildRoute(routeData);
        if (route != null) {
            if (!TextUtils.isEmpty(route.getRouteId()) && route.getRoutePoints() != null) {
                routeResult = route;

                if (showOverlay) {
                    showNaviOverlay(false);
                }
                return true;
            } else {
                logNavi("navigationer setRouteData error return", true);
                String error = "parseRouteData error, routeid(" + responseData.routeId + "), eta(" + responseData.eta + ")";
                logNavi(error, true);
                return false;
            }
        } else {
            logNavi("navigationer setRouteData error return", true);
            String error = "parseRouteData error, routeid(" + responseData.routeId + "), eta(" + responseData.eta + ")";
            logNavi(error, true);
            return false;
        }
    }

    public void onResume() {
        if (controller != null) {
            controller.onResume();
        }
    }

    /**
     * A null location is ignored. While the controller is not locating, the overlay is rebuilt and
     * the car is drawn at the raw fix, forced visible. If there is no map, the method returns
     * before any zoom.
     */
    public void onLocationChanged(LocationInfo location, int matchStatus, String replayMsg, final int numSatellite, final int locType) {
        if (location == null) {
            logNavi("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
            return;
        }
        if (!controller.isLocating()) {
            LatLng currentPosition;
            addNaviOverlay();
            if (mapView == null) {
                return;
            }
            logNavi("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
            lastLocation = location;
            currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            showCarAt(currentPosition, location.getBearing(), true);
        } else {
            // For GPS fixes the controller is recycled. The fix then goes to the controller as is
            // when numSatellite is -1 or driver location is off. Otherwise it is sent as a car
            // position offset, together with the satellite count, location type and speed.
            if (location.isFromGps()) {
                if (controller != null) {
                    controller.recycle();
                    logNavi("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                    if (numSatellite == -1 || !VoiceConfig.isDriverLocationEnabled()) {

                        if (VoiceConfig.isShowToast()) {
                            // Posted through mainHandler so that the Toast is made on the main
                            // looper, whichever thread delivers the location.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "原始数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        controller.onLocationChanged(location, matchStatus, replayMsg);
                    } else {
                        final LatLng latLngDriver = new LatLng(location.lat, location.lng);
                        if (VoiceConfig.isShowToast()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "自车点数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        controller.setCarPositionOffset(latLngDriver, numSatellite, locType, location.speed);
                    }
                }
                handleZoomToRoute();
                // Cleared so that showNaviOverlay does not fall back to an older non-GPS fix once
                // GPS fixes are arriving.
                lastLocation = null;
                return;
            } else {
                // A non-GPS fix while locating is drawn like a first fix, but the method goes on
                // to the zoom below.
                addNaviOverlay();
                if (mapView != null) {
                    lastLocation = location;
                    logNavi("--DidiPassengerNavigationer-onLocationChanged4--", true);
                    LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                    showCarAt(currentPosition, location.getBearing(), true);
                }
            }

        }
        handleZoomToRoute();
    }

    /**
     * Bound to the main looper whichever thread builds this object, unlike handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    public NaviRoute getRouteResult() {
        return routeResult;
    }

    public LatLng getCarPosition() {
        return controller.getCarPosition();
    }

    public Marker2 getCarMarker() {
        if (controller != null) {
            return controller.getCarMarker();
        }
        return null;
    }

    /**
     * Unlike getRouteStartPoint, this also returns null when the route id is empty. Otherwise both
     * return the first route point.
     */
    public LatLng getRouteFirstPoint() {
        String log;
        if (routeResult != null) {
            if (TextUtils.isEmpty(routeResult.getRouteId()) || routeResult.getRoutePoints() == null) {
                log = "navigationer getRouteFirstPoint return error 1";
                logInfo(log);
                return null;
            }
            List<LatLng> points = routeResult.getRoutePoints();
            if (points == null || points.size() == 0) {
                log = "navigationer getRouteFirstPoint return error 2";
                logInfo(log);
                return null;
            }

            return points.get(0);
        } else {
            log = "navigationer getRouteFirstPoint return error 1";
            logInfo(log);
            return null;
        }

    }

    public LatLng getRouteStartPoint() {
        if (routeResult != null) {
            if (routeResult.getRoutePoints() == null || routeResult.getRoutePoints().size() <= 0) {
                logInfo("navigationer getRouteStartPoint error");
                return null;
            }
            return routeResult.getRoutePoints().get(0);
        } else {
            logInfo("navigationer getRouteStartPoint error");
            return null;
        }
    }

    /**
     * Returns the last point of the stored route, or null when there is no route or its point list
     * is null or empty.
     */
    public LatLng getRouteDestPoint() {
        if (routeResult != null) {
            if (routeResult.getRoutePoints() == null || routeResult.getRoutePoints().size() <= 0) {
                logInfo("navigationer getRouteDestPoint error");
                return null;
            }
            List<LatLng> ptList = routeResult.getRoutePoints();
            return ptList.get(ptList.size() - 1);
        } else {
            logInfo("navigationer getRouteDestPoint error");
            return null;
        }
    }

    /**
     * Shows the current route on the map, or only the car when there is no route yet.
     */
    public void showNaviOverlay(boolean offroute) {
        // With overlays turned off, it only selects the route, which may be null, and skips the
        // car, the overlay and the zoom.
        if (!showOverlayEnabled) {
            controller.selectRoute(routeResult, offroute);
            return;
        }
        // The cached car bitmap is applied again after addNaviOverlay has released the controller.
        if (!controller.isNavigating()) {
            logNavi("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            if (carMarkerBitmap != null) {
                logNavi("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                controller.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        if (mapView == null) {
            logNavi("mapview == null ,return", true);
            return;
        }
        // With no route, the order start (drawn with rotation 0) takes precedence over the last
        // non-GPS location. If neither is known, nothing is drawn.
        if (routeResult == null) {
            logNavi("navigationer showNaviOverlay special", true);
            if (startPosition != null) {
                showCarAt(startPosition, 0);
            } else if (lastLocation != null) {
                showCarAt(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
            }
            return;
        }
        controller.selectRoute(routeResult, offroute);
        // Failures here are caught and logged so that the zoom and reroute steps below still run.
        try {
            controller.setOverlayVisible(mapView.getMap(), offroute);
        } catch (Exception e) {
            String detail = e.getMessage();
            logNavi("navigationer addToMap exception e:" + detail, true);
        }
        logNavi("Pnavigationer showNaviOverlay isoffroute=" + offroute, true);
        zoomToLeftRoute(routePoints, routeSections);
        // Automatic rerouting follows the same NetworkConfig.enabled flag that gates the delayed
        // zooms.
        controller.setAutoReroute(NetworkConfig.enabled);
        logNavi("PassengerController history and current routes paints refreshing, IsEraseLine(" + NetworkConfig.enabled + ")", true);
    }

    public void clearOverlay() {
        if (controller != null) {
            controller.clearRoute();
        }
    }

    public void releaseController() {
        if (controller != null) {
            controller.resetNavi();
        }
    }

    public void setConfig(String config) {
        controller.setConfig(config);
    }

    public void reportOverlayTime() {
        if (controller != null) {
            // Passes the current route id as a string to hasConfig and ignores the result.
            controller.hasConfig(String.valueOf(controller.getRouteId()));
        }
    }

    public void removeFromMap() {
        controller.removeFromMap();
    }

    /**
     * Returns -1 when no route has been stored.
     */
    public int getRouteTime() {
        if (routeResult == null) {
            return -1;
        } else {
            return routeResult.getTime();
        }
    }

    /**
     * Runs removeFromMap, stopNavi and clearOverlay in that order. routeResult is left as it is,
     * so the route getters still return the last route.
     */
    public void resetNavi() {
        removeFromMap();
        stopNavi();
        clearOverlay();
    }


    /**
     * Only stored; it takes effect at the next showNaviOverlay.
     */
    public void setShowOverlay(boolean doShow) {
        showOverlayEnabled = doShow;
    }

    public void setMarkerOverlayVisible(boolean visible) {
        markerOverlayVisible = visible;
        controller.setMarkerOvelayVisible(markerOverlayVisible);
    }

    /**
     * Applied to the controller at once, even when it is 0, while addNaviOverlay applies it again
     * only when it is non-zero.
     */
    public void setOverlayStyle(int style) {
        overlayStyle = style;
        controller.setRouteType(style);
    }

    public void setUseDefaultRes(boolean bodefault) {
        logInfo("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == useDefaultRes) {
            return;
        }
        useDefaultRes = bodefault;
        controller.setUseDefaultRes(useDefaultRes);
    }

    public boolean isAutoZoom() {
        return autoZoomEnabled;
    }

    public void setAutoZoom(boolean doZoom) {
        autoZoomEnabled = doZoom;
    }

    /**
     * Takes effect only at the next setRouteData.
     */
    public void setRoadNameEnabled(boolean enabled) {
        roadNameEnabled = enabled;
    }

    /**
     * Returns the controller's route id.
     */
    public long getOverlayTime() {
        return controller.getRouteId();
    }

    /**
     * Setting the flag makes addNaviOverlay apply these margins again after each release.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        hasLineMargin = true;
        controller.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * Applied only here; addNaviOverlay does not apply it again after a release.
     */
    public void setNavigationLineWidth(int width) {
        navigationLineWidth = width;
        controller.setNavigationLineWidth(navigationLineWidth);
    }

    public void setTrafficEventData(byte[] data) {
        if (controller != null) {
            controller.setTrafficEventData(data);
        }
    }

    public void setTrafficData(TrafficData data) {
        if (controller != null) {
            controller.setTrafficData(data);
        }
    }

    /**
     * Only caches the values, without any zoom; later zooms and isCarFarFromRoute read them.
     */
    public void setRoutePoints(List<LatLng> points, List<MapPaddingProvider> sections) {
        routePoints = points;
        routeSections = sections;
    }

    /**
     * Read by setRouteData when it decides on the carpool sync destination.
     */
    public volatile boolean syncEnabled = true;

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * When true, setRouteData makes a destination from the last point if no pass-point info is
     * given.
     */
    public volatile boolean useFallbackEnd = false;

    public void setFallbackEnd(boolean func) {
        this.useFallbackEnd = func;
    }

    /**
     * Initialized here, before the constructor body registers it with the controller.
     */
    public OrderBundle orderBundle = new OrderBundle();
}
