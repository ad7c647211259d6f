/*
 * Wraps one navigation engine session taken from NaviRegistry and ties it to a MapView: engine
 * events pass through an internal listener to at most one outside NaviEventListener, location
 * fixes either place a standalone car marker or feed the engine, and route results draw the route
 * overlay. Shared flags decide each branch: isNavigating is set by startNavi and simulateNavi and
 * cleared by stopNavi and arrival, and boIsDirectNavi picks how routes are shown. Camera moves are
 * throttled by lastZoomTime and postponed after a finger lifts off the map through lastActionTime
 * and a delayed runnable. setMapView must be called before any marker or camera work; until then
 * most of those paths return early.
 */
package app.navi.passenger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import app.log2.DataLogger;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import navi.core.NaviEngine;
import app.navi.map.core.listener.NaviEventListener;
import navi.core.listener.RouteListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import navi.provider.NaviRegistry;
import app.navi.engine.provider.download.RouteDownloader;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import app.navi.engine.provider.dynamic.NaviCallback;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import navi.route.dynamic.TtsListener;

import java.util.ArrayList;
import java.util.List;

public class NavigationController {
    public MapView mapView = null;
    public NaviEngine navigator = null;
    public Context context = null;
    /**
     * Preferred spot for the car marker while the engine has no current route; showNaviOverlay
     * uses it before falling back to lastLocation.
     */
    public LatLng orderStartPosition;
    /**
     * Cached so applyNavigationSettings can push it again; it is sent to the engine through
     * setVoiceEnabled, both there and in setCarSmoothEnabled.
     */
    public boolean carSmoothEnabled = false;
    /**
     * Zero counts as unset: applyNavigationSettings only pushes a non-zero value, while
     * setRouteColor pushes any value at once.
     */
    public int routeColor;
    public boolean useDefaultRes = true;
    public boolean navOverlayVisible = true;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the constructor
     * must run on a thread that has a Looper. This handler runs and cancels zoomToRouteRunnable.
     */
    public Handler handler = new Handler();
    /**
     * Always bound to the main looper; the route-result listener uses it to post its delayed
     * camera zoom.
     */
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;
    public boolean markerOverlayVisible = false;
    /**
     * Margins are pushed again by applyNavigationSettings only after setNavigationLineMargin has
     * stored them at least once.
     */
    public boolean lineMarginSet = false;
    public int screenCenterX = 0;
    public int screenCenterY = 0;
    /**
     * Like lineMarginSet, this keeps the default engine padding until setScreenCenter has been
     * called.
     */
    public boolean screenCenterSet = false;
    public int lineWidth = 0;
    /**
     * Time in milliseconds of the last zoom that passed the 1.5 s throttle in zoomToLeftRoute;
     * resetZoomTime sets it to 0 so the next zoom is not blocked.
     */
    public long lastZoomTime;
    /**
     * Screen-center proportions for 3D and 2D views, kept within 0..1 by the setters. With 3D at
     * (0.5, 0.75), the map center sits three quarters of the way down the view.
     */
    public float center3dX = 0.5F;
    public float center3dY = 0.75F;
    public float center2dX = 0.5F;
    public float center2dY = 0.5F;
    public final float defaultCenterRatio = 0.5F;
    /**
     * 3D flag, seeded from NaviState.mode == 1 and later changed by setIs3D; it chooses which pair
     * of center proportions is applied.
     */
    public boolean isGuiding;
    /**
     * True between startNavi or simulateNavi and stopNavi or arrival; onLocationChanged uses it to
     * decide between showing a standalone marker and feeding fixes to the engine.
     */
    public boolean isNavigating;
    public CarBitmap carMarkerBitmap;

    /**
     * Receives every log line with level 1 from logMessage or level 2 from notifyMessage; when
     * null, lines are dropped, though logInfo still writes to DataLogger.
     */
    public LogListener naviStatusListener;

    /**
     * Inputs for zoomToLeftRoute and the route-length check in needZoomToRoute; both stay null
     * until setWayPoints, setWayPointsAndRoutes or zoomToLeftRoute stores them.
     */
    public List<LatLng> wayPoints;
    public List<MapPaddingProvider> routeInfos;
    /**
     * Only gates the automatic zoom in handleZoomToRoute; explicit zoom calls ignore it.
     */
    public boolean autoZoomEnabled;
    public NaviEventListener naviEventListener;

    /**
     * Set by setNaviRoute4Sctx so the next direct-mode showNaviOverlay delays its route zoom by
     * one second, then cleared there.
     */
    public boolean pendingInitialZoom;
    /**
     * The single outside receiver of forwarded engine events; setNaviListener replaces any earlier
     * one rather than adding to it.
     */
    public NaviEventListener naviListener1;

    /**
     * All listeners and the runnable are built before the last lines register them with the
     * engine, so the engine never receives a null listener. routeCallback is only attached later
     * by registerRouteCallback.
     */
    public NavigationController(Context context) {
        this.pendingInitialZoom = false;
        this.isGuiding = NaviState.mode == 1;
        this.isNavigating = false;
        this.boIsDefaultPosition = false;
        this.boIsDirectNavi = true;
        this.carMarkerBitmap = null;
        this.naviListener1 = null;
        this.naviStatusListener = null;
        this.wayPoints = null;
        this.routeInfos = null;
        this.autoZoomEnabled = true;
        // Forwards each engine event unchanged to naviListener1 when one is set. The callbacks
        // with empty bodies (traffic, progress, lock, night, message, speak, link ids, points
        // loaded) are not forwarded, so an outside listener never sees them.
        this.naviEventListener = new NaviEventListener() {
            public void onNaviStart() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onNaviStart();
                }

            }

