/*
 * Draws several alternative car routes for a trip on the map, each as a polyline with
 * traffic-styled segments, plus label icons, text bubbles and one tip bubble on the highlighted
 * route. A route change enters through onRouteChanged and passes the scene status check in
 * onBusinessChanged. From there refreshRoutes drops fast repeats, redraws from the static route
 * cache when it holds the id, or submits requestRoutes to a single-thread executor. requestRoutes
 * posts a protobuf request over HTTP, turns the reply into RouteData, and hands it to the main
 * thread, which caches it, informs the scene and redraws. Tapping a selectable line moves the
 * highlight inside the cache and redraws everything. routeCache and lastRouteId are static and so
 * shared by every instance, while the volatile destroyed flag stops late work after destroy.
 */
package app.map.flow.route;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.R;
import com.didi.map.sctxcommonlib.proto.BubblePageReq;
import com.didi.map.sctxcommonlib.proto.BubblePageRes;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.EstimatedPriceRoute;
import com.didi.map.sctxcommonlib.proto.IconType;
import com.didi.map.sctxcommonlib.proto.LabelItem;
import com.didi.map.sctxcommonlib.proto.TrafficItem;
import com.didi.map.sctxcommonlib.proto.VisitorInfo;
import com.didi.map.sctxcommonlib.proto.enumOSType;
import com.didi.sdk.util.SystemUtil;
import com.squareup.wire.Wire;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.BitmapDescriptorFactory2;
import mainpage.scene.data.UserInfo2;
import app.map.carpool.scene.CarpoolSceneConfig;
import app.map.card.support.BubbleConfig;
import app.map.card.support.MapEventTracker;
import app.map.card.support.MapUtil2;
import app.navi.passenger.HttpSender;
import app.address.model2.Logger;
import app.map.poi.route.BaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * des:多路线控制器
 */
public class MultiCarRouteController implements RouteFlow<CarpoolSceneConfig> {

    /*******************************************************基础信息服务器地址**************************************************************************/
    // 正式服
    public static final String BUBBLE_URL_RELEASE = "https://live.example/bubblepage/";
    // 测试服。
    public static final String BUBBLE_HOST_TEST = "https://staging.example";
    // 远程服务器地址
    public static final String TEST_SERVER_ADDRESS = "203.0.113.21:10086";
    // 请求后缀
    public static final String BUBBLE_PATH = "bubblepage/";
    /*******************************************************基础信息服务器地址**************************************************************************/

    public static final String CAR_ROUTE_TAG = "mapflow_carRoute_route_tag";

    /**
     * Map tag shared by every label icon marker added in addLabelMarker, so clearMarkers can
     * remove them all at once.
     */
    public static final String CAR_ROUTE_LABEL_MARKER_TAG = "mapflow_carRoute_route_label_marker_tag";

    /**
     * Map tag for the text bubbles from addRouteBubble; tapping any one bubble removes every
     * marker under this tag.
     */
    public static final String CAR_ROUTE_BUBBLE_MARKER_TAG = "mapflow_carRoute_route_bubble_marker_tag";

    // 底图上多路线气泡提示的tag
    public static final String MULTI_ROUTE_BUBBLE_MARKER_TAG = "mapflow_carpool_multi_route_bubble_marker_tag";

    /**
     * Prefix plus the simple class name; used by every log call here and returned by getLogTag.
     */
    public static final String LOG_TAG = "MapFlowView_" + MultiCarRouteController.class.getSimpleName();

    // MapView
    public MapView mapView;

    // 当前在使用的场景信息
    public CarpoolSceneConfig sceneInfo;

    // 请求Ora网络服务器的地址，默认为正式环境
    public String bubbleUrl = BUBBLE_URL_RELEASE;

    // 网络请求线程池
    public ExecutorService executor;

    // 用户信息
    public UserInfo2 order;

    /**
     * Route id from the last onRouteChanged; -1 means none yet, and in that case release does
     * nothing.
     */
    public long pendingRouteId = -1;

    /**
     * Handler on the main looper; requestRoutes uses it to move caching and drawing off the
     * executor thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile int requestStatus = -1;

    // 是否展示多路线气泡
    public boolean showBubble = true;

    /**
     * Scene name from the constructor; only the carpool order confirm scene gets the multi-route
     * tip bubble.
     */
    public String sceneName = null;

    /**
     * Set by destroy and read from the executor thread, hence volatile; the add methods and the
     * request path check it right before touching the map or the network.
     */
    public volatile boolean destroyed = false;

    /**
     * Route id last requested or drawn; static, so shared by all instances. It goes back to -1
     * when a request has nothing to post or when clearRouteCache runs, which lets the same id be
     * fetched again.
     */
    public volatile static long lastRouteId = -1;

    /**
     * Time of the previous refreshRoutes call in milliseconds, updated even when that call is
     * filtered out.
     */
    public volatile long lastRequestTimeMs;

    /**
     * Route id of the last refreshRoutes call that passed the 200 ms repeat filter.
     */
    public volatile long lastReqRouteId = -1;

