/*
 * Keeps a map view following a trip by wrapping a NavigationController. It configures the
 * controller, forwards location and status updates to it, and relays its route and navigation
 * events to optional caller listeners. Two flags drive the life cycle. startNavi sets
 * mIsSctxOpened and mIsSctxed, and pause4Navigation clears mIsSctxed and hands start, destination
 * and the request builder to a NaviManager. resumeAfterNavigation sets mIsSctxed again and takes
 * the manager's route back, and stopNavi clears both flags. Route requests are built on demand
 * from the order, route summary, positions and driver config held in fields, so those setters must
 * run before a route is calculated.
 */
package app.navi.passenger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverConfig;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import app.navi.engine.core.download.RouteDownloader;
import app.navi.engine.core.download.RouteRequest;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import app.navi.engine.core.model.NaviGlobalState;
import app.navi.engine.core.model.NaviManager;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NavigationGlobal;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import navi.route.util.LatLngConverter;
import app.log2.DataLogger;
import navi.core.RouteSummary;
import app.navi.map.route.listener.NaviEventListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.control2.UiSettings2;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.navi.map.view.overlay.RouteInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Methods that change trip state are synchronized on the instance, while the plain getters and
 * setters are not.
 */
public class DriverNavigation {

    private static final int RETRY_COUNT = 4;
    private static final double MAX_DISTANCE_METERS = 100000.0d;
    /**
     * When true, a successful route search starts simulation; when false, it starts navigation.
     * See searchRouteCallback.
     */
    private boolean lightNavi = false;
    /**
     * Set by setStartDestinationPosition or modifyDestination, then copied into each route request
     * and handed to the manager on pause.
     */
    private LatLng destinationPosition;
    /**
     * True from a successful startNavi until stopNavi. Pause and resume leave it set, and
     * startNavi ignores further calls while it is true.
     */
    private boolean mIsSctxOpened = false;
    /**
     * Start location sent with every route request and handed to the manager on pause. The
     * caller's object is stored as given.
     */
    private LocationInfo startPosition;
    private boolean isStarted = true;
    private MapView mapView = null;
    private NavigationController naviController = null;
    private Context context = null;
    private Timer timer;
    /**
     * routeOrderId, routeSource and routeTimestamp are filled by setRouteSummary.
     * createRouteRequest sends them, the timestamp as a decimal string such as "0".
     */
    private String routeOrderId;
    private String routeSource;
    private long routeTimestamp = 0;
    private AtomicInteger pendingCount;
    /**
     * Created by startNavi. While it is null, requests carry biz type 0, order stage 0 and an
     * empty order id.
     */
    private OrderInfo naviOrder = null;
    /**
     * Kept so that startNavi can reapply the latest value to the controller.
     */
    private boolean useDefaultRes = true;
    /**
     * The last margins from setNavigationLineMargin. marginsSet records that margins were ever
     * given, and startNavi reapplies them only in that case.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    private boolean marginsSet = false;
    /**
     * Volatile and held per instance. The callbacks, getNaviStatus and getRouteProgress read it
     * without the lock. stopNavi or pause4Navigation on one instance changes only what that
     * instance sees.
     */
    private volatile boolean mIsSctxed;
    /**
     * The last marker visibility, which startNavi pushes to the controller again.
     */
    private boolean markerVisible = true;

    /**
     * The three caller listeners are read each time an event arrives, so they can be swapped or
     * set to null at any moment.
     */
    private RouteSearchCallback searchRouteListener = null;
    private SearchListener searchOffListener = null;
    private NaviEventListener naviEventListener = null;
    /**
     * Built by setDriverConfig. While it is null, requests send autoStartNavi false and an empty
     * default engine.
     */
    private DriverConfig driverConfig = null;
    private String naviEngine = null;
    /**
     * The manager's own downloader, saved by pause4Navigation and given back to the manager by
     * resumeAfterNavigation.
     */
    private RouteDownloader routeDownloader = null;
    private NaviManager naviManager = null;
    private LogListener logListener;

    /**
     * searchOff 回调
     */
    private SearchListener searchOffCallback = new SearchListener() {

        @Override
        public void onSearchStart() {

        }

        @Override
        public void onSearchEnd() {
            naviController.logInfo("driver searchOff onOffRouteRetryFail");
        }

        @Override
        public void onSearchCancel() {
            naviController.logInfo("driver searchOff onNavigationFence");
        }

        @Override
        public void onSearchResult(ArrayList<NaviRoute> naviRoutes, String strategy) {

        }

        @Override
        public void onSearchResultWithFlag(ArrayList<NaviRoute> naviRoutes, String strategy, boolean isTencentEngine) {
            // A null or empty result list is logged and never reaches searchOffListener.
            if (naviRoutes != null && !naviRoutes.isEmpty()) {
                if (searchOffListener != null) {
                    searchOffListener.onSearchResultWithFlag(naviRoutes, strategy, isTencentEngine);
                }
                naviController.logInfo("driver searchOff onFinishToSearch end");
            } else {
                naviController.logInfo("driver searchOff onFinishToSearch error");
            }
        }

        @Override
        public void onBeginToSearch(int status) {
            if (searchOffListener != null) {
                searchOffListener.onBeginToSearch(status);
            }
            naviController.logInfo("driver searchOff onBeginToSearch end");
        }
    };

