/*
 * Drives turn-by-turn navigation for a single driver order on top of a navigation service obtained
 * in the constructor. The constructor sets the engine's options and registers the anonymous
 * listener fields, which mostly forward engine events to listeners the caller supplies. When the
 * engine asks for route parameters, the downloader builds a request from the stored start,
 * destination, way points, order info and driver config, then decodes the reply into order points.
 * startNavigation, pauseNavigation, resumeNavigation, switchToNormalNavi and release move the
 * navigating and lightNaviActive flags and the shared static NaviState.state, adjusting the map
 * camera and gestures as they go. Many entry points are synchronized on the controller, and the
 * search and arrival callbacks also write cachedRoute and lightNaviActive.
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
import com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.squareup.wire.Wire;

import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.control2.UiSettings2;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.marker.Polyline2;
import app.navi.util.HttpHelper;
import app.nav.bridge.AppConfig;
import app.sharetrack.provider.NaviRouteManager;
import app.sharetrack.provider.NaviRouteProvider;
import navigation.model.MapProvider;
import navigation.route.MapConverter;
import navigation.route.NavTracker;
import navi.provider.NaviRegistry;
import navi.core.NaviEngine;
import navi.core.listener.NaviEventListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import navi.route.data.RouteDownloader;
import navi.route.data.RouteRequest;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.OrderNaviInfo;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.TrafficSegment;
import navi.route.dynamic.TtsEvent;
import navi.route.dynamic.TtsListener;
import navi.route.session.NaviSession;
import sharetrack.ShareTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one engine for its whole life. The anonymous callback fields read the public listener
 * fields on every event, so replacing a listener through its setter affects the next event with no
 * re-registration.
 */
public class DriverNaviController {
    public MapView mapView = null;
    /**
     * Assigned once in the constructor from NaviRegistry. Getters such as getRemainingDistance,
     * isMandatoryLocalNav and getCarMarker return 0, false or null while it is null.
     */
    public NaviService naviEngine = null;
    public Context context = null;
    /**
     * Caller-supplied sinks for search, off-route and guidance events. While one of these is null,
     * its callback field only logs, or does nothing, and the event is dropped.
     */
    public RouteSearchCallback searchRouteListener = null;
    public SearchListener offRouteListener = null;
    public NaviEventListener naviEventListener = null;
    /**
     * Replaced as a whole by updateDriverConfig. While it is null, doParamGet sends autoStartNavi
     * false and an empty engine name.
     */
    public DriverConfig driverConfig = null;

    /**
     * Combined with navigating in getNaviState to choose one of the four mode codes sent with each
     * route request.
     */
    public boolean passNavi = false;
    public boolean navigating = false;
    /**
     * Counters for the sampled loggers. Because they start at 0, the very first location or status
     * call is logged.
     */
    public int loginCount = 0;
    public int statusCount = 0;

    /**
     * Screen-center proportions handed to setMapScreenCenterProportion, where 0.5 is the midpoint
     * on each axis. The normal pair is used on the non-3D branch of setNaviMode and on arrival in
     * state 3. The light pair differs only in Y (0.75) and is used when setNaviMode turns 3D on.
     */
    public float normalCenterY = 0.5f;
    public float normalCenterX = 0.5f;
    public float lightCenterY = 0.75f;
    public float lightCenterX = 0.5f;

    /**
     * Set to true by onArrived and to false by launchLightNavi when a searched route starts.
     * pauseNavigation, resumeNavigation, switchToNormalNavi and onLocationChanged branch on it.
     */
    public boolean lightNaviActive = false;

    /**
     * Inputs that doParamGet reads each time it builds a request. setStartDestination and
     * modifyDestination write the start and destination, and pauseNavigation and resumeNavigation
     * re-send them to the engine.
     */
    public LatLng                                 destination;
    public LocationInfo                           startPosition;
    public List<RouteRequest.OdPoint2>            wayPoints;
    public List<app.sharetrack.entity.RoutePoint> orderPoints;
    /**
     * First route of the latest non-empty search result. resumeNavigation restarts it instead of
     * searching again, and release clears it.
     */
    public NaviRoute                              cachedRoute = null;
    public String                                 naviType;
    public OrderInfo                              orderInfo;

    public TtsListener customTtsListener = null;

    /**
     * Relays TTS start notifications every time. For events, it relays only those with type 1 and
     * drops all other types.
     */
    public TtsListener ttsListener = new TtsListener() {
        @Override
        public void onTtsStart() {
            if (customTtsListener != null) {
                customTtsListener.onTtsStart();
            }
        }

        @Override
        public void onTtsEvent(TtsEvent event) {
            if (customTtsListener != null && event.type == 1) {
                customTtsListener.onTtsEvent(event);
            }
        }
    };

    /**
     * Handles the results of the engine's extra route search. startNavigation also calls
     * onExtraSearchResult directly with routes it got from the route provider, so both paths reach
     * launchLightNavi the same way.
     */
    public NaviService.ExtraRouteListener searchRouteCallback = new NaviService
            .ExtraRouteListener() {
        @Override
        public void onExtraSearchStart() {
            ShareTrack.writeLog("searchRoute onBeginToSearch out", new Object[0]);
            if (searchRouteListener != null) {
                ShareTrack.writeLog("searchRoute onBeginToSearch in", new Object[0]);
                searchRouteListener.onSearchStart();
            }
        }

        @Override
        public void onExtraSearchResult(ArrayList<NaviRoute> routes, String msg) {
            // The listener gets the full list, even when it is empty or null, before the
            // controller acts on the first element.
            if (searchRouteListener != null) {
                searchRouteListener.onSearchResult(routes, msg);
            }
            if (routes != null && routes.size() > 0) {
                // The running guidance is stopped before the new route is cached and started, so
                // two routes are never started over each other.
                naviEngine.stopNavi();
                cachedRoute = routes.get(0);
                launchLightNavi(cachedRoute);
            } else {
                // On a null or empty result, the current navigation is not stopped and cachedRoute
                // keeps its previous value.
                ShareTrack.writeLog("driver searchRoute onFinishToSearch error", new Object[0]);
            }
        }
    };

