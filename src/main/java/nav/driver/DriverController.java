/*
 * Connects a host app's navigation calls to a NaviManager engine and a NaviOverlay drawn on a
 * MapView, and passes engine callbacks back to listeners. Route planning runs on MapTask workers:
 * NaviRouteTask handles normal and off-route searches and BusRouteTask sends mode-7 requests.
 * Their results either select a route and notify listeners, or schedule a back-off retry posted on
 * a main-thread Handler. Traffic data arrives by pull, by push or from TrafficTask, and flows
 * through setTrafficData into the engine and the map, while a 65-second watchdog counts stale
 * periods. Settings made before the overlay exists are held in fields and replayed when release()
 * builds the overlay, and routeLock guards the handoff of the active task reference.
 */
package nav.driver;

import androidx.annotation.NonNull;

import app.map.control.MapConfigStore;
import app.core.map.flavor.DriverFlavor;
import navi.core.NaviEngine;
import app.core.map.navi.listener.NaviEventListener;
import navi.core.listener.RouteListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import app.map.overlay3.CarBitmap;
import app.core.map.sdk.model.CarMarker;
import app.map.overlay3.MapPaddingProvider;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.core.nav.NavSupport.DebugLog;
import app.core.nav.NavSupport.RequestParamsImpl;
import app.navigation.gps.NavigationWrapperV2;
import app.navigation.gps.RouteSearchListener;
import nav.telemetry.events.NavOmegaReporter;
import nav.telemetry.events.NaviFeatureFlags;
import app.core.nav.data.route.RouteData;
import app.map.marker.watcher.CameraCallback;
import app.map.marker.watcher.NavConfig;
import app.core.nav.engine.manager.NaviManager;
import app.map.marker.watcher.NaviOverlay;
import app.map.marker.watcher.RouteHolder;
import app.map.marker.watcher.RoutePlanDescriptor;
import app.map.marker.watcher.RouteStrategyManager;
import app.core.nav.engine.manager.TrafficCallback;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.GuideListener;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviCallbackBase;
import navi.route.dynamic.NaviOptions;
import app.core.navi.engine.guide.NaviRequest;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteInfoNative;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import app.core.navi.engine.guide.RouteSummary.RouteSegment;
import navi.route.dynamic.TrafficPushListener;
import navi.route.dynamic.TtsListener;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.model.NaviInfo;
import app.core.util.log.AppLog;
import app.core.util.report.NaviReporter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.common.DayNight;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

import order_route_api_proto.OrderRouteApi;