            public void onPositionChanged(LatLng position) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onPositionChanged(position);
                }

            }

            // Arrival runs in a fixed order: mark the marker as a default position, notify the
            // outside listener, put the map center back to the middle unless NaviState.mode is 2,
            // clear isNavigating, and tell the engine. Only after that, if the engine still
            // reports navigating and NaviConfig.ERASE_LINE is set, it resets and deselects the
            // route. arriveDestination2 reuses this path with an empty info object.
            public void onArrived(NavArrivedEventBackInfo info) {
                NavigationController.this.logInfo("navigationer onArriveDestination");
                // With this flag true, later showDefaultPosition calls move the existing car
                // marker instead of leaving it where it is.
                NavigationController.this.boIsDefaultPosition = true;
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onArrived(info);
                }

                if (NavigationController.this.mapView != null && NavigationController.this.mapView.getMap() != null && NaviState.mode != 2) {
                    NavigationController.this.logInfo("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                    NavigationController.this.mapView.getMap().setMapScreenCenterProportion(0.5F, 0.5F);
                }

                NavigationController.this.isNavigating = false;
                NavigationController.this.navigator.arriveDestination();
                // This check runs after arriveDestination, so it only clears the route when the
                // engine's navigating state outlasts that call.
                if (NavigationController.this.navigator.isNavigating() && NaviConfig.ERASE_LINE) {
                    NavigationController.this.navigator.resetNavi();
                    NavigationController.this.navigator.selectRoute((NaviRoute)null, false);
                }

            }

            public void onArrivedWithInfo(String message, NavArrivedEventBackInfo info) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onArrivedWithInfo(message, info);
                }

            }

            public void onEventCode(int code) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onEventCode(code);
                }

            }

            public void onRouteEvent(CarPositionEvent event) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onRouteEvent(event);
                }

            }

            public void onPointsUpdated(ArrayList<Integer> indexes, ArrayList<LatLng> points) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onPointsUpdated(indexes, points);
                }

            }

            public void onRoadChanged(String road) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onRoadChanged(road);
                }

            }

            public void onRerouteStart() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onRerouteStart();
                }

            }

            public void onRerouteDone() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onRerouteDone();
                }

            }

            public void onTrafficResult(NavigationTrafficResult result) {
            }

            public void onNaviStop() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onNaviStop();
                }

            }

            public void onDistanceChanged(int distance) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onDistanceChanged(distance);
                }

            }

            public void onDataLoaded(String routeId, RouteParams params, RouteCounters counters) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onDataLoaded(routeId, params, counters);
                }

            }

            public void onProgressUpdate(int current, int total, float ratio) {
            }

            public void onSearchStart() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onSearchStart();
                }

            }

            public void onStateChanged(boolean state) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onStateChanged(state);
                }

            }

            public void onPause() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onPause();
                }

            }

            public void onLockChanged(boolean locked) {
            }

            public void onIdsUpdate(int type, long[] ids) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onIdsUpdate(type, ids);
                }

            }

            public void onResume() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onResume();
                }

            }

            public void onMuteChanged(boolean muted) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onMuteChanged(muted);
                }

            }

            public void onGpsLost() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onGpsLost();
                }

            }

            public void onSegmentsLoaded(String routeId, ArrayList<RoutePoint> points) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onSegmentsLoaded(routeId, points);
                }

            }

            public void onGpsRestored() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onGpsRestored();
                }

            }

            public void onIconLoaded(String name, Drawable icon) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onIconLoaded(name, icon);
                }

            }

            public void onCountChanged(int count) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onCountChanged(count);
                }

            }

            public void onOptionLoaded(String name, LaneEvent event) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onOptionLoaded(name, event);
                }

            }

            public void onCalibrating() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onCalibrating();
                }

            }

            public void onTitleChanged(String title) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onTitleChanged(title);
                }

            }

            public void onNightChanged(boolean night) {
            }

            public void onIconUpdated(String name, Drawable icon) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onIconUpdated(name, icon);
                }

            }

            public void onMessage(int type, String message) {
            }

            public void onSpeakChanged(boolean speaking) {
            }

            public void onEnterTunnel() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onEnterTunnel();
                }

            }

            public void onSimulateStop() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onSimulateStop();
                }

            }

            public void onNameChanged(String name) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onNameChanged(name);
                }

            }

            public void onVisibleChanged(boolean visible) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onVisibleChanged(visible);
                }

            }

            public void onCityChanged(String city) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onCityChanged(city);
                }

            }

            public void onSimulateStart() {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onSimulateStart();
                }

            }

            public void onLinkIdsChanged(List<Long> linkIds) {
            }

            public void onFlagChanged(boolean flag) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onFlagChanged(flag);
                }

            }

            public void onIndexChanged(int index) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onIndexChanged(index);
                }

            }

            public void onTextUpdated(String text) {
                if (NavigationController.this.naviListener1 != null) {
                    NavigationController.this.naviListener1.onTextUpdated(text);
                }

            }

            public void onPointsLoaded(String name, List<LatLng> points) {
            }
        };
        // Clearing lastZoomTime first keeps the 1.5 s throttle in zoomToLeftRoute from swallowing
        // this zoom. Passing true forces a zoom to the car or the route whatever the route checks
        // would say.
        this.zoomToRouteRunnable = new Runnable() {
            public void run() {
                NavigationController.this.logInfo("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
                NavigationController.this.resetZoomTime();
                NavigationController.this.zoomToRouteOrCenter(true);
            }
        };
        // Every handler returns false, and only onUp does any work: it restarts the delay after
        // which the camera goes back to the route.
        this.mapGestureListener = new MapGestureListener() {
            public void onMapStable() {
            }

            public boolean onUp(float x, float y) {
                this.updateActionTime();
                return false;
            }

            // 手势结束后，延迟回到路线视图
            private void updateActionTime() {
                NavigationController.this.logInfo("navigationer updateActionTime");
                NavigationController.this.lastActionTime = System.currentTimeMillis();
                // When the delay is zero or negative, or ERASE_LINE is off, a pending zoom is
                // cancelled and nothing new is scheduled. Otherwise the runnable is moved out:
                // with a 5000 ms delay, a lift at t=10 s schedules the zoom for t=15 s, and
                // another lift at t=12 s pushes it to t=17 s.
                if (NaviConfig.ZOOM_DELAY_MS <= 0 || !NaviConfig.ERASE_LINE) {
                    if (NavigationController.this.handler != null) {
                        NavigationController.this.handler.removeCallbacks(NavigationController.this.zoomToRouteRunnable);
                    }

                } else {
                    if (NavigationController.this.handler != null) {
                        NavigationController.this.handler.removeCallbacks(NavigationController.this.zoomToRouteRunnable);
                        NavigationController.this.handler.postDelayed(NavigationController.this.zoomToRouteRunnable, NaviConfig.ZOOM_DELAY_MS);
                    }

                }
            }

            public boolean onDown(float x, float y) {
                return false;
            }

            public boolean onSingleTap(float x, float y) {
                return false;
            }

            public boolean onLongPress(float x, float y) {
                return false;
            }

            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            public boolean onScroll(float x, float y) {
                return false;
            }

            public boolean onFling(float x, float y) {
                return false;
            }
        };
        // The overlay is drawn right away, but the camera zoom is posted 600 ms later on the main
        // thread and only runs if DriverNavigation.sctxed is set when it fires.
        this.routeResultListener = new NaviEngine.RouteResultListener() {
            public void onRouteResult(boolean refresh, final NaviRoute route) {
                if (NavigationController.this.mainThreadHandler != null) {
                    NavigationController.this.mainThreadHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (DriverNavigation.sctxed) {
                                NavigationController.this.zoomToRouteOrCenter(true);
                            }

                        }
                    }, 600L);
                }

                NavigationController.this.showNaviOverlay(route, refresh);
            }
        };
        // Redraws the overlay for a changed route without refresh; it only takes effect once
        // registerRouteCallback has attached it.
        this.routeCallback = new RouteListener() {
            public void onRouteChanged(NaviRoute route) {
                NavigationController.this.showNaviOverlay(route, false);
            }
        };
        this.context = context;
        // Stores the application context, not the passed context, in a static global, so the
        // global does not hold on to an Activity.
        NavigationGlobal.appContext = this.context.getApplicationContext();
        // The session must exist before the two listener registrations that follow, and every
        // other method calls into it.
        this.navigator = NaviRegistry.getSession(this.context);
        this.navigator.addNaviEventListener(this.naviEventListener);
        this.navigator.addRouteResultListener(this.routeResultListener);
    }

    /**
     * Re-pushes every cached display setting to the engine, but only while it is not navigating,
     * so changes are not forced onto an active guidance. The engine's release call comes first and
     * the settings follow it. The line width is always 10 here, not the lineWidth field, and the
     * optional values are sent only once their setters have run.
     */
    private void applyNavigationSettings() {
        if (!this.navigator.isNavigating()) {
            this.navigator.release();
            this.navigator.setNavigationLineWidth(10);
            this.navigator.setNightMode(this.navOverlayVisible);
            this.navigator.setVoiceEnabled(this.carSmoothEnabled);
            this.navigator.setUseDefaultRes(this.useDefaultRes);
            this.navigator.setMarkerOvelayVisible(this.markerOverlayVisible);
            this.navigator.setDebugMode(true);
            // A zero route color is skipped, so the engine keeps its own default.
            if (this.routeColor != 0) {
                this.navigator.setRouteType(this.routeColor);
            }

            if (this.screenCenterSet) {
                this.navigator.setMapPadding(this.screenCenterX, this.screenCenterY);
            }

            this.navigator.set3D(this.isGuiding);
            if (this.lineMarginSet) {
                this.navigator.setNavigationLineMargin(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
            }

        }
    }

    /**
     * Time in milliseconds when a finger last lifted off the map; handleZoomToRoute holds back
     * automatic zooms until ZOOM_DELAY_MS + 1000 ms have passed since then.
     */
    public long lastActionTime;
    public Runnable zoomToRouteRunnable;
    public MapGestureListener mapGestureListener;
    public NaviEngine.RouteResultListener routeResultListener;
    public RouteListener routeCallback;
    public CarBitmap secondCarMarkerBitmap = null;
    /**
     * Decides whether a not-yet-started navigation should zoom to the route. It gives false when
     * the engine is not navigating and true while simulating; otherwise it asks the engine for a
     * length from wayPoints and routeInfos and zooms only above 0.3.
     */
    private boolean needZoomToRoute() {
        if (!this.navigator.isNavigating()) {
            return false;
        } else if (this.navigator.isSimulating()) {
            return true;
        } else {
            double length = this.navigator.getRouteLength(this.wayPoints, this.routeInfos);
            return length > 0.3D;
        }
    }

    public void resetZoomTime() {
        this.lastZoomTime = 0L;
    }

    /**
     * In direct mode this refuses to start, returning false, unless the engine is navigating and
     * has not started yet. Otherwise it sets the view center for 3D or 2D, starts the simulation,
     * and marks this controller as navigating.
     */
    public boolean simulateNavi() {
        logInfo("navigationer simulateNavi");
        if (this.boIsDirectNavi) {
            if (!this.navigator.isNavigating()) {
                return false;
            }

            if (this.navigator.isNaviStarted()) {
                return false;
            }
        }

        // The map center is left alone when there is no map or NaviState.mode is 2; the same rule
        // guards every camera change in this class.
        if (this.mapView != null && this.mapView.getMap() != null && NaviState.mode != 2) {
            if (this.isGuiding) {
                notifyMessage("navigationer simulateNavi setMapScreenCenterProportion 3d");
                this.mapView.getMap().setMapScreenCenterProportion(this.center3dX, this.center3dY);
            } else {
                notifyMessage("navigationer simulateNavi setMapScreenCenterProportion 2d");
                this.mapView.getMap().setMapScreenCenterProportion(this.center2dX, this.center2dY);
            }
        }

        this.navigator.simulateNavi();
        this.isNavigating = true;
        this.boIsDefaultPosition = false;
        return true;
    }

    /**
     * Each call adds routeCallback to the engine again; startNavi calls it every time it runs.
     */
    public void registerRouteCallback() {
        this.navigator.addRouteListener(this.routeCallback);
    }

    /**
     * Always returns true. It sets the view center for the current 3D or 2D mode before the engine
     * starts, so the first guided frame already uses it, then attaches routeCallback.
     */
    public boolean startNavi() {
        logInfo("navigationer startNavi");
        if (this.mapView != null && this.mapView.getMap() != null && NaviState.mode != 2) {
            if (this.isGuiding) {
                notifyMessage("navigationer startNavi setMapScreenCenterProportion 3d");
                this.mapView.getMap().setMapScreenCenterProportion(this.center3dX, this.center3dY);
            } else {
                notifyMessage("navigationer startNavi setMapScreenCenterProportion 2d");
                this.mapView.getMap().setMapScreenCenterProportion(this.center2dX, this.center2dY);
            }
        }

        this.navigator.startNavi();
        this.isNavigating = true;
        this.boIsDefaultPosition = false;
        this.registerRouteCallback();
        return true;
    }

    public void onResume() {
    }

    public void stopCalculateRoute() {
        this.navigator.stopCalcuteRouteTask();
    }

    /**
     * Calls the engine's resumeNavi; stopNavi runs it as its last step.
     */
    public void resetNaviState() {
        this.navigator.resumeNavi();
    }

    /**
     * The map center goes back to the middle before the engine stops. isNavigating is then
     * cleared, so later location fixes take the standalone-marker path of onLocationChanged.
     */
    public void stopNavi() {
        logInfo("navigationer stopNavi");
        if (this.mapView != null && NaviState.mode != 2) {
            NaviMap map = this.mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(0.5F, 0.5F);
            }
        }

        this.navigator.stopNavi();
        this.isNavigating = false;
        this.resetNaviState();
    }

    public void stopSimulateNavi() {
        logInfo("navigationer stopSimulateNavi");
        this.navigator.stopSimulateNavi();
    }

    public void onStop() {
    }

    public void zoomToNaviRoute() {
        this.navigator.zoomToNaviRoute();
    }

    /**
     * Clamps each axis to 0..1, so (1.2, -0.1) is stored as (1.0, 0.0). It only stores the values;
     * they reach the map on the next startNavi, simulateNavi or setIs3D while navigating.
     */
    public void setCenterProportion3d(float x, float y) {
        if (x < 0.0F) {
            x = 0.0F;
        } else if (x > 1.0F) {
            x = 1.0F;
        }

        if (y < 0.0F) {
            y = 0.0F;
        } else if (y > 1.0F) {
            y = 1.0F;
        }

        this.center3dX = x;
        this.center3dY = y;
    }

    /**
     * Same clamping as the 3D setter, for the pair used while isGuiding is false.
     */
    public void setCenterProportion2d(float x, float y) {
        if (x < 0.0F) {
            x = 0.0F;
        } else if (x > 1.0F) {
            x = 1.0F;
        }

        if (y < 0.0F) {
            y = 0.0F;
        } else if (y > 1.0F) {
            y = 1.0F;
        }

        this.center2dX = x;
        this.center2dY = y;
    }

    /**
     * Applied at once, but applyNavigationSettings later pushes its fixed width of 10 over this
     * value.
     */
    public void setLineWidth(int width) {
        this.lineWidth = width;
        this.navigator.setNavigationLineWidth(this.lineWidth);
    }

    public void setRouteColor(int color) {
        this.routeColor = color;
        this.navigator.setRouteType(color);
    }

    /**
     * Marks the padding as set so applyNavigationSettings sends it again, then applies it right
     * away.
     */
    public void setScreenCenter(int x, int y) {
        this.screenCenterX = x;
        this.screenCenterY = y;
        this.screenCenterSet = true;
        this.navigator.setMapPadding(this.screenCenterX, this.screenCenterY);
    }

    /**
     * The position is always stored. A marker is only placed now when the engine is navigating,
     * has no current route and a map view is attached; otherwise showNaviOverlay picks it up
     * later.
     */
    public void setOrderStartPosition(LatLng position) {
        this.logInfo("navigationer setOrderStartPosition");
        this.orderStartPosition = position;
        if (this.navigator.isNavigating() && this.navigator.getCurrentRoute() == null && this.mapView != null) {
            if (this.orderStartPosition != null) {
                this.showDefaultPosition(position, 0.0F);
            }

        }
    }

    /**
     * Stores the margins and sets lineMarginSet so they survive later calls to
     * applyNavigationSettings.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        this.lineMarginSet = true;
        this.navigator.setNavigationLineMargin(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
    }

    public void notifyStatus(int level, String message) {
        if (this.naviStatusListener != null) {
            this.naviStatusListener.onLog(level, message);
        }

    }

    /**
     * Level-2 messages go only to the status listener and are never written to DataLogger.
     */
    public void notifyMessage(String message1) {
        this.notifyStatus(2, message1);
    }

    /**
     * Level-1 info that is always saved through DataLogger as well.
     */
    public void logInfo(String info) {
        this.logMessage(info, true);
    }

    /**
     * With save false, the line only reaches the status listener; the frequent location and zoom
     * traces use this form.
     */
    public void logMessage(String message, boolean save) {
        this.notifyStatus(1, message);
        if (save) {
            DataLogger.writeDriverLog(message);
        }

    }

    /**
     * The engine receives the view before the field is set. Most marker and camera paths in this
     * class return early until this has been called.
     */
    public void setMapView(MapView mapView) {
        this.navigator.setMapView(mapView);
        this.mapView = mapView;
    }

    public void setDestinationPosition(LatLng position) {
        this.navigator.setDestinationPosition(position);
    }

    public void setCarMarkerBitmap(CarBitmap resource) {
        this.logInfo("navigationer setCarMarkerBitmap");
        this.carMarkerBitmap = resource;
        this.navigator.setCarMarkerBitmap(resource);
    }

    /**
     * Only cached here; onLocationChanged and showNaviOverlay switch to it when the location fix
     * is not valid.
     */
    public void setSecondCarMarkerBitmap(CarBitmap resource) {
        this.logInfo("navigationer setCarMarkerBitmap");
        this.secondCarMarkerBitmap = resource;
    }

    public void setNaviListener(NaviEventListener listener) {
        this.naviListener1 = listener;
    }

    /**
     * Despite the name, this registers a SearchListener with the engine.
     */
    public void addRouteListener(SearchListener listener) {
        this.navigator.addSearchListener(listener);
    }

    public void addRouteSearchCallback(RouteSearchCallback callback) {
        this.navigator.addRouteSearchCallback(callback);
    }

    public void setRouteDownloader(RouteDownloader downloader) {
        this.navigator.setRouteDownloader(downloader);
    }

    public void setNaviEventListener(NaviCallback listener) {
        this.navigator.addNaviCallback(listener);
    }

    public void setStartPosition(LocationInfo info) {
        this.navigator.setStartPosition(info);
    }

    /**
     * The first call adds the car overlay at the given spot. Later calls move the marker only
     * while boIsDefaultPosition is true, which arrival sets and startNavi, simulateNavi and
     * resetDefaultPosition clear. Callers must make sure mapView is set, because getMap is called
     * on it.
     */
    private void showDefaultPosition(LatLng position, float bearing) {
        this.logMessage("navigationer showDefaultPosition", false);
        if (this.navigator.getCarMarker() == null) {
            this.logMessage("navigationer showDefaultPosition1", false);
            this.navigator.addMapOverlay(this.mapView.getMap(), position, bearing);
        } else {
            this.logMessage("navigationer showDefaultPosition2", false);
            if (this.boIsDefaultPosition) {
                this.navigator.updateDefaultPosition(position, bearing);
            }

        }
    }
    /**
     * Last fix shown as a standalone marker; showNaviOverlay uses it when there is no route and no
     * order start position. It is cleared once a valid fix is fed to the engine.
     */
    public LocationInfo lastLocation;
    /**
     * A null fix is ignored. When not navigating, it re-applies settings, shows a standalone
     * marker and picks a bitmap: the second one for an invalid fix if set, a recycle when no
     * primary exists, otherwise the primary. While navigating, a valid fix goes to the engine and
     * returns early; an invalid one shows a standalone marker with the second bitmap. Every path
     * except the early return without a map view ends in handleZoomToRoute.
     */
    public void onLocationChanged(LocationInfo info, int status, String description) {
        if (info != null) {
            if (!this.isNavigating) {
                this.applyNavigationSettings();
                if (this.mapView == null) {
                    // Without a map view there is nothing to draw, so this branch also skips
                    // handleZoomToRoute.
                    return;
                }
                this.logMessage("navigationer onLocationChanged boIsNavigation = false", false);
                this.lastLocation = info;
                this.showDefaultPosition(new LatLng(info.getLatitude(), info.getLongitude()), info.getBearing());
                if(secondCarMarkerBitmap!=null&&!info.isValid())
                {
                    this.navigator.setCarBitmap(secondCarMarkerBitmap);
                }else if(carMarkerBitmap==null){
                    this.navigator.recycle();
                }else {
                    this.navigator.setCarBitmap(carMarkerBitmap);
                }
            } else if (info.isValid()) {
                this.logMessage("navigationer onLocationChanged 1", false);
                if (this.carMarkerBitmap != null) {
                    this.navigator.setCarBitmap(this.carMarkerBitmap);
                }
                else {
                    this.navigator.recycle();
                }

                if (this.navigator != null) {
                    this.navigator.onLocationChanged(info, status, description);
                }

                this.handleZoomToRoute();
                // Clearing the cached fix stops showNaviOverlay from falling back to a position
                // the engine has already moved past.
                lastLocation=null;
                return;
            } else {
                this.logMessage("navigationer onLocationChanged 2", false);
                this.applyNavigationSettings();
                if (this.mapView != null) {
                    this.lastLocation = info;
                    this.showDefaultPosition(new LatLng(info.getLatitude(), info.getLongitude()), info.getBearing());
                }
                // Unlike the not-navigating branch, the primary bitmap is not restored here; an
                // invalid fix while navigating only swaps in the second bitmap when it exists.
                if(secondCarMarkerBitmap!=null)
                {
                    this.navigator.setCarBitmap(secondCarMarkerBitmap);
                }
            }
            this.handleZoomToRoute();
        }
    }

    public void setNaviStatusListener(LogListener listener) {
        this.naviStatusListener = listener;
    }

    /**
     * Pauses the engine and arms the one-second delayed zoom before drawing. In direct mode
     * showNaviOverlay reselects the engine's current route, so the route passed here is only used
     * when boIsDirectNavi is false.
     */
    public void setNaviRoute4Sctx(NaviRoute route) {
        notifyMessage("navigationer setNaviRoute4Sctx boCancelTask=false");
        if (navigator != null) {
            navigator.pauseNavi();
        }
        this.pendingInitialZoom = true;
        this.showNaviOverlay(route, false);
    }

    /**
     * When not in direct mode it simply selects the given route. In direct mode it first
     * re-applies settings while idle and returns if there is no map view. With no current route it
     * only shows a marker, at orderStartPosition or else lastLocation, and returns. With a route
     * it reselects it, shows the overlay when refresh is false, zooms, and sets auto reroute from
     * NaviConfig.ERASE_LINE.
     */
    public void showNaviOverlay(NaviRoute route, boolean refresh) {
        if (!this.boIsDirectNavi) {
            this.navigator.selectRoute(route, refresh);
        } else {
            if (!this.navigator.isNavigating()) {
                this.applyNavigationSettings();


                if (this.carMarkerBitmap != null) {
                    this.navigator.setCarMarkerBitmap(this.carMarkerBitmap);
                }
            }

            if (this.mapView == null) {
                return;
            }

            if (this.navigator.getCurrentRoute() == null) {
                this.logInfo("navigationer showNaviOverlay special");
                if (this.orderStartPosition != null) {
                    this.showDefaultPosition(this.orderStartPosition, 0.0F);
                } else if (this.lastLocation != null) {
                    this.showDefaultPosition(new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()), this.lastLocation.getBearing());
                    if(secondCarMarkerBitmap!=null&&!lastLocation.isValid())
                    {
                        this.navigator.setCarBitmap(secondCarMarkerBitmap);
                    }else if(carMarkerBitmap==null){
                        this.navigator.recycle();
                    }else {
                        this.navigator.setCarBitmap(carMarkerBitmap);
                    }

                }
                // With no route, the zoom and auto-reroute steps below are skipped entirely.
                return;
            }

            this.navigator.selectRoute(this.navigator.getCurrentRoute(), refresh);
            if (!refresh) {
                try {
                    // An exception from adding the overlay is only logged, so the zoom and
                    // auto-reroute steps below still run.
                    this.navigator.setOverlayVisible(this.mapView.getMap(), refresh);
                } catch (Exception e) {
                    this.logInfo("navigationer addToMap exception e:" + e.getMessage());
                }
            }

            this.logInfo("navigationer showNaviOverlay zoomToRoute");
            // The delayed form runs one second later on the main thread and skips the zoom if
            // DriverNavigation.sctxed is not set at that time. The direct form still goes through
            // the 1.5 s throttle in zoomToLeftRoute.
            if (this.pendingInitialZoom) {
                this.pendingInitialZoom = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DriverNavigation.sctxed) {
                            zoomToLeftRoute(wayPoints, routeInfos);
                        }
                    }
                }, 1000L);
            } else {
                this.zoomToLeftRoute(this.wayPoints, this.routeInfos);
            }

            this.logInfo("navigationer showNaviOverlay setIsEraseLine true --- " + this.navigator.isNaviStarted());
            this.navigator.setAutoReroute(NaviConfig.ERASE_LINE);
        }
    }

    public void setRouteInfo(NaviOptions options) {
        if (this.navigator != null) {
            this.navigator.applySettings(options);
        }

    }

    public void setTtsListener(TtsListener listerner) {
        this.navigator.setTtsListener(listerner);
    }

    public void onStatusUpdate(String name, int status, String description) {
        if (this.navigator != null) {
            this.navigator.onStatusUpdate(name, status, description);
        }

    }

    public void setWayPoints(List<LatLng> points) {
        this.wayPoints = points;
    }

    /**
     * Both lists are stored as given; later zooms and the route-length check read these fields.
     */
    public void setWayPointsAndRoutes(List<LatLng> points, List<MapPaddingProvider> routes) {
        this.wayPoints = points;
        this.routeInfos = routes;
    }

    /**
     * The 3D flag goes to the engine at once, but the view center only changes while navigating.
     * Switching to 2D also animates a camera scroll of (0, 0) pixels unless NaviState.mode is 2.
     */
    public void setIs3D(boolean is3D) {
        this.isGuiding = is3D;
        this.navigator.set3D(this.isGuiding);
        if (this.isNavigating) {
            if (this.mapView != null && this.mapView.getMap() != null && NaviState.mode != 2) {
                if (this.isGuiding) {
                    this.notifyMessage("navigationer set3D setMapScreenCenterProportion 3d");
                    this.mapView.getMap().setMapScreenCenterProportion(this.center3dX, this.center3dY);
                } else {
                    this.notifyMessage("navigationer set3D setMapScreenCenterProportion 2d");
                    this.mapView.getMap().setMapScreenCenterProportion(this.center2dX, this.center2dY);
                }
            }
        }
        if(!isGuiding){
            if (this.mapView != null && NaviState.mode != 2) {
                mapView.getMap().animateCamera(CameraUpdateFactory2.createScrollToPixel(0.0F, 0.0F));
            }
        }
    }

    /**
     * Returns false when there is no engine session.
     */
    public boolean isMandatoryLocalNav() {
        return this.navigator != null ? this.navigator.IsMandatoryLocalNav() : false;
    }

    /**
     * Requires setMapView first; the map view itself is not null-checked, only its map.
     */
    public void registerMapGesture() {
        NaviMap map = this.mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(this.mapGestureListener);
        }

    }

    /**
     * Starts true in the constructor; simulateNavi and showNaviOverlay take their extra checks and
     * marker handling only in this mode.
     */
    public boolean boIsDirectNavi;
    public boolean boIsDefaultPosition;

    public void updateNaviRoute(NaviRoute route) {
        if (this.navigator != null) {
            this.navigator.selectRoute(route, false);
        }

    }

    public void updateWayPoints(List<LatLng> waypoints) {
        this.navigator.setWayPoints(waypoints);
    }

    /**
     * Cancels any pending gesture zoom, always stores the two lists, and only asks the engine to
     * zoom when more than 1500 ms have passed since the last zoom. Calls at t=0 s and t=1.2 s zoom
     * once; a third at t=1.6 s zooms again. Because lastZoomTime starts at 0, the first call
     * always passes.
     */
    public void zoomToLeftRoute(List<LatLng> pointList, List<MapPaddingProvider> infoList) {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.zoomToRouteRunnable);
        }

        this.wayPoints = pointList;
        this.routeInfos = infoList;
        this.logInfo("navigationer zoomToLeftNaviRoute");
        // 1.5 秒内不重复缩放
        if (System.currentTimeMillis() - this.lastZoomTime > 1500L) {
            this.lastZoomTime = System.currentTimeMillis();
            if (this.navigator != null) {
                this.navigator.zoomToLeftRoute(this.wayPoints, this.routeInfos);
            }
        }

    }

    /**
     * Runs only when NaviConfig.ERASE_LINE is set and auto zoom is enabled. It waits ZOOM_DELAY_MS
     * + 1000 ms after the last gesture: with a 5000 ms delay and a lift at t=10 s, a fix at t=15.5
     * s only logs, while one at t=16.1 s zooms without forcing.
     */
    private void handleZoomToRoute() {
        if (NaviConfig.ERASE_LINE) {
            long lastTime = System.currentTimeMillis() - this.lastActionTime;
            if (lastTime > NaviConfig.ZOOM_DELAY_MS + 1000) {
                if (autoZoomEnabled) {
                    zoomToRouteOrCenter(false);
                }
            } else {
                logInfo("navigationer handleZoomToRoute2");
            }
            return;
        }

    }

    public void setAutoChooseNaviRoute(boolean auto) {
        this.navigator.setAutoChooseNaviRoute(auto);
    }

    /**
     * Returns quietly when not navigating, when there is no map or car position, or when
     * NaviState.mode is 2.
     */
    public void centerOnCar() {
        if (!this.navigator.isNavigating()) {
            return;
        }
        if (this.mapView == null) {
            return;
        }
        if (this.mapView.getMap() == null) {
            return;
        }

        LatLng carPosition = this.navigator.getCarPosition();
        if (carPosition == null) {
            return;
        }
        if (NaviState.mode != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory2.createCenter(carPosition));
        }
    }

    public void setCarSmoothLevel(int level) {
        this.navigator.setSpeedLimit(level);
    }

    public void setRouteId(String routeId) {
        this.navigator.loadConfig(routeId);
    }

    public void setCarSmoothEnabled(boolean enabled) {
        logInfo("navigationer setCarSmoothEnable boSmoothCar :" + enabled);
        this.carSmoothEnabled = enabled;
        this.navigator.setVoiceEnabled(enabled);
    }

    /**
     * Builds an empty arrival info and runs the same arrival path as an engine event, including
     * the optional route clearing.
     */
    public void arriveDestination2() {
        if (this.naviEventListener != null) {
            NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
            this.naviEventListener.onArrived(info);
        }

    }

    public void setMapLevel(int level) {
        this.navigator.setZoomLevel(level);
    }

    public void setVehicleType(String vehicleType) {
        this.navigator.setVehicle(vehicleType);
    }

    public void setCrossingEnlargePicture(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setCrossingEnlargePictureEnable(enabled);
        }

    }

    public void onLayoutChanged(int type) {
    }

    public void setElectriEyesPicture(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setElectriEyesPictureEnable(enabled);
        }

    }

    public boolean calculateRoute() {
        logInfo("navigationer calculateRoute");
        return this.navigator.calculateRoute();
    }

    public void refreshNavi() {
        if (this.navigator != null) {
            this.navigator.clearRoute();
        }

    }

    public void onTrafficChanged(boolean enabled) {
    }

    public void setAutoZoomEnabled(boolean enabled) {
        this.autoZoomEnabled = enabled;
    }

    public Marker2 getCarMarker() {
        return this.navigator.getCarMarker();
    }

    public void setKeDaXunFeiEnabled(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setKeDaXunFei(enabled);
        }

    }

    public LatLng getCarPosition() {
        return this.navigator.getCarPosition();
    }

    public void setMarkerOverlayVisible(boolean visible) {
        this.markerOverlayVisible = visible;
        this.navigator.setMarkerOvelayVisible(this.markerOverlayVisible);
    }

    public NaviRoute getCurrentRoute() {
        return this.navigator.getCurrentRoute();
    }

    public long getNaviTime() {
        return this.navigator.getRouteId2();
    }

    /**
     * Only changes the engine when the value actually changes; the value is passed to
     * setNightMode.
     */
    public void setNavOverlayVisible(boolean visible) {
        logInfo("navigationer setNavOverlayVisible visible:" + visible);
        if (visible != this.navOverlayVisible) {
            this.navOverlayVisible = visible;
            this.navigator.setNightMode(this.navOverlayVisible);
        }
    }

    public int getNaviBarHeight() {
        return this.navigator.getNaviBarHight();
    }

    public void setDirectNaviMode(boolean direct) {
        this.boIsDirectNavi = direct;
    }

    public long getNaviDestinationId() {
        return this.navigator.getNaviDestinationId();
    }

    public void setOffRouteEnabled(boolean enabled) {
        this.navigator.setOffRouteEnable(enabled);
    }

    /**
     * Returns -1 when there is no current route.
     */
    public int getRouteTime() {
        return this.navigator.getCurrentRoute() == null ? -1 : this.navigator.getCurrentRoute().getTime();
    }

    /**
     * Like setNavOverlayVisible, it only pushes a change; the log line is written either way.
     */
    public void setUseDefaultRes(boolean useDefault) {
        logInfo("navigationer setUseDefaultRes bodefault :" + useDefault);
        if (useDefault != this.useDefaultRes) {
            this.useDefaultRes = useDefault;
            this.navigator.setUseDefaultRes(this.useDefaultRes);
        }
    }

    /**
     * Narrows the engine's remaining time to int and returns 0 when there is no engine session.
     */
    public int getRemainTime() {
        return this.navigator != null ? (int) this.navigator.getRemainTime() : 0;
    }

    /**
     * Needs a map and a navigating engine, and skips a null car position or one at exactly (0, 0).
     * Once guidance has started it zooms to the car when forced or when the car is on the route.
     * Before that it zooms to the route when forced or when needZoomToRoute agrees, still subject
     * to the 1.5 s throttle.
     */
    public void zoomToRouteOrCenter(boolean center) {
        if (this.mapView != null && this.mapView.getMap() != null && this.navigator.isNavigating()) {
            LatLng carPos = this.getCarPosition();
            // A position of exactly 0 latitude and 0 longitude is treated as having no fix yet.
            if (carPos != null && (carPos.latitude != 0.0D || carPos.longitude != 0.0D)) {
                if (this.navigator.isNaviStarted()) {
                    if (center || this.navigator.isOnRoute(this.getCarPosition())) {
                        this.logInfo("navigationer zoomToRouteOrCenter-2: zoomToCar");
                        this.zoomToCar();
                    } else {
                        this.logMessage("navigationer zoomToRouteOrCenter3", false);
                    }
                } else {
                    this.logMessage("navigationer zoomToRouteOrCenter4", false);
                    if (center || this.needZoomToRoute()) {
                        this.logMessage("navigationer zoomToRouteOrCenter will zoomToRoute", false);
                        this.zoomToLeftRoute(this.wayPoints, this.routeInfos);
                    }
                }
            }
        } else {
            this.logInfo("navigationer zoomToRouteOrCenter-1");
        }
    }

    public LatLng getRouteDestPoint() {
        if (this.navigator.getCurrentRoute() == null) {
            this.logInfo("navigationer getRouteDestPoint error");
            return null;
        } else {
            return this.navigator.getCurrentRoute().getDestPoint();
        }
    }

    /**
     * Error 1 means there is no route, no route id or no point list; error 2 means the list exists
     * but is empty. Both return null after logging.
     */
    public LatLng getRouteFirstPoint() {
        String errorMessage = null;
        if (this.navigator.getCurrentRoute() != null && !StringUtil.isEmpty(this.navigator.getCurrentRoute().getRouteId()) && this.navigator.getCurrentRoute().getRoutePoints() != null) {
            List<LatLng> points = this.navigator.getCurrentRoute().getRoutePoints();
            if (points != null && points.size() != 0) {
                return points.get(0);
            }

            errorMessage = "navigationer getRouteFirstPoint return error 2";
        } else {
            errorMessage = "navigationer getRouteFirstPoint return error 1";
        }

        this.logInfo(errorMessage);
        return null;
    }

    public LatLng getRouteStartPoint() {
        if (this.navigator.getCurrentRoute() == null) {
            this.logInfo("navigationer getRouteStartPoint error");
            return null;
        } else {
            return this.navigator.getCurrentRoute().getStartPoint();
        }
    }

    public String getVersion() {
        return this.navigator.getVersion();
    }

    public boolean isDefaultPosition() {
        return this.boIsDefaultPosition;
    }

    public boolean isNavigation() {
        return this.isNavigating;
    }

    /**
     * Cancels the pending gesture zoom so it cannot override this move, then hands the stored
     * waypoints to the engine's setRoutePoints.
     */
    public void zoomToCar() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.zoomToRouteRunnable);
        }

        this.navigator.setRoutePoints(this.wayPoints);
    }

    /**
     * Tears down in a fixed order: stop route calculation, remove overlays, stop simulation, stop
     * navigation (which also resets the center and clears isNavigating), and finally clear the
     * route.
     */
    public void releaseAll() {
        this.stopCalculateRoute();
        this.removeFromMap();
        this.stopSimulateNavi();
        this.stopNavi();
        this.refreshNavi();
    }

    public void resetDefaultPosition() {
        this.boIsDefaultPosition = false;
    }

    /**
     * Calls the engine's resetNavi, the same call arrival uses before deselecting the route.
     */
    public void pauseNavi() {
        if (this.navigator != null) {
            this.navigator.resetNavi();
        }

    }

    /**
     * Like registerMapGesture, this needs mapView to be set.
     */
    public void removeMapGestureListener() {
        NaviMap map = this.mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(this.mapGestureListener);
        }

    }

    public void removeFromMap() {
        this.navigator.removeFromMap();
    }
}
