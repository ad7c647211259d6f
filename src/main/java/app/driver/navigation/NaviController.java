/*
 * Wraps one navigation engine session, taken from NaviRegistry for a context, so the app drives
 * navigation through a single object. Engine events come in through engineListener and go out
 * unchanged to an optional eventListener, and route results are drawn before they reach
 * stateListener. Display settings are kept in fields and pushed back to the engine by
 * applyDefaults whenever the engine is not navigating. Location fixes either go to the engine
 * while navigating or move a car marker that this class places itself. Expected order: construct,
 * setMapView, configure, calculate or search a route, startNavi, and finally stopNavi or destroy.
 */
package app.driver.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.navi.util.HttpHelper;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import navi.core.NaviEngine;
import navi.core.listener.NaviEventListener;
import navi.core.listener.RouteListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import navi.provider.NaviListener;
import navi.provider.NaviRegistry;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.MapContext;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRequest;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import navi.route.dynamic.TtsListener;
import sharetrack.ShareTrack;

import java.util.ArrayList;
import java.util.List;

public class NaviController {

    /**
     * Stays null when the constructor gets a null context; methods that check it then do nothing.
     */
    public NaviEngine engine = null;
    public MapView mapView = null;
    /**
     * Receives every forwarded engine event; while it is null those events are dropped.
     */
    public NaviEventListener eventListener = null;
    public NaviEngine.RouteResultListener stateListener = null;
    /**
     * Fallback car position used by showNaviRoute when the engine has no current route; it takes
     * priority over lastLocation.
     */
    public LatLng orderStartPosition;
    public boolean markerOverlayVisible;
    public int displayMode;
    /**
     * Last fix recorded while this class draws the car marker itself; cleared once a valid fix is
     * handed to the engine during navigation.
     */
    public LocationInfo lastLocation;
    public boolean is3D;
    /**
     * The 2D pair is applied by setNaviMode for every mode except 1, and again on arrival in mode
     * 3; the 3D pair is applied only for mode 1.
     */
    public float centerYProportion = 0.5f;
    public float centerXProportion = 0.5F;
    public float centerYProportion3D = 0.75f;
    public float centerXProportion3D = 0.5F;
    /**
     * This class's own navigation flag, separate from engine.isNavigating(); startNavi sets it,
     * stopNavi and arrival clear it, and onLocationChanged branches on it.
     */
    public boolean navigating = false;
    public int carMarkerOffsetX = 0;
    public int carMarkerOffsetY = 0;
    /**
     * Only when this is true does applyDefaults send the stored offset to the engine again.
     */
    public boolean hasCarMarkerOffset = false;

    /**
     * Set on arrival and cleared by startNavi; while set, zoomToRouteOverview only hands points to
     * the engine and does not zoom.
     */
    public boolean wayPointMode = false;
    /**
     * When false, showNaviRoute only selects the route and skips settings, map checks and the
     * fallback marker.
     */
    public boolean fullOverlayEnabled = true;
    /**
     * Sent to the engine as the night mode flag, both right away and from applyDefaults.
     */
    public boolean naviOverlayVisible = false;

    /**
     * The application context is stored globally and HttpHelper is initialised before the session
     * is fetched. The two listeners are registered here, once per instance. With a null context
     * nothing is set up and engine stays null.
     */
    public NaviController(Context context) {
        if (context == null) {
            return;
        }

        NavigationGlobal.appContext = context.getApplicationContext();
        HttpHelper.init(context);
        engine = NaviRegistry.getSession(context);
        engine.addNaviEventListener(engineListener);
        engine.addRouteResultListener(stateListenerInternal);
    }