public class DriverController implements RouteSearchListener,
        NaviEngine {
    public static final int DEFAULT_LEVEL = 15;
    public Context appContext = null;
    /**
     * Assigned once in the constructor to a newly created NaviManager and never reassigned, so it
     * is never null after construction.
     */
    @NonNull
    public final NaviManager naviManager;
    /**
     * Stays null until release() creates it. Before then, most overlay-facing methods do nothing,
     * and isNavigating reports only whether this field is set.
     */
    public NaviOverlay naviOverlay = null;
    /**
     * Receives every event that naviCallback relays; set through addNaviEventListener.
     */
    public NaviEventListener stateListener = null;
    public NaviRouteTask naviRouteTask = null;
    public BusRouteTask busRouteTask = null;
    public MapView mapView = null;
    /**
     * The route last chosen by selectRoute or onSelectRoute. The remaining time and distance
     * getters and the waypoint-index lookups read it, and TrafficTask compares its id to drop
     * stale traffic.
     */
    public RoutePlanDescriptor currentRoute = null;
    public String lastError = "";
    /**
     * Counts move events since the last touch-down on the map surface; touchListener reacts once
     * it exceeds 2.
     */
    public int retryCount = 0;
    public float carMarkerZIndex;
    public CarBitmap carMarkerBitmap;
    /**
     * Copy of isRouteReady taken when a drag or compass tap begins. rerouteRunnable restores
     * traffic display only if it was true.
     */
    public boolean autoReroute = false;
    /**
     * The single queued off-route or planning retry on mainHandler. It is unposted before a new
     * one is scheduled, so at most one such retry waits at a time.
     */
    public NaviRouteRetry routeRefreshTask;
    /**
     * Delay in milliseconds after the last map gesture before rerouteRunnable runs.
     */
    public int refreshDelayMs = 5000;
    /**
     * Bound to the main looper. Overlay and map updates coming from worker tasks and location
     * callbacks are posted here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LocationInfo startPosition = null;
    public LocationInfo endPosition = null;
    public LatLng destination = null;
    public List<LatLng> wayPoints = null;
    /**
     * Route index already passed, copied from valid engine data in onDataLoaded. The value -1
     * means unknown and makes getRoutePoints return null.
     */
    public int passedIndex = -1;
    public String vehicleType = "";
    /**
     * Retries continue while networkRetryCount is at most this value; setSpeedLimit overwrites it.
     */
    public int retryLimit = 27;
    /**
     * Written by setZoomLevel. A value in [20000, 30000) stops the next retry decision, and any
     * other nonzero value makes computeRetryDelay return one random delay. Both paths reset it to
     * 0.
     */
    public int retryDelayOverride;
    public boolean autoChooseRoute = true;
    public boolean offRouteEnabled = true;
    /**
     * Raised by each retry runnable and reset to 0 by any non-null search result or a new
     * off-route event. It drives both the retry cut-off and the back-off delay.
     */
    public int networkRetryCount = 0;
    /**
     * An empty array used only as a monitor. It guards naviRouteTask and busRouteTask between the
     * retry runnables, task completion and releaseRouteTasks.
     */
    public byte[] routeLock = new byte[0];
    /**
     * Set by stopCalcuteRouteTask and cleared by pauseNavi. Route tasks check it before searching
     * and again on completion, and discard their work while it is set.
     */
    public boolean stopCalcRoute = false;
    public boolean forceTrafficRefresh = false;
    /**
     * Copied from holder.navRoute.mandatory by the route tasks and returned by
     * IsMandatoryLocalNav.
     */
    public boolean mandatoryLocalNav = false;
    public boolean avoidTolls = false;
    public boolean enableTraffic = true;
    /**
     * True while an off-route search is in flight: set in onPreExecute and cleared when the result
     * arrives. isLocating returns it.
     */
    public boolean passNextEnabled = false;
    public SearchListener wayoutCallback = null;
    public RouteSearchCallback routeResultListener = null;
    public RouteResultListener busListener = null;
    public TrafficTask trafficTask = null;
    /**
     * Wall-clock time of the last non-null traffic data; trafficTimeoutTask measures staleness
     * against it.
     */
    public long lastTrafficTime = 0;
    /**
     * Number of consecutive watchdog checks that found traffic older than 60 seconds.
     */
    public int rerouteCount = 0;
    /**
     * Set when the watchdog gives up; the next setTrafficData call restarts the watchdog.
     */
    public boolean pendingTrafficUpdate = false;
    /**
     * Marks that a slow off-route search was announced as started, so completion can report its
     * end.
     */
    public boolean wayoutNetworkTimeout = false;
    public RouteListener naviStateListener;
    public RouteStrategyManager trafficController = null;
    public TrafficPushListener pushListener = null;
    /**
     * Set when the strategy manager starts a pull and cleared when pushed bytes arrive. While it
     * is set, setTrafficDataForPush ignores pushes.
     */
    public boolean trafficBanned;
    /**
     * Timestamp of the last accepted ETA list; a timestamp that is not newer is dropped by
     * updateEtas.
     */
    public long lastEtaTime;
    /**
     * Guide listener that addNaviEventListener installs on the engine. Most callbacks are
     * forwarded to stateListener when one is set, some with arguments dropped. onDataLoaded also
     * tracks passedIndex, and onTrafficData decodes event bytes itself.
     */
    public GuideListener naviCallback = new NaviCallbackBase() {
        @Override
        public void onNaviStart() {
            if (stateListener != null) {
                stateListener.onNaviStart();
            }
        }

        @Override
        public void onNaviStop() {
            if (stateListener != null) {
                stateListener.onNaviStop();
            }
        }

        @Override
        public void onLockChanged(boolean lock) {
        }

        @Override
        public void onNightChanged(boolean isNight) {
            if (stateListener != null) {
                stateListener.onNightChanged(isNight);
            }
        }

        @Override
        public void onParallelRoadInfo(ParallelRoadInfo path) {
            if (stateListener != null) {
            }
        }

        @Override
        public void onDataLoaded(String infoText, RouteParams params,
                                 RouteCounters counters) {
            if (stateListener != null) {
                stateListener.onDataLoaded(infoText, params, counters);
            }
            // Only valid data updates passedIndex. getRoutePoints uses it to keep just the
            // waypoints still ahead when re-planning off route.
            if (params != null && params.valid) {
                passedIndex = params.passedIndex;
            }
        }

        @Override
        public void onOptionLoaded(String routeId, LaneEvent opt) {
            if (stateListener != null) {
                stateListener.onOptionLoaded(routeId, opt);
            }
        }

        @Override
        public void onSegmentsLoaded(String statusTag, ArrayList<RoutePoint> routeSegment) {
            if (stateListener != null) {
                stateListener.onSegmentsLoaded(statusTag, routeSegment);
            }
        }

        @Override
        public void onRerouteStart() {
            if (stateListener != null) {
                stateListener.onRerouteStart();
            }
        }

        @Override
        public void onIdsUpdate(String routeId, int legIndex,
                                long[] extendedData) {
            if (stateListener != null) {
                stateListener.onIdsUpdate(legIndex, extendedData);
            }
        }

        @Override
        public void onRouteEvent(CarPositionEvent event) {
            if (stateListener != null) {
                stateListener.onRouteEvent(event);
            }
        }

        @Override
        public void onArrivedWithInfo(String statusData, NavArrivedEventBackInfo routeInfo) {
            if (stateListener != null) {
            }
        }

        @Override
        public void onRoadChanged(String statusData, String newTrafficJson) {
            if (stateListener != null && newTrafficJson != null) {
                stateListener.onRoadChanged(newTrafficJson);
            }
        }

        @Override
        public void onTitleChanged(String title) {
            if (stateListener != null) {
                stateListener.onTitleChanged(title);
            }
        }

        @Override
        public void onPointsUpdated(ArrayList<Integer> avoidContinuous,
                                    ArrayList<LatLng> latLngList) {

            if (stateListener != null) {
                stateListener.onPointsUpdated(avoidContinuous, latLngList);
            }
        }

        @Override
        public void onIconUpdated(String status, Drawable icon) {
            if (stateListener != null) {
                stateListener.onIconUpdated(status, icon);
            }
        }

        @Override
        public void onIconResUpdated(String status, int resourceId) {
            if (stateListener != null) {
                stateListener.onIconResUpdated(resourceId);
            }
        }

        @Override
        public void onIconLoaded(String imgType, Drawable icon) {
            if (stateListener != null) {
                stateListener.onIconLoaded(imgType, icon);
            }
        }

        @Override
        public void onEventCode(int eventCode) {
            if (stateListener != null) {
                stateListener.onEventCode(eventCode);
            }

        }

        @Override
        public void onTextChanged(String text) {
            if (stateListener != null) {
                stateListener.onTextChanged(text);
            }
        }

        @Override
        public void onTipChanged(String tip) {
            if (stateListener != null) {
                stateListener.onTipChanged(tip);
            }
        }

        @Override
        public void onCountChanged(String content,
                                   int distanceRemaining) {
            if (stateListener != null) {
                stateListener.onCountChanged(distanceRemaining);
            }
        }

        @Override
        public void onIndexChanged(int queueIndex) {
            if (stateListener != null) {
                stateListener.onIndexChanged(queueIndex);
            }
        }

        @Override
        public void onMuteChanged(boolean muted) {
            if (stateListener != null) {
                stateListener.onMuteChanged(muted);
            }
        }

        @Override
        public void onFlagChanged(boolean state) {
            if (stateListener != null) {
                stateListener.onFlagChanged(state);
            }
        }

        @Override
        public void onVisibleChanged(boolean visible) {
            if (stateListener != null) {
                stateListener.onVisibleChanged(visible);
            }
        }

        @Override
        public void onSearchStart() {
            if (stateListener != null) {
                stateListener.onSearchStart();
            }
        }

        @Override
        public void onRerouteDone() {
            if (stateListener != null) {
                stateListener.onRerouteDone();
            }
        }

        @Override
        public void onGpsCalibrating() {
            if (stateListener != null) {
                stateListener.onGpsCalibrating();
            }
        }

        @Override
        public void onGpsRestored() {
            if (stateListener != null) {
                stateListener.onGpsRestored();
            }
        }

        @Override
        public void onGpsLost(RoutePoint location) {
            if (stateListener != null) {
                stateListener.onGpsLost();
            }
        }

        // Signal loss reaches the listener as a GPS loss, the same call that onGpsLost makes.
        @Override
        public void onSignalLost() {
            if (stateListener != null) {
                stateListener.onGpsLost();
            }
        }

        @Override
        public void onSimulateStart() {
            if (stateListener != null) {
                stateListener.onSimulateStart();
            }
        }

        @Override
        public void onSimulateStop() {
            if (stateListener != null) {
                stateListener.onSimulateStop();
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult arg0) {
        }

        @Override
        public void onResume() {
            if (stateListener != null) {
                stateListener.onResume();
            }
        }

        @Override
        public void onPause() {
            if (stateListener != null) {
                stateListener.onPause();
            }
        }

        @Override
        public void onStateChanged(boolean status) {
            if (stateListener != null) {
                stateListener.onStateChanged(status);
            }
        }

        @Override
        public int onCityChanged(NaviInfo routeInfo) {
            if (stateListener != null && routeInfo != null) {
                stateListener.onCityChanged(routeInfo.text);
            }
            // Returns 0 to the engine in every case, whether or not a listener is set.
            return 0;
        }

        @Override
        public void onTrafficData(TrafficData data) {
            // The payload is parsed as a protobuf DriverOrderRouteRes, and only its non-empty
            // event bytes are used. They go to applyTrafficEvent, which draws them only when the
            // traffic-event flag is on. Parse errors are printed and dropped.
            if (data != null && data.trafficBytes != null) {
                try {

                    byte[] dbyte = data.trafficBytes;

                    OrderRouteApi.DriverOrderRouteRes e =
                            OrderRouteApi.DriverOrderRouteRes.parseFrom(dbyte);
                    if (e != null && e.getEvent() != null && e.getEvent().size() > 0) {
                        applyTrafficEvent(e.getEvent().toByteArray());
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }

        @Override
        public void onEnterTunnel() {
            if (stateListener != null) {
                stateListener.onEnterTunnel();
            }
        }

        @Override
        public void onArrived(NavArrivedEventBackInfo eventInfo) {
            if (stateListener != null) {
                stateListener.onArrived(eventInfo);
            }
        }

        @Override
        public void onLocationUpdate(LatLng location) {
            if (stateListener != null) {
                stateListener.onLocationUpdate(location);
            }
        }

    };

    /**
     * Java runs all field initializers before this body, so cameraCallback and trafficCallback
     * already exist when they are handed to the manager and the strategy manager. The application
     * context, not the given one, is kept both here and in NavigationGlobal, and
     * NavConfig.curIndex is reset to 0.
     */
    public DriverController(Context context) {
        appContext = context.getApplicationContext();
        NavigationGlobal.appContext = context.getApplicationContext();
        naviManager = new NaviManager(context, null);
        naviManager.setController(this);
        naviManager.setCameraCallback(cameraCallback);
        positionManager = MapConfigStore.getInstance(context);
        NavConfig.curIndex = 0;
        trafficController = new RouteStrategyManager(naviManager);
        trafficController.setListener(trafficCallback);
    }

    /**
     * Pushes a per-waypoint ETA array to the engine. A null or empty list is ignored, and a
     * timestamp that is not newer than lastEtaTime is dropped: with lastEtaTime at 1000, a
     * timeUpdate of 1000 is rejected and 1001 is accepted. Null entries are logged and left as 0
     * in the array.
     */
    private void updateEtas(List<Integer> list, long timeUpdate) {
        if (list == null || naviManager == null || list.size() <= 0) {
            HWLog.c(1, "BJW", "Etas=null");
            return;
        }
        if (timeUpdate - lastEtaTime <= 0) {
            HWLog.c(1, "BJW", "overtime_eta");
            return;
        }
        lastEtaTime = timeUpdate;
        int[] etas = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                etas[i] = list.get(i);

            } else {
                HWLog.c(1, "BJW", "bad_etadata");
            }
        }
        naviManager.setEtas(etas);


    }

    /**
     * Called with a 120000 ms interval by refreshTrafficNowTask, with the parsed push interval by
     * setTrafficDataForPush, and with -1 for both values by startNavi.
     */
    private void startTrafficPush(boolean setStartmTask,
                                  long interval, long timeOut) {
        trafficController.stopTimer();
        trafficController.startTimer(setStartmTask, interval, timeOut);

    }

    /**
     * DayNight.updateLoc reports whether the location changes day or night. Only then are the
     * map's dark mode and the overlay updated, through a post to mainHandler. Exceptions there are
     * printed and swallowed, and without a map nothing is checked.
     */
    private void updateDayNight(LatLng currentLoc) {

        final NaviMap map = getMap();
        if (map == null) {
            return;
        }
        boolean dayNightChanged = DayNight.updateLoc(currentLoc);
        if (dayNightChanged) {

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (map != null) {
                            map.setModDark(DayNight.isNight());
                            if (naviOverlay != null) {
                                naviOverlay.refreshDayNight();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            });

        }

    }

    /**
     * Returns null when no view is set or the view has no map yet; callers treat null as a reason
     * to skip.
     */
    private NaviMap getMap() {
        if (mapView == null || mapView.getMap() == null) {
            return null;
        }
        return mapView.getMap();

    }

    private void restartTrafficPush(boolean setTimer) {
        trafficController.stopPolling();
        trafficController.startPolling(setTimer);
    }


    public MapConfigStore positionManager;
    /**
     * Last known location. onLocationChanged overwrites its fields in place, and setRouteFlags
     * reuses it for an immediate day/night check.
     */
    public LatLng defaultPosition = new LatLng(116.0, 39.0);

    /**
     * Builds the waypoints still ahead for an off-route re-plan by copying each current-route
     * waypoint whose index is at or beyond passedIndex. Example: waypoints with index 10, 40 and
     * 90 and a passedIndex of 40 give the points at 40 and 90. Returns null when wayPoints,
     * passedIndex, the route or its waypoint list is missing or empty.
     */
    private List<LatLng> getRoutePoints() {
        if (wayPoints == null) {
            return null;
        }
        int passedIdx = this.passedIndex;
        if (passedIdx < 0) {
            return null;
        }
        RoutePlanDescriptor currentRoute = this.currentRoute;
        if (currentRoute == null) {
            return null;
        }
        List<RouteInfoNative> retW = currentRoute.getWayPoints();
        if (retW == null) {
            return null;
        }
        int size = retW.size();
        if (size <= 0) {
            return null;
        }
        List<LatLng> result = new ArrayList<LatLng>();
        for (int i = 0; i < size; ++i) {
            RouteInfoNative ret = retW.get(i);
            if (ret != null && ret.index >= passedIdx) {
                LatLng latlng = ret.point;
                result.add(new LatLng(latlng.latitude, latlng.longitude));
            }
        }
        return result;
    }

    private void removeOverlay() {
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.removeFromMap();
    }

    /**
     * Restarts polling with its timer, then starts a push timer with a 120000 ms interval and
     * timeout 0. Used when push data is missing or unparseable and when a pull starts.
     */
    private void refreshTrafficNowTask() {
        this.restartTrafficPush(true);
        startTrafficPush(true, 120000, 0);
    }

    private void updateTrafficPush(boolean enabled) {
        RouteStrategyManager controller = trafficController;
        if (controller == null) {
            return;
        }
        controller.setPushEnabled(enabled);
    }

    private void stopTrafficPush() {
        trafficController.stopAll();
    }

    /**
     * Cancels the in-flight NaviRouteTask and unposts any queued retry while holding routeLock, so
     * a retry runnable cannot start a task in between. Cancelling only sets the task's flag and
     * resets the engine search; a task that still completes sees the flag and discards its result.
     */
    private void releaseRouteTasks() {
        synchronized (this.routeLock) {
            if (this.naviRouteTask != null) {
                this.naviRouteTask.cancelSearch();
                this.naviRouteTask = null;
            }
            if (this.mainHandler == null) {
                return;
            }
            if (this.routeRefreshTask != null) {
                this.mainHandler.removeCallbacks(this.routeRefreshTask);
            }
        }
    }

    /**
     * Returns the flag set by the last planning search that returned a holder with navRoute, and
     * logs it.
     */
    @Override
    public boolean IsMandatoryLocalNav() {

        HWLog.c(1, "nv", "drivercontroller nav"
                + "  parse navi data mandatory ++++ " + this.mandatoryLocalNav);
        return this.mandatoryLocalNav;
    }

    /**
     * Returns the overlay's zoomToRoute result, or 0 when there is no overlay.
     */
    @Override
    public float getRouteLength(List<LatLng> arg2, List<MapPaddingProvider> arg3) {
        return naviOverlay != null ? naviOverlay.zoomToRoute(arg2, arg3) : 0f;
    }

    /**
     * Maps arg4, a position in the current route's waypoint list, to that waypoint's route index
     * and zooms from there. Example: with waypoint indexes [5, 30], an arg4 of 1 calls
     * zoomToRouteFrom with 30. An out-of-range position, a null list or a null entry falls back to
     * the whole route, and with no current route the result is 0.
     */
    @Override
    public float getRouteLengthFrom(List<LatLng> arg2, List<MapPaddingProvider> arg3, int arg4) {
        if (naviOverlay == null) {
            return 0f;
        }
        if (getCurrentRoute() != null) {
            List<RouteInfoNative> ret = getCurrentRoute().getWayPoints();
            if (ret == null) {
                return getRouteLength(arg2, arg3);
            }
            if (arg4 < 0 || arg4 >= ret.size()) {
                return getRouteLength(arg2, arg3);
            }
            RouteInfoNative rSeg = ret.get(arg4);
            if (rSeg == null) {
                return getRouteLength(arg2, arg3);
            }
            return naviOverlay.zoomToRouteFrom(arg2, arg3, rSeg.index);
        }
        return 0f;
    }

    @Override
    public long getRouteId2() {
        return naviManager.getCurrentRouteId();
    }

    /**
     * A blocking search that returns only when the engine answers. The route tasks call it from
     * doInBackground with mode 0 for planning and 7 for the bus task.
     */
    public RouteHolder requestRoutes(Context context, LatLng start, LatLng end, float angle,
                                     boolean forceRefresh, boolean avoidToll, boolean traffic, boolean flag,
                                     List<LatLng> points, int type, float speed, String vehicle, int mode)
            throws InterruptedException {
        return naviManager.searchRoutes(context, start, end, angle, forceRefresh, avoidToll, traffic, flag,
                points, type, speed, vehicle, mode, 0);
    }

    @Override
    public void setOverlayDisplayMode(int mode) {
        if (naviOverlay != null) {
            naviOverlay.setDisplayMode(mode);
        }
    }

    @Override
    public void setOverlayOffset(int first, int second) {
        if (naviOverlay != null) {
            naviOverlay.setOffset(first, second);
        }
    }

    /**
     * Tells the overlay that the given view is removed; setMapView passes the outgoing view here.
     */
    @Override
    public void attachMapView(MapView mapView) {
        if (naviOverlay != null) {
            naviOverlay.onMapViewRemoved(mapView);
        }
    }

    public void setRouteData(RouteData arg2) {
        naviManager.setRouteData(arg2);
    }

    @Override
    public void addMapOverlay(NaviMap map, LatLng arg2, float arg3) {
        if (naviOverlay != null) {
            naviOverlay.addToMap(map, arg2, arg3);
        }
    }

    /**
     * An overlay attached to a different map is taken off it first. With no overlay, reading
     * attachedMap throws, the catch only prints the exception, and the null check after it skips
     * the rest. A buffered car bitmap is applied again after the overlay is shown.
     */
    @Override
    public void setOverlayVisible(NaviMap map, boolean arg2) {
        try {
            if (naviOverlay.attachedMap != map) {
                this.removeOverlay();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (naviOverlay != null) {
            naviOverlay.showOnMap(map, arg2);
            if (carMarkerBitmap != null) {
                naviOverlay.setCarMarkerBitmap(carMarkerBitmap);

            }
        }
    }

    /**
     * Without an overlay the bitmap is held in carMarkerBitmap, and release() or setOverlayVisible
     * applies it later.
     */
    @Override
    public void setCarBitmap(CarBitmap carBitmap) {
        if (naviOverlay != null) {
            naviOverlay.applyCarBitmap(carBitmap);
        } else {
            carMarkerBitmap = carBitmap;
        }
    }

    @Override
    public void addRouteResultListener(RouteResultListener busListener) {
        this.busListener = busListener;
    }

    /**
     * Only the latest listener is kept. The manager is given routeChangeListener, which forwards
     * route changes to it.
     */
    @Override
    public void addRouteListener(RouteListener listener) {
        this.naviStateListener = listener;
        this.naviManager.setRouteChangeListener(this.routeChangeListener);
    }

    /**
     * Registers naviCallback with the engine on each call; replacing the listener only changes
     * where naviCallback forwards events.
     */
    @Override
    public void addNaviEventListener(NaviEventListener naviEventListener) {
        this.stateListener = naviEventListener;
        if (this.naviManager != null) {
            this.naviManager.setGuideListener(this.naviCallback);
        }

    }

    @Override
    public void addSearchListener(SearchListener searchListener) {
        this.wayoutCallback = searchListener;
    }

    @Override
    public void addRouteSearchCallback(RouteSearchCallback routeSearchCallback) {
        this.routeResultListener = routeSearchCallback;
    }

    public void setNavInfo(NaviInfo naviInfo) {
        naviManager.setNavInfo(naviInfo);
    }

    @Override
    public void setNaviRequest(NaviRequest naviRequest) {
        naviManager.setNaviEventListener(naviRequest);
    }

    /**
     * Prefers the manager's own descriptor with the same id when it carries routeData. Otherwise
     * it uses the given route, which must then be a RoutePlanDescriptor for the cast to succeed.
     * The id string is parsed as a long. arg3 is passed to the manager and is logged as
     * isOffRoute.
     */
    @Override
    public void selectRoute(NaviRoute route, boolean arg3) {
        DebugLog.d("driverController: setRoute " + route + ", isOffRoute=" + arg3);
        // The status is reset even when route is null and the method returns early.
        NavigationGlobal.setNavigationStatus(0);
        if (this.naviManager != null) {
            if (route == null) {
                return;
            }
            RoutePlanDescriptor navDynDsc = this.naviManager.getRouteById(Long.valueOf(route
                    .getRouteId()).longValue());

            RoutePlanDescriptor target = null;

            if (navDynDsc != null && navDynDsc.routeData != null) {
                target = navDynDsc;
            } else {
                target = (RoutePlanDescriptor) route;
            }

            this.currentRoute = target;

            this.naviManager.setRouteSelected(target, arg3);
        }

    }

    public void setNaviOptions(NaviOptions options) {
        naviManager.setNaviOptions(options);
    }

    @Override
    public void loadConfig(String arg2) {
        if (this.naviManager != null) {
            this.naviManager.setCityName(arg2);
            NaviReporter.setCity(arg2);
        }
    }

    @Override
    public void setRoutePoints(List<LatLng> arg2) {
        if (naviOverlay != null) {
            naviOverlay.updateRoutePoints(arg2);
        }
    }

    /**
     * Uses the same waypoint-index mapping as getRouteLengthFrom but animates the camera and
     * reports progress through arg5. An invalid index falls back to searchRouteDirect, and nothing
     * happens when there is no current route.
     */
    @Override
    public void searchRoute(List<LatLng> arg2, List<MapPaddingProvider> arg3, int idx,
                            ProgressListener arg5) {
        if (naviOverlay == null) {
            return;
        }
        if (getCurrentRoute() != null) {
            List<RouteInfoNative> ret = getCurrentRoute().getWayPoints();
            if (ret == null) {
                this.searchRouteDirect(arg2, arg3, arg5);
                return;
            }
            if (idx < 0 || idx >= ret.size()) {
                this.searchRouteDirect(arg2, arg3, arg5);
                return;
            }
            RouteInfoNative rSeg = ret.get(idx);
            if (rSeg == null) {
                this.searchRouteDirect(arg2, arg3, arg5);
                return;
            }
            naviOverlay.animateToRouteFrom(arg2, arg3, rSeg.index, arg5);
        }
    }

    public void searchRouteDirect(List<LatLng> arg2, List<MapPaddingProvider> arg3,
                                  ProgressListener arg4) {
        if (naviOverlay != null) {
            naviOverlay.animateToRoute(arg2, arg3, arg4);
        }
    }

    @Override
    public void setDebugMode(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.setDebug(arg2);
        }
    }

    /**
     * Changes DayNight auto-switching and checks day/night right away at the last known position,
     * which may update the map on the main thread.
     */
    @Override
    public void setRouteFlags(boolean arg2, boolean arg3) {
        DayNight.setAutoSwitch(arg2, arg3);
        this.updateDayNight(defaultPosition);
    }

    public void sendTrafficBytes(byte[] tHes) {
        if (this.naviManager != null && tHes != null) {
            this.naviManager.setTrafficData(tHes);
        }
    }

    @Override
    public boolean isOnRoute(LatLng arg2) {
        return naviOverlay != null ? naviOverlay.isPointOnRoute(arg2) : false;
    }

    @Override
    public void arriveDestination() {
        naviManager.arrive();
    }

    /**
     * Centers the camera on the car at the given zoom. It skips when the overlay, view, map or car
     * position is missing, or when NaviState.currentMode is 2.
     */
    public void animateToCar(int zLevel) {

        if (naviOverlay == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        NaviMap map = this.getMap();
        if (map == null) {
            return;
        }
        LatLng carPos = naviOverlay.getCarPosition();
        if (carPos == null) {
            return;
        }
        if (NaviState.currentMode != 2) {
            map.animateCamera(CameraUpdateFactory2.createCenterZoom(carPos,
                    zLevel));
        }

    }

    @Override
    public void setViaPoints(List<LatLng> arg2) {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(arg2, null);
        }
    }

    @Override
    public void setAutoReroute(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.setFollowMode(arg2);
        }
    }

    /**
     * Passes raw traffic-event bytes to the map only when the feature flag is on and a map exists.
     * Both setTrafficData and the protobuf path in naviCallback reach here.
     */
    public void applyTrafficEvent(byte[] eveTHes) {
        if (NaviFeatureFlags.isTrafficEventEnabled()) {
            final NaviMap map = this.getMap();
            if (map != null) {
                map.setTrafficEventData(eveTHes);
            }

        }
    }

    /**
     * Reports true when no overlay exists and otherwise asks the overlay.
     */
    @Override
    public boolean isNaviStarted() {
        return naviOverlay != null ? naviOverlay.isStarted() : true;
    }

    @Override
    public float getPathDistance(List<LatLng> arg2) {
        return naviOverlay != null ? naviOverlay.zoomToRoute(arg2, null) : 0f;
    }

    /**
     * Only stores the value in retryDelayOverride; the retry code in the route tasks and
     * computeRetryDelay reads it.
     */
    @Override
    public void setZoomLevel(int arg3) {
        retryDelayOverride = arg3;
    }

    @Override
    public void setNightMode(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.setNight(arg2);
        }
    }

    @Override
    public boolean isRouteReady() {
        return naviOverlay != null ? naviOverlay.isReady() : false;
    }

    /**
     * Starts a planning search (naviMode false) with the current wayPoints, provided the vehicle
     * is "bus" or a destination is set; otherwise it returns false. pauseNavi clears stopCalcRoute
     * first so the new task is not skipped. The task is not stored in naviRouteTask, but it still
     * honours stopCalcRoute.
     */
    @Override
    public synchronized boolean calculateRoute() {
        if (vehicleType.equals("bus") || destination != null) {

        } else {
            return false;
        }

        NavigationGlobal.clearGpsCache();
        NavigationGlobal.setSessionId();
        pauseNavi();
        NaviRouteTask naviT = new NaviRouteTask();
        naviT.setNaviMode(false);
        naviT.setRoutePoints(wayPoints);
        naviT.execute();

        return true;
    }

    /**
     * Same as the form without arguments, except that a value of 3 runs a BusRouteTask instead of
     * a planning NaviRouteTask.
     */
    @Override
    public boolean calculateRoute(int wTColor) {
        if (vehicleType.equals("bus") || destination != null) {

        } else {
            return false;
        }
        NavigationGlobal.clearGpsCache();
        NavigationGlobal.setSessionId();
        this.pauseNavi();
        if (wTColor == 3) {
            new BusRouteTask().execute();
        } else {
            NaviRouteTask hTask = new NaviRouteTask();

            hTask.setNaviMode(false);
            hTask.setRoutePoints(wayPoints);
            hTask.execute();
        }
        return true;
    }

    @Override
    public void resetNavi() {
        if (naviOverlay != null) {
            naviOverlay.reset();
        }
    }

    /**
     * Sets retryLimit, the cap on networkRetryCount for route retries.
     */
    @Override
    public void setSpeedLimit(int hg) {
        retryLimit = hg;
    }

    @Override
    public void setVoiceEnabled(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.enableVoice(arg2);
        }
    }

    /**
     * touchListener and compassListener also call this to hide traffic during gestures, and
     * rerouteRunnable calls it to show traffic again.
     */
    @Override
    public void setTrafficEnabled(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.setTrafficShown(arg2);
        }
    }

    @Override
    public boolean isSimulating() {
        return naviOverlay != null ? naviOverlay.isSimulating() : false;
    }

    @Override
    public void clearRoute() {
        this.currentRoute = null;
        naviManager.clearRoute();
    }

    @Override
    public void setCompassEnabled(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.setCompassShown(arg2);
        } else {
            Log.e("DriverController", "Please call createOverlay() first");
        }
    }

    @Override
    public boolean forcePassNext() {
        return naviManager != null ? naviManager.isRunningNavi() : false;
    }

    /**
     * True whenever an overlay exists, even before startNavi. The gesture handlers, compass
     * handler and rerouteRunnable use it as their guard.
     */
    @Override
    public boolean isNavigating() {
        return (naviOverlay != null);
    }

    @Override
    public CarMarker getCarMarker() {
        return naviOverlay != null ? this.naviOverlay.getCarMarker() : null;
    }

    @Override
    public LatLng getCarPosition() {
        return naviOverlay != null ? naviOverlay.getCarPosition() : (LatLng) null;
    }

    @Override
    public NaviRoute getCurrentRoute() {
        return this.currentRoute;
    }

    @Override
    public int getNaviBarHight() {
        return this.naviOverlay != null ? this.naviOverlay.getNaviBarHight() : 0;
    }

    /**
     * Returns naviManager.getUpdateTime(); setDestinationPosition calls markUpdateTime for each
     * new destination.
     */
    @Override
    public long getNaviDestinationId() {
        return this.naviManager.getUpdateTime();
    }

    @Override
    public int getRecentlyPassedIndex() {
        return this.naviManager != null ? this.naviManager.getDelay() : -1;
    }

    /**
     * Prefers the time of the current route's getStepFlags segment, then the manager's
     * getRouteCheckTime, then 0.
     */
    @Override
    public long getRemainTime() {
        if (this.currentRoute != null) {
            return this.currentRoute.getStepFlags().getTime();
        }

        return this.naviManager != null ? (long) this.naviManager.getRouteCheckTime() : 0;
    }

    /**
     * An index below the waypoint count reads that waypoint's step detail, an index equal to the
     * count reads the getStepFlags segment, and anything higher returns 0. Example: with 2
     * waypoints, 0 and 1 read step details, 2 reads getStepFlags and 3 gives 0.
     */
    @Override
    public int getRemainingDistance(int wPointIndex) {
        if (this.currentRoute == null || this.currentRoute.getWayPoints() == null) {
            return 0;
        }

        int size = this.currentRoute.getWayPoints().size();

        RouteSegment step = null;

        if (wPointIndex < size && size >= 0) {
            step = this.currentRoute.getStepDetail(wPointIndex);
        } else if (wPointIndex == size) {
            step = this.currentRoute.getStepFlags();
        } else {
            return 0;
        }

        return step.getDistance();
    }

    /**
     * Uses the same index rules as getRemainingDistance and returns the chosen segment's time.
     */
    @Override
    public int getRemainingTime(int wPointIndex) {
        if (this.currentRoute == null || this.currentRoute.getWayPoints() == null) {
            return 0;
        }

        int size = this.currentRoute.getWayPoints().size();

        RouteSegment step;
        if (wPointIndex < size && size >= 0) {
            step = this.currentRoute.getStepDetail(wPointIndex);
        } else if (wPointIndex == size) {
            step = this.currentRoute.getStepFlags();
        } else {
            return 0;
        }

        return step.getTime();
    }

    @Override
    public String getVersion() {
        return this.naviManager.getVersion();
    }

    /**
     * Builds a new NaviOverlay over naviManager, replacing any existing one. It then replays
     * settings held while no overlay existed: pending line margins (applied once, and the flag is
     * cleared), the car marker z-index and the car bitmap. Route highlighting starts off.
     */
    @Override
    public void release() {
        naviOverlay = new NaviOverlay(naviManager);
        NavLog.log("DirectionMarkerBug", "createOverlay overlay=" + naviOverlay);
        if (navLineMarginPending) {
            naviOverlay.setNavigationLineMargin(navLineLeft, navLineTop, navLineRight, navLineBottom);
            navLineMarginPending = false;
        }
        naviOverlay.setRouteHighlighted(false);
        naviOverlay.setCarMarkerZIndex(carMarkerZIndex);
        if (carMarkerBitmap != null) {
            naviOverlay.setCarMarkerBitmap(carMarkerBitmap);
        }

    }

    @Override
    public void recycle() {
        if (naviOverlay != null) {
            naviOverlay.recycle();
        }
    }

    /**
     * Uses the current route's getStepFlags distance, otherwise the manager's getSimTime cast to
     * int, otherwise 0.
     */
    public int getNaviRemainDistance() {

        if (this.currentRoute != null) {
            return this.currentRoute.getStepFlags().getDistance();
        }

        if (this.naviManager != null) {
            return (int) this.naviManager.getSimTime();
        }

        return 0;
    }

    public RouteHolder getLastRouteResult() {

        return this.naviManager.searchDynamicRoute();
    }

    /**
     * Off-route search with the fixed arguments 1, 1, 0; NaviRouteTask calls it on its worker
     * thread.
     */
    public RouteHolder searchRouteWithFlags() {
        return this.naviManager.searchOffRoute(1, 1, 0);
    }

    /**
     * Returns naviManager.pauseRouteUpdates(). The route tasks call this for that effect when they
     * stop retrying.
     */
    @Override
    public boolean isRouteCalculating() {
        return this.naviManager.pauseRouteUpdates();
    }

    /**
     * Returns passNextEnabled, which is true while an off-route search runs.
     */
    @Override
    public boolean isLocating() {
        return this.passNextEnabled;
    }

    /**
     * Only clears stopCalcRoute so that route tasks search again; both calculateRoute forms call
     * it before starting a task.
     */
    @Override
    public void pauseNavi() {
        this.stopCalcRoute = false;
    }

    /**
     * Logs the fix on the calling thread. On the main thread it then copies the fix into
     * defaultPosition, updates day/night and feeds the engine. A null location is only logged, and
     * exceptions in either part are printed and swallowed.
     */
    @Override
    public void onLocationChanged(final LocationInfo location, final int arg2,
                                  final String arg3) {
        try {
            String log = "";
            if (location != null) {
                log = "driveController " + location.getLongitude()
                        + ":" + location.getLatitude()
                        + ":" + location.getSource()
                        + ":" + location.accuracy
                        + ":" + location.getTimestamp();

            } else {
                log = "driveController location=null";
            }
            NavLog.log("hawsdk", log);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (location != null) {
                        String log = "driveController " + location.getLongitude()
                                + ":" + location.getLatitude()
                                + ":" + location.getSource()
                                + ":" + location.accuracy
                                + ":" + location.getTimestamp();
                        NavLog.log("hawsdk", log);
                        defaultPosition.latitude = location.getLatitude();
                        defaultPosition.longitude = location.getLongitude();
                        updateDayNight(defaultPosition);
                        naviManager.updateLocation(location, arg2, arg3);
                    } else {
                        String log = "driveController location=null";
                        NavLog.log("hawsdk", log);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onSearchReplaceRoute(int arg2, String arg3) {
    }

    /**
     * Switches to another route the engine already holds. The call is ignored when there is no
     * current route, when the id equals the current one, or when the manager has no such route.
     * Otherwise the route is selected with false as the off-route flag, and the overlay is redrawn
     * showing only that route.
     */
    @Override
    public void onSelectRoute(long routeId, List<Long> ids) {
        if (this.naviManager == null) {
            return;
        }

        if (this.currentRoute == null) {
            return;
        }

        if (routeId == Long.valueOf(this.currentRoute.getRouteId()).longValue()) {
            return;
        }

        RoutePlanDescriptor navDynDsc = this.naviManager.getRouteById(routeId);
        if (navDynDsc == null) {
            return;
        }

        this.currentRoute = navDynDsc;
        this.naviManager.setRouteSelected(navDynDsc, false);
        if (naviOverlay != null) {
            naviOverlay.clearRoutes();

            this.naviOverlay.showRoute(navDynDsc, true);
        }
    }

    @Override
    public void onStatusUpdate(String arg2, int arg3, String arg4) {
        DebugLog.log("navsdk", "DriverController onStatusUpdate:" + arg3);
        naviManager.updateStatus(arg2, arg3, arg4);

    }

    /**
     * Calls stopNavDynamicUpdate on the manager, the same call made when an off-route search
     * returns an empty list.
     */
    @Override
    public void resumeNavi() {
        this.naviManager.stopNavDynamicUpdate();
    }

    /**
     * Schedules the traffic watchdog 65000 ms out and clears pendingTrafficUpdate.
     */
    public void startTrafficTimeout() {
        if (this.mainHandler != null) {
            this.mainHandler.postDelayed(this.trafficTimeoutTask, 65000);
            this.pendingTrafficUpdate = false;
        }
    }

    public void stopTrafficTimeout() {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.trafficTimeoutTask);
        }
    }

    @Override
    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    public void zoomToRouteIn2D() {

        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute2D();
        }
    }

    @Override
    public void set3D(boolean arg2) {
        if (naviOverlay != null) {
            naviOverlay.set3D(arg2);
        }

    }

    /**
     * Gates only the first selection and the busListener notice in NaviRouteTask.onPostExecute. A
     * planning result is still selected afterwards.
     */
    @Override
    public void setAutoChooseNaviRoute(boolean arg2) {
        this.autoChooseRoute = arg2;
    }

    @Override
    public void setBusUserPoints(List<LatLng> arg2) {
        naviManager.setRoutePoints(arg2);
    }

    /**
     * Same buffering as setCarBitmap, but the overlay receives the bitmap through
     * setCarMarkerBitmap.
     */
    @Override
    public void setCarMarkerBitmap(CarBitmap arg2) {
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(arg2);
        } else {
            carMarkerBitmap = arg2;
        }
    }

    /**
     * The z-index is always stored, so a later release() applies it to the new overlay.
     */
    @Override
    public void setCarMarkerZIndex(float zIndex) {
        carMarkerZIndex = zIndex;
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerZIndex(carMarkerZIndex);
        }
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean arg2) {
        naviManager.setSpeakEnabled(arg2);
    }

    /**
     * Null is ignored. A copy is stored, so later changes to the caller's object do not move the
     * destination, and the manager's update time is marked.
     */
    @Override
    public void setDestinationPosition(LatLng destination) {
        if (destination == null) {
            return;
        }
        this.destination = new LatLng(destination.latitude, destination.longitude);
        if (this.naviManager != null) {
            this.naviManager.markUpdateTime();
        }
    }

    @Override
    public void setElectriEyesPictureEnable(boolean arg2) {
        naviManager.setAutoZoom(arg2);
    }

    @Override
    public void setKeDaXunFei(boolean arg2) {
        naviManager.setUseComma(arg2);
    }

    /**
     * First detaches from the old view. It removes the overlay from the map, clears the touch
     * listener on the old view's first SurfaceView child and the compass listener, and tells an
     * existing overlay that the view is removed. It then stores the new view and installs
     * touchListener and compassListener, but only when the new view has a SurfaceView child.
     * Passing null only detaches.
     */
    @Override
    public void setMapView(MapView mapView) {
        try {
            this.removeOverlay();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        View target = null;
        if (this.mapView != null) {
            int childNum = this.mapView.getChildCount();
            for (int a = 0; a < childNum; ++a) {
                View child = this.mapView.getChildAt(a);
                if (child != null) {
                    if (child instanceof SurfaceView) {
                        target = child;
                        break;
                    }
                }
            }
            if (target != null) {
                target.setOnTouchListener(null);
            }
        }
        NaviMap map = this.getMap();
        if (map != null) {
            map.setOnCompassClickedListener(null);
        }
        // isNavigating only means an overlay exists, so any overlay is told about the outgoing
        // view.
        if (this.mapView != null) {
            if (this.isNavigating()) {
                this.attachMapView(this.mapView);
                this.mapView = null;
            }
        }

        this.mapView = mapView;
        if (this.mapView == null) {
            return;
        }

        target = null;

        int childCount = this.mapView.getChildCount();
        for (int a = 0; a < childCount; ++a) {
            View child = this.mapView.getChildAt(a);
            if (child != null) {
                if (child instanceof SurfaceView) {
                    target = child;
                    break;
                }
            }
        }
        if (target != null) {
            target.setOnTouchListener(touchListener);
            map = this.getMap();
            if (map != null) {
                map.setOnCompassClickedListener(compassListener);
            }
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean arg2) {
        if (this.naviOverlay != null) {
            this.naviOverlay.setMarkersVisible(arg2);
        }
    }

    @Override
    public void setMultipleRoutes(boolean arg2) {
    }

    /**
     * Without an overlay the four values are held with navLineMarginPending set; release() applies
     * them once and clears the flag.
     */
    @Override
    public void setNavigationLineMargin(int arg2, int arg3, int arg4, int arg5) {
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(arg2, arg3, arg4, arg5);
        } else {
            navLineLeft = arg2;
            navLineTop = arg3;
            navLineRight = arg4;
            navLineBottom = arg5;
            navLineMarginPending = true;
        }
    }

    public boolean navLineMarginPending = false;
    public int navLineLeft = 0;
    public int navLineTop = 0;
    public int navLineRight = 0;
    public int navLineBottom = 0;

    /**
     * Widths of zero or less are ignored.
     */
    @Override
    public void setNavigationLineWidth(int arg3) {
        if (this.naviOverlay != null && arg3 > 0) {
            this.naviOverlay.setNavigationLineWidth(arg3);
        }
    }

    /**
     * Read by cameraCallback; when false, off-route events start no re-search.
     */
    @Override
    public void setOffRouteEnable(boolean arg2) {
        this.offRouteEnabled = arg2;
    }

    @Override
    public boolean setPassPointNavMode(int arg3) {
        if (naviManager != null) {
            this.naviManager.setMode(arg3);
            return true;
        }

        return false;
    }

    @Override
    public void setRouteDownloader(RouteDownloader routeDownloader) {
        if (this.naviManager != null) {
            this.naviManager.setRouteDownloader(routeDownloader);
        }
    }

    /**
     * Copies six fields into a LocationInfo owned by this object and created on first use, so the
     * planning tasks read a snapshot. Null is ignored.
     */
    @Override
    public void setStartPosition(LocationInfo startP) {
        if (startP == null) {
            return;
        }

        if (this.startPosition == null) {
            this.startPosition = new LocationInfo();
        }
        this.startPosition.latitude = startP.latitude;
        this.startPosition.longitude = startP.longitude;
        this.startPosition.type = startP.type;
        this.startPosition.direction = startP.direction;
        this.startPosition.accuracy = startP.accuracy;
        this.startPosition.speed = startP.speed;
    }

    /**
     * Parses the bytes with getTrafficRoute and reports the routes and step count to
     * routeResultListener, even when the list is null. It then selects the first route with false
     * as the off-route flag and shows the overlay on the main thread.
     */
    @Override
    public void setTestData(byte[] testData) {
        if (this.naviManager != null) {
            final RouteHolder holder = this.naviManager.getTrafficRoute(testData);
            if (holder != null) {
                ArrayList<RoutePlanDescriptor> result = holder.steps;

                if (this.routeResultListener != null) {
                    this.routeResultListener.onSearchRoutes(NavigationWrapper_V2.getArrayList(result),
                            String.valueOf(holder.stepCount));
                }
                if (result == null) {
                    return;
                }
                if (result.size() > 0) {
                    selectRoute(result.get(0), false);
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (naviOverlay != null) {
                                NaviMap map = getMap();
                                naviOverlay.showOnMap(map, false);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared sink for traffic from pulls, pushes and TrafficTask. A pending watchdog timeout
     * restarts the watchdog first. Non-null data updates lastTrafficTime, passes traffic bytes and
     * ETAs to the engine, and draws the event bytes when hasEvent is set, logging their size (0
     * when null).
     */
    @Override
    public void setTrafficData(TrafficData tdata) {
        if (this.pendingTrafficUpdate) {
            this.startTrafficTimeout();
        }
        if (tdata != null) {
            this.lastTrafficTime = System.currentTimeMillis();

            sendTrafficBytes(tdata.trafficBytes);
            updateEtas(tdata.etas, tdata.etaTime);

            if (tdata.hasEvent) {
                if (tdata.eventBytes == null) {
                    NavLog.log("Drivercontroller TrafficEvent setTrafficData 调用 size = 0");
                } else {
                    NavLog.log("Drivercontroller TrafficEvent setTrafficData 调用 size = " +
                            tdata.eventBytes.length);
                }

                applyTrafficEvent(tdata.eventBytes);

            }

        }
    }

    /**
     * Ignores pushes while trafficBanned is set. Empty or unparseable data calls
     * refreshTrafficNowTask instead. Parsed data with an interval of 5000 ms or less gets 120000
     * ms: a pushed 3000 becomes 120000, while 10000 is kept. Push is then disabled on the
     * controller, the timer is restarted with that interval and timeout -1, and the data is
     * applied.
     */
    @Override
    public void setTrafficDataForPush(byte[] testData) {
        if (trafficBanned) {
            HWLog.c(1, "BJW", "DriverTrafficbandon");
            return;
        }
        if (testData == null || testData.length <= 0) {
            refreshTrafficNowTask();
            return;
        }
        TrafficData trafficData = this.naviManager.parseRouteData(testData);
        if (trafficData == null) {

            refreshTrafficNowTask();

        } else {
            if (trafficData.interval <= 5000) {
                trafficData.interval = 120000;

            }

            this.updateTrafficPush(false);
            startTrafficPush(true, trafficData.interval, -1);
            HWLog.c(1, "BJW", "driverPushTraffic");
            this.setTrafficData(trafficData);
        }
    }

    @Override
    public void setTrafficForPushListener(TrafficPushListener tpListener) {
        this.pushListener = tpListener;
    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        this.naviManager.setTtsListener(ttsListener);
    }

    @Override
    public void setUseDefaultRes(boolean arg2) {
    }

    @Override
    public void setVehicle(String arg2) {
        this.vehicleType = arg2;
    }

    @Override
    public void setWayPoints(List<LatLng> arg2) {
        this.wayPoints = arg2;
    }

    /**
     * Drops pending route searches first, so their results are discarded, then starts simulation
     * and marks the overlay as navigating.
     */
    @Override
    public void simulateNavi() {
        this.releaseRouteTasks();
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                this.naviOverlay.setNavigating(true);
            }
        }
    }

    /**
     * Resets the status, drops pending searches, starts the traffic watchdog and the engine, and
     * marks the overlay as navigating, reporting an error if the overlay or manager is missing. It
     * then applies the driver map flavor and starts traffic: with push enabled, the push timer
     * gets -1 values and polling starts without its timer; otherwise polling starts with its
     * timer.
     */
    @Override
    public void startNavi() {
        DebugLog.d("drivercontroller: startNavi");
        AppLog.write("导航引擎回调.进入轻导航");
        NavigationGlobal.setNavigationStatus(0);

        this.releaseRouteTasks();
        this.startTrafficTimeout();
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                this.naviOverlay.setNavigating(true);
            } else {
                NavOmegaReporter.reportError("DriverController:naviOverlay == null");
            }
        } else {
            NavOmegaReporter.reportError("DriverController:naviManager == null");
        }

        NaviMap map = this.getMap();
        if (map != null) {
            DriverFlavor.apply(map);
        }
        if (NaviFeatureFlags.isTrafficPushEnabled()) {
            this.startTrafficPush(true, -1, -1);
            this.restartTrafficPush(false);
        } else {
            this.restartTrafficPush(true);
        }
    }

    /**
     * Unlike pauseNavi this sets stopCalcRoute, so a task still running and every later retry skip
     * their work until pauseNavi runs again.
     */
    @Override
    public void stopCalcuteRouteTask() {
        this.releaseRouteTasks();
        this.stopCalcRoute = true;
    }

    /**
     * Stops traffic timers, route searches and the watchdog before stopping the engine and the
     * overlay.
     */
    @Override
    public void stopNavi() {
        this.stopTrafficPush();
        this.releaseRouteTasks();
        this.stopTrafficTimeout();
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                this.naviOverlay.stopNavi();
            }
        }
        AppLog.write("导航引擎回调.退出轻导航");
    }

    @Override
    public void stopSimulateNavi() {
        if (naviManager != null) {
            naviManager.stopSimulateNavi();
        }
    }

    @Override
    public void updateDefaultPosition(LatLng arg2, float arg3) {
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(arg2, arg3);
        }
    }

    /**
     * Sets the map's skew and rotation to 0 and clears its queued actions before the overlay
     * zooms, so the zoom starts from a flat, unrotated view.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> arg2, List<MapPaddingProvider> arg3) {
        if (naviOverlay != null) {
            NaviMap map = this.getMap();
            if (map != null) {
                map.setSkewAngle(0);
                map.setRotateAngle(0);
                map.clearActions();

            }
            naviOverlay.zoomToLeftRoute(arg2, arg3);

        }
    }

    /**
     * Uses the same waypoint-index mapping as getRouteLengthFrom. Invalid input falls back to the
     * two-argument form, which also resets skew and rotation.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> arg2, List<MapPaddingProvider> arg3, int arg4) {
        if (naviOverlay == null) {
            return;
        }
        if (getCurrentRoute() != null) {
            List<RouteInfoNative> ret = getCurrentRoute().getWayPoints();
            if (ret == null) {
                this.zoomToLeftRoute(arg2, arg3);
                return;
            }
            if (arg4 < 0 || arg4 >= ret.size()) {
                this.zoomToLeftRoute(arg2, arg3);
                return;
            }
            RouteInfoNative rSeg = ret.get(arg4);
            if (rSeg == null) {
                this.zoomToLeftRoute(arg2, arg3);
                return;
            }
            naviOverlay.zoomToLeftRouteFrom(arg2, arg3, rSeg.index);
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }

    }


    /**
     * One route search run off the main thread. With naviMode true it re-plans after going off
     * route through searchRouteWithFlags; with false it plans from startPosition to destination
     * through requestRoutes. errorMessage and resultCode carry the outcome from doInBackground to
     * onPostExecute, which decides on retries.
     */
    public class NaviRouteTask extends MapTask<Void, Void, ArrayList<RoutePlanDescriptor>> {
        public boolean naviMode = true;
        public String errorMessage = "";
        public String resultCode = "";
        public List<LatLng> routePoints = null;
        public boolean cancelled = false;

        /**
         * A task skips when stopCalcRoute is set for the whole controller or when cancelSearch has
         * flagged this task.
         */
        private boolean shouldSkipSearch() {
            if (stopCalcRoute) {
                return true;
            }
            return cancelled == true;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public ArrayList<RoutePlanDescriptor> doInBackground(Void... params) {
            if (shouldSkipSearch()) {
                return null;
            }
            if (naviMode) {
                if (naviManager == null) {
                    return null;
                }
                try {
                    // Arms wayoutTimeoutTask on the main handler. Because onPostExecute unposts
                    // it, it fires only if the search lasts longer than the configured number of
                    // seconds.
                    if (NaviFeatureFlags.isOffRouteTimeOutEnabled()) {
                        mainHandler.postDelayed(wayoutTimeoutTask, NaviFeatureFlags.getOffRouteTime() * 1000);
                    }
                    // Any exception here, including one from a null holder, becomes resultCode -1
                    // and a null result.
                    RouteHolder holder = searchRouteWithFlags();
                    ArrayList<RoutePlanDescriptor> result = holder.steps;
                    errorMessage = holder.routeLabel;
                    resultCode = String.valueOf(holder.stepCount);
                    return result;
                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                    resultCode = String.valueOf(-1);
                    ex.printStackTrace();
                }

            } else {
                if (params == null) {
                    return null;
                }

                // Planning needs a start position unless the vehicle is "bus".
                if (vehicleType.equals("bus") || startPosition != null) {
                } else {
                    return null;
                }

                float startAngle = 0;
                LatLng startPos = null;
                int startType = 0;
                float speed = 0;

                if (startPosition != null) {
                    startAngle = startPosition.direction;
                    startPos = new LatLng(startPosition.latitude, startPosition.longitude);
                    startType = (int) startPosition.type;
                    speed = startPosition.speed;
                }

                try {
                    RouteHolder holder = requestRoutes(appContext, startPos,
                            destination, startAngle, forceTrafficRefresh,
                            avoidTolls, enableTraffic, false, routePoints,
                            startType, speed, vehicleType, 0);

                    if (holder != null) {
                        ArrayList<RoutePlanDescriptor> result = holder.steps;
                        errorMessage = holder.routeLabel;
                        if (holder.navRoute != null) {
                            HWLog.c(1, "nv", "driver parse navi data mandatory ++++ " +
                                    holder.navRoute.mandatory);
                            mandatoryLocalNav = holder.navRoute.mandatory;
                        }
                        resultCode = String.valueOf(holder.stepCount);
                        return result;

                    }

                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                    resultCode = String.valueOf(-1);
                    ex.printStackTrace();
                }

            }
            return null;
        }

        /**
         * Sets this task's flag and resets the engine search; the worker is not interrupted, and
         * shouldSkipSearch reads the flag.
         */
        public void cancelSearch() {
            cancelled = true;
            naviManager.resetSearch();
        }

        /**
         * Runs on the main thread with the search result. A skipped task only clears its
         * reference. A non-null result ends the retry chain: planning results go to
         * routeResultListener and off-route results to wayoutCallback, and the first route is
         * selected and shown. Only a null result, outside the two paused codes, reaches the retry
         * decision below.
         */
        @Override
        public void onPostExecute(
                ArrayList<RoutePlanDescriptor> result) {
            super.onPostExecute(result);
            // The off-route timeout is unposted whatever the outcome.
            mainHandler.removeCallbacks(wayoutTimeoutTask);
            if (this.shouldSkipSearch()) {
                passNextEnabled = false;
                synchronized (routeLock) {
                    naviRouteTask = null;
                }
                return;
            }

            // With autoChooseRoute set, or in off-route mode, the first route is selected and
            // busListener is told; its exceptions are ignored. Both branches below select the
            // first route again.
            if (autoChooseRoute || naviMode) {
                if (result != null && result.size() != 0) {
                    selectRoute(result.get(0), naviMode);
                    if (busListener != null) {
                        try {
                            busListener.onRouteResult(naviMode, result.get(0));
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            synchronized (routeLock) {
                naviRouteTask = null;
            }
            if (!naviMode) {
                if (routeResultListener != null) {
                    routeResultListener.onSearchRoutes(
                            NavigationWrapper_V2.getArrayList(result), this.resultCode);
                }
                if (result != null) {
                    networkRetryCount = 0;
                    if (result.size() > 0) {
                        selectRoute(result.get(0), false);
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    NaviMap map = getMap();
                                    naviOverlay.showOnMap(map, false);
                                }
                            }
                        });
                    }
                    return;
                }
            } else {

                passNextEnabled = false;
                if (wayoutCallback != null) {
                    // The last argument is true when this was the first attempt after an off-route
                    // event: onWayOut resets the count to 0, and its immediate retry raises it to
                    // 1.
                    wayoutCallback.onSearchResultWithFlag(
                            NavigationWrapper_V2.getArrayList(result), this.resultCode,
                            networkRetryCount == 1);
                    if (NaviFeatureFlags.isOffRouteTimeOutEnabled()) {
                        if (wayoutNetworkTimeout == true) {
                            wayoutNetworkTimeout = false;
                            NavOmegaReporter.reportWayoutEnd();
                            HWLog.c(1, "nv", "driver wayout network timeout end");
                        }
                    }

                    if (result != null) {
                        if (result.size() == 0) {
                            wayoutCallback.onSearchCancel();
                        }
                    }

                }
                // For result codes 31005 and 20014 the engine's route updates are paused and no
                // retry is scheduled.
                if (resultCode.equals("31005") || resultCode.equals("20014")) {
                    naviManager.pauseRouteUpdates();
                    return;
                }
                // An empty off-route result stops dynamic updates and sets a prompt text as the
                // nav info.
                if (result != null) {
                    if (result.size() == 0) {
                        naviManager.stopNavDynamicUpdate();
                        NaviInfo info = new RequestParamsImpl();
                        info.text = "请驶入规划路线";
                        setNavInfo(info);
                    }
                }
                if (result != null) {
                    networkRetryCount = 0;
                    if (result.size() > 0) {
                        selectRoute(result.get(0), true);
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    NaviMap map = getMap();
                                    naviOverlay.showOnMap(map, true);
                                }
                            }
                        });
                    }
                    return;
                }
            }

            // Retries continue while networkRetryCount is at most retryLimit. With the default of
            // 27, a failure at count 27 retries and one at 28 stops. An override in [20000, 30000)
            // stops retries once and is cleared.
            int sum = networkRetryCount;
            boolean ret = sum <= retryLimit;
            int retGet = retryDelayOverride;
            if (retGet >= 20000 && retGet < 30000) {
                retryDelayOverride = 0;
                ret = false;
            }

            if (naviMode) {
                // These result codes are not retried after going off route
                int code = Integer.valueOf(resultCode);
                if (code == 30009 || code == 30011 || code == 40000 || code == 30012
                        || code == 30014 || code == 31005
                        || (code >= 20000 && code < 30000)) {
                    ret = false;
                }
            }

            // Stopping reports a null route list to routeResultListener for planning. For
            // off-route searches it calls onSearchEnd on wayoutCallback and pauses route updates.
            if (!ret) {
                if (naviMode == false) {
                    if (routeResultListener != null) {
                        routeResultListener.onSearchRoutes(null, this.resultCode);
                    }
                } else {
                    if (wayoutCallback != null) {
                        wayoutCallback.onSearchEnd();
                    }

                    isRouteCalculating();
                }

                return;
            }
            // Checked again so that a stop or cancel set by this point schedules no retry.
            if (shouldSkipSearch()) {
                isRouteCalculating();

                return;
            }
            if (routeRefreshTask != null) {
                mainHandler.removeCallbacks(routeRefreshTask);
            }

            // Once off-route retries reach getOffRouteRetry, the slow-network state is announced
            // through onSearchStart and reported on each such failure; the retry still goes ahead.
            if (naviMode && NaviFeatureFlags.isOffRouteTimeOutEnabled() &&
                    networkRetryCount >= NaviFeatureFlags.getOffRouteRetry()) {
                wayoutNetworkTimeout = true;
                if (wayoutCallback != null) {
                    wayoutCallback.onSearchStart();
                }

                NavOmegaReporter.reportWayoutStart();
                HWLog.c(1, "nv", "driver wayout network retry over 3 start");
            }

            // The next attempt waits computeRetryDelay(networkRetryCount); for example, a failure
            // at count 3 waits 10000 ms.
            routeRefreshTask = new NaviRouteRetry(naviMode);
            mainHandler.postDelayed(routeRefreshTask,
                    computeRetryDelay(networkRetryCount));

        }

        /**
         * Off-route mode marks the search as in flight, clears the timeout flag, and passes
         * NavConfig.lastIndex to wayoutCallback before resetting it to 0. Planning mode calls
         * routeResultListener.onSearchCompleted.
         */
        @Override
        public void onPreExecute() {
            if (naviMode) {
                passNextEnabled = true;
                wayoutNetworkTimeout = false;

                if (wayoutCallback != null) {
                    int index = NavConfig.lastIndex;
                    wayoutCallback.onBeginToSearch(index);
                    NavConfig.lastIndex = 0;
                }
            } else {
                if (routeResultListener != null) {
                    routeResultListener.onSearchCompleted();
                }
            }
            super.onPreExecute();
        }

        /**
         * @param naviMode the naviMode to set
         */
        public synchronized void setNaviMode(boolean naviMode) {
            this.naviMode = naviMode;
        }

        /**
         * @param routePoints the routePoints to set
         */
        public void setRoutePoints(List<LatLng> routePoints) {
            this.routePoints = routePoints;
        }
    }

    /**
     * Posted runnable that starts the next search attempt. While holding routeLock it does nothing
     * if a task is active; otherwise it counts the attempt and starts a task. Off-route retries
     * use only the waypoints still ahead from getRoutePoints, and planning retries use a copy of
     * wayPoints.
     */
    public class NaviRouteRetry implements Runnable {
        public boolean fromNavi = false;

        public NaviRouteRetry(boolean naviMode) {
            fromNavi = naviMode;
        }

        @Override
        public void run() {
            synchronized (routeLock) {
                if (naviRouteTask != null) {
                    return;
                }
                networkRetryCount++;
                naviRouteTask = new NaviRouteTask();
                if (fromNavi) {
                    if (wayPoints != null) {
                        List<LatLng> passPoints = getRoutePoints();
                        // When no remaining waypoints are found, the task searches without via
                        // points.
                        if (passPoints != null && passPoints.size() > 0) {
                            naviRouteTask.setRoutePoints(passPoints);
                        }
                    }

                    naviRouteTask.setNaviMode(true);
                } else {
                    if (wayPoints != null) {
                        naviRouteTask.setRoutePoints(
                                new ArrayList<LatLng>(wayPoints));
                    }
                    naviRouteTask.setNaviMode(false);
                }

                naviRouteTask.execute();
            }
        }
    }

    /**
     * Planning search with mode 7. It shares stopCalcRoute, networkRetryCount and the back-off
     * delay with NaviRouteTask but has no cancel flag of its own. On success it passes the first
     * route's routeData to the manager instead of selecting the route.
     */
    public class BusRouteTask extends MapTask<Void, Void, ArrayList<RoutePlanDescriptor>> {
        public String errorMessage = "";
        public String resultCode = "";
        public List<LatLng> routePoints = null;

        private boolean shouldSkipSearch() {
            if (stopCalcRoute) {
                return true;
            }
            return false;
        }

        @Override
        public ArrayList<RoutePlanDescriptor> doInBackground(Void... params) {
            if (shouldSkipSearch()) {
                return null;
            }
            if (params == null) {
                return null;
            }
            if (vehicleType.equals("bus") || startPosition != null) {
            } else {
                return null;
            }

            float startAngle = 0;
            LatLng startPos = null;
            int startType = 0;
            float speed = 0;

            if (startPosition != null) {
                startAngle = startPosition.direction;
                startPos = new LatLng(startPosition.latitude, startPosition.longitude);
                startType = (int) startPosition.type;
                speed = startPosition.speed;
            }

            try {
                RouteHolder holder = requestRoutes(appContext, startPos,
                        destination, startAngle, forceTrafficRefresh,
                        avoidTolls, enableTraffic, false, routePoints,
                        startType, speed, vehicleType, 7);
                if (holder != null) {
                    ArrayList<RoutePlanDescriptor> result = holder.steps;
                    this.errorMessage = holder.routeLabel;
                    if (holder.navRoute != null) {
                        HWLog.c(1, "nv", "driver parse navi data mandatory ++++ " +
                                holder.navRoute.mandatory);
                        mandatoryLocalNav = holder.navRoute.mandatory;
                    }
                    this.resultCode = String.valueOf(holder.stepCount);
                    return result;
                }

            } catch (Exception ex) {
                this.errorMessage = ex.getMessage();
                this.resultCode = String.valueOf(-1);
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onCancelled() {

            super.onCancelled();
        }

        @Override
        public void onPostExecute(
                ArrayList<RoutePlanDescriptor> result) {

            super.onPostExecute(result);
            if (this.shouldSkipSearch()) {
                passNextEnabled = false;
                synchronized (routeLock) {
                    busRouteTask = null;
                }
                return;
            }
            // busListener is told about the first route, with false as the off-route flag, when
            // autoChooseRoute is set; its exceptions are ignored.
            if (autoChooseRoute == true) {
                if (result != null && result.size() != 0) {
                    if (busListener != null) {
                        try {
                            busListener.onRouteResult(false, result.get(0));
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            synchronized (routeLock) {
                busRouteTask = null;
            }
            // wayoutCallback receives the result list for this planning search too, null included.
            if (wayoutCallback != null) {
                wayoutCallback.onSearchResult(
                        NavigationWrapper_V2.getArrayList(result), this.resultCode);

            }
            if (result != null) {
                networkRetryCount = 0;
                if (naviManager != null && result != null && result.size() > 0) {
                    naviManager.setRouteData(result.get(0).routeData);
                }
                return;
            }


            // Uses the same cut-off as NaviRouteTask without the off-route code exclusions;
            // stopping reports a null list to routeResultListener.
            int sum = networkRetryCount;
            boolean ret = sum <= retryLimit;
            int retGet = retryDelayOverride;
            if (retGet >= 20000 && retGet < 30000) {
                retryDelayOverride = 0;
                ret = false;
            }

            if (!ret) {

                if (routeResultListener != null) {
                    routeResultListener.onSearchRoutes(null, this.resultCode);
                }
                return;
            }
            if (this.shouldSkipSearch()) {
                isRouteCalculating();

                return;
            }
            if (busRetryTask != null) {
                mainHandler.removeCallbacks(busRetryTask);
            }

            busRetryTask = new BusRouteRetry();
            mainHandler.postDelayed(busRetryTask,
                    computeRetryDelay(networkRetryCount));

        }

        @Override
        public void onPreExecute() {
            if (routeResultListener != null) {
                routeResultListener.onSearchCompleted();
            }
            super.onPreExecute();
        }

    }

    /**
     * Creates the next BusRouteTask while holding routeLock unless one is active, then starts it
     * after leaving the lock.
     */
    public class BusRouteRetry implements Runnable {
        @Override
        public void run() {
            synchronized (routeLock) {
                if (busRouteTask != null) {
                    return;
                }
                networkRetryCount++;
                busRouteTask = new BusRouteTask();
            }
            busRouteTask.execute();
        }
    }


    public BusRouteRetry busRetryTask;
    /**
     * Watches raw touches on the map surface: ACTION_DOWN (0) resets retryCount and each
     * ACTION_MOVE (2) adds one. From the third move on, while navigating, traffic display is
     * hidden, isRouteReady is saved in autoReroute, and rerouteRunnable is posted again
     * refreshDelayMs later, so it runs only after moves stop for that long. Returning false leaves
     * the event to the map.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {


            if (arg1.getAction() == 0) {
                retryCount = 0;
            } else if (arg1.getAction() == 2) {
                retryCount++;
            }
            if (retryCount > 2) {
                if (isNavigating()) {
                    autoReroute = isRouteReady();
                    setTrafficEnabled(false);
                    mainHandler.removeCallbacks(rerouteRunnable);
                    mainHandler.postDelayed(rerouteRunnable,
                            refreshDelayMs);
                }
            }
            return false;
        }

    };
    public int unusedTouchCount = 0;
    /**
     * Fires when an off-route search lasts longer than the configured time. It sets
     * wayoutNetworkTimeout, tells wayoutCallback that the slow search started, and reports it;
     * onPostExecute later reports the end when the flag is set. Without a wayoutCallback nothing
     * happens.
     */
    public Runnable wayoutTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (wayoutCallback != null) {
                wayoutNetworkTimeout = true;
                wayoutCallback.onSearchStart();

                NavOmegaReporter.reportWayoutStart();
                HWLog.c(1, "nv", "driver wayout network timeout start");
            }
        }
    };
    /**
     * Shows traffic again after gestures stop, but only while an overlay exists and the route was
     * ready when the gesture began.
     */
    public Runnable rerouteRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isNavigating()) {
                return;
            }
            if (!autoReroute) {
                return;
            }
            setTrafficEnabled(true);
        }
    };
    /**
     * A compass tap hides traffic and schedules its return in the same way as a drag.
     */
    public NaviMap.CompassListener compassListener = new NaviMap.CompassListener() {

        @Override
        public void onCompassClick() {
            if (isNavigating()) {
                autoReroute = isRouteReady();
                setTrafficEnabled(false);
                mainHandler.removeCallbacks(rerouteRunnable);
                mainHandler.postDelayed(rerouteRunnable,
                        refreshDelayMs);
            }
        }
    };

    // Back-off delay for the given retry count; a pending override gives one random delay instead.
    private int computeRetryDelay(int arg2) {
        // Example: a count of 0 or 1 gives 5000 ms, 5 gives 10000, 14 gives 30000 and 30 gives
        // 300000. The override path gives 45000 to 119999 ms because the random part is truncated
        // to 0..74999, and it clears the override so only this delay is random.
        if (retryDelayOverride != 0) {
            retryDelayOverride = 0;
            return 45000 + (int) (Math.random() * 75000);
        }
        if (arg2 < 2) {
            return 5000;
        } else if (arg2 < 7) {
            return 10000;
        } else if (arg2 < 12) {
            return 15000;
        } else if (arg2 < 17) {
            return 30000;
        } else if (arg2 < 22) {
            return 60000;
        } else if (arg2 < 27) {
            return 120000;
        } else {
            return 300000;
        }
    }

    /**
     * Watchdog that runs again every 65000 ms. Data older than 60000 ms counts as a miss, and
     * fresh data resets the count. On the third miss in a row it reports a timeout, sets
     * pendingTrafficUpdate and stops rescheduling until setTrafficData restarts it. Example: with
     * no data arriving, checks at 65, 130 and 195 seconds all miss, and the third ends the loop.
     */
    public Runnable trafficTimeoutTask = new Runnable() {
        @Override
        public void run() {
            long diff = System.currentTimeMillis() - lastTrafficTime;
            if (diff > 60000) {
                rerouteCount++;
                if (rerouteCount >= 3) {
                    NavOmegaReporter.reportTrafficTimeout();
                    rerouteCount = 0;
                    pendingTrafficUpdate = true;

                    return;
                }
            } else {
                rerouteCount = 0;
            }
            mainHandler.postDelayed(trafficTimeoutTask, 65000);
        }
    };

    /**
     * Engine off-route hook. When off-route handling is enabled it resets the retry count and
     * replaces any queued retry with an immediate off-route NaviRouteRetry, which raises the count
     * to 1 and uses the remaining waypoints.
     */
    public CameraCallback cameraCallback = new CameraCallback() {
        @Override
        public void onWayOut(NavigationWrapperV2.WayOutInfo arg1) {
            if (!offRouteEnabled) {
                return;
            }
            networkRetryCount = 0;
            if (routeRefreshTask != null) {
                mainHandler.removeCallbacks(routeRefreshTask);
            }
            routeRefreshTask = new NaviRouteRetry(true);
            mainHandler.post(routeRefreshTask);
        }
    };

    /**
     * Every 60000 ms it cancels the previous TrafficTask and fetches traffic for the current route
     * id on the serial executor, so fetches run one at a time. With no route or route id it only
     * reschedules.
     */
    public Runnable trafficRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (trafficTask != null) {
                trafficTask.cancel(true);
            }
            RoutePlanDescriptor route = currentRoute;
            if (route != null) {
                if (route.getRouteId() != null) {
                    trafficTask = new TrafficTask(route.getRouteId());
                    trafficTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
            mainHandler.postDelayed(trafficRefreshTask, 60000);
        }
    };

    /**
     * Fetches traffic for one route id off the main thread and applies it only if that id still
     * matches the current route, so data for a route that was switched away from is dropped. A
     * null or empty id gives a null result, which setTrafficData uses only to restart a pending
     * watchdog.
     */
    public class TrafficTask extends MapTask<Void, Void, TrafficData> {
        public String routeId = "";

        public TrafficTask(String routeId) {
            this.routeId = routeId;
        }

        @Override
        public TrafficData doInBackground(Void... params) {
            NavLog.log("DriverController TrafficReqTask get trafficdata");
            TrafficData data = null;
            if (routeId != null && !routeId.equals("")) {
                data = naviManager.getRouteInfo(routeId, true);
            }
            return data;
        }

        @Override
        public void onPostExecute(TrafficData result) {
            super.onPostExecute(result);
            if (routeId != null && currentRoute != null && currentRoute.getRouteId() != null &&
                    routeId.equals(currentRoute.getRouteId())) {
                setTrafficData(result);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }



    /**
     * Listener for the strategy manager. onStart marks pushes as banned and forces an immediate
     * refresh, and onResult applies pulled data. onAudioChunk clears the ban and passes the pushed
     * bytes to pushListener, returning its answer, or false when none is set.
     */
    public TrafficCallback.TrafficListener trafficCallback =
            new TrafficCallback.TrafficListener() {
                @Override
                public void onStart() {

                    trafficBanned = true;
                    refreshTrafficNowTask();


                }

                @Override
                public void onResult(final TrafficData result) {
                    HWLog.c(1, "BJW", "driverPullTraffic");

                    setTrafficData(result);

                }

                @Override
                public boolean onAudioChunk(long l, byte[] buffer) {
                    trafficBanned = false;
                    if (pushListener != null) {
                        return pushListener.onPush(l, buffer);
                    }
                    return false;
                }
            };
    /**
     * Forwards the manager's route changes to the RouteListener set through addRouteListener.
     */
    public NaviManager.RouteChangeListener routeChangeListener = new NaviManager.RouteChangeListener() {
        @Override
        public void onRouteChanged(RoutePlanDescriptor routePlanDescriptor) {
            if (null != naviStateListener) {
                naviStateListener.onRouteUpdated(routePlanDescriptor);
            }
        }
    };

}