    /**
     * 路径下载器
     */
    private RouteDownloader downloader = new RouteDownloader() {

        @Override
        public void onRouteResponse(byte[] bytes) {
        }

        @Override
        public RouteRequest createRouteRequest() {
            // dest stays null until a destination is set. After that, each call copies the LatLng
            // into a fresh LocationInfo.
            LocationInfo dest = null;
            if (destinationPosition != null) {
                dest = new LocationInfo();
                dest.latitude = destinationPosition.latitude;
                dest.longitude = destinationPosition.longitude;
            }
            RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
            // Every value is read at call time. Example: after startNavi("A", 3, 1) with no driver
            // config, the request has autoStartNavi false, default engine "", and biz type 3
            // parsed back from the "3" stored in OrderInfo. It also has order id "A", stage 1, and
            // status 2 while mIsSctxed holds, or 1 after a pause.
            builder.setAutoStartNavi(driverConfig == null ? false : driverConfig.autoStartNavi)
                    .setDefaultNaviEngine(driverConfig == null ? "" : driverConfig.defaultNaviEngine)
                    .setBizType(naviOrder == null ? 0 : Integer.valueOf(naviOrder.bizType))
                    .setNaviEngine(naviEngine == null ? "" : naviEngine)
                    .setRouteTimestamp(String.valueOf(routeTimestamp))
                    .setStartPosition(startPosition)
                    .setDestPosition(dest)
                    .setOrderId(naviOrder == null ? "" : naviOrder.orderId)
                    .setOrderStage(Integer.valueOf(naviOrder == null ? 0 : naviOrder.orderStage))
                    .setRouteOrderId(routeOrderId)
                    .setRouteSource(routeSource)
                    .setNavigationStatus(getNaviStatus());
            if (naviController != null) {
                naviController.logInfo("sctx oParamGet dest:" + destinationPosition);
                naviController.logInfo("sctx oParamGet start:" + startPosition);
            }
            return builder.build();
        }
    };