    /**
     * Relays engine callbacks to eventListener. A few callbacks, such as progress, traffic,
     * link-id and speak updates, have empty bodies and are dropped. onArrived is the only one that
     * also changes state here.
     */
    public NaviEventListener engineListener = new NaviEventListener() {

        @Override
        public void onNavigationDegrade(int status, String info) {

        }

        @Override
        public void onIdsUpdate(int type, long[] ids) {
            if (eventListener != null) {
                eventListener.onIdsUpdate(type, ids);
            }
        }

        @Override
        public void onProgressUpdate(int progress, int status, float km) {
        }

        @Override
        public void onPositionChanged(LatLng position) {
            if (eventListener != null) {
                eventListener.onPositionChanged(position);
            }
        }

        @Override
        public void onNaviStart() {
            if (eventListener != null) {
                eventListener.onNaviStart();
            }
        }

        @Override
        public void onRouteEvent(CarPositionEvent carPositionEvent) {
            if (eventListener != null) {
                eventListener.onRouteEvent(carPositionEvent);
            }
        }

        @Override
        public void onTextChanged(String text) {
            if (eventListener != null) {
                eventListener.onTextChanged(text);
            }
        }

        // Order matters. The listener hears about arrival before the map and engine are changed.
        // The flag is cleared before engine.arriveDestination(), so isNavigating() already reports
        // false during that call. onArriveDestination also reaches this method, passing an empty
        // info object.
        @Override
        public void onArrived(NavArrivedEventBackInfo naviEvent) {
            ShareTrack.writeLog("navigationer onArriveDestination", new Object[0]);
            wayPointMode = true;
            if (eventListener != null) {
                eventListener.onArrived(naviEvent);
            }
            if (mapView != null) {
                if (mapView.getMap() != null) {
                    // setNaviMode leaves the 3D proportion on the map only for mode 1, so this
                    // case re-applies the 2D proportion for mode 3 on arrival.
                    if (MapContext.naviMode == 3) {
                        ShareTrack.writeLog("navigationer onArriveDestination setMapScreenCenterProportion 2d", new Object[0]);
                        mapView.getMap().setMapScreenCenterProportion(centerXProportion, centerYProportion);
                    }
                }
            }
            navigating = false;
            engine.arriveDestination();
            // If the engine still reports navigating after arrival and the navigation view is
            // visible, the session is reset and selecting null clears the drawn route.
            if (engine.isNavigating() && isNaviVisible()) {
                engine.resetNavi();
                engine.selectRoute(null, false);
            }
        }

        @Override
        public void onArrivedWithInfo(String message, NavArrivedEventBackInfo naviEvent) {
            if (eventListener != null) {
                eventListener.onArrivedWithInfo(message, naviEvent);
            }
        }

        @Override
        public void onIconLoaded(String message, Drawable icon) {
            if (eventListener != null) {
                eventListener.onIconLoaded(message, icon);
            }
        }

        @Override
        public void onDataLoaded(String start, RouteParams carTimeParam, RouteCounters routeCounters) {
            if (eventListener != null) {
                eventListener.onDataLoaded(start, carTimeParam, routeCounters);
            }
        }

        @Override
        public void onOptionLoaded(String start, LaneEvent laneEvent) {
            if (eventListener != null) {
                eventListener.onOptionLoaded(start, laneEvent);
            }
        }

        @Override
        public void onSegmentsLoaded(String start, ArrayList<RoutePoint> selectPoint) {
            if (eventListener != null) {
                eventListener.onSegmentsLoaded(start, selectPoint);
            }
        }

        @Override
        public void onPointsLoaded(String start, List<LatLng> mapPoints) {
        }

        @Override
        public void onPointsUpdated(ArrayList<Integer> untraveledInts, ArrayList<LatLng> mapPoints) {
            if (eventListener != null) {
                eventListener.onPointsUpdated(untraveledInts, mapPoints);
            }
        }

        @Override
        public void onLinkIdsChanged(List<Long> ids) {

        }

        @Override
        public void onIndexChanged(int index) {
            if (eventListener != null) {
                eventListener.onIndexChanged(index);
            }
        }

        @Override
        public void onNameChanged(String start) {
            if (eventListener != null) {
                eventListener.onNameChanged(start);
            }
        }

        @Override
        public void onIconUpdated(String start, Drawable icon) {
            if (eventListener != null) {
                eventListener.onIconUpdated(start, icon);
            }
        }

        @Override
        public void onFlagChanged(boolean flag) {
            if (eventListener != null) {
                eventListener.onFlagChanged(flag);
            }
        }

        @Override
        public void onRerouteStart() {
            if (eventListener != null) {
                eventListener.onRerouteStart();
            }
        }

        @Override
        public void onCountChanged(int count) {
            if (eventListener != null) {
                eventListener.onCountChanged(count);
            }
        }

        @Override
        public void onTitleChanged(String start) {
            if (eventListener != null) {
                eventListener.onTitleChanged(start);
            }
        }

        @Override
        public void onVisibleChanged(boolean flag) {
            if (eventListener != null) {
                eventListener.onVisibleChanged(flag);
            }
        }

        @Override
        public void onRerouteDone() {
            if (eventListener != null) {
                eventListener.onRerouteDone();
            }
        }

        @Override
        public void onDistanceChanged(int distance) {
            if (eventListener != null) {
                eventListener.onDistanceChanged(distance);
            }
        }

        @Override
        public void onMuteChanged(boolean mute) {
            if (eventListener != null) {
                eventListener.onMuteChanged(mute);
            }
        }

        @Override
        public void onEnterTunnel() {
            if (eventListener != null) {
                eventListener.onEnterTunnel();
            }
        }

        @Override
        public void onRoadChanged(String text) {
            if (eventListener != null) {
                eventListener.onRoadChanged(text);
            }
        }

        @Override
        public void onNightChanged(boolean night) {
            if (eventListener != null) {
                eventListener.onNightChanged(night);
            }
        }

        @Override
        public void onSearchStart() {
            if (eventListener != null) {
                eventListener.onSearchStart();
            }
        }

        @Override
        public void onCityChanged(String text) {
            if (eventListener != null) {
                eventListener.onCityChanged(text);
            }
        }

        @Override
        public void onLockChanged(boolean lock) {
            if (eventListener != null) {
                eventListener.onLockChanged(lock);
            }
        }

        @Override
        public void onPause() {
            if (eventListener != null) {
                eventListener.onPause();
            }
        }

        @Override
        public void onSpeakChanged(boolean speak) {
        }

        @Override
        public void onResume() {
            if (eventListener != null) {
                eventListener.onResume();
            }
        }

        @Override
        public void onNaviStop() {
            if (eventListener != null) {
                eventListener.onNaviStop();
            }
        }

        @Override
        public void onGpsLost() {
            if (eventListener != null) {
                eventListener.onGpsLost();
            }
        }

        @Override
        public void onGpsRestored() {
            if (eventListener != null) {
                eventListener.onGpsRestored();
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult navigationTrafficResult) {
        }

        @Override
        public void onEventCode(int eventCode) {
            if (eventListener != null) {
                eventListener.onEventCode(eventCode);
            }
        }

        @Override
        public void onCalibrating() {
            if (eventListener != null) {
                eventListener.onCalibrating();
            }
        }

        @Override
        public void onSimulateStart() {
            if (eventListener != null) {
                eventListener.onSimulateStart();
            }
        }

        @Override
        public void onSimulateStop() {
            if (eventListener != null) {
                eventListener.onSimulateStop();
            }
        }

        @Override
        public void onStateChanged(boolean isNaviMode) {
        }

    };

    /**
     * Draws the route first, so the external listener sees the map already updated.
     */
    public NaviEngine.RouteResultListener stateListenerInternal = new NaviEngine.RouteResultListener() {
        @Override
        public void onRouteResult(boolean isRoadPreview, NaviRoute route) {
            showNaviRoute(route, isRoadPreview);
            if (stateListener != null) {
                stateListener.onRouteResult(isRoadPreview, route);
            }
        }
    };

    /**
     * Added to the engine by registerOffRouteListener on each startNavi. A replacement route after
     * leaving the route is drawn as a normal route, not a preview.
     */
    public RouteListener offRouteListener = new RouteListener() {
        @Override
        public void onRouteChanged(NaviRoute route) {
            showNaviRoute(route, false);
        }
    };

    public void setStateListener(NaviEngine.RouteResultListener listener) {
        this.stateListener = listener;
    }

    /**
     * With no engine the map view is not stored either, so location and route drawing keep
     * returning early.
     */
    public void setMapView(MapView mapView) {
        if (engine == null) {
            return;
        }
        engine.setMapView(mapView);
        this.mapView = mapView;
    }

    public void setEventListener(NaviEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Goes to the engine through its NaviListener interface, the same path used for valid fixes
     * during navigation.
     */
    public void onStatusUpdate(String infoDescription, int status, String pInfoCode) {
        NaviListener listener = engine;
        if (listener != null) {
            listener.onStatusUpdate(infoDescription, status, pInfoCode);
        }
    }

    /**
     * Three cases. Not navigating: settings are re-applied and the car marker is drawn at the fix.
     * Navigating with a valid fix: the engine handles the fix itself and nothing is drawn here.
     * Navigating with an invalid fix: the not-navigating path is used as a fallback. A null
     * location is ignored.
     */
    public void onLocationChanged(LocationInfo location, int locType, String pInfoCode) {
        if (location == null) {
            return;
        }
        LatLng position;

        if (!navigating) {
            applyDefaults();
            if (this.mapView == null) {
                return;
            }
            ShareTrack.writeLog("navigationer onLocationChanged boIsNavigation = false", new Object[0]);
            lastLocation = location;

            position = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            if (location.isValid()) {
                ShareTrack.writeLog("navigationer onLocationChanged 1", new Object[0]);
                NaviListener listener = engine;
                if (listener != null) {
                    listener.onLocationChanged(location, locType, pInfoCode);
                }
                // Clearing the fix stops showNaviRoute from placing the marker at a position older
                // than what the engine is tracking.
                lastLocation = null;
                return;
            }
            ShareTrack.writeLog("navigationer onLocationChanged 2", new Object[0]);
            applyDefaults();
            if (this.mapView == null) {
                return;
            }

            lastLocation = location;
            position = new LatLng(location.getLatitude(), location.getLongitude());
        }


        // The marker uses the fix's bearing, whereas order start positions are drawn with bearing
        // 0.
        showDefaultPosition(position, location.getBearing());
    }

    // Pushes the stored settings to the engine while it is not navigating.
    private void applyDefaults() {
        // The engine is released before any settings are sent, and each stored field is then sent
        // again. The line width is fixed at 10 here, which replaces any width given through
        // setNavigationLineWidth each time this runs. overviewEnabled feeds the voice flag and
        // routeDetailsEnabled feeds the compass flag.
        if (!engine.isNavigating()) {
            engine.release();
            engine.setNightMode(naviOverlayVisible);
            engine.setNavigationLineWidth(10);
            engine.setVoiceEnabled(overviewEnabled);
            engine.setUseDefaultRes(useDefaultRes);
            engine.setMarkerOvelayVisible(markerOverlayVisible);
            engine.setDebugMode(true);
            engine.setCompassEnabled(routeDetailsEnabled);
            // Display mode 0 is treated as unset, so the engine keeps its own route type.
            if (displayMode != 0) {
                engine.setRouteType(displayMode);
            }
            if (hasCarMarkerOffset) {
                engine.setMapPadding(carMarkerOffsetX, carMarkerOffsetY);
            }
            engine.set3D(is3D);
            // Margins are sent only after setNavigationLineMargin has run once with an engine
            // present.
            if (hasNavigationLineMargin) {
                engine.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
    }

    /**
     * The first call creates the map overlay and the car marker at the position. Later calls, once
     * the marker exists, only move it. Callers check mapView first because the overlay is added to
     * its map.
     */
    private void showDefaultPosition(LatLng position, float bearing) {
        ShareTrack.writeLog("navigationer showDefaultPosition", new Object[0]);
        Marker2 carMarker = this.engine.getCarMarker();
        if (carMarker == null) {
            ShareTrack.writeLog("navigationer showDefaultPosition1", new Object[0]);
            this.engine.addMapOverlay(this.mapView.getMap(), position, bearing);
        } else {
            ShareTrack.writeLog("navigationer showDefaultPosition2", new Object[0]);
            engine.updateDefaultPosition(position, bearing);
        }
    }

    /**
     * The position is always stored for later showNaviRoute calls. It is drawn at once only if the
     * engine is navigating, no route exists yet and a map is set.
     */
    public void setOrderStartPosition(LatLng position) {
        ShareTrack.writeLog("navigationer setOrderStartPosition", new Object[0]);
        if (engine == null) {
            return;
        }

        orderStartPosition = position;
        if (engine.isNavigating() && engine.getCurrentRoute() == null) {
            if (mapView != null && position != null) {
                showDefaultPosition(position, 0);
            }
        }
    }

    /**
     * Not navigating: settings are re-applied first. With no current route, only a car marker is
     * placed. With a current route, the engine's current route, not the argument, is reselected
     * and its overlay is shown with the preview flag.
     */
    public void showNaviRoute(NaviRoute naviRoute, boolean isRoadPreview) {
        if (engine == null) {
            return;
        }
        if (!fullOverlayEnabled) {
            engine.selectRoute(naviRoute, isRoadPreview);
            return;
        }
        if (!engine.isNavigating()) {
            applyDefaults();
        }
        if (mapView == null) {
            return;
        }
        // Fallback order: order start position with bearing 0, then the last fix with its bearing.
        // If neither exists, nothing is drawn.
        if (engine.getCurrentRoute() == null) {
            ShareTrack.writeLog("navigationer showNaviOverlay special", new Object[0]);
            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);
            } else if (lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
            }
        } else {
            engine.selectRoute(engine.getCurrentRoute(), isRoadPreview);

            // Overlay errors are logged and swallowed, so the auto-reroute flag below is still
            // set.
            try {
                engine.setOverlayVisible(mapView.getMap(), isRoadPreview);
            } catch (Exception e) {
                ShareTrack.writeLog("navigationer addToMap exception e:%s", new Object[]{e.toString()});
            }

            // Auto reroute follows the navigation view's visibility flag.
            engine.setAutoReroute(isNaviVisible());
        }
    }

    /**
     * Order: cancel any route calculation, take overlays off the map, stop navigation (which also
     * pauses it), then drop the route.
     */
    public void destroy() {
        stopCalculateRouteTask();
        removeFromMap();
        stopNavi();
        clearCurrentRoute();
    }

    public NaviRoute getCurrentRoute() {
        return engine == null ? null : engine.getCurrentRoute();
    }

    public void selectRoute(NaviRoute route) {
        if (engine != null) {
            engine.selectRoute(route, false);
        }
    }

    public String getVersion() {
        return engine.getVersion();
    }

    /**
     * Tracking is set up with the token even when there is no engine.
     */
    public void trackEvent(String token) {
        if (engine != null) {
            engine.loadConfig(token);
        }
        ShareTrack.initTrack(token, "_track_hawaii_");
    }

    public void setVehicle(String vehicle) {
        engine.setVehicle(vehicle);
    }

    public void setWayPoints(List<LatLng> midPoints) {
        engine.setWayPoints(midPoints);
    }

    public void setAutoChooseNaviRoute(boolean auto) {
        engine.setAutoChooseNaviRoute(auto);
    }

    public void setMapLevel(int level) {
        if (engine != null) {
            engine.setZoomLevel(level);
        }
    }

    public void setOffRouteEnable(boolean enable) {
        if (engine != null) {
            engine.setOffRouteEnable(enable);
        }
    }

    /**
     * Only stored; the engine gets it as the compass flag on the next applyDefaults.
     */
    public void setRouteDetailsEnabled(boolean enabled) {
        this.routeDetailsEnabled = enabled;
    }

    public void setCrossingEnlarge(boolean enable) {
        if (engine != null) {
            engine.setCrossingEnlargePictureEnable(enable);
        }
    }

    public void setElectricEyesEnable(boolean enable) {
        if (engine != null) {
            engine.setElectriEyesPictureEnable(enable);
        }
    }


    /**
     * The mode is stored globally in MapContext before anything else, so onArrived sees it later.
     * Mode 1 counts as 3D and uses the 3D proportions. Any other mode uses the 2D proportions and
     * animates a scroll to pixel offset (0, 0). is3D is updated only when an engine exists.
     */
    public void setNaviMode(int mode) {
        MapContext.naviMode = mode;
        boolean is3DMode = MapContext.naviMode == 1;

        if (mapView != null && mapView.getMap() != null) {
            NaviMap map = mapView.getMap();
            if (is3DMode) {
                map.setMapScreenCenterProportion(centerXProportion3D, centerYProportion3D);
            } else {
                map.setMapScreenCenterProportion(centerXProportion, centerYProportion);
                mapView.getMap().animateCamera(CameraUpdateFactory2.createScrollToPixel(0.0F, 0.0F));
            }
        }

        if (engine != null) {
            is3D = is3DMode;
            engine.set3D(is3DMode);
        }
    }

    /**
     * Stored and flagged even without an engine, so a later applyDefaults sends the offset once an
     * engine is present.
     */
    public void setCarMarkerOffset(int xOffset, int yOffset) {
        carMarkerOffsetX = xOffset;
        carMarkerOffsetY = yOffset;
        hasCarMarkerOffset = true;
        if (engine != null) {
            engine.setMapPadding(xOffset, yOffset);
        }
    }

    public boolean hasNavigationLineMargin;
    public int marginLeft = 0, marginTop = 0, marginRight = 0, marginBottom = 0;

    /**
     * Unlike the car marker offset, nothing is stored when there is no engine, so applyDefaults
     * will not send these margins later.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (engine == null) {
            return;
        }
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        hasNavigationLineMargin = true;

        engine.setNavigationLineMargin(left, top, right, bottom);
    }

    /**
     * Not stored, and applyDefaults sets the width back to 10.
     */
    public void setNavigationLineWidth(int width) {
        engine.setNavigationLineWidth(width);
    }

    public void setDestinationPosition(LatLng position) {
        if (engine != null) {
            engine.setDestinationPosition(position);
        }
    }

    public void pauseNavi() {
        if (engine != null) {
            engine.pauseNavi();
        }
    }

    /**
     * The engine is paused before the route is drawn as a non-preview route.
     */
    public void setNaviRoute(NaviRoute route) {
        ShareTrack.writeLog("navigationer setNaviRoute4Sctx boCancelTask=false", new Object[0]);
        if (engine != null) {
            engine.pauseNavi();
        }
        showNaviRoute(route, false);
    }

    public void releaseRoute() {
        if (engine != null) {
            engine.resetNavi();
        }
    }

    public void setMarkerOverlayVisible(boolean visible) {
        markerOverlayVisible = visible;
        if (engine != null) {
            engine.setMarkerOvelayVisible(visible);
        }
    }

    /**
     * Stored so that applyDefaults can send it again after the engine is released.
     */
    public boolean useDefaultRes = true;

    public void setUseDefaultRes(boolean useDefaultRes) {
        ShareTrack.writeLog("navigationer setUseDefaultRes bodefault :" + useDefaultRes, new Object[0]);
        this.useDefaultRes = useDefaultRes;
        if (engine != null) {
            engine.setUseDefaultRes(useDefaultRes);
        }
    }

    /**
     * Reports this class's flag, not the engine's, so it is true only between startNavi and
     * stopNavi or arrival.
     */
    public boolean isNavigating() {
        return navigating;
    }

    public void setTtsListener(TtsListener listener) {
        if (engine != null) {
            engine.setTtsListener(listener);
        }
    }

    /**
     * Stored only when an engine exists; a mode of 0 is then skipped by applyDefaults.
     */
    public void setDisplayMode(int mode) {
        if (engine != null) {
            displayMode = mode;
            engine.setRouteType(mode);
        }
    }

    public void setNaviOptions(NaviOptions options) {
        if (engine != null) {
            engine.setNaviOptions(options);
        }
    }

    public void setNaviRequest(NaviRequest naviRequest) {
        if (engine != null) {
            engine.setNaviRequest(naviRequest);
        }
    }

    public void setTrafficData(TrafficData trafficData) {
        if (engine != null) {
            engine.setTrafficData(trafficData);
        }
    }

    public void setVoiceFeedbackEnable(boolean enable) {
        if (engine != null) {
            engine.setKeDaXunFei(enable);
        }
    }

    public boolean isMandatoryLocalNav() {
        if (engine != null) {
            return engine.IsMandatoryLocalNav();
        }
        return false;
    }

    /**
     * Starting clears wayPointMode and registers the off-route listener again on each call. The
     * result is false only when there is no engine.
     */
    public boolean startNavi() {
        if (engine != null) {
            ShareTrack.writeLog("navigationer startNavi", new Object[0]);
            engine.startNavi();
            navigating = true;
            wayPointMode = false;
            registerOffRouteListener();
            return true;
        }
        return false;
    }

    public void setStartPosition(LocationInfo startPosition) {
        if (engine != null) {
            engine.setStartPosition(startPosition);
        }
    }

    public void setPassPoints(List<LatLng> passPoints) {
        if (engine != null) {
            engine.setViaPoints(passPoints);
        }
    }

    public void forcePassNext() {
        engine.forcePassNext();
    }

    public int getRecentlyPassedIndex() {
        return engine == null ? 0 : engine.getRecentlyPassedIndex();
    }

    public void setTrafficEnable(boolean enable) {
        if (engine != null) {
            engine.setTrafficEnabled(enable);
        }
    }

    public void addSearchListener(SearchListener searchListener) {
        if (engine != null) {
            engine.addSearchListener(searchListener);
        }
    }


    public void addRouteSearchCallback(RouteSearchCallback callback) {
        if (engine != null) {
            engine.addRouteSearchCallback(callback);
        }
    }

    public int getRemainTime() {
        // The engine's remaining time is cast to int; 0 without an engine.
        return (int) (engine == null ? 0 : engine.getRemainTime());
    }

    /**
     * The flag is cleared before pauseNavi, which pauses the engine after it has stopped.
     */
    public void stopNavi() {
        if (engine != null) {
            ShareTrack.writeLog("navigationer stopNavi", new Object[0]);
            engine.stopNavi();
            navigating = false;
            pauseNavi();
        }
    }

    public void setRouteDownloader(RouteDownloader downloader) {
        if (engine != null) {
            engine.setRouteDownloader(downloader);
        }
    }

    public LatLng getCarPosition() {
        if (engine == null) {
            return null;
        }
        return engine.getCarPosition();
    }

    public boolean calculateRouteDefault() {
        ShareTrack.writeLog("navigationer calculateRoute", new Object[0]);
        // False when there is no engine, otherwise the engine's own result.
        return engine != null && engine.calculateRoute();
    }

    public boolean calculateRoute(int routeId) {
        ShareTrack.writeLog("navigationer calculateRoute", new Object[0]);
        return engine != null && engine.calculateRoute(routeId);
    }

    public void searchRoute(List<LatLng> passPoints, List<MapPaddingProvider> mapPaddingProvider, int pathId, NaviEngine.ProgressListener listener) {
        if (engine != null) {
            engine.searchRoute(passPoints, mapPaddingProvider, pathId, listener);
        }
    }

    /**
     * Same as the overload with a path id, passing -1 for it.
     */
    public void searchRoute(List<LatLng> passPoints, List<MapPaddingProvider> mapPaddingProvider, NaviEngine.ProgressListener listener) {
        if (engine != null) {
            engine.searchRoute(passPoints, mapPaddingProvider, -1, listener);
        }
    }

    public void stopCalculateRouteTask() {
        if (engine != null) {
            engine.stopCalcuteRouteTask();
        }
    }

    public boolean setPassPointNavMode(int type) {
        if (engine != null) {
            return engine.setPassPointNavMode(type);
        } else {
            return false;
        }
    }

    public int naviBarHeight = 0;

    public int getNaviBarHeight() {
        // The engine value is cast to int, and 0 is returned without an engine; the naviBarHeight
        // field is not read here.
        return (int) (engine == null ? 0 : engine.getNaviBarHight());
    }

    public int getRemainingDistance(int routeId) {
        return engine != null ? engine.getRemainingDistance(routeId) : 0;
    }

    public int getRemainingTime(int routeId) {
        return engine != null ? engine.getRemainingTime(routeId) : 0;
    }

    public void zoomToLeftRoute(List<LatLng> routePoints, List<MapPaddingProvider> screenPadding) {
        if (engine != null) {
            engine.zoomToLeftRoute(routePoints, screenPadding);
        }
    }

    /**
     * In way-point mode the points are only handed to the engine and no zoom happens. That check
     * runs before the engine null check.
     */
    public void zoomToRouteOverview(List<LatLng> navi_point, List<MapPaddingProvider> screenPadding, int i) {
        if (wayPointMode) {
            engine.setRoutePoints(navi_point);
            return;
        }
        if (engine != null) {
            engine.zoomToLeftRoute(navi_point, screenPadding, i);
        }
    }

    public void zoomToNaviRoute() {
        if (engine != null) {
            engine.zoomToNaviRoute();
        }
    }

    /**
     * Returns -1 when the engine has no current route.
     */
    public int getRouteTime() {
        if (engine.getCurrentRoute() == null) {
            return -1;
        }

        return engine.getCurrentRoute().getTime();
    }

    public void setMultipleRoutes(boolean multipleRoutesShown) {
        if (engine != null) {
            engine.setMultipleRoutes(multipleRoutesShown);
        }
    }

    public float getZoomLevelForRoute(List<LatLng> routePoints, List<MapPaddingProvider> screenPadding, int maxZoomLevel) {
        // Falls back to 1.0 when there is no engine.
        return engine != null ?
                engine.getRouteLengthFrom(routePoints, screenPadding, maxZoomLevel) : 1.0F;
    }

    /**
     * Arguments come in y, x order, and each value is clamped to [0, 1]. For example, (1.4, -0.2)
     * stores y = 1.0 and x = 0.0. Nothing is sent to the map until setNaviMode or arrival applies
     * the pair.
     */
    public void setCenterProportion(float yProportion, float xProportion) {
        float f1, f2;
        if (yProportion < 0.0F) {
            f1 = 0.0F;
        } else if (yProportion > 1.0F) {
            f1 = 1.0F;
        } else {
            f1 = yProportion;
        }
        if (xProportion < 0.0F) {
            f2 = 0.0F;
        } else if (xProportion > 1.0F) {
            f2 = 1.0F;
        } else {
            f2 = xProportion;
        }
        centerXProportion = f2;
        centerYProportion = f1;
    }

    /**
     * Same clamping as setCenterProportion, for the pair that setNaviMode uses in mode 1.
     */
    public void setCenterProportion3D(float yProportion, float xProportion) {
        float f1, f2;
        if (yProportion < 0.0F) {
            f1 = 0.0F;
        } else if (yProportion > 1.0F) {
            f1 = 1.0F;
        } else {
            f1 = yProportion;
        }
        if (xProportion < 0.0F) {
            f2 = 0.0F;
        } else if (xProportion > 1.0F) {
            f2 = 1.0F;
        } else {
            f2 = xProportion;
        }
        centerXProportion3D = f2;
        centerYProportion3D = f1;
    }

    /**
     * Sent to the engine as the voice flag by applyDefaults.
     */
    public boolean overviewEnabled = false;

    public void setCarMarkerBitmap(CarBitmap carMarkerBitmap) {
        ShareTrack.writeLog("navigationer setCarMarkerBitmap", new Object[0]);
        if (engine != null) {
            engine.setCarMarkerBitmap(carMarkerBitmap);
        }
    }

    public void setTimeOut(int timeOut) {
        if (engine != null) {
            engine.setTimeOut(timeOut);
        }
    }

    /**
     * Sent to the engine as the compass flag by applyDefaults.
     */
    public boolean routeDetailsEnabled = true;

    /**
     * Runs the full arrival path in engineListener with an empty info object, as if the engine had
     * reported arrival.
     */
    public void onArriveDestination() {
        if (engineListener != null) {
            engineListener.onArrived(new NavArrivedEventBackInfo());

        }
    }

    public void setCarMarkerZIndex(float zIndex) {
        if (engine != null) {
            engine.setCarMarkerZIndex(zIndex);
        }
    }

    public Marker2 getCarMarker() {
        return engine == null ? null : engine.getCarMarker();
    }

    /**
     * Decides whether arrival resets the engine and whether showNaviRoute turns on auto reroute.
     */
    public boolean isNaviVisible() {
        return naviVisible;
    }

    public void setNaviVisible(boolean visible) {
        naviVisible = visible;
    }

    public boolean naviVisible = true;

    public boolean isWayPointMode() {
        return wayPointMode;
    }

    public long getRouteId() {
        // -1 when there is no engine.
        return engine == null ? -1 : engine.getRouteId2();
    }

    public long getNaviDestinationId() {
        return engine == null ? -1 : engine.getNaviDestinationId();
    }

    public void setFullOverlayEnabled(boolean enable) {
        this.fullOverlayEnabled = enable;
    }

    /**
     * The value is sent to the engine as the night mode flag and kept, so applyDefaults can send
     * it again.
     */
    public void setNavOverlayVisible(boolean show) {
        ShareTrack.writeLog("navigationer setNavOverlayVisible visible:" + show, new Object[0]);
        naviOverlayVisible = show;
        if (engine != null) {
            engine.setNightMode(show);
        }
    }

    public void registerOffRouteListener() {
        // Each call adds the same listener object to the engine once more.
        this.engine.addRouteListener(offRouteListener);
    }

    public void clearCurrentRoute() {
        if (engine != null) {
            engine.clearRoute();
        }
    }

    public void removeFromMap() {
        this.engine.removeFromMap();
    }
}