    /**
     * Routes from the last successful reply, shared by all instances; highlight changes made by
     * line taps edit these same objects.
     */
    public volatile static List<RouteData> routeCache = null;

    /**
     * Stores only the view and scene name; applyData should run before any request so sceneInfo is
     * set and an executor exists, though refreshRoutes also creates one when it is missing.
     */
    public MultiCarRouteController(MapView mapView, String sceneName) {
        this.sceneName = sceneName;
        this.mapView = mapView;
        this.destroyed = false;
    }

    @Override
    public void onRouteChanged(UserInfo2 order, BaseInfo start, BaseInfo end, long routeId) {
        // Kept so release can replay this route later with the scene's stop info.
        this.pendingRouteId = routeId;
        this.onBusinessChanged(order, routeId);
    }

    @Override
    public void clearRoute() {
        // Removes only map elements; the static cache and lastRouteId stay, so a later refresh for
        // the same id redraws from the cache.
        clearMarkers();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public int getStatus() {
        // Fixed value; onBusinessChanged reads the scene's own status, not this one.
        return 2;
    }

    @Override
    public boolean applyData(CarpoolSceneConfig sceneInfo) {
        this.sceneInfo = sceneInfo;
        // 只支持单个
        this.executor = Executors.newSingleThreadExecutor();
        return true;
    }

    @Override
    public void release() {
        // Replays the pending route through the status check, using the scene's stop info as the
        // order; nothing happens before onRouteChanged has set pendingRouteId.
        if (sceneInfo != null && sceneInfo.stopInfo != null) {
            if (pendingRouteId != -1) {
                // 触发业务判断逻辑
                this.onBusinessChanged(sceneInfo.stopInfo, pendingRouteId);
            }
        }
    }

    @Override
    public void updateData(CarpoolSceneConfig sceneInfo) {
        // Unlike applyData, this keeps the current executor.
        this.sceneInfo = sceneInfo;
    }

    @Override
    public String getId() {
        return "CAR_MULTI_ROUTE_ID";
    }

    @Override
    public void destroy() {
        // Set first, so tasks already running on the executor or queued on the main handler see it
        // and skip map and network work.
        this.destroyed = true;
        this.clearRoute();
        // 主动触发清理移除操作
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts a request in progress and drops tasks not yet started.
            executor.shutdownNow();
        }
    }

    /**
     * 存储缓存
     *
     * @param cacheList
     */
    public static List setRouteCache(List cacheList) {
        // Replaces the list shared by all instances and returns the same list.
        routeCache = cacheList;
        return cacheList;
    }

    public static List getRouteCache() {
        return routeCache;
    }

    /**
     * 业务线变化状态机
     *
     * @param order   订单信息
     * @param routeId 多路线请求业务线ID
     */
    private void onBusinessChanged(UserInfo2 order, long routeId) {
        // Scene status 2 draws or refreshes the routes and 0 removes them; any other status, or a
        // missing scene, leaves the map as it is.
        if (sceneInfo != null && sceneInfo.sceneInfo != null) {
            if (sceneInfo.sceneInfo.getStatus() == 2) {
                // 绘制多路线
                refreshRoutes(order, routeId);
            } else if (sceneInfo.sceneInfo.getStatus() == 0) {
                //移除多路线
                clearRoute();
            }
        }
    }

    /**
     * Clears all four tags first, so each call rebuilds the whole set. The highlighted route is
     * added after the others, so its line and tip bubble are created last; when several routes are
     * flagged as highlighted, the last flagged index is the one drawn at the end.
     */
    private void drawRoutes(List<RouteData> routes, boolean visible) {
        // 清空原有的Marker
        this.clearRoute();
        if (routes != null && routes.size() > 0) {
            int highLightIndex = 0;
            for (int i = 0; i < routes.size(); i++) {
                RouteData data = routes.get(i);
                if (data != null) {
                    if (data.isHighLight()) {
                        highLightIndex = i;
                        continue;
                    }
                    addRouteLine(routes.get(i), visible, i);
                }
            }
            // 选中项最后更新，高亮显示。
            addRouteLine(routes.get(highLightIndex), visible, highLightIndex);
        }
    }