    /**
     * Relays off-route search events to offRouteListener. The engine's start, result, flagged
     * result, end, cancel and begin events are forwarded; the other two are only logged.
     */
    public NaviService.OffRouteListener searchOffRouteCallback = new NaviService.OffRouteListener() {
        @Override
        public void onOffRouteStart() {
            ShareTrack.writeLog("searchOffRoute onOffRouteRequestTimeOut out", new Object[0]);
            if (offRouteListener != null) {
                ShareTrack.writeLog("searchOffRoute onOffRouteRequestTimeOut in", new Object[0]);
                offRouteListener.onSearchStart();
            }
        }

        @Override
        public void onOffRouteResult(ArrayList<NaviRoute> naviRoutes, String str) {
            ShareTrack.writeLog("searchOffRoute onFinishPassengerSyncRoud", new Object[0]);
            if (offRouteListener != null) {
                offRouteListener.onSearchResult(naviRoutes, str);
            }
        }

        @Override
        public void onOffRouteResultFlag(ArrayList<NaviRoute> naviRoutes, String str, boolean b) {
            ShareTrack.writeLog("searchOffRoute onFinishToSearch out", new Object[0]);
            if (offRouteListener != null) {
                ShareTrack.writeLog("searchOffRoute onFinishToSearch in", new Object[0]);
                offRouteListener.onSearchResultWithFlag(naviRoutes, str, b);
            }
        }

        @Override
        public void onOffRouteEnd() {
            ShareTrack.writeLog("searchOffRoute onNavigationFence", new Object[0]);
            if (offRouteListener != null) {
                offRouteListener.onSearchEnd();
            }
        }

        // A failed off-route search is logged only, and offRouteListener is not told about it.
        @Override
        public void onOffRouteFailed(ArrayList<NaviRoute> naviRoutes, String str) {
            ShareTrack.writeLog("searchOffRoute onFinishParallelRoad", new Object[0]);
        }

        @Override
        public void onOffRouteCancel() {
            ShareTrack.writeLog("searchOffRoute onOffRouteRetryFail out", new Object[0]);

            if (offRouteListener != null) {
                ShareTrack.writeLog("searchOffRoute onOffRouteRetryFail in", new Object[0]);
                offRouteListener.onSearchCancel();
            }
        }

        // A completed off-route search is logged only. Results reach the listener through
        // onOffRouteResult or onOffRouteResultFlag.
        @Override
        public void onOffRouteDone() {
            ShareTrack.writeLog("searchOffRoute onFinishPassengerSyncRoud", new Object[0]);
        }

        @Override
        public void onBeginToSearch(int i) {
            ShareTrack.writeLog("searchOffRoute onBeginToSearch out", new Object[0]);
            if (offRouteListener != null) {
                ShareTrack.writeLog("searchOffRoute onBeginToSearch in", new Object[0]);
                offRouteListener.onBeginToSearch(i);
            }
        }
    };

    /**
     * Registered with the engine by registerListeners and again by pauseNavigation. The engine
     * pulls request parameters through doParamGet and pushes the raw reply bytes into doRouteGet.
     */
    public RouteDownloader routeDownloader = new RouteDownloader() {
        @Override
        public RouteRequest doParamGet() {
            ShareTrack.writeLog("Downloader-doParamGet", new Object[0]);
            LocationInfo dest = null;
            // The destination is copied into a LocationInfo only when it is set. A null
            // destination leaves the request's destination null.
            if (destination != null) {
                dest = new LocationInfo();
                dest.latitude = destination.latitude;
                dest.longitude = destination.longitude;
            }
            // Built fresh on each call, so it reflects the fields as they are now. For example,
            // passNavi false with navigating true gives navi mode 2. A null orderInfo gives an
            // empty order id and order type 0.
            RouteRequest req = new RouteRequest.RouteRequestBuilder().setAutoStartNavi
                    (driverConfig == null ? false : driverConfig.autoStartNavi).setNaviEngine
                    (driverConfig == null ? "" :
                            driverConfig.defaultNaviEngine).setAppId
                    (AppConfig.getInstance().getAppId()).setAppKey(AppConfig
                    .getInstance().getAppKey()).setDeviceType(String.valueOf
                    (AppConfig.getInstance().getDeviceType())).setStartPosition
                    (startPosition).setDestination(dest).setOrderId(orderInfo
                    == null ? "" : orderInfo.d()).setOrderType(orderInfo == null ? 0 :
                    orderInfo.e()).setPlatform(AppConfig.getInstance().getPlatform()).setChannel(AppConfig
                    .getInstance().getChannel()).setLang(AppConfig.getInstance().getLang())
                    .setWayPoints(wayPoints).setNaviType(naviType).setNaviMode
                            (getNaviState()).build();
            return req;
        }

        @Override
        public void doRouteGet(byte[] data) {
            ShareTrack.writeLog("Downloader-doRouteGet", new Object[0]);
            // Clears the previous order points first, so a decode failure or null result leaves
            // orderPoints null instead of holding data from an earlier reply.
            parseOdPoints(null);
            DriverOrderRouteRes res = null;
            try {
                // Decodes the protobuf reply with Wire. Any exception is logged with its text and
                // ends the call with the points already cleared.
                res = new Wire().parseFrom(data, DriverOrderRouteRes.class);
            } catch (Exception e) {
                ShareTrack.writeLog("driver-mDownloader-doRouteGet-Exception2, ",
                        new Object[] { e.toString() });
                return;
            }
            if (null == res) {
                ShareTrack.writeLog("driver-mDownloader-doRouteGet- null == res", new Object[0]);
                return;
            }
            // An empty or null odPoints list takes the same clearing branch, so orderPoints ends
            // up null.
            parseOdPoints(res.odPoints);
        }
    };

