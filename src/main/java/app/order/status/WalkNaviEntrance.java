/*
 * Draws a walking-guidance line on the map from a start point to a destination, and keeps
 * refreshing it as the location changes. drawWalkLine picks a line type from remote config.
 * checkAndDrawLine then reverse-geocodes the start and, unless the response blocks it,
 * drawWalkLineImplement either asks NaviManager or WalkRouteRequester for a route or draws a
 * dotted straight line. Route results arrive in handleSearchResults, which draws a gray connector
 * plus a blue route, or falls back to the dotted line when params.isRetry is set. After each draw
 * a Handler re-posts flushRunnable, whose reverse-geocode check leads to refreshLineFor. The
 * shared lineRemoved flag stops drawing and refresh once set, and only checkAndDrawLine clears it
 * again.
 */
package app.order.status;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.map.overlay.PathOverlay;
import app.navi.NaviManager;
import app.navi.NaviManager.RoutePlan;
import app.map.callback.ui.RouteResultListener;
import navigation.model.NavigationDelegate;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.common.core.api.BaseModel;
import app.order.status.geo.RideOrder;
import app.order.status.geo.ReverseGeoRequest;
import app.order.status.geo.ReverseGeoResponse;
import walk.route.api.RouteConfig;
import walk.route.api.RouteQuery;
import walk.route.api.WalkRouteCallback;
import walk.route.api.WalkRouteRequester;
import walk.route.adapter.PointsRouteInfo;
import sync.trip.config.GeoUtils;
import app.order.status.util.NavUtils;
import app.order.status.util.WalkLog;
import app.order.status.util.WalkStatsReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对外提供接口，供调用
 */
public class WalkNaviEntrance {

    /**
     * Map element tags. Each draw removes its tag's elements before adding, so every kind of line
     * is replaced rather than stacked; removeAllLines and getWalkLines work on all three tags.
     */
    public static final String GrayRouteKey = "walknai_gray";
    public static final String BlueRouteKey = "walknai_blue";
    public static final String DottedStraightLineKey = "walkline_point_to_point";

    /**
     * Widths in dp, converted by dpToPx for the blue and gray lines; the dotted line uses its own
     * fixed pixel values instead.
     */
    public static final float ROUTE_WIDTH = 32;
    public static final float DEFAULT_WHITE_WIDTH = 12;

    /**
     * Delay in ms before the next refresh of a routed line; startFlushLine overwrites it with the
     * configured interval unless that value is under 4000.
     */
    public int normalFlushDelay = 10000;

    /**
     * Refresh delay in ms used while the line type is the dotted straight line; replaced by
     * configured values of 2000 or more.
     */
    public int dottedFlushDelay = 5000;// ? 画直线后 打开 针对直线的多次轮询

    public static final String TAG = "ONE_WALK_TAG";
    public WalkRouteParams params;
    public Context context;
    public MapController mapProvider;
    /**
     * Current drawing mode. It is set on every drawWalkLine call and switched to the dotted type
     * by downgradeToDottedLine; both the first draw and each refresh branch on it.
     */
    public WalkLineType lineType = WalkLineType.TYPE_NULL;

    /**
     * Start of the last drawn or checked plan; refreshLineFor measures movement from it to decide
     * whether to request a new route.
     */
    public LatLng lastStartPoint = null;

    /**
     * Gate checked by the drawing and refresh steps; set by removal and by failures, cleared only
     * in checkAndDrawLine.
     */
    public boolean lineRemoved = false;
    public Handler handler;
    public NaviManager routePlanner;
    /**
     * Most recent plan; flushRunnable and downgradeToDottedLine reuse its end point as the
     * destination.
     */
    public NaviManager.RoutePlan lastRequest;
    public OrderStatusListener listener;
    public WalkRouteRequester didiClient = null;
    /**
     * Values of aboardInfo.type that block drawing after reverse geocoding.
     */
    public final String typeCodeA = "1";
    public final String typeCodeB = "2";

    /**
     * Makes reportLineStats send at most once per instance, since nothing here sets it back to
     * true.
     */
    public boolean reportPending = true;