    /**
     * 在缓存中根据路线id查找本地缓存
     *
     * @param routeId 查找的路线id
     * @return 是否存在
     */
    private boolean isRouteCached(long routeId) {
        // Matches on the timestamp field, which requestRoutes fills with the server's route id,
        // not on the trace id stored as the route id.
        if (MultiCarRouteController.routeCache != null && MultiCarRouteController.routeCache.size() > 0) {
            for (RouteData routeData : MultiCarRouteController.routeCache) {
                if (routeData != null && routeData.getTimestamp() == routeId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized, so the request time and route id checks and updates happen as one step per
     * instance. In order it drops fast repeats, skips when lines for the same id are still on the
     * map, draws from the cache on a hit, and otherwise fetches in the background.
     */
    private synchronized void refreshRoutes(final UserInfo2 order, final long routeId) {
        this.order = order;
        long thisTime = System.currentTimeMillis();
        // On the first call lastRequestTimeMs is 0, so the interval equals the current time and
        // the 200 ms filter below cannot apply.
        long timeInterval = thisTime - lastRequestTimeMs;
        // 存取本次请求时间戳.
        this.lastRequestTimeMs = thisTime;
        Logger.logWarn(LOG_TAG, "< 业务线触发重新绘制路线 routeId = " + routeId + "，请求间隔 : " + timeInterval + " ms"
                + " | MultiCarRoute：" + MultiCarRouteController.this.toString() + " | Thread:" + Thread.currentThread().getName());

        // 请求最小间隔为200毫秒 ：在此处对同一条路线在连续快速请求的逻辑过滤做筛除。
        if (timeInterval < 200) {

            // routeId相同，直接return 。
            if (lastReqRouteId == routeId) {

                // Reached when two calls for the same id arrive under 200 ms apart, for example
                // route 5 at 1000 ms and again at 1150 ms; route 6 at 1150 ms would log below and
                // continue.
                Logger.logWarn(LOG_TAG, "< 请求间隔 < 200 毫秒 ！！！， 重复 routeId，过滤本次请求 ！>");

                return;
            } else {
                Logger.logWarn(LOG_TAG, "< 请求间隔 < 200 毫秒 ！！！， 可用 routeId，放行 >");
            }
        }

        // Recorded only for calls that passed the filter, so the next fast call is compared with
        // this id.
        this.lastReqRouteId = routeId;

        // 判断底图上的路线是否存在。
        if (lastRouteId == routeId) {
            // Same id as last time: if any line with the route tag is still on the map nothing is
            // redrawn, but if the lines were cleared the code goes on and redraws them.
            ArrayList<PathOverlay> lines = mapView.getMap().getElementsByTag(CAR_ROUTE_TAG);
            if (lines != null && lines.size() > 0) {
                Logger.logWarn(LOG_TAG, "< routeId 相等，mLastUse2ReqRouteId ＝ " + lastRouteId
                        + " | newRouteId = " + routeId + "  底图上存在路线，直接 return ！>");
                return;
            }
        } else {
            Logger.logWarn(LOG_TAG, "< routeId 不相等，mLastUse2ReqRouteId ＝  " + lastRouteId
                    + " | newRouteId = " + routeId + ">");
        }

        // Set before the cache check and the request; requestRoutes puts it back to -1 when it has
        // nothing to post, so a failed fetch can be retried for the same id.
        lastRouteId = routeId;

        // A hit means the id matches any cached route, not only the highlighted one, and the whole
        // cached set is redrawn with its current highlight flags.
        boolean isCached = isRouteCached(routeId);
        // 当前路线已经被缓存，无需请求，直接在底图中刷新状态即可.
        if (isCached) {
            if (routeCache != null) {
                drawRoutes(routeCache, true);

                this.lastRouteId = routeId;

                Logger.logWarn(LOG_TAG, "< 命中缓存！，刷新路线高亮状态，然后 return ！");

                return;
            }
        } else {
            Logger.logWarn(LOG_TAG, "< 未命中缓存！，需要重新请求路线 ！");
        }

        // 更新存储的lastRouteId，发起网络请求，重绘路线。
        this.lastRouteId = routeId;

        // 线程池单例模式，当前只支持一个线程运行
        if (executor == null) {
            // Needed only when applyData never ran; applyData normally supplies the executor.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A route id set in the test config overrides the passed one; it must parse as
                    // a long, or Long.valueOf throws and the catch below only prints the trace.
                    String id = BubbleConfig.getTestRouteId();
                    //判断是否有测试ID，有测试ID直接替换并展示
                    if (!TextUtils.isEmpty(id)) {
                        MultiCarRouteController.this.requestRoutes(Long.valueOf(id), order, true);
                    } else {
                        //否则使用传值
                        MultiCarRouteController.this.requestRoutes(routeId, order, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs before every request, so a change to the test config applies to the next fetch. Offline
     * test mode joins the test host, then the set port or the default test server, then the path;
     * otherwise the release URL is used.
     */
    private void updateBubbleUrl() {
        String url;
        // 如果被设置了离线模式
        if (BubbleConfig.isTestOffline()) {
            // 读取被设置的端口
            String port = BubbleConfig.getTestPort();
            // 如果端口不为空
            if (!TextUtils.isEmpty(port)) {
                // 使用该端口
                url = BUBBLE_HOST_TEST + "/" + port + "/" + BUBBLE_PATH;
            } else {
                // 如果没有设置端口，那么默认使用测试服务器地址
                url = BUBBLE_HOST_TEST + "/" + TEST_SERVER_ADDRESS + "/" + BUBBLE_PATH;
            }
        } else {
            // 没有设置离线模式，那么使用正式服
            url = BUBBLE_URL_RELEASE;
        }
        // 更新地址
        bubbleUrl = url;
    }

    /**
     * 请求ORA网络，刷新路线
     *
     * @param routeId 路线标识
     */
    private void requestRoutes(final long routeId, UserInfo2 order, boolean visible) {
        // Runs on the executor thread and blocks on the HTTP post; any drawing happens later on
        // the main thread through mainHandler.
        Logger.logWarn(LOG_TAG, "< ------ 请求 ORA 获取路线 ------ >");
        // 根据是否离线和是否设置端口更新url
        updateBubbleUrl();
        VisitorInfo.Builder visitorInfo = new VisitorInfo.Builder();
        // The visitor block carries the device id, login token, phone number, OS, the current time
        // in whole seconds and the app version.
        visitorInfo.imei = SystemUtil.getIMEI();
        visitorInfo.token = order.getToken();
        visitorInfo.phoneNum = order.getPhoneNum();
        visitorInfo.OS = enumOSType.Android;
        visitorInfo.timeStampSec = System.currentTimeMillis() / 1000;
        visitorInfo.didiVersion = MapUtil2.getAppVersionName(mapView.getContext().getApplicationContext());
        VisitorInfo visitor = visitorInfo.build();
        BubblePageReq.Builder reqInfo = new BubblePageReq.Builder();
        reqInfo.estimateRouteID = routeId;
        reqInfo.visitorInfo = visitor;
        if (sceneInfo != null && sceneInfo.stopInfo != null) {
            String passengerId = sceneInfo.stopInfo.getPassengerId();
            if (!TextUtils.isEmpty(passengerId)) {
                try {
                    // A passenger id that is not a number is printed and left out instead of
                    // failing the request.
                    reqInfo.passengerID = Long.valueOf(passengerId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (sceneInfo != null && sceneInfo.routeData != null) {
            // Business type and the start and end city ids are set only when the scene has that
            // data; otherwise the builder keeps its defaults.
            reqInfo.bizType = sceneInfo.routeData.getBizType();
        }
        if (sceneInfo != null && sceneInfo.routeInfo != null) {
            if (sceneInfo.routeInfo.start != null) {
                reqInfo.startCityID = sceneInfo.routeInfo.start.city_id;
            }
            if (sceneInfo.routeInfo.end != null) {
                reqInfo.endCityID = sceneInfo.routeInfo.end.city_id;
            }
        }


        BubblePageReq req = reqInfo.build();
        BubblePageRes res = null;
        // Becomes true only once drawing is posted to the main thread; any other outcome resets
        // lastRouteId at the end.
        boolean posted = false;
        try {
            if (!HttpSender.isInitialized()) {
                HttpSender.init(mapView.getContext());
            }
            // Checked after HttpSender setup and just before the network call; returning here
            // leaves lastRouteId as it is.
            if (destroyed) {
                return;
            }
            byte[] data = HttpSender.post(bubbleUrl, req.toByteArray());
            // Wire decodes the protobuf reply; an IOException leaves res null, which falls through
            // to the reset below.
            res = new Wire().parseFrom(data, BubblePageRes.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Only a reply with ret 0, an estimate block and at least one route gets drawn.
            if (res != null && res.ret != null && res.ret == 0 && res.estimateInfo != null) {
                final List<EstimatedPriceRoute> routeList = res.estimateInfo.route;
                if (routeList != null && routeList.size() > 0) {

                    final List<RouteData> routes = new ArrayList<RouteData>();

                    for (int i = 0; i < routeList.size(); i++) {
                        EstimatedPriceRoute p = routeList.get(i);
                        RouteData routeData = new RouteData();
                        final List<DoublePoint> points = p.geo;
                        if (points != null && points.size() > 0) {
                            List<LatLng> latLngList = new ArrayList<LatLng>();
                            for (DoublePoint point : points) {
                                if (point != null) {
                                    // Each coordinate goes through floatValue before the LatLng is
                                    // built; null points are skipped, and a route without points
                                    // gets no point list set.
                                    LatLng latLng = new LatLng(point.lat.floatValue(), point.lng.floatValue());
                                    latLngList.add(latLng);
                                }
                            }
                            routeData.setRoutePoints(latLngList);
                        }
                        // The trace id goes into routeId and the server route id into timestamp;
                        // cache lookups, click tracking and scene updates all use timestamp.
                        routeData.setRouteId(p.rbTraceId);
                        routeData.setTimestamp(p.routeID);
                        // A missing isSelectable counts as not selectable, and that later decides
                        // whether a tap can move the highlight.
                        routeData.setVisible(p.isSelectable != null ? p.isSelectable : false);
                        routeData.setLabelItems(p.label);
                        routeData.setTrafficItems(p.traffic);
                        // The first route in the reply starts highlighted; with three routes, only
                        // index 0 is drawn in the highlight style.
                        routeData.setHighLight(i == 0);

                        routes.add(routeData);
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Locks on the class object because the cache it writes is static.
                            synchronized (MultiCarRouteController.class) {
                                // 退出之后多线程切换到主线程，this已经被销毁，所有操作无效。
                                if (isDestroyed(MultiCarRouteController.this)) {
                                    return;
                                }
                                // 请求成功之后存储在本地缓存
                                setRouteCache(routes);
                                // 通知业务线
                                if (getSceneInfo().sceneInfo != null && getRouteCache() != null) {
                                    Logger.logWarn(getLogTag(), "< ORA 路线数据返回成功，通知业务线，routes.size() = " + getRouteCache().size() + " >");
                                    // The scene receives the cached list as cards before the lines
                                    // are drawn.
                                    getSceneInfo().sceneInfo.setCards(getRouteCache());
                                }

                                // 直接绘制路线
                                drawRoutes(routes, visible);

                                // 主动通知路线绘制信息
                                if (getOrder() != null) {
                                    // Reports the displayed routes, only when an order is known.
                                    MapEventTracker.trackFunctionsDisplayed(getOrder().getPassengerId(), routes);
                                }
                            }
                        }
                    });
                    posted = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!posted) {
            // A failed, empty or unusable reply clears the shared id, so the next refresh for this
            // id is not stopped by the lines check and fetches again.
            lastRouteId = -1;
        }
    }

    /**
     * 添加路线
     *
     * @param routeData 路线
     * @param visible   是否可见
     */
    private void addRouteLine(RouteData routeData, boolean visible, int index) {
        // Draws one route: it builds polyline options from RouteData and adds the line under the
        // route tag, then adds its labels, the tip bubble for the highlighted route, and a click
        // listener that moves the highlight.
        Logger.logWarn(LOG_TAG, "< addLine --- 添加一条路线 >");
        if (mapView == null || routeData == null) {
            return;
        }
        MapController map = mapView.getMap();
        if (map == null) {
            return;
        }
        // 先设置路线纹理
        map.setLineColorTexture(routeData.isHighLight() ? 103 : 102);
        // 添加路线Polyline
        final PolylineOptions2 polylineOptions = new PolylineOptions2();
        // The texture code set just above is 103 for the highlighted route and 102 otherwise;
        // after the line is added, it is set to 101.
        polylineOptions.setHighLight(routeData.isHighLight());
        polylineOptions.setTimestamp(routeData.getTimestamp());
        polylineOptions.setDrawOrder(0);
        // Width is 10 dp when the route is highlighted or selectable, and 7 dp otherwise.
        polylineOptions.setPoints(routeData.getRoutePoints());
        // 高亮或可选路线宽度为10，否则为7
        polylineOptions.setWidth(routeData.isHighLight() || routeData.isVisible() ? MapUtil2.dpToPx(mapView.getContext(), 10) : MapUtil2.dpToPx(mapView.getContext(), 7));
        polylineOptions.setVisible(true);
        polylineOptions.setLineType(1);
        // Border is 20 for the highlighted route and 10 otherwise, passed as is without the dp
        // conversion used for the width.
        polylineOptions.setBorderWidth(routeData.isHighLight() ? 20 : 10);
        polylineOptions.setSelected(routeData.isHighLight());
        PolylineOptions2.LegInfo[] legInfos = null;
        final List<TrafficItem> items = routeData.getTrafficItems();
        if (items != null && !items.isEmpty()) {
            // One leg per traffic item: each leg starts at the item's point index and takes its
            // style from trafficStatusToStyle; null items leave their slot null.
            legInfos = new PolylineOptions2.LegInfo[items.size()];
            for (int i = 0; i < items.size(); i++) {
                TrafficItem item = items.get(i);
                if (item != null) {
                    legInfos[i] = new PolylineOptions2.LegInfo();
                    legInfos[i].startIndex = item.startIndex;
                    legInfos[i].style = trafficStatusToStyle(item.status);
                }
            }
        }
        if (legInfos != null) {
            polylineOptions.setLegInfos(legInfos);
        }
        // 已经销毁，停止添加路线
        if (destroyed) {
            // Checked after the options are built and before any map change, so a destroyed
            // controller adds no line, label or bubble.
            return;
        }
        final Polyline2 line = map.addLineWithTag(CAR_ROUTE_TAG, polylineOptions);
        // Stored so a tap can find this RouteData again by comparing polylines.
        routeData.setRouteLine(line);
        map.setLineColorTexture(101);

        //添加路况标签marker
        addLabels(routeData, visible);

        // 多路线气泡
        if (showBubble && routeData.isHighLight() && isCarpoolConfirmScene(sceneName)) {
            // Added only for the highlighted route, only while showBubble is still true, and only
            // in the carpool order confirm scene.
            addMultiRouteBubble(routeData, visible);
        }

        if (line != null) {
            line.setOnLineClickListener(new MapController.OnLineClickListener() {
                @Override
                public void onLineClick(Polyline2 polyline) {
                    // Any tap turns off the multi-route tip for this controller, so the redraws
                    // below no longer add it.
                    showBubble = false;

                    // Looks the tapped line up in the static cache; a line not found there is
                    // ignored.
                    RouteData routeData1 = findRouteOf(MultiCarRouteController.this, polyline);
                    if (routeData1 == null) {
                        return;
                    }
                    if (routeData1.isVisible()) {
                        // 如果当前路线已被选中，不处理。
                        if (routeData1.isHighLight()) {
                            return;
                        }
                        if (order != null) {
                            MapEventTracker.trackAlternativeRouteSelected(order.getPassengerId(), routeData1.getTimestamp());
                        }
                        // 置空其他可见路线高亮状态
                        if (routeCache != null) {
                            for (RouteData rd : routeCache) {
                                if (rd != null && rd.isHighLight()) {
                                    rd.setHighLight(false);
                                }
                            }
                        }
                        // The highlight moves within the shared cache: all flags are cleared, the
                        // tapped route is set, then the full set is redrawn from the cache so the
                        // new choice is drawn last and in the highlight style.
                        routeData1.setHighLight(true);
                        // 刷新
                        drawRoutes(routeCache, visible);
                        // 更新业务线
                        if (getSceneInfo() != null && getSceneInfo().sceneInfo != null) {
                            Logger.logWarn(getLogTag(), "< 用户点击切换路线，通知业务线，routeId ＝ " + routeData1.getTimestamp());
                            // The scene is told the server route id of the newly chosen route.
                            getSceneInfo().sceneInfo.setTimestamp(routeData1.getTimestamp());
                        }
                    } else {
                        if (routeData1.isHighLight()) {
                            // Tapping a highlighted route that is not selectable only reports an
                            // event, chosen by the icon type found on the other routes.
                            IconType type = findCurrentIconType();
                            if (order != null && type != null) {
                                switch (type) {
                                    case Jam:
                                        MapEventTracker.trackAvoidingBlockageOriginalRoute(order.getPassengerId(), lastRouteId);
                                        break;
                                    case Restrict:
                                    case Close:
                                        MapEventTracker.trackExtraordinaryRouteOriginalRoute(order.getPassengerId(), lastRouteId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 添加拥堵和封路相关信息的label marker
     *
     * @param routeData 路线数据
     */
    private void addLabels(RouteData routeData, boolean visible) {
        // Each label whose geoIdx lies inside the route's points gets an icon marker and a text
        // bubble at that point; with 50 points, geoIdx 49 is drawn while 50 or -1 is skipped.
        final List<LabelItem> labels = routeData.getLabelItems();
        if (labels != null && labels.size() > 0) {
            for (int j = 0; j < labels.size(); j++) {
                LabelItem labelItem = labels.get(j);
                if (labelItem == null) {
                    continue;
                }
                final List<LatLng> routePoints = routeData.getRoutePoints();
                if (routePoints != null && routePoints.size() > 0
                        && labelItem.geoIdx >= 0 && labelItem.geoIdx < routePoints.size()) {
                    this.addLabelMarker(labelItem.iconType, routePoints.get(labelItem.geoIdx), visible);
                    this.addRouteBubble(labelItem.buddleContent, routePoints.get(labelItem.geoIdx), visible);
                }
            }
        }
    }

    /**
     * Places one tip bubble at the middle point of the route, so routes of two or fewer points get
     * none; with 7 points, size / 2 gives index 3.
     */
    private void addMultiRouteBubble(RouteData routes, boolean visible) {
        final List<LatLng> routePoints = routes.getRoutePoints();
        LatLng midPoint = null;
        if (routePoints != null && routePoints.size() > 2) {
            int middle = routePoints.size() / 2;
            if (middle < routePoints.size()) {
                midPoint = routePoints.get(middle);
            }
        }
        if (midPoint == null) {
            return;
        }

        // MapUtil2 decides whether the tip may still be shown; when it says no, nothing is added.
        if (!MapUtil2.shouldShowCarpoolTip(mapView.getContext().getApplicationContext(), visible)) {
            Logger.logWarn(LOG_TAG, "展示次数已经超过3次了,不再展示!");
            return;
        }

        // The bubble layout is inflated and rendered to a bitmap, so the marker shows a fixed
        // image.
        View customView = LayoutInflater.from(mapView.getContext().getApplicationContext()).inflate(R.layout.car_multi_route_bubble, null);
        Bitmap bmp = MapUtil2.viewToBitmap(customView);
        final MarkerOptions3 routeMarkOptions = new MarkerOptions3();
        routeMarkOptions.setAnchor(0.5f, 0.0f);
        routeMarkOptions.setPosition(midPoint);
        routeMarkOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(bmp));
        routeMarkOptions.setDraggable(false);
        // The options are fully built before the destroyed check, which keeps the map untouched
        // after destroy.
        routeMarkOptions.setVisible3(false);
        // 已经销毁，停止添加路线气泡
        if (destroyed) {
            return;
        }
        final CarMarker routeMarker = mapView.getMap().addMarkerWithTag(MULTI_ROUTE_BUBBLE_MARKER_TAG, routeMarkOptions);
        if (routeMarker != null) {
            // Tapping the tip removes every marker under its tag and returns true, which consumes
            // the click.
            routeMarker.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker marker) {
                    if (getMapView() != null) {
                        getMapView().getMap().removeElementsByTag(MULTI_ROUTE_BUBBLE_MARKER_TAG);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 添加气泡
     *
     * @param bubble  气泡内容
     * @param point   气泡位置
     * @param visible 是否可见
     */
    private void addRouteBubble(String bubble, LatLng point, boolean visible) {
        // Skips empty bubble text or a missing point, then asks MapUtil2 whether the tip may show
        // for the current icon type.
        if (TextUtils.isEmpty(bubble) || point == null) {
            return;
        }

        if (!MapUtil2.shouldShowRouteTip(mapView.getContext().getApplicationContext(), findCurrentIconType(), visible)) {
            return;
        }

        View customView = LayoutInflater.from(mapView.getContext().getApplicationContext()).inflate(R.layout.car_route_bubble, null);
        ((TextView) customView.findViewById(R.id.car_route_bubble_content)).setText(bubble);
        Bitmap bmp = MapUtil2.viewToBitmap(customView);
        final MarkerOptions3 routeMarkOptions = new MarkerOptions3();
        // Anchored at (1.0, 0.0), while the label icon placed at the same point uses (0.5, 0.5).
        routeMarkOptions.setAnchor(1.0f, 0.0f);
        routeMarkOptions.setPosition(point);
        routeMarkOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(bmp));
        routeMarkOptions.setDraggable(false);
        routeMarkOptions.setVisible3(false);
        // 已经销毁，停止添加气泡
        if (destroyed) {
            return;
        }
        final CarMarker routeMarker = mapView.getMap().addMarkerWithTag(CAR_ROUTE_BUBBLE_MARKER_TAG, routeMarkOptions);
        if (routeMarker != null) {
            routeMarker.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker marker) {
                    // Closing one bubble removes all route bubbles, then reports the close event
                    // by icon type together with the shared lastRouteId.
                    if (getMapView() != null) {
                        getMapView().getMap().removeElementsByTag(CAR_ROUTE_BUBBLE_MARKER_TAG);
                    }
                    if (getOrder() != null) {
                        IconType type = getCurrentIconType();
                        if (type != null) {
                            switch (type) {
                                case Jam:
                                    MapEventTracker.trackCloseAvoidingBlockageTips(getOrder().getPassengerId(), getLastRouteId());
                                    break;
                                case Restrict:
                                case Close:
                                    MapEventTracker.trackCloseExtraordinaryRouteTips(getOrder().getPassengerId(), getLastRouteId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Maps a traffic status to a line style: 0 to 6, 1 to 4, 2 to 3, 3 to 2, 4 to 9; any other
     * value, such as 7 or -1, falls back to 6.
     */
    private int trafficStatusToStyle(int status) {
        int style = 6;
        if (status == 0) {
            style = 6;
        } else if (status == 1) {
            style = 4;
        } else if (status == 2) {
            style = 3;
        } else if (status == 3) {
            style = 2;
        } else if (status == 4) {
            style = 9;
        }
        return style;
    }

    private void addLabelMarker(IconType iconType, LatLng point, boolean visible) {
        // Nothing is added without an icon type or a point.
        if (iconType == null || point == null) {
            return;
        }

        // Resolving the icon also reports a tips event for the jam, restrict and close types when
        // visible is true and an order is known.
        int labelIcon = getLabelIconRes(iconType, visible);
        final MarkerOptions3 labelMarkOptions = new MarkerOptions3();
        labelMarkOptions.setAnchor(0.5f, 0.5f);
        labelMarkOptions.setPosition(point);
        labelMarkOptions.setIcon(BitmapDescriptorFactory2.fromResource(mapView.getContext(), labelIcon));
        labelMarkOptions.setDraggable(false);
        labelMarkOptions.setVisible3(false);
        // 已经销毁，停止添加道路标记点。
        if (destroyed) {
            return;
        }
        // Added under the label tag with no click listener, so it stays until clearMarkers removes
        // the tag.
        final CarMarker labelMarker = mapView.getMap().addMarkerWithTag(CAR_ROUTE_LABEL_MARKER_TAG, labelMarkOptions);
    }

    private int getLabelIconRes(IconType iconType, boolean visible) {
        // Returns the drawable for jam, restrict or close, and -1 for any other type; restrict and
        // close report the same event.
        int ret = -1;
        switch (iconType) {
            case Jam:
                if (order != null && visible) {
                    MapEventTracker.trackAvoidingBlockageTipsSwitch(order.getPassengerId(), lastRouteId);
                }
                ret = R.drawable.mfv_car_route_label_jam;
                break;
            case Restrict:
                if (order != null && visible) {
                    MapEventTracker.trackExtraordinaryRouteTipsSwitch(order.getPassengerId(), lastRouteId);
                }
                ret = R.drawable.mfv_car_route_label_restrict;
                break;
            case Close:
                if (order != null && visible) {
                    MapEventTracker.trackExtraordinaryRouteTipsSwitch(order.getPassengerId(), lastRouteId);
                }
                ret = R.drawable.mfv_car_route_lebel_close;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 查找当前路线数据中的特殊状态。
     *
     * @return 未选中路线中最后一个标签的图标类型，没有则为null
     */
    private IconType findCurrentIconType() {
        // 缓存为空，直接返回
        if (routeCache == null || routeCache.size() <= 0) {
            // Scans only routes that are not highlighted and keeps overwriting the result, so it
            // returns the type of the last non-null label in the last such route that has labels.
            // With highlighted A, B holding [Jam] and C holding [Close], the result is Close; it
            // is null when no such label exists.
            return null;
        }
        IconType iconType = null;
        // 仅在没被选中的路线中查找特殊状态
        for (RouteData routeData : routeCache) {
            if (routeData != null && !routeData.isHighLight()) {
                final List<LabelItem> labelItems = routeData.getLabelItems();
                if (labelItems == null || labelItems.size() <= 0) {
                    continue;
                }
                for (LabelItem item : labelItems) {
                    if (item == null) {
                        continue;
                    }
                    iconType = item.iconType;
                }
            }
        }
        return iconType;
    }

    private void clearMarkers() {
        // Each tag is removed only when the map reports at least one element under it; a missing
        // view or map does nothing.
        if (mapView == null) {
            return;
        }
        MapController map = mapView.getMap();
        if (map == null) {
            return;
        }
        // 算路线
        ArrayList<PathOverlay> pathLines = map.getElementsByTag(CAR_ROUTE_TAG);
        if (pathLines != null && pathLines.size() > 0) {
            map.removeElementsByTag(CAR_ROUTE_TAG);
        }
        // 气泡
        ArrayList<PathOverlay> bubbles = map.getElementsByTag(CAR_ROUTE_BUBBLE_MARKER_TAG);
        if (bubbles != null && bubbles.size() > 0) {
            map.removeElementsByTag(CAR_ROUTE_BUBBLE_MARKER_TAG);
        }
        // 标签
        ArrayList<PathOverlay> labels = map.getElementsByTag(CAR_ROUTE_LABEL_MARKER_TAG);
        if (labels != null && labels.size() > 0) {
            map.removeElementsByTag(CAR_ROUTE_LABEL_MARKER_TAG);
        }
        // 多路线气泡
        ArrayList<PathOverlay> multiRouteBubbles = map.getElementsByTag(MULTI_ROUTE_BUBBLE_MARKER_TAG);
        if (multiRouteBubbles != null && multiRouteBubbles.size() > 0) {
            map.removeElementsByTag(MULTI_ROUTE_BUBBLE_MARKER_TAG);
        }
    }

    private RouteData findRouteByPolyline(Polyline2 polyline) {
        // Linear search of the static cache using equals on the stored line; routes never drawn
        // have no line and are skipped.
        if (polyline == null || routeCache == null) {
            return null;
        }
        for (RouteData routeData : routeCache) {
            if (routeData == null) {
                continue;
            }
            Polyline2 routeLine = routeData.getRouteLine();
            if (routeLine == null) {
                continue;
            }
            if (polyline.equals(routeLine)) {
                return routeData;
            }
        }
        return null;
    }

    private boolean isCarpoolConfirmScene(String sceneName) {
        // The constant comes first, so a null scene name simply returns false.
        return "CARPOOL_ORDER_CONFIRM_SCENE".equals(sceneName);
    }

    public static void clearRouteCache() {
        // 清楚最后显示的ID,下次进入可重新显示
        lastRouteId = -1;
        if (routeCache != null) {
            try {
                routeCache.clear();
            } catch (Exception e) {
                Logger.logWarn(LOG_TAG, "清除路线缓存失败!" + e.toString());
            }
        }

    }

    public CarpoolSceneConfig getSceneInfo() {
        return sceneInfo;
    }

    public static long getLastRouteId() {
        // Reads the static id shared by all instances.
        return lastRouteId;
    }

    public UserInfo2 getOrder() {
        return order;
    }

    public IconType getCurrentIconType() {
        // Recomputed from the current cache on every call.
        return findCurrentIconType();
    }

    public MapView getMapView() {
        return mapView;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static RouteData findRouteOf(MultiCarRouteController c, Polyline2 p) {
        // These static bridges call the private methods of the given controller; requestRoutesOn
        // runs the blocking request on the calling thread rather than on the executor.
        return c.findRouteByPolyline(p);
    }

    public static void requestRoutesOn(MultiCarRouteController c, long routeId, UserInfo2 order, boolean visible) {
        c.requestRoutes(routeId, order, visible);
    }

    public static void showRoutes(MultiCarRouteController c, List routes, boolean visible) {
        c.drawRoutes(routes, visible);
    }

    public static boolean isDestroyed(MultiCarRouteController c) {
        return c.destroyed;
    }

    public static boolean setShowBubble(MultiCarRouteController c, boolean b) {
        // Setting it to true again lets the multi-route tip reappear on the next draw after a tap
        // turned it off.
        c.showBubble = b;
        return b;
    }

}