    /**
     * Forwards most guidance events one-for-one to naviEventListener when it is set. Handlers with
     * empty bodies, such as speed, traffic, day/night and several route flag events, are swallowed
     * here.
     */
    public NaviService.NaviCallback naviCallback = new NaviService.NaviCallback() {
        @Override
        public void onNaviStarted() {
            if (naviEventListener != null) {
                naviEventListener.onNaviStarted();
            }
        }

        @Override
        public void onDistanceChanged(int i) {
            if (naviEventListener != null) {
                naviEventListener.onDistanceChanged(i);
            }
        }

        // The engine's own location updates are ignored. Position changes reach the caller through
        // onCarPositionChanged, and fixes from outside enter through onLocationChanged.
        @Override
        public void onLocationUpdated(int zoomLevel, int index, float bearing) {
        }

        @Override
        public void onTextEvent(int priority, String text) {
        }

        @Override
        public void onIdsUpdate(int type, long[] idArray) {
            if (naviEventListener != null) {
                naviEventListener.onIdsUpdate(type, idArray);
            }
        }

        @Override
        public void onCarPositionChanged(LatLng position) {
            if (naviEventListener != null) {
                naviEventListener.onCarPositionChanged(position);
            }

        }

        @Override
        public void onArrived(NavArrivedEventBackInfo paramArg) {
            // Arrival sets lightNaviActive before the listener runs, so a listener that calls
            // isLightNavi already sees true.
            lightNaviActive = true;
            if (naviEventListener != null) {
                naviEventListener.onArrived(paramArg);
            }
            if (mapView != null && mapView.getMap() != null) {
                // The map is recentered to the normal proportions only when the shared state is 3.
                // In other states the current centering is left as it is.
                if (NaviState.state == 3) {
                    ShareTrack.writeLog(
                            "navigationer onArriveDestination setMapScreenCenterProportion 2d",
                            new Object[0]);
                    mapView.getMap().setMapScreenCenterProportion(normalCenterX, normalCenterY);
                }
            }
            // The route is taken off the map before the engine is told it has arrived, and this
            // runs even when mapView or its map is null.
            naviEngine.removeFromMap();
            naviEngine.arriveDestination();
        }

        @Override
        public void onSpeedChanged(NavSpeedInfo speed) {
        }

        @Override
        public void onParallelRoadChanged(ParallelRoadInfo roadInfo) {
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult paramNavigationTrafficResult) {
        }

        // Guidance progress events are forwarded without change. The controller keeps no state
        // from them.
        @Override
        public void onNaviEvent(CarPositionEvent event) {
            if (naviEventListener != null) {
                naviEventListener.onNaviEvent(event);
            }
        }

        @Override
        public void onStringEvent(String s) {
            if (naviEventListener != null) {
                naviEventListener.onStringEvent(s);
            }
        }

        @Override
        public void onIconEvent(String str, Drawable icon) {
            if (naviEventListener != null) {
                naviEventListener.onIconEvent(str, icon);
            }
        }

        @Override
        public void onArrivedWithId(String str, NavArrivedEventBackInfo paramArg) {
            if (naviEventListener != null) {
                naviEventListener.onArrivedWithId(str, paramArg);
            }
        }

        @Override
        public void onRouteSegment(String str, RouteParams paramNavPoints,
                                   RouteCounters routeCounters) {
            if (naviEventListener != null) {
                naviEventListener.onRouteSegment(str, paramNavPoints, routeCounters);
            }
        }

        @Override
        public void onRouteInfo(String str, LaneEvent laneEvent) {
            if (naviEventListener != null) {
                naviEventListener.onRouteInfo(str, laneEvent);
            }
        }

        @Override
        public void onPointsList(String str, ArrayList<TrafficSegment> traffic) {
            if (naviEventListener != null) {
                naviEventListener.onPointsList(str, traffic);
            }
        }

        @Override
        public void onWayPointsUpdated(String str, List<LatLng> coords) {
        }

        @Override
        public void onRouteNodesUpdated(ArrayList<Integer> lengths,
                                        ArrayList<LatLng> coords) {
            if (naviEventListener != null) {
                naviEventListener.onRouteNodesUpdated(lengths, coords);
            }
        }

        @Override
        public void onTimestampsUpdated(List<Long> timestamps) {
        }

        @Override
        public void onFlagChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onFlagChanged(b);
            }
        }

        @Override
        public void onNaviStopped() {
            if (naviEventListener != null) {
                naviEventListener.onNaviStopped();
            }
        }

        @Override
        public void onIndexChanged(int index) {
            if (naviEventListener != null) {
                naviEventListener.onIndexChanged(index);
            }
        }

        @Override
        public void onTipText(String str) {
            if (naviEventListener != null) {
                naviEventListener.onTipText(str);
            }
        }

        @Override
        public void onTipIcon(String str, Drawable icon) {
            if (naviEventListener != null) {
                naviEventListener.onTipIcon(str, icon);
            }
        }

        @Override
        public void onDynamicFlagChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onDynamicFlagChanged(b);
            }
        }

        @Override
        public void onRouteLoaded() {
            if (naviEventListener != null) {
                naviEventListener.onRouteLoaded();
            }
        }

        @Override
        public void onCountChanged(int i) {
            if (naviEventListener != null) {
                naviEventListener.onCountChanged(i);
            }
        }

        @Override
        public void onErrorText(String str) {
            if (naviEventListener != null) {
                naviEventListener.onErrorText(str);
            }
        }

        @Override
        public void onMapModeChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onMapModeChanged(b);
            }
        }

        @Override
        public void onRouteReady() {
            if (naviEventListener != null) {
                naviEventListener.onRouteReady();
            }
        }

        @Override
        public void onEventCode(int code) {
            if (naviEventListener != null) {
                naviEventListener.onEventCode(code);
            }
        }

        @Override
        public void onStatusText(String str) {
        }

        @Override
        public void onTrafficFlagChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onTrafficFlagChanged(b);
            }
        }

        @Override
        public void onRouteUpdated() {
            if (naviEventListener != null) {
                naviEventListener.onRouteUpdated();
            }
        }

        @Override
        public void onRerouteText(String str) {
            if (naviEventListener != null) {
                naviEventListener.onRerouteText(str);
            }
        }

        @Override
        public void onSoundFlagChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onSoundFlagChanged(b);
            }
        }

        @Override
        public void onNaviPaused() {
            if (naviEventListener != null) {
                naviEventListener.onNaviPaused();
            }
        }

        @Override
        public void onNoticeText(String str) {
            if (naviEventListener != null) {
                naviEventListener.onNoticeText(str);
            }
        }

        @Override
        public void onDayNightChanged(boolean b) {
        }

        @Override
        public void onNaviResumed() {
            if (naviEventListener != null) {
                naviEventListener.onNaviResumed();
            }
        }

        @Override
        public void onStopFlagChanged(boolean b) {
        }

        @Override
        public void onRouteChosen() {
            if (naviEventListener != null) {
                naviEventListener.onRouteChosen();
            }
        }

        @Override
        public void onRouteChosenFlag(boolean b) {
        }

        @Override
        public void onRouteRejected() {
        }

        @Override
        public void onRouteRejectedFlag(boolean b) {
        }

        @Override
        public void onRouteCleared() {
            if (naviEventListener != null) {
                naviEventListener.onRouteCleared();
            }
        }

        @Override
        public void onRouteLoadedFlag(boolean b) {
        }

        @Override
        public void onRouteRecalculated() {
            if (naviEventListener != null) {
                naviEventListener.onRouteRecalculated();
            }
        }

        @Override
        public void onRerouteStart() {
            if (naviEventListener != null) {
                naviEventListener.onRerouteStart();
            }
        }

        @Override
        public void onRerouteEnd() {
            if (naviEventListener != null) {
                naviEventListener.onRerouteEnd();
            }
        }

        @Override
        public void onRouteFailed() {
        }

        @Override
        public void onRouteSwitched() {
            if (naviEventListener != null) {
                naviEventListener.onRouteSwitched();
            }
        }

        @Override
        public void onNaviDestroyed() {
        }

        @Override
        public void onGuidanceEnd() {
        }
    };

    /**
     * Initialises HttpHelper and the global application context before obtaining the engine, then
     * registers the callbacks before setting the options. The options object set here is the one
     * that setUseDefaultRes and setNaviOption later change through getOption.
     */
    public DriverNaviController(Context context, MapView mapView) {
        this.context = context;
        HttpHelper.init(this.context);
        this.mapView = mapView;

        NavigationGlobal.appContext = context.getApplicationContext();
        naviEngine = NaviRegistry.getGuidanceView(context);
        registerListeners();
        // Fixed start-up options: traffic off but traffic display on, default resources on,
        // highway mode off, speed limit value 10, automatic day/night on, and extra tag "car".
        NaviService.NaviOption option = new NaviService.NaviOption();
        option.setTrafficEnabled(false);
        option.setIgnoreLimit(false);
        option.setUseDefaultRes(true);
        option.setHighwayMode(false);
        option.setShowTraffic(true);
        option.setSpeedLimit(10);
        option.setAutoDayNight2(true);
        option.setExtraTag("car");
        naviEngine.setOption(option);

        // A null map view is only reported to the tracker, and construction continues. Later map
        // code checks mapView before using it.
        if (mapView == null) {
            NavTracker.getInstance().trackSctxDriver(NavTracker.SctxDriverOp.init, "driver init mapview = null");
        }
    }

    /**
     * Binds the map view and every callback field to the engine and clears the dynamic route
     * listener. resumeNavigation runs it again, so the bindings are restored after paths that
     * removed the route from the map.
     */
    private void registerListeners() {
        naviEngine.setMapView(mapView);
        naviEngine.setRouteDownloader(routeDownloader);
        naviEngine.setNaviCallback(naviCallback);
        naviEngine.setSearchOffRouteCallback(searchOffRouteCallback);
        naviEngine.setSearchRouteCallbck(searchRouteCallback);
        naviEngine.setTtsListener(ttsListener);
        naviEngine.setDynamicRouteListener(null);
    }

    /**
     * Builds the current call stack from an exception that is created but never thrown, and logs
     * each frame on its own line.
     */
    private void showRouteStackTrace() {
        Exception e = new Exception("stack trace for debug hwi");
        StringBuilder ss = new StringBuilder();
        StackTraceElement[] stack = e.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            ss.append(stack[i].toString() + "\n ");
        }
        ShareTrack.writeLog("driver resumeAfterNavigation-2 \n " + ss.toString(), new Object[0]);
    }

    // Logs only every tenth location update.
    private void logLocationSampled(String c) {
        // Trace: the call sees 0 and logs, then resets to 1; the next nine calls raise the count
        // to 10; the eleventh call sees 10 and logs. Calls 1, 11, 21 and so on are logged.
        if (loginCount % 10 == 0) {
            ShareTrack.writeLog(c, true);
            loginCount = 1;
        } else {
            loginCount++;
        }
    }

    // Logs only every tenth status update.
    private void logStatusSampled(String c) {
        // Works like the location sampler: status calls 1, 11, 21 and so on are logged, and the
        // counter cycles through 1 to 10.
        if (statusCount % 10 == 0) {
            ShareTrack.writeLog(c, true);
            statusCount = 1;
        } else {
            statusCount++;
        }
    }

    /**
     * The index is passed to the engine unchanged. getRemainingTimeTotal passes -1 to the matching
     * time query.
     */
    public int getRemainingDistance(int i) {
        return naviEngine != null ? naviEngine.getRemainingDistance(i) : 0;
    }

    public void setNavigationLineMargin(int paddingLeft, int paddingRight, int paddingTop, int
            paddingBottom) {
        ShareTrack.writeLog("driver setNavigationLineMargin left:" + paddingLeft + " right:" + paddingRight + " top:" + paddingTop + " bom:" + paddingBottom, new Object[0]);
        // Without an engine, the margins are only logged and are not kept for later.
        if (naviEngine != null) {
            naviEngine.setNavigationLineMargin(paddingLeft, paddingRight, paddingTop, paddingBottom);
        }
    }

    public void setOrderInfo(OrderInfo info) {
        orderInfo = info;
    }

    public void setCarMarkerBitmap(CarBitmap bitmap) {
        if (naviEngine != null) {
            // The second engine argument is always null from this wrapper.
            naviEngine.setCarMarkerBitmap(bitmap, null);
        }
    }

    public void setVoiceListener(NaviEngine.RouteResultListener listener) {

    }

    public void setNaviEventListener(NaviEventListener callback) {
        naviEventListener = callback;
    }

    public void setOffRouteListener(SearchListener listener) {
        this.offRouteListener = listener;
    }

    public void setSearchRouteListener(RouteSearchCallback listenner) {
        this.searchRouteListener = listenner;
    }

    /**
     * Moves the engine's default position only while both navigating and lightNaviActive are true.
     * Otherwise the fix is only sample-logged, with its latitude, longitude and timestamp read
     * from location.
     */
    public synchronized void onLocationChanged(LocationInfo location, int index, String provider) {
        logLocationSampled("driver onLocationChanged mIsSctxed: true lat:"
                + location.getLatitude() +
                " lon:" + location.getLongitude() + " " + location.getTimestamp());
        if (navigating && lightNaviActive) {
            naviEngine.updateDefaultPosition(new LatLng(location.getLatitude(),
                    location.getLongitude()), location.getHeading());
        }
    }

    /**
     * Rejects a null point, any coordinate exactly 0, and calls made while not navigating. The new
     * points are set before stopNavi and calculateRoute(2), so the new search starts from them.
     * The start and destination fields are both stored here.
     */
    public synchronized void modifyDestination(LocationInfo start, LatLng dest) {
        if (null == dest || null == start) {
            return;
        }
        // Each coordinate is tested on its own, so a point such as latitude 0.0 with longitude
        // 31.2 is rejected as well.
        if (dest.latitude == 0 || dest.longitude == 0 || start.latitude == 0 || start
                .longitude == 0) {
            return;
        }
        if (!navigating || naviEngine == null) {
            return;
        }
        ShareTrack.writeLog("driver modifyDestination:" + start
                .latitude + "," + start.longitude + "dest:" + dest.latitude + "," + dest
                .longitude, new Object[0]);
        this.startPosition = start;
        this.destination = dest;
        // The engine gets the same objects that were stored, and both are set before the search
        // begins.
        naviEngine.setStartPosition(start);
        naviEngine.setDestinationPosition(dest);
        naviEngine.stopNavi();
        // Uses search code 2. startNavigation and resumeNavigation pass 0, and recalculateRoute
        // passes 3.
        naviEngine.calculateRoute(2);
    }

    public void setNavigationListener(NaviOptions naviOption) {

    }

    public void setCustomTtsListener(TtsListener callback) {
        this.customTtsListener = callback;
    }

    public void setNaviType(String naviType) {
        this.naviType = naviType;
    }

    /**
     * Only sample-logs, including the navigating flag. The status does not change any state.
     */
    public synchronized void onStatusUpdate(String provider, int status, String description) {
        logStatusSampled("driver onStatusUpdate mIsSctxed:" + navigating + " provider:" + provider
                + " status:" + status + "description" + description);
    }

    /**
     * Keeps the request-side list for doParamGet and gives the engine a LatLng copy.
     * setRouteWayPoints takes LatLng and converts the other way.
     */
    public void setWayPoints(List<RouteRequest.OdPoint2> wayPoints) {
        this.wayPoints = wayPoints;
        if (naviEngine != null) {
            naviEngine.setWayPoints(MapConverter.toLatLngList(wayPoints));
        }
    }

    public void zoomToRoute(List<LatLng> latlngs, List<MapPaddingProvider> paddings) {
        if (naviEngine != null) {
            // -1 is passed as the zoom level. zoomToRouteWithLevel passes an explicit level
            // instead.
            naviEngine.zoomToLeftRoute(latlngs, paddings, -1);
        }
    }

    public void zoomToRouteWithLevel(List<LatLng> latlngs, List<MapPaddingProvider> paddings, int
            level) {
        if (naviEngine != null) {
            naviEngine.zoomToLeftRoute(latlngs, paddings, level);
        }
    }

    public void setPassNavi(boolean isPassNavi) {
        ShareTrack.writeLog("setIsPassNavi = " + isPassNavi, new Object[0]);
        this.passNavi = isPassNavi;
    }

    /**
     * A null provider becomes an empty engine name, so doParamGet sends "" both when no config
     * exists and when no provider was given.
     */
    public void updateDriverConfig(boolean isAutoStartNavi, MapProvider defaultNaviEngine) {
        String engin;
        if (driverConfig != null) {
            driverConfig = null;
        }
        if (defaultNaviEngine != null) {
            engin = defaultNaviEngine.toString();
        } else {
            engin = null;
        }
        driverConfig = new DriverConfig.Builder().autoStartNavi(isAutoStartNavi).defaultNaviEngine(engin == null ? "" : engin).build();
    }

    public boolean isMandatoryLocalNav() {
        return naviEngine != null ? naviEngine.IsMandatoryLocalNav() : false;
    }

    public int getRemainingTime(int i) {
        return naviEngine != null ? naviEngine.getRemainingTime(i) : 0;
    }

    public void stopNavigation() {
        release();
    }

    /**
     * Unlike modifyDestination, this does not require navigating and does not start a search. Zero
     * coordinates are reported to the tracker but still stored and applied.
     */
    public synchronized void setStartDestination(LocationInfo start, LatLng dest) {
        if (null == start || null == dest) {
            NavTracker.getInstance().trackSctxDriver(NavTracker.SctxDriverOp.setStartEnd, "driver setStartDestinationPosition start or end = null");
            return;
        }
        if (naviEngine == null) {
            return;
        }
        if (start != null && (start.getLatitude() == 0 || start.getLongitude() == 0)) {
            NavTracker.getInstance().trackSctxDriver(NavTracker.SctxDriverOp.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + start.getLatitude() + ",getLongitude=" + start.getLongitude());
        }
        if (dest != null && (dest.latitude == 0 || dest.longitude == 0)) {
            NavTracker.getInstance().trackSctxDriver(NavTracker.SctxDriverOp.setStartEnd, "driver setStartDestinationPosition start latitude=" + dest.latitude + ",longitude=" + dest.longitude);
        }
        ShareTrack.writeLog("driver setStartDestinationPosition start:" + start
                .latitude + "," + start.longitude + "dest:" + dest.latitude + "," + dest
                .longitude, new Object[0]);
        // The fields are updated along with the engine, so later requests and pauseNavigation or
        // resumeNavigation use the same points.
        this.startPosition = start;
        this.naviEngine.setStartPosition(start);
        this.destination = dest;
        naviEngine.setDestinationPosition(dest);
    }

    public synchronized void setRouteWayPoints(List<LatLng> wayPoints) {
        // Stores a converted copy for doParamGet and passes the original LatLng list to the
        // engine.
        this.wayPoints = MapConverter.fromLatLngList(wayPoints);
        naviEngine.setWayPoints(wayPoints);
    }

    public void setMarkerOverlayVisible(boolean isUseDefaultRes) {
        ShareTrack.writeLog("driver setMarkerOvelayVisible visible:" + isUseDefaultRes, new Object[0]);
    }

    public void forcePassNext() {
        if (naviEngine != null) {
            naviEngine.forcePassNext();
        }
    }

    public void setNaviMode(int mode) {
        // Writes the shared static state that onArrived, resumeNavigation and startNavigation also
        // read or set. Only mode 1 counts as 3D. Any other value, such as 4 or 5, takes the normal
        // center, scrolls the camera by zero pixels and turns 3D off.
        NaviState.state = mode;
        boolean is3d = NaviState.state == 1;
        if (null != mapView) {
            if (null != mapView.getMap()) {
                NaviMap map = mapView.getMap();
                if (is3d) {
                    map.setMapScreenCenterProportion(lightCenterX, lightCenterY);
                } else {
                    map.setMapScreenCenterProportion(normalCenterX, normalCenterY);
                    mapView.getMap().animateCamera(CameraUpdateFactory2.createScrollToPixel(0.0f, 0.0f));
                }
            }
        }
        if (naviEngine != null) {
            naviEngine.set3D(is3d);
        }
    }

    public void zoomToRoutePoints(List<LatLng> latlngs) {
        if (naviEngine != null) {
            naviEngine.zoomToLeftRoute(latlngs, null, -1);
        }
    }

    public void setUseDefaultRes(boolean isUseDefaultRes) {
        ShareTrack.writeLog("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes, new Object[0]);
        if (naviEngine != null) {
            // Changes the engine's current option object and then passes it back through
            // setOption, the same way setNaviOption does.
            naviEngine.getOption().setUseDefaultRes(isUseDefaultRes);
            naviEngine.setOption(naviEngine.getOption());
        }
    }

    public Marker2 getCarMarker() {
        if (naviEngine != null) {
            return naviEngine.getCarMarker();
        }
        return null;
    }

    public boolean setPassPointMode(int mode) {
        if (naviEngine != null) {
            return naviEngine.setPassPointNavMode(mode);
        }
        return false;
    }

    public LatLng getCarPosition() {
        return naviEngine != null ? naviEngine.getCarPosition() : null;
    }

    public void setNaviOption(int mode) {
        if (naviEngine != null) {
            naviEngine.getOption().setOptionMode(mode);
            naviEngine.setOption(naviEngine.getOption());
        }
    }

    public int getNaviState() {
        // Mapping: passNavi with navigating gives 4, passNavi alone gives 3, navigating alone
        // gives 2, and neither gives 1. doParamGet sends this value as the navi mode.
        if (passNavi) {
            if (navigating) {
                return 4;
            } else {
                return 3;
            }
        } else {
            if (navigating) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    public Polyline2 getPositionInfo() {
        return null;
    }

    public List<app.sharetrack.entity.RoutePoint> getOrderPoints() {
        return orderPoints;
    }

    public int getPassedIndex() {
        return naviEngine != null ? naviEngine.getRecentlyPassedIndex() : 0;
    }

    public int getRemainingTimeTotal() {
        return naviEngine != null ? naviEngine.getRemainingTime(-1) : 0;
    }

    public boolean isLightNavi() {
        // Reports false while there is no engine, whatever the flag holds.
        return naviEngine != null ? lightNaviActive : false;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public synchronized void recalculateRoute() {
        if (naviEngine != null) {
            // Starts a new search with code 3. The result comes back through the registered
            // callbacks.
            naviEngine.calculateRoute(3);
        }
    }

    public synchronized void pauseNavigation() {
        ShareTrack.writeLog("driver pause4Navigation", new Object[0]);
        // Pausing when not navigating only logs, so a second call does nothing.
        if (!navigating) {
            ShareTrack.writeLog("driver pause4Navigation return when mIsSctxed=false !!!", new Object[0]);
            return;
        }
        // Turns rotate gestures back on and clears navigating before setNaviMode(1). That call
        // switches the engine to 3D and applies the light center proportions.
        setMapUiEnabled(true);
        navigating = false;
        setNaviMode(1);
        // Re-sends the stored start and destination so the paused engine holds the same end points
        // as the controller.
        naviEngine.setStartPosition(startPosition);
        naviEngine.setDestinationPosition(destination);
        // The downloader is registered again only while lightNaviActive is false, which is the
        // state after launchLightNavi has started a route and before arrival.
        if (!lightNaviActive) {
            naviEngine.setRouteDownloader(routeDownloader);
            ShareTrack.writeLog("driver pause4Navigation-4: set mDownloader to manager", new Object[0]);
        }
        naviEngine.fullScreen2D(1);
    }

    public synchronized void resumeNavigation() {
        ShareTrack.writeLog("driver resumeAfterNavigation", new Object[0]);
        // When already navigating, the only action is this branch: in light mode with shared state
        // 5, it reports arrival, removes the route, rebinds the callbacks and redraws full screen
        // with code 5.
        if (navigating) {
            ShareTrack.writeLog("driver resumeAfterNavigation return when mIsSctxed is true", new Object[0]);
            if (lightNaviActive) {
                if (NaviState.state == 5) {
                    naviEngine.arriveDestination();
                    naviEngine.removeFromMap();
                    registerListeners();
                    naviEngine.fullScreen2D(5);
                }
            }
        } else {
            // Disables rotate gestures and resets the camera before rebinding. When there is no
            // map, resetMapView also turns 3D off on the engine.
            setMapUiEnabled(false);
            resetMapView(true);
            registerListeners();
            // A route is only restored when the engine has none and light mode is off. The cached
            // route is reused if present; otherwise the order globals are republished and a fresh
            // search with code 0 runs, which needs orderInfo to be set.
            if (!lightNaviActive && naviEngine.getCurrentRoute() == null) {
                if (cachedRoute != null) {
                    naviEngine.startNavi(cachedRoute);
                } else {
                    NavigationGlobal.setOrderId(orderInfo.d());
                    NaviSession.orderNaviInfo = new OrderNaviInfo(orderInfo.d(), Integer
                            .toString(AppConfig.getInstance().getAppId()), orderInfo.e());
                    NavigationGlobal.setIsSctx(true);
                    naviEngine.setStartPosition(startPosition);
                    naviEngine.setDestinationPosition(destination);
                    naviEngine.calculateRoute(0);
                }
            }
            naviEngine.fullScreen2D(5);
            // navigating becomes true only after the full-screen call. If the global arrived flag
            // is already set, arrival is reported to the engine again.
            navigating = true;
            if (NavigationGlobal.isNavArrivedDest()) {
                naviEngine.arriveDestination();
                ShareTrack.writeLog("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true", new Object[0]);
            }
        }
    }

    public synchronized void startNavigation() {
        // A null order or an empty order id stops the start and is reported to the tracker. A
        // second start while navigating does nothing.
        if (null == orderInfo || TextUtils.isEmpty(orderInfo.d())) {
            ShareTrack.writeLog("driver start orderId is empty", new Object[0]);
            NavTracker.getInstance().trackSctxDriver(NavTracker.SctxDriverOp.start, "driver start orderid = null");
            return;
        }
        if (navigating) {
            return;
        }
        if (naviEngine == null) {
            return;
        }
        resetMapView(false);
        setMapUiEnabled(false);
        // Sets shared state 4 and publishes the order id and order info before any search, so the
        // session data is in place when the route arrives.
        NaviState.state = 4;
        NavigationGlobal.setOrderId(orderInfo.d());
        NaviSession.orderNaviInfo = new OrderNaviInfo(orderInfo.d(), Integer
                .toString(AppConfig.getInstance().getAppId()), orderInfo.e());
        // navigating is set before the search so that doParamGet builds its request with mode 2 or
        // 4, not 1 or 3.
        navigating = true;
        NavigationGlobal.setIsSctx(true);

        NaviRouteProvider routeProvider = NaviRouteManager.getProvider(context);
        ArrayList<NaviRoute> routeList = null;
        if (routeProvider != null) {
            // Routes already held by the provider for this order are fed straight into
            // searchRouteCallback. This skips the engine search but takes the same stop, cache and
            // launch path.
            routeList = ((DDNaviRouteProviderImpl) routeProvider).getCurrentRoutes(orderInfo.d());
            if (routeList != null && routeList.size() > 0) {
                searchRouteCallback.onExtraSearchResult(routeList, "");
                return;
            }
        }
        naviEngine.calculateRoute(0);
    }

    public synchronized ArrayList<NaviRoute> switchToNormalNavi() {
        ShareTrack.writeLog("driver startSctxNavi-1: light navi to normal navi", new Object[0]);
        // Returns null when not navigating, when the engine has no current route, or when that
        // route's id is "0". The next check also returns null in light mode.
        if (!navigating || naviEngine.getCurrentRoute() == null || "0".equals(naviEngine.getCurrentRoute().getRouteId())) {
            return null;
        }
        if (lightNaviActive) {
            return null;
        }
        // Pauses first and then reads the current route, so the returned one-element list holds
        // the route as it is after pauseNavigation.
        pauseNavigation();
        ArrayList<NaviRoute> list = new ArrayList();
        list.add(naviEngine.getCurrentRoute());
        return list;
    }

    public synchronized void release() {
        if (naviEngine != null) {
            ShareTrack.writeLog("driver stop", new Object[0]);
            // Destroys the engine but keeps the reference, so later null checks on naviEngine
            // still pass.
            naviEngine.onDestroy();
        }
        // Resets navigating, rotate gestures, the global flag, way points, order points and the
        // cached route. passNavi, lightNaviActive, the end points and the listeners keep their
        // values.
        navigating = false;
        setMapUiEnabled(true);
        NavigationGlobal.setIsSctx(false);
        wayPoints = null;
        parseOdPoints(null);
        cachedRoute = null;
    }

    public void showFullScreen2D() {
        if (naviEngine != null) {
            // Uses full-screen code 2. pauseNavigation uses 1, and the start and resume paths use
            // 5.
            naviEngine.fullScreen2D(2);
        }
    }

    private void resetMapView(boolean hasEngineCtrl) {
        if (null != mapView) {
            if (null != mapView.getMap()) {
                NaviMap map = mapView.getMap();
                CameraPosition cp = map.getCameraPosition();
                // Rebuilds the camera with the same target and zoom and the other two values set
                // to 0, then returns early. set3D(false) below therefore runs only when there is
                // no map.
                map.moveCamera(CameraUpdateFactory2.createCameraPosition(new CameraPosition(cp.target, cp.zoom, 0, 0)));
                return;
            }
        }
        if (hasEngineCtrl) {
            naviEngine.set3D(false);
        }
    }

    private void setMapUiEnabled(boolean isEnabled) {
        if (null != mapView && null != mapView.getMap()) {
            UiSettings2 settings = mapView.getMap().getUiSettings();
            if (settings != null) {
                // Scroll gestures are always left on, and only rotation follows the flag. Start
                // and resume pass false, while pause and release pass true.
                settings.setScrollGesturesEnabled(true);
                settings.setRotateGesturesEnabled(isEnabled);
            }
        }
    }

    private void parseOdPoints(List<OdPoint> points) {
        // Null or empty input clears and drops the list, so getOrderPoints returns null rather
        // than an empty list.
        if (null == points || points.size() <= 0) {
            if (null != orderPoints) {
                orderPoints.clear();
                orderPoints = null;
            }
            return;
        }
        // A non-empty reply reuses the existing list object, so callers that hold an earlier
        // getOrderPoints result see it refilled.
        if (orderPoints == null) {
            orderPoints = new ArrayList();
        }
        orderPoints.clear();
        for (OdPoint odPoint : points) {
            app.sharetrack.entity.RoutePoint point = new app.sharetrack.entity.RoutePoint();
            // A missing order id or type defaults to 0, and a missing point gives a null latLng.
            // floatValue narrows each coordinate to float, which keeps about seven significant
            // digits.
            point.orderId = odPoint.orderId == null ? 0 : odPoint.orderId.longValue();
            point.pointType = odPoint.odType == null ? 0 : odPoint.odType.intValue();
            point.latLng = odPoint.point == null ? null : new com.didi.common.map.model.LatLng
                    (odPoint.point.lat.floatValue(), odPoint.point.lng.floatValue());
            orderPoints.add(point);
        }
    }

    private void launchLightNavi(NaviRoute route) {
        if (naviEngine != null) {
            ShareTrack.writeLog("driver searchRoute onFinishToSearch start light navi", new Object[0]);
            // The flag is cleared before the route starts, so isLightNavi reports false until
            // onArrived sets it again.
            lightNaviActive = false;
            naviEngine.startNavi(route);
            naviEngine.fullScreen2D(5);
        }
    }
}