    public RouteResultListener tencentCallback = new RouteResultListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ArrayList<NavigationDelegate> routes, String src) {
            // The route type is set to 1 before the result is handled, while every request sets it
            // to 2 just before calculating.
            if (routePlanner != null) {
                routePlanner.setNaviRouteType(1);
            }
            handleSearchResults(routes);
        }
    };

    /**
     * 定时刷新线路
     */
    public Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            LocationManager2 locationManager = LocationManager2.getInstance(params.context);
            // Stops ticking after removal or before any plan exists.
            if (locationManager == null || lastRequest == null || lineRemoved) {
                return;
            }
            LocationInfo location = locationManager.getLastKnownLocation();
            // With no known location nothing is posted again, so the refresh chain ends until a
            // later draw re-arms it.
            if (location != null) {
                autoRefreshLine(new LatLng(location.getLatitude(),
                        location.getLongitude()), lastRequest.end);
            }
        }
    };

    /**
     * 滴滴接入
     */
    public WalkRouteCallback walkRouteCallback = new WalkRouteCallback() {
        @Override
        public void onFailure(IOException e) {
            // Without the retry flag a route failure is final: status 1, lines removed and the
            // timer stopped. With the flag the dotted straight line is drawn instead.
            if (params != null && params.isRetry) {
                downgradeToDottedLine();
            } else {
                removeLineAndNotify(1);
                stopFlush();
            }

        }

        @Override
        public void onRouteLoaded(ArrayList<NavigationDelegate> navigationDelegate) {
            handleSearchResults(navigationDelegate);
        }
    };

    /**
     * 最大可以画线距离
     */
    public static final int distanceLimit = 1000;

    /**
     * The Handler is built without a Looper argument, so it posts to the constructing thread's
     * looper. The parameters must be parsed before initRouteSearch, because that method reads
     * mapProvider and context.
     */
    public WalkNaviEntrance(WalkRouteParams params) {
        this.params = params;
        handler = new Handler();
        initFromParams();
        initRouteSearch();
    }

    /**
     * 初始化解析参数
     */
    private void initFromParams() {
        // A null params fails fast here, because almost every later method dereferences it.
        if (params == null) {
            throw new IllegalArgumentException("Params null.");
        }
        mapProvider = params.routeSource;
        context = params.context;
    }

    private int sumRouteLength(NavigationDelegate routeLine) {
        return computeRouteLength(routeLine, false);
    }

    /**
     * Maps the map vendor to the provider key used by the line-type config; a missing provider or
     * an unmatched vendor leaves the string empty.
     */
    private String getMapProviderName() {
        String mapSdkType = "";
        if (mapProvider != null) {
            switch (mapProvider.getMapVendor()) {
                case DIDI:
                    mapSdkType = "hawaii";
                    break;
                case GOOGLE:
                    mapSdkType = "google";
                    break;
                case TENCENT:
                    mapSdkType = "tencent";
                    break;
                default:
                    break;
            }
        }
        return mapSdkType;
    }

    /**
     * 根据配置码获取画线类型
     */
    private WalkLineType toLineType(int code) {
        // Config codes 1 to 3 select the two route planners and the dotted line; any other code,
        // for example 0, turns drawing off.
        switch (code) {
            case 1:
                return WalkLineType.TYPE_CALCUTE_BY_TENCENT;
            case 2:
                return WalkLineType.TYPE_CALCUTE_BY_DIDI;
            case 3:
                return WalkLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
            default:
                return WalkLineType.TYPE_NULL;
        }
    }

    /**
     * 根据使用场景、产品线、是否拼车和地图类型获取画线配置码
     */
    private int getLineTypeCode() {
        // Builds the four config keys. The scene comes from userType, and the product from
        // routeIndex when it is not -1 (260 gives "260"), otherwise from the callback's product
        // id. The order type is carpool or normal, and a null params keeps every default.
        String mapSdkType = getMapProviderName();
        String orderType = "normal";
        String productId = "default";
        String userScene;
        if (params != null) {
            switch (params.userType) {
                case USER_TYPE_ORDER_CONFIRM:
                    userScene = "order_confirm";
                    break;
                case USER_TYPE_WAIT_DRIVER_RESPONSE:
                    userScene = "wait_driver_response";
                    break;
                case USER_TYPE_WAIT_PICK:
                    userScene = "wait_pick";
                    break;
                default:
                    userScene = "default";
                    break;
            }
            if (params.routeIndex != -1) {
                productId = String.valueOf(params.routeIndex);
            } else if (params.callback != null) {
                productId = String.valueOf(params.callback.productid);
            }
            if (params.isCarpool) {
                orderType = "carpool";
            }
        } else {
            userScene = "default";
        }
        return NavUtils.getLineTypeCode(userScene, productId, orderType, mapSdkType);
    }

    private void reportLineStats(int code, WalkLineType type, RoutePlan routePlan) {
        // Reports only the first decision to draw. The straight start-to-end distance is truncated
        // to whole meters, so 642.8 becomes 642.
        if (reportPending) {
            reportPending = false;
            WalkStatsReporter.reportLineDrawn(
                    params.userType,
                    code,
                    params.routeIndex,
                    type,
                    mapProvider.getMapVendor(),
                    (int) GeoUtils.getDistance(routePlan.start, routePlan.end)
            );
        }
    }

    /**
     * 初始化
     */
    private void initRouteSearch() {
        // Without a map or context both planners stay null, and checkAndDrawLine then returns
        // before sending anything.
        if (mapProvider == null || context == null) {
            return;
        }
        // The planner neither picks a route itself nor shows its own overlay; the lines are drawn
        // by this class.
        routePlanner = new NaviManager(params.context.getApplicationContext(), mapProvider);
        routePlanner.setNaviRouteType(2);
        routePlanner.setAutoChooseNaviRoute(false);
        routePlanner.setNavigationOverlayEnable(false);

        RouteConfig config = new RouteConfig();
        config.mapProvider = mapProvider != null ? mapProvider.getMapVendor() : null;
        // The client config prefers the explicit params values and falls back to the order
        // callback's phone number and product id; the token is set only when a name is given.
        if (params != null && !TextUtils.isEmpty(params.version)) {
            config.phone = params.version;
        } else if (params != null && params.callback != null) {
            config.phone = params.callback.phoneNum;
        }
        if (params != null && params.routeIndex != -1) {
            config.platform = params.routeIndex;
        } else if (params != null && params.callback != null) {
            config.platform = params.callback.productid;
        }
        if (params != null && !TextUtils.isEmpty(params.name)) {
            config.token = params.name;
        }
        // Route results and failures from this client come back through walkRouteCallback.
        didiClient = new WalkRouteRequester(context, config);
        didiClient.setCallback(walkRouteCallback);
    }

    private void handleSearchResults(ArrayList<NavigationDelegate> routesLine) {
        // Results that arrive after removal are dropped, without drawing or re-arming the refresh.
        if (lineRemoved) {
            WalkLog.log("****** (1)handleFinishToSearch isLineRemoved:" + lineRemoved + " ******");
            return;
        }
        // An empty result list or a route without points ends drawing with status 1, unless retry
        // mode falls back to the dotted line.
        if (routesLine == null || routesLine.size() < 1 || routesLine.get(0) == null) {
            if (params != null && params.isRetry) {
                downgradeToDottedLine();
                return;
            }
            WalkLog.log("****** (2)handleFinishToSearch with empty route points! ******");
            removeLineAndNotify(1);
            stopFlush();
            return;
        }

        final NavigationDelegate route = routesLine.get(0);
        List<LatLng> points = route.getRoutePoints();
        if (points == null || points.size() == 0) {
            if (params != null && params.isRetry) {
                downgradeToDottedLine();
                return;
            }
            WalkLog.log("****** (3)handleFinishToSearch with empty route points! ******");
            removeLineAndNotify(1);
            stopFlush();
            return;
        }
        // ? 判断规划距离和起点的距离
        RoutePlan routePlan = lastRequest;
        // A plan 1000 m or more apart in a straight line clears the lines and reports status 6.
        // lineRemoved stays unset and refresh keeps running, so a later tick with a closer start
        // can draw again.
        if (routePlan != null && !checkDistanceAllowed(routePlan.start, routePlan.end)) {
            WalkLog.log("****** (4)handleFinishToSearch 起终点距离大于1000米 not draw walk line ******");
            removeAllLines();
            startFlushLine();
            if (listener != null) {
                listener.onStatusChanged(6);
            }
            return;
        }
        // The first route point anchors the gray connector that runs from the plan start to where
        // the route begins.
        boolean isAdded = drawBlueLine(points, points.get(0));
        WalkLog.log("***** (5)handleFinishToSearch isAdded:" + isAdded + " isLineRemoved:" + lineRemoved + " ******");
        // The length is computed and the listener told only when the blue line was really added;
        // on the routed path the refresh is also re-armed only here.
        if (isAdded && !lineRemoved) {
            int distance = sumRouteLength(route);
            if (params != null && !TextUtils.isEmpty(params.tag)) {
                WalkStatsReporter.reportRouteLength(params.tag, distance);
            }
            startFlushLine();
        }
    }

    /**
     * Switches the mode to the dotted line for good, so later refresh ticks draw dotted lines too.
     * It then draws from the last known location to the stored destination.
     */
    private void downgradeToDottedLine() {
        // ? 滴滴，腾讯线画不出来画当前位置到终点的虚线
        WalkLog.log("****** downGradeToDottedStraightLine() ******");
        lineType = WalkLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
        LocationManager2 locationManager = LocationManager2.getInstance(params.context);
        if (locationManager == null || lastRequest == null || lineRemoved) {
            return;
        }
        LocationInfo location = locationManager.getLastKnownLocation();
        if (location != null) {
            drawDottedStraightLine(new LatLng(location.getLatitude(), location.getLongitude()), lastRequest.end);
        }
    }

    /**
     * 画蓝色路线
     *
     * @param points     轨迹的点串
     * @param startPoint 轨迹起点
     * @return
     */
    private boolean drawBlueLine(List<LatLng> points, LatLng startPoint) {
        // ? 删除之前的直线
        mapProvider.removeElementsByTag(DottedStraightLineKey);
        boolean isAdded = false;
        RoutePlan routePlan = lastRequest;
        // Without a stored plan there is no connector start, so nothing is drawn and false keeps
        // the caller from re-arming the refresh. The dotted line removed above stays removed.
        if (routePlan == null || lineRemoved) {
            return isAdded;
        }
        // The gray connector is drawn before the blue route and at a higher z-index (25 over 20),
        // so it sits on top where the two meet.
        drawGrayLine(routePlan.start, startPoint);
        PolylineOptions2 options = new PolylineOptions2();
        options.lineMode(2);
        options.colorType(1);
        options.zIndex(20);
        options.width(dpToPx(ROUTE_WIDTH));
        options.borderWidth((double) dpToPx(DEFAULT_WHITE_WIDTH));
        options.points(points);
        // Checked again just before touching the map, so nothing is added once removal has been
        // flagged.
        if (lineRemoved) {
            return isAdded;
        }
        // ? 绘制蓝线前移除历史蓝线
        mapProvider.removeElementsByTag(BlueRouteKey);
        mapProvider.addLineWithTag(BlueRouteKey, options);
        isAdded = true;
        return isAdded;
    }

    /**
     * 画灰色线
     *
     * @param start
     * @param end
     */
    private void drawGrayLine(LatLng start, LatLng end) {
        // A missing point skips only the connector; the blue route is still drawn.
        if (start == null || end == null) {
            return;
        }
        List<LatLng> pathPoints = new ArrayList<>();
        pathPoints.add(start);
        pathPoints.add(end);

        PolylineOptions2 options = new PolylineOptions2();
        options.lineMode(2);
        options.colorType(2);
        options.zIndex(25);
        options.width(dpToPx(ROUTE_WIDTH));
        options.borderWidth((double) dpToPx(DEFAULT_WHITE_WIDTH));
        options.points(pathPoints);
        if (lineRemoved) {
            return;
        }
        mapProvider.removeElementsByTag(GrayRouteKey);
        mapProvider.addLineWithTag(GrayRouteKey, options);
    }

    /**
     * 把dp转换为 PX值
     *
     * @return
     */
    private float dpToPx(float dpValue) {
        // Density times dp plus 0.5, kept as a float: 32 dp at density 3 gives 96.5.
        return context.getResources().getDisplayMetrics().density * dpValue + 0.5f;
    }

    /**
     * Stores the plan as both the current request and the refresh baseline, then dispatches on the
     * line type. Routed types draw later in handleSearchResults and the dotted type draws at once.
     * TYPE_NULL removes the lines with status 5, but only when a listener is set.
     */
    private synchronized void drawWalkLineImplement(RoutePlan routePlan) {
        lastRequest = routePlan;
        lastStartPoint = routePlan.start;

        if (lastStartPoint != null) {
            WalkLog.log("****** 首次画线调用drawWalkLineImplement() lastStartLocation[" + lastStartPoint.latitude + ","
                    + lastStartPoint.longitude + "]");
        }

        if (lineType == WalkLineType.TYPE_CALCUTE_BY_TENCENT) {
            routePlanner.setNaviRouteType(2);
            routePlanner.calculateRoute(routePlan, tencentCallback);
        } else if (lineType == WalkLineType.TYPE_CALCUTE_BY_DIDI) {
            RouteQuery query = new RouteQuery();
            query.start = routePlan.start;
            query.end = routePlan.end;
            didiClient.requestWalkRoute(query);
        } else if (lineType == WalkLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            drawDottedStraightLine(routePlan.start, routePlan.end);
        } else if (lineType == WalkLineType.TYPE_NULL && listener != null) {
            removeLineAndNotify(5);
            stopFlush();
        }
    }

    /**
     * 画虚线
     *
     * @param originLatLng
     * @param destinationLatLng
     */
    private void drawDottedStraightLine(LatLng originLatLng, LatLng destinationLatLng) {
        // The options below are fixed pixel values that do not pass through dpToPx.
        if (lineRemoved) {
            return;
        }
        PolylineOptions2 options = new PolylineOptions2();
        options.lineMode(2);
        options.add(originLatLng);
        options.add(destinationLatLng);
        options.borderWidth(9d);
        options.zIndex(65);
        options.setLineType(1);
        options.borderWidth(28d);
        options.width(100f);
        if (mapProvider == null) {
            return;
        }
        // All three kinds of line are cleared first, so a dotted line replaces any blue or gray
        // one.
        removeAllLines();
        Polyline2 line = null;
        // At 1000 m or more, or after removal, status 6 is reported and no line is added.
        if (!checkDistanceAllowed(originLatLng, destinationLatLng) || lineRemoved) {
            if (listener != null) {
                listener.onStatusChanged(6);
            }
        } else {
            line = mapProvider.addLineWithTag(DottedStraightLineKey, options);
        }
        // A drawn dotted line's length is its straight-line distance, reported through
        // computeRouteLength with the direct flag set.
        if (line != null) {
            PointsRouteInfo pointsRouteInfo = new PointsRouteInfo(line.getPoints());
            NavigationDelegate routeLine = new NavigationDelegate(pointsRouteInfo);
            computeRouteLength(routeLine, true);
        }
        // Re-armed even when distance prevented drawing, so refresh can draw once the start comes
        // within range; startFlushLine itself stops after removal.
        startFlushLine();
    }

    /**
     * Called from refresh ticks. It compares the new start with lastStartPoint against the
     * configured refresh distance. Example: a limit of 20 and a move of 12 gives no new request,
     * only a re-armed timer.
     */
    private synchronized void refreshLineFor(RoutePlan routePlan) {
        lastRequest = routePlan;
        int limitDistance = NavUtils.getRefreshDistance();
        int moveDistance = (int) GeoUtils.getDistance(lastStartPoint, routePlan.start);
        if (moveDistance < limitDistance) {
            if (routePlan.start != null && lastStartPoint != null) {
                WalkLog.log("****** refreshDrawWalkLineImplement 本次起点经纬度[" + routePlan.start.latitude + ","
                        + routePlan.start.longitude + "] 上次起点经纬度[" + lastStartPoint.latitude + ","
                        + lastStartPoint.longitude + "]");
            }
            WalkLog.log("****** refreshDrawWalkLineImplement 本次和上次起点距离" + moveDistance + "米 小于 "
                    + limitDistance + "米，不刷新路线 ******");
            // The baseline moves to the new start even when the route is not refreshed, so
            // movement is measured from the previous tick rather than from the last drawn route.
            lastStartPoint = routePlan.start;
            startFlushLine();
            return;
        }
        WalkLog.log("****** refreshDrawWalkLineImplement 本次和上次起点距离" + moveDistance + "米 大于 "
                + limitDistance + "米，刷新路线 ******");
        // Past the limit the same type dispatch as the first draw runs. Routed types re-arm
        // through handleSearchResults and the dotted type through drawDottedStraightLine.
        lastStartPoint = routePlan.start;
        if (lineType == WalkLineType.TYPE_CALCUTE_BY_TENCENT) {
            routePlanner.setNaviRouteType(2);
            routePlanner.calculateRoute(routePlan, tencentCallback);
        } else if (lineType == WalkLineType.TYPE_CALCUTE_BY_DIDI) {
            RouteQuery query = new RouteQuery();
            query.start = lastRequest.start;
            query.end = lastRequest.end;
            didiClient.requestWalkRoute(query);
        } else if (lineType == WalkLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            drawDottedStraightLine(routePlan.start, routePlan.end);
        } else if (lineType == WalkLineType.TYPE_NULL && listener != null) {
            removeLineAndNotify(5);
            stopFlush();
        }
    }

    /**
     * 构造反地理编码rideOrder
     *
     * @param latLng
     * @return
     */
    private RideOrder buildReverseGeoRequest(LatLng latLng) {
        // Needs params.callback to be non-null; every field except the coordinates is copied from
        // it.
        RideOrder request = new RideOrder();
        request.productid = params.callback.productid;
        request.reverseLat = latLng.latitude;
        request.reverseLng = latLng.longitude;
        request.phoneNum = params.callback.phoneNum;
        request.isFence = params.callback.isFence;
        request.mapSdkType = params.callback.mapSdkType;
        request.mapType = params.callback.mapType;
        request.accKey = params.callback.accKey;
        return request;
    }

    /**
     * 起终点直线距离是否小于最大画线距离
     */
    private boolean checkDistanceAllowed(LatLng startPoint, LatLng endPoint) {
        // Only distances strictly below the limit pass: 999.9 m draws, 1000 m does not.
        double geoDistance = GeoUtils.getDistance(startPoint, endPoint);
        if (geoDistance < distanceLimit) {
            WalkLog.log("****** checkDistanceAllow():起终点直线距离［小于］ " + distanceLimit + "米, 满足画线条件******");
            return true;
        } else {
            WalkLog.log("****** checkDistanceAllow():起终点直线距离［大于］ " + distanceLimit + "米, 不满足画线条件******");
            return false;
        }
    }

    /**
     * 校验type和距离
     *
     * @param routePlan
     * @param type
     */
    private synchronized void checkAndDrawLine(RoutePlan routePlan, WalkLineType type) {
        // Resets state for a new draw: new plan and type, removal cleared, and any pending refresh
        // cancelled so the old loop cannot run against the new plan.
        lastRequest = routePlan;
        lineType = type;
        lineRemoved = false;
        stopFlush();

        if (routePlanner == null || routePlan == null) {
            return;
        }
        // ? 画线需要进行反地理编码
        ReverseGeoRequest request = new ReverseGeoRequest(params.context);
        request.send(params.context, mapProvider, params.callback,
                new BaseModel.HttpCallback<ReverseGeoResponse>() {
                    @Override
                    public void onSuccess(ReverseGeoResponse httpResponse) {
                        // Outcomes of the check: a non-zero errno gives status 3, an aboardInfo
                        // type of "1" or "2" gives status 2, an exception gives 4, and a failed
                        // request gives 3. Otherwise the line is drawn and the stats are reported.
                        if (httpResponse.errno != 0) {
                            // ? 反地理编码没有成功 没有地址，不画轨迹线
                            removeLineAndNotify(3);
                            WalkLog.log("****** (1)drawWalkLine-reverse-geo : errno = " + httpResponse.errno
                                    + ", not draw walk line ******");
                            return;
                        }
                        try {
                            // No aboardInfo means nothing blocks drawing.
                            if (httpResponse.aboardInfo == null) {
                                WalkLog.log("****** (2)drawWalkLine-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                                drawWalkLineImplement(routePlan);
                                reportLineStats(httpResponse.code, type, routePlan);
                            } else {
                                String waybillStatus = httpResponse.aboardInfo.type;

                                if (typeCodeA.equals(waybillStatus) || typeCodeB.equals(waybillStatus)) {
                                    WalkLog.log("****** (3)drawWalkLine-reverse-geo : type match , not draw walk line ******");
                                    // ? 不能画轨迹线
                                    removeLineAndNotify(2);
                                } else {
                                    WalkLog.log("****** (4)drawWalkLine-reverse-geo : type not match , draw walk line ******");
                                    drawWalkLineImplement(routePlan);
                                    reportLineStats(httpResponse.code, type, routePlan);
                                }
                            }
                        } catch (Exception e) {
                            WalkLog.log("****** (5)drawWalkLine-reverse-geo : exception  , not draw walk line ******");
                            removeLineAndNotify(4);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        WalkLog.log("****** (6)drawWalkLine-reverse-geo : request failed  , not draw walk line ******");
                        removeLineAndNotify(3);
                    }
                }
        );
    }

    /**
     * 计算距离
     *
     * @return
     */
    private int computeRouteLength(NavigationDelegate navigationDelegate, boolean isDirectPolyline) {
        // Direct lines use straight-line distance truncated to meters; routes give their total
        // distance, the sum of their segments' distances.
        int length = 0;
        if (isDirectPolyline) {
            double len = GeoUtils.getDistance(navigationDelegate.getStartPoint(), navigationDelegate.getEndPoint());
            length = (int) len;
        } else {
            // Exceptions from the delegate are only printed and leave the length at 0; the
            // listener is still told, with the current line type.
            try {
                length = navigationDelegate.getTotalDistance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onOrderUpdated(navigationDelegate, length, lineType);
        }
        return length;
    }

    /**
     * 自动刷新
     *
     * @param startPoint
     * @param endPoint
     */
    private void autoRefreshLine(final LatLng startPoint, final LatLng endPoint) {
        // Runs on each refresh tick. Unlike the first draw, it builds its own request from the new
        // start, and any error stops the refresh as well as removing the lines.
        if (routePlanner == null || startPoint == null || endPoint == null) {
            return;
        }
        // ? 画线需要进行反地理编码
        final RideOrder request = buildReverseGeoRequest(startPoint);
        new ReverseGeoRequest(params.context).send(params.context, mapProvider, request, new BaseModel.HttpCallback<ReverseGeoResponse>() {
            @Override
            public void onSuccess(ReverseGeoResponse httpResponse) {
                // Results that arrive after removal are ignored, so a removed line is not drawn
                // again.
                if (lineRemoved) {
                    return;
                }
                // Here failures and exceptions all report status 1 and blocked types report status
                // 2; each case also stops the timer.
                if (httpResponse.errno != 0) {
                    WalkLog.log("****** (1)autoRefresh-reverse-geo : errno = " + httpResponse.errno
                            + ", not draw walk line ******");
                    // ? 反地理编码失败 不画轨迹线
                    removeLineAndNotify(1);
                    stopFlush();
                    return;
                }
                try {
                    RoutePlan plan = new RoutePlan(startPoint, endPoint);
                    if (httpResponse.aboardInfo == null) {
                        WalkLog.log("****** (2)autoRefresh-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                        refreshLineFor(plan);
                    } else {
                        String waybillStatus = httpResponse.aboardInfo.type;

                        if (typeCodeA.equals(waybillStatus) || typeCodeB.equals(waybillStatus)) {
                            WalkLog.log("****** (3)autoRefresh-reverse-geo : type match , not draw walk line ******");
                            // ? 不能画轨迹线
                            removeLineAndNotify(2);
                            stopFlush();
                        } else {
                            WalkLog.log("****** (4)autoRefresh-reverse-geo : type not match , draw walk line ******");
                            refreshLineFor(plan);
                        }
                    }
                } catch (Exception e) {
                    WalkLog.log("****** (5)autoRefresh-reverse-geo : exception  , not draw walk line ******");
                    removeLineAndNotify(1);
                    stopFlush();
                }
            }

            @Override
            public void onFailure(IOException e) {
                WalkLog.log("****** (6)autoRefresh-reverse-geo : request failed  , not draw walk line ******");
                removeLineAndNotify(1);
                stopFlush();
            }
        });
    }

    /**
     * 移除所有的线
     */
    private void removeAllLines() {
        // Only clears map elements and leaves lineRemoved unset, so a running refresh continues.
        if (mapProvider == null) {
            return;
        }
        mapProvider.removeElementsByTag(BlueRouteKey);
        mapProvider.removeElementsByTag(GrayRouteKey);
        mapProvider.removeElementsByTag(DottedStraightLineKey);
    }

    /**
     * 刷新画线
     */
    private void startFlushLine() {
        WalkLog.log("****** startFlushLine() ******");
        // After removal nothing is posted, which ends the refresh loop.
        if (handler == null || lineRemoved) {
            return;
        }
        // The interval is read from config each time the timer is armed; values under the minimum
        // keep the previous delay.
        if (lineType == WalkLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            setDottedFlushDelay(NavUtils.getDottedFlushInterval());
            handler.postDelayed(flushRunnable, dottedFlushDelay);
        } else {
            setFlushInterval(NavUtils.getFlushInterval());
            handler.postDelayed(flushRunnable, normalFlushDelay);
        }
    }

    /**
     * 移除路线
     */
    private synchronized void removeLineAndNotify(int reason) {
        // The flag is set before notifying, so callbacks already in flight drop their results.
        markLineRemoved();
        if (listener != null) {
            listener.onStatusChanged(reason);
        }
    }

    /**
     * 校验type和距离，并画线
     *
     * @param plan
     */
    public synchronized void drawWalkLine(RoutePlan plan) {
        // The line type is resolved from config on every call, so each new call can change the
        // drawing mode.
        WalkLineType curLineType = toLineType(getLineTypeCode());
        WalkLog.log("****** WalkNaviEntrance-drawWalkLine()-WalkNaviLineType = " + curLineType.name());
        checkAndDrawLine(plan, curLineType);
    }

    private void markLineRemoved() {
        lineRemoved = true;
        removeAllLines();
    }

    /***
     * 停止刷新
     */
    private void stopFlush() {
        WalkLog.log("****** stopFlush() ******");
        if (handler != null) {
            handler.removeCallbacks(flushRunnable);
        }
    }

    public void setListener(OrderStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 获取所有步行线
     */
    public List<PathOverlay> getWalkLines() {
        // Collects blue, then gray, then dotted elements; mapProvider must be set.
        List<PathOverlay> result = new ArrayList<>();

        List<PathOverlay> blueLines = mapProvider.getElementsByTag(BlueRouteKey);
        if (blueLines != null && blueLines.size() > 0) {
            result.addAll(blueLines);
        }
        List<PathOverlay> grayLines = mapProvider.getElementsByTag(GrayRouteKey);
        if (grayLines != null && grayLines.size() > 0) {
            result.addAll(grayLines);
        }
        List<PathOverlay> dottedLines = mapProvider.getElementsByTag(DottedStraightLineKey);
        if (dottedLines != null && dottedLines.size() > 0) {
            result.addAll(dottedLines);
        }

        return result;
    }

    public synchronized void removeWalkLine() {
        WalkLog.log("****** WalkNaviEntrance removeWalkLine() was called ******");
        // Setting the flag before cancelling also makes a tick that is already running return
        // early.
        lineRemoved = true;
        stopFlush();
        markLineRemoved();
    }

    public void destroy() {
        removeWalkLine();
        // routePlanner is null when the map or context was missing at construction, so it is
        // released only if it exists.
        if (routePlanner != null) {
            routePlanner.onDestroy();
        }
        WalkLog.log("WalkNaviEntrance destroy() was called");
    }

    /**
     * 设置刷新间隔
     */
    private void setFlushInterval(int interval) {
        // A configured 3000 ms is ignored and the previous delay stays, 10000 by default.
        if (interval < 4000) {// ? 最小的刷新时间间隔为 4000ms
            return;
        }
        normalFlushDelay = interval;
    }

    /**
     * 画线间隔
     */
    private void setDottedFlushDelay(int delay) {
        // A configured 1500 ms is ignored and the previous delay stays, 5000 by default.
        if (delay < 2000) {// 最小的刷新时间间隔设置为 2000ms
            return;
        }
        dottedFlushDelay = delay;
    }
}