    /**
     * 导航监听
     */
    private NaviEventListener naviEventCallback = new NaviEventListener() {

        @Override
        public void onIndexChanged(int i) {
            if (naviEventListener != null) {
                naviEventListener.onIndexChanged(i);
            }
            if (naviController != null) {
                naviController.logInfo("driver light navi off route");
            }
        }

        @Override
        public void onStateChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onStateChanged(b);
            }
        }

        @Override
        public void onFlagChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onFlagChanged(b);
            }
        }

        @Override
        public void onSpeakChanged(boolean b) {

        }

        @Override
        public void onMuteChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onMuteChanged(b);
            }
        }

        @Override
        public void onNightChanged(boolean b) {

        }

        @Override
        public void onLockChanged(boolean b) {

        }

        @Override
        public void onPointsLoaded(String s, List<LatLng> list) {

        }

        @Override
        public void onLinkIdsChanged(List<Long> list) {

        }

        @Override
        public void onSegmentsLoaded(String s, ArrayList<RoutePoint> arrayList) {
            if (naviEventListener != null) {
                naviEventListener.onSegmentsLoaded(s, arrayList);
            }
        }

        @Override
        public void onDataLoaded(String s, RouteParams routeParams, RouteCounters routeCounters) {
            if (naviEventListener != null) {
                naviEventListener.onDataLoaded(s, routeParams, routeCounters);
            }
        }

        @Override
        public void onTitleChanged(String s) {
            if (naviEventListener != null) {
                naviEventListener.onTitleChanged(s);
            }
        }

        @Override
        public void onTextChanged(String s) {
            if (naviEventListener != null) {
                naviEventListener.onTextChanged(s);
            }
        }

        @Override
        public void onArrivedWithInfo(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (naviEventListener != null) {
                naviEventListener.onArrivedWithInfo(s, navArrivedEventBackInfo);
            }
        }

        @Override
        public void onNaviStart() {
            if (naviEventListener != null) {
                naviEventListener.onNaviStart();
            }
        }

        @Override
        public void onNaviStop() {
            if (naviEventListener != null) {
                naviEventListener.onNaviStop();
            }
        }

        @Override
        public void onProgressUpdate(int i, int i2, float v) {

        }

        @Override
        public void onIdsUpdate(int i, long[] longs) {
            if (naviEventListener != null) {
                naviEventListener.onIdsUpdate(i, longs);
            }
        }

        @Override
        public void onPositionChanged(LatLng latLng) {
            if (naviEventListener != null) {
                naviEventListener.onPositionChanged(latLng);
            }
        }

        @Override
        public void onMessage(int i, String s) {

        }

        @Override
        public void onVisibleChanged(boolean b) {
            if (naviEventListener != null) {
                naviEventListener.onVisibleChanged(b);
            }
        }

        @Override
        public void onIconLoaded(String s, Drawable drawable) {
            if (naviEventListener != null) {
                naviEventListener.onIconLoaded(s, drawable);
            }
        }

        @Override
        public void onDistanceChanged(int i) {
            if (naviEventListener != null) {
                naviEventListener.onDistanceChanged(i);
            }
        }

        @Override
        public void onCityChanged(String s) {
            if (naviEventListener != null) {
                naviEventListener.onCityChanged(s);
            }
        }

        @Override
        public void onRoadChanged(String s) {
            if (naviEventListener != null) {
                naviEventListener.onRoadChanged(s);
            }
        }

        @Override
        public void onArrived(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (naviEventListener != null) {
                naviEventListener.onArrived(navArrivedEventBackInfo);
            }
        }

        @Override
        public void onRerouteDone() {
            if (naviEventListener != null) {
                naviEventListener.onRerouteDone();
            }
        }

        @Override
        public void onRouteRefresh() {
            if (naviEventListener != null) {
                naviEventListener.onRouteRefresh();
            }
        }

        @Override
        public void onRouteEvent(CarPositionEvent carPositionEvent) {
            if (naviEventListener != null) {
                naviEventListener.onRouteEvent(carPositionEvent);
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult navigationTrafficResult) {

        }

        @Override
        public void onNameChanged(String s) {
            if (naviEventListener != null) {
                naviEventListener.onNameChanged(s);
            }
        }

        @Override
        public void onCountChanged(int i) {
            if (naviEventListener != null) {
                naviEventListener.onCountChanged(i);
            }
        }

        @Override
        public void onEventCode(int i) {
            if (naviEventListener != null) {
                naviEventListener.onEventCode(i);
            }
        }

        @Override
        public void onIconUpdated(String s, Drawable drawable) {
            if (naviEventListener != null) {
                naviEventListener.onIconUpdated(s, drawable);
            }
        }

        @Override
        public void onOptionLoaded(String s, LaneEvent laneEvent) {
            if (naviEventListener != null) {
                naviEventListener.onOptionLoaded(s, laneEvent);
            }
        }

        @Override
        public void onEnterTunnel() {
            if (naviEventListener != null) {
                naviEventListener.onEnterTunnel();
            }
        }

        @Override
        public void onSearchStart() {
            if (naviEventListener != null) {
                naviEventListener.onSearchStart();
            }
        }

        @Override
        public void onResume() {
            if (naviEventListener != null) {
                naviEventListener.onResume();
            }
        }

        @Override
        public void onPause() {
            if (naviEventListener != null) {
                naviEventListener.onPause();
            }
        }

        @Override
        public void onCalibrating() {
            if (naviEventListener != null) {
                naviEventListener.onCalibrating();
            }
        }

        @Override
        public void onGpsLost() {
            if (naviEventListener != null) {
                naviEventListener.onGpsLost();
            }
        }

        @Override
        public void onGpsRestored() {
            if (naviEventListener != null) {
                naviEventListener.onGpsRestored();
            }
        }

        @Override
        public void onSimulateStart() {
            if (naviEventListener != null) {
                naviEventListener.onSimulateStart();
            }
        }

        @Override
        public void onSimulateStop() {
            if (naviEventListener != null) {
                naviEventListener.onSimulateStop();
            }
        }

        @Override
        public void onPointsUpdated(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList2) {
            if (naviEventListener != null) {
                naviEventListener.onPointsUpdated(arrayList, arrayList2);
            }
        }
    };

    /**
     * Counters for the two sampled log methods. Each starts at 0, so the first message of each
     * kind is written in forced mode.
     */
    private int logCounter = 0;
    private int errorLogCounter = 0;

    /**
     * Each constant carries a hyphenated key, which toString returns and setDriverConfig stores as
     * the default engine string.
     */
    public enum MapProvider {
        AMAP_THIRD("amap-third"),
        SOSO_THIRD("soso-third"),
        BAIDU_THIRD("baidu-third"),
        SOSO_NATIVE("soso-native"),
        AMAP_NATIVE("amap-native"),
        DIDI_NATIVE("didi-native");
        public final String type;

        MapProvider(String s) {
            this.type = s;
        }

        @Override
        public String toString() {
            return type;
        }
    }


    /**
     * The context must be non-null, since its application context is read.
     */
    public DriverNavigation(Context context, MapView mapView) {
        this.context = context;
        initLogger();

        this.mapView = mapView;

        // NavigationGlobal.appContext is static, so it holds the context of the most recently
        // constructed instance.
        NavigationGlobal.appContext = this.context.getApplicationContext();
        this.naviController = new NavigationController(this.context);
        this.naviController.setMapView(this.mapView);
        // The callbacks are field initializers, so all of them exist before this body runs,
        // including searchRouteCallback, which is declared further down.
        this.naviController.setRouteDownloader(downloader);
        this.naviController.setRouteSearchCallback(searchRouteCallback);
        this.naviController.addRouteListener(searchOffCallback);
        this.naviController.setNaviListener(naviEventCallback);
        this.naviController.setLineWidth(10);
        // A null mapView is reported but construction continues. Later map calls then fall through
        // their null checks.
        if (mapView == null) {
            ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.init, "driver init mapview = null");
        }
    }

    /**
     * Returns dp × density + 0.5. For example, 10 dp at density 2.75 gives 28.0.
     */
    private float dpToPx(float dp) {
        Resources resources = this.context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density + 0.5f;
    }

    // 每 10 条日志中第一条以强制方式写入
    private void logWithSampling(String message) {
        // Trace from logCounter 0: call 1 is forced and sets the counter to 1. Calls 2 to 10 are
        // normal and raise it to 10. Call 11 finds 10 % 10 == 0, so it is forced and resets the
        // counter to 1. With no controller nothing is written and the counter stays put.
        if (logCounter % 10 != 0 || naviController == null) {
            if (naviController != null) {
                naviController.logMessage(message, false);
                logCounter++;
            }
        } else {
            naviController.logMessage(message, true);
            logCounter = 1;
        }
    }

    /**
     * Same sampling as logWithSampling, but with its own counter, so status messages get their own
     * forced first entry in each ten.
     */
    private void logStatusWithSampling(String message) {
        if (errorLogCounter % 10 != 0 || naviController == null) {
            if (naviController != null) {
                naviController.logMessage(message, false);
                errorLogCounter++;
            }
        } else {
            naviController.logMessage(message, true);
            errorLogCounter = 1;
        }
    }

    /**
     * Zoom gestures are switched on in both cases; only scrolling follows enabled. A null mapView,
     * map or settings makes the call do nothing.
     */
    private void setMapGesturesEnabled(boolean enabled) {
        if (mapView != null) {
            NaviMap map = mapView.getMap();
            if (map != null) {
                UiSettings2 settings = map.getUiSettings();
                if (settings != null) {
                    settings.setZoomGesturesEnabled(true);
                    settings.setScrollGesturesEnabled(enabled);
                }
            }
        }
    }

    /**
     * Passes the value straight to the controller's car smooth level; nothing is stored here.
     */
    public void setZoomLevel(int zoomLevel) {
        naviController.setCarSmoothLevel(zoomLevel);
    }

    /**
     * 设置预览边距 left right top bottom
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        naviController.logInfo("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top + " bom:" + bottom);
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
        this.marginsSet = true;
        naviController.setNavigationLineMargin(this.marginLeft, this.marginRight, this.marginTop,this.marginBottom);
    }

    /**
     * 导航地图回调
     */
    public void setMapCallback(CarBitmap icon) {
        if (naviController != null) {
            naviController.setMapCallback(icon);
        }
    }

    public void setRouteSummary(RouteSummary summary) {
        // A null summary changes nothing. Otherwise the title becomes the route id in the
        // controller, the logger session and NavigationGlobal, and the description becomes the
        // global ticket. Both, plus timeMillis, go into later route requests.
        if (summary == null) {
            return;
        }
        this.routeOrderId = summary.title;
        naviController.setRouteId(this.routeOrderId);
        this.routeSource = summary.description;
        this.routeTimestamp = summary.timeMillis;
        DataLogger.setSessionId(this.routeOrderId);
        NavigationGlobal.setDriverTicket(this.routeSource);
        NavigationGlobal.setRouteKey(this.routeOrderId);
    }

    /**
     * Replaces the listener; passing null stops forwarding.
     */
    public void setNaviEventListener(NaviEventListener naviEventListener) {
        this.naviEventListener = naviEventListener;
    }

    public void setSearchOffListener(SearchListener searchOffListener) {
        this.searchOffListener = searchOffListener;
    }

    public void setSearchRouteListener(RouteSearchCallback searchRouteListener) {
        this.searchRouteListener = searchRouteListener;
    }

    /**
     * Route search results from the controller. Results that arrive while mIsSctxed is false, as
     * after pause4Navigation or stopNavi, are dropped before the caller's listener hears of them.
     */
    private RouteSearchCallback searchRouteCallback = new RouteSearchCallback() {
        @Override
        public void onSearchCompleted() {
            if (searchRouteListener != null) {
                searchRouteListener.onSearchCompleted();
            }
            naviController.logInfo("driver searchRoute onBeginToSearch");
        }

        @Override
        public void onSearchRoutes(ArrayList<NaviRoute> naviRoutes, String strategy) {
            if (!mIsSctxed) {
                naviController.logInfo("driver searchRoute onFinishToSearch return");
                return;
            }
            if (naviController != null) {
                naviController.logInfo("driver searchRoute onFinishToSearch start");
                // resetDefaultPosition runs before the caller is notified, even when the result
                // turns out empty.
                naviController.resetDefaultPosition();
            }
            // The caller sees the result even when it is null or empty; only the start of
            // navigation is skipped for those.
            if (searchRouteListener != null) {
                searchRouteListener.onSearchRoutes(naviRoutes, strategy);
            }
            if (naviRoutes == null || naviRoutes.isEmpty()) {
                naviController.logInfo("driver searchRoute onFinishToSearch error");
                return;
            }

            if (lightNavi) {
                naviController.startSimulation();
            } else {
                naviController.logInfo("driver searchRoute onFinishToSearch start light navi");
                naviController.startNavigation();
            }
        }
    };

    /**
     * 开始行程导航
     * @param orderId 订单 id
     * @param bizType 业务方 id
     * @param orderStage 订单阶段
     */
    public synchronized void startNavi(String orderId, int bizType, int orderStage) {
        naviController.logInfo("driver start orderId:" + orderId + " bizType:" + bizType + " orderStage:" + orderStage);
        if (!RouteUtils.isEmpty(orderId) && !mIsSctxOpened) {
            this.set2DCamera(null);
            this.setMapGesturesEnabled(false);
            isStarted = true;
            naviController.onTrafficChanged(false);
            naviController.setAutoChooseNaviRoute(true);
            naviController.setCrossingEnlargePicture(false);
            naviController.setElectriEyesPicture(false);
            naviController.setMarkerOverlayVisible(markerVisible);
            naviController.setDirectNaviMode(true);
            naviController.setNavOverlayVisible(false);
            naviController.setOffRouteEnabled(true);
            naviController.setUseDefaultRes(useDefaultRes);
            naviController.setVehicleType("car");
            naviController.setLineWidth(10);
            NaviGlobalState.status = 2;

            // bizType is stored as a decimal string, and createRouteRequest parses it back with
            // Integer.valueOf.
            naviOrder = new OrderInfo(orderId, Integer.toString(bizType), orderStage);

            naviController.setNaviCallback(this.naviOrder);

            NavigationGlobal.setOrderId(orderId);

            // Margins given before this call were also sent then, but they are sent again after
            // this setup.
            if (this.marginsSet) {
                naviController.setNavigationLineMargin(this.marginLeft, this.marginRight, this.marginTop,this.marginBottom);
            }

            // Both flags are set before calculateRoute. searchRouteCallback drops results while
            // mIsSctxed is false, and createRouteRequest reports its status from that flag.
            this.mIsSctxOpened = true;
            this.mIsSctxed = true;
            naviController.resetZoomTime();
            naviController.setAutoZoomEnabled(true);

            naviController.calculateRoute();
            naviController.registerMapGesture();
            NavigationGlobal.setIsSctx(true);
        } else {
            if (RouteUtils.isEmpty(orderId)) {
                naviController.logInfo("driver start orderId is empty");
                ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.start, "driver start orderid = null");
            }
        }
    }

    /**
     * 开始行程导航
     * @param title 路径的orderId
     * @param description 路径ticket
     * @deprecated 使用 startNavi(orderId, bizType, orderStage)
     */
    @Deprecated
    public void startNaviLegacy(String title, String description) {
        // Only records title and description as the route summary, with timestamp 0. It starts no
        // navigation and leaves both trip flags untouched.
        RouteSummary summary = new RouteSummary();
        summary.title = title;
        DataLogger.setSessionId(title);
        summary.description = description;
        summary.timeMillis = 0L;

        this.setRouteSummary(summary);
    }

    /**
     * 位置更新监听
     */
    public synchronized void onLocationChanged(LocationInfo location, int reserved1, String reserved2) {
        // location must be non-null, because the log line reads it before the flag check. Updates
        // reach the controller only while mIsSctxed; during a pause or after stop they are logged,
        // sampled, and discarded.
        logWithSampling("driver onLocationChanged mIsSctxed: " + mIsSctxed + ",lat:" + location.getLatitude() + " lon:" + location.getLongitude() + " " + location.getSummary());
        if (this.mIsSctxed) {
            naviController.onLocationChanged(location, reserved1, reserved2);
        }
    }

    /**
     * 设置预览点
     */
    public void setZoomPoints(List<LatLng> points) {
        setZoomPointsElements(points, null);
    }

    public void setZoomPointsElements(List<LatLng> points, List<MapPaddingProvider> elements) {
        // Null lists are logged as size 0 and passed on as null.
        naviController.logInfo("setZoomPointsElements p-" + (points == null ? 0 : points.size()) + ", v-"
                + (elements == null ? 0 : elements.size()));
        naviController.setWayPointsAndRoutes(points, elements);
    }

    public void zoomToNaviRoute(List<LatLng> points) {
        zoomToNaviRoute(points, null);
    }

    /**
     * Unlike setZoomPointsElements, this also resets the zoom timer and turns on zoom-to-route. It
     * does nothing without a controller.
     */
    public void zoomToNaviRoute(List<LatLng> points, List<MapPaddingProvider> elements) {
        if (naviController != null) {
            naviController.logInfo("Driver zoomToNaviRoute with outPonits and mapElements");
            naviController.setWayPointsAndRoutes(points, elements);
            naviController.resetZoomTime();
            naviController.setZoomToRouteEnabled(true);
        }
    }

    /**
     * 状态更新监听
     */
    public synchronized void onStatusUpdate(String reserved1, int index, String reserved2) {
        // Same gate as onLocationChanged, sampled through its own counter.
        logStatusWithSampling("driver onStatusUpdate mIsSctxed:" + mIsSctxed + " provider:" + reserved1 + " status:" + index + "description" + reserved2);
        if (this.mIsSctxed) {
            naviController.onStatusUpdate(reserved1, index, reserved2);
        }
    }

    private void logStackTrace() {
        Exception ex = new Exception("stack trace for debug hwi");
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackArray = ex.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            sb.append(element.toString() + "\n ");
        }
        naviController.logInfo("driver resumeAfterNavigation-2 \n " + sb.toString());
    }

    /***
     * 导航结束后恢复行程展示
     */
    public synchronized void resumeAfterNavigation(NaviManager manager) {
        naviController.logInfo("driver resumeAfterNavigation mIsSctxOpened:" + this.mIsSctxOpened);
        // Acts only on a paused trip, meaning mIsSctxOpened is true and mIsSctxed is false; any
        // other state returns after the log line.
        if (!this.mIsSctxOpened || this.mIsSctxed) {
            return;
        }
        this.setMapGesturesEnabled(false);
        // A null manager is reported, but the resume goes on without the manager's route or
        // downloader.
        if (manager == null) {
            ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.resume4Sctx, "driver resumeAfterNavigation TencentNavigationManager = null");
        }
        if (manager != null) {
            switchTo2D(manager);
            // Gives back the downloader that pause4Navigation took from the manager. If that save
            // step was skipped, routeDownloader keeps its earlier value, which starts as null.
            manager.setRouteDownloader(routeDownloader);
        }

        NaviGlobalState.status = 2;
        mIsSctxed = true;
        if (NavigationGlobal.isNavArrivedDest()) {
            naviController.arriveDestination2();
            naviController.logInfo("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
        }
        // With the default position inactive, the manager's current route is copied into the
        // controller; otherwise the controller's route is cleared.
        if (!naviController.isDefaultPositionActive()) {
            // 设置线路
            if (manager != null) {
                NaviRoute naviRoute = manager.getCurrentRoute();
                naviController.updateNaviRoute(naviRoute);
                naviController.setNaviRoute(naviRoute);
                naviController.logInfo("driver resumeAfterNavigation-3 : set route form manager");
            }
        } else {
            naviController.setNaviRoute((NaviRoute) null);
            naviController.logInfo("driver resumeAfterNavigation-4 : setNaviRoute4Sctx(null)");
        }
        // 继续轻导航
        if (naviController.getNaviTime() != 0 && !naviController.isDefaultPositionActive()) {
            naviController.startNavigation();
            naviController.logInfo("driver resumeAfterNavigation-5 : start light navi");
        }
        naviController.registerMapGesture();

        // 关闭定时器，释放资源
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        if (this.pendingCount != null) {
            this.pendingCount = null;
        }
    }

    /**
     * 设置标注覆盖物是否可见
     * @param visible
     */
    public void setMarkerOverlayVisible(boolean visible) {
        // Stored so that startNavi reapplies it.
        naviController.logInfo("driver setMarkerOvelayVisible visible:" + visible);
        this.markerVisible = visible;
        naviController.setMarkerOverlayVisible(this.markerVisible);
    }

    /**
     * 修改行程预期位置
     */
    public synchronized void modifyDestination(LocationInfo start, LatLng end) {
        // Rejects null points and any coordinate exactly 0. For example, an end of (0, 116.3) is
        // ignored.
        if (end == null || start == null || end.latitude == 0 || end.longitude == 0 || start.latitude == 0 || start.longitude == 0) {
            return;
        }
        // Acts only during an open, unpaused trip, so a pause blocks destination changes.
        if (!this.mIsSctxed || !this.mIsSctxOpened || this.naviController == null) {
            return;
        }
        naviController.logInfo("driver modifyDestination:" + start.latitude + "," + start.longitude + "dest:" + end.latitude + "," + end.longitude);

        this.startPosition = start;
        naviController.setStartPosition(start);
        this.destinationPosition = end;
        naviController.setDestinationPosition(end);
        // Stops search, simulation and navigation, then pauses and refreshes before recalculating.
        // The new route arrives through searchRouteCallback and is started there.
        naviController.stopCalculateRoute();
        naviController.stopSimulation();
        naviController.stopNavigation();
        naviController.pauseNavi();
        naviController.refreshNavi();
        naviController.calculateRoute();
    }

    /**
     * 日志监听
     * @param naviStatusListener
     */
    public void setNaviLogListener(LogListener naviStatusListener) {
        naviController.setNaviStatusListener(naviStatusListener);
    }

    /**
     * 暂停行程展示，交由导航管理器导航
     */
    public synchronized void pause4Navigation(NaviManager manager) {
        naviController.logInfo("driver pause4Navigation mIsSctxOpened:" + this.mIsSctxOpened);
        // Needs an open, unpaused trip.
        if (!this.mIsSctxOpened || !this.mIsSctxed) {
            naviController.logInfo("driver pause4Navigation-2 mIsSctxOpened:" + this.mIsSctxOpened + " |" + "mIsSctxed:" + this.mIsSctxed + " |" + "return!!!");
            return;
        }

        naviController.setAutoZoomEnabled(false);

        this.setMapGesturesEnabled(true);
        // With a null manager the method returns after turning off auto zoom and freeing
        // scrolling. mIsSctxed stays true, so updates still reach the controller.
        if (manager == null) {
            ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.pause4Navi, "driver pause4Navigation TencentNavigationManager = null");
            naviController.logInfo("driver pause4Navigation-3: manager is null , return");
            return;
        }
        naviController.removeMapGestureListener();
        // Once mIsSctxed is cleared, later location, status and search callbacks are dropped, and
        // getNaviStatus reports 1.
        this.mIsSctxed = false;
        naviController.stopCalculateRoute();
        naviController.stopSimulation();
        naviController.stopNavigation();
        NaviGlobalState.status = 1;
        naviController.removeFromMap();

        manager.set3D(true);

        manager.setStartPosition(startPosition);
        manager.setDestinationPosition(destinationPosition);
        // When no default position is active, the manager's downloader is saved and replaced with
        // this class's one. The manager's route requests then carry this trip's order and
        // positions, with status 1.
        if (!naviController.isDefaultPositionActive()) {
            this.routeDownloader = manager.getRouteDownloader();
            manager.setRouteDownloader(downloader);

            this.naviManager = manager;
            naviController.logInfo("driver pause4Navigation-4: set mDownloader to manager");
        }

    }

    /**
     * 导航动态配置
     */
    public void setNaviCallback(NaviOptions options) {
        naviController.setRouteInfo(options);
    }

    /**
     * 释放
     */
    public synchronized void stopNavi() {
        // Has no guard and runs in any state. Both flags end false, so a later startNavi can open
        // a new trip.
        naviController.logInfo("driver stop");
        naviController.removeMapGestureListener();
        naviController.resetDefaultPosition();
        this.mIsSctxOpened = false;
        this.mIsSctxed = false;
        naviController.setAutoZoomEnabled(false);
        this.setMapGesturesEnabled(true);
        NaviGlobalState.status = 1;
        naviController.releaseAll();
        NavigationGlobal.setIsSctx(false);
    }

    /**
     * 切换 2D
     */
    private void switchTo2D(NaviManager manager) {
        // With a map, this stops any animation and keeps the target and zoom, passing 0 for the
        // last two camera arguments. It then refits by calling zoomToNaviRoute with null points.
        // Without a map, set2DCamera falls back to manager.set3D(false). Auto zoom is turned on
        // either way.
        if (this.mapView != null && this.mapView.getMap() != null) {
            if (naviController != null) {
                naviController.logInfo("driver map2D-1 : map to 2D start");
            }
            NaviMap map = this.mapView.getMap();
            map.stopAnimation();
            CameraPosition cameraPosition = map.getCameraPosition();
            CameraPosition tiltZeroPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom, 0.0f, 0.0f);
            map.moveCamera(CameraUpdateFactory2.createCameraPosition(tiltZeroPosition));

            zoomToNaviRoute((List<LatLng>) null);

            if (naviController != null) {
                naviController.setAutoZoomEnabled(true);
            }
        } else {
            naviController.logInfo("driver map2D-2 : else branch");
            this.set2DCamera(manager);
            if (naviController != null) {
                naviController.setAutoZoomEnabled(true);
            }
        }
    }

    private void set2DCamera(NaviManager manager) {
        // Does the same camera move as switchTo2D, without stopping animation. With no map and a
        // null manager, as when called from startNavi, it does nothing.
        if (this.mapView != null && this.mapView.getMap() != null) {
            NaviMap map = this.mapView.getMap();
            CameraPosition cameraPosition = map.getCameraPosition();
            CameraPosition tiltZeroPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom, 0.0f, 0.0f);
            map.moveCamera(CameraUpdateFactory2.createCameraPosition(tiltZeroPosition));
        } else if (manager != null) {
            manager.set3D(false);
        }
    }

    public void setUseDefaultRes(boolean useDefaultRes) {
        // The log is written even when the value is unchanged; only a real change reaches the
        // controller.
        naviController.logInfo("driver setUseDefaultRes isUseDefaultRes:" + useDefaultRes);
        if (this.useDefaultRes == useDefaultRes) {
            return;
        }
        this.useDefaultRes = useDefaultRes;

        naviController.setUseDefaultRes(this.useDefaultRes);
    }

    public synchronized boolean isNaviRunning() {
        // True only for an open, unpaused trip whose controller has a route, a nonzero navigation
        // time and no active default position.
        return this.mIsSctxOpened && this.mIsSctxed && naviController.getCurrentRoute() != null
                && naviController.getNaviTime() != 0
                && !naviController.isDefaultPositionActive();
    }

    /**
     * 由轻导航切换到正常导航
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi(NaviManager manager) {
        naviController.logInfo("driver startSctxNavi-1: light navi to normal navi");
        // Same test as isNaviRunning, except that mIsSctxed is not checked. Returns a one-element
        // list holding the controller's current route, or null when the test fails or the manager
        // is null.
        if (this.mIsSctxOpened && naviController.getCurrentRoute() != null
                && naviController.getNaviTime() != 0
                && !naviController.isDefaultPositionActive()) {
            if (manager == null) {
                ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.startSctxNavi, "driver startSctxNavi TencentNavigationManager = null");
                naviController.logInfo("driver startSctxNavi-2: manager == null ,return!!!");
                return null;
            }
            // pause4Navigation locks the same instance; Java monitors are reentrant, so the call
            // proceeds. On an already paused trip it returns early, and the manager is still
            // started below.
            this.pause4Navigation(manager);
            manager.resumeCalcuteRouteTaskStatus();
            manager.startNavi();
            ArrayList<NaviRoute> routeList = new ArrayList<>();
            routeList.add(naviController.getCurrentRoute());
            return routeList;
        }
        return null;
    }

    public RouteInfo getRouteInfo() {
        return naviController.getMapNaviRoute();
    }

    public LatLng getLastPosition() {
        if (naviController != null) {
            return naviController.getCarPosition();
        }
        return null;
    }

    public int getNaviStatus() {
        // Returns 2 while mIsSctxed and 1 otherwise. These match the NaviGlobalState.status values
        // that the trip methods set.
        return mIsSctxed ? 2 : 1;
    }

    public int getRouteProgress() {
        // Remaining time from the controller while mIsSctxed; 0 when paused or stopped.
        return mIsSctxed ? naviController.getRemainTime() : 0;
    }

    public boolean isRouteDownloading() {
        // Reports the controller's default-position flag, or false without a controller.
        return naviController != null ? naviController.isDefaultPositionActive() : false;
    }

    public boolean isSctxOpened() {
        return mIsSctxOpened;
    }

    private void initLogger() {
        // Called first in the constructor, so logging is ready before the controller exists. The
        // level is ignored and every message goes to the driver log.
        DataLogger.init(context);
        logListener = new LogListener() {
            @Override
            public void onLog(int level, String message) {
                DataLogger.writeDriverLog(message);
            }
        };
        LatLngConverter.setLogListener(logListener);
    }

    public boolean isNaviReady() {
        if (naviController != null) {
            // Reports the controller's isMandatoryLocalNav, or false without a controller.
            return naviController.isMandatoryLocalNav();
        }
        return false;
    }

    public void setNaviEngine(String engine) {
        // Stored only. The next createRouteRequest reads it, sending "" for null.
        this.naviEngine = engine;
    }

    public void setMapElementCallback(CarBitmap callback) {
        if (naviController != null) {
            naviController.setRouteCarMarker(callback);
        }
    }

    public void setDriverConfig(boolean autoStartNavi, MapProvider naviEngine) {
        // Replaces any earlier config. A null provider gives an empty default engine, so (true,
        // null) yields autoStartNavi true and engine "".
        if (driverConfig != null) {
            driverConfig = null;
        }
        String engine = naviEngine == null ? null : naviEngine.toString();
        driverConfig = new DriverConfig.Builder().autoStartNavi(autoStartNavi).defaultNaviEngine(engine == null ? "" : engine).build();
    }

    public synchronized void setStartDestinationPosition(LocationInfo startPosition, LatLng dest) {
        // If either point is null, the call is reported and nothing is stored.
        if (startPosition == null || dest == null) {
            ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.setStartEnd, "driver setStartDestinationPosition start or end = null");
            return;
        }

        // Zero coordinates are reported but still stored, unlike in modifyDestination, which
        // rejects them.
        if (startPosition != null && (startPosition.getLatitude() == 0 || startPosition.getLongitude() == 0)) {
            ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + startPosition.getLatitude() + ",getLongitude=" + startPosition.getLongitude());
        }
        if (dest != null && (dest.latitude == 0 || dest.longitude == 0)) {
            ErrorReporter.getInstance().report(ErrorReporter.ErrorCode.setStartEnd, "driver setStartDestinationPosition start latitude=" + dest.latitude + ",longitude=" + dest.longitude);
        }

        naviController.logInfo("driver setMarkerOvelayVisible start:" + startPosition.latitude + "," + startPosition.longitude + "dest:" + dest.latitude + "," + dest.longitude);
        // Only stores the points; no route is recalculated until calculateRoute runs, as in
        // startNavi.
        this.startPosition = startPosition;
        naviController.setStartPosition(startPosition);
        this.destinationPosition = dest;
        naviController.setDestinationPosition(dest);
    }
}
