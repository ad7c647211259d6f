/*
 * Runs the passenger side of a shared trip map. A ShareTrackPassenger engine is fed order
 * properties, and route data is fetched by an HTTP loop, by one-off HTTP threads, or by asking a
 * PushSender. Every response goes through a main-looper handler, which drops stale data, hands the
 * bytes to the engine, refreshes the ETA bubble and notifies the injected callbacks. Engine
 * callbacks for pass points, route changes and car location drive the markers drawn by
 * TaldaToMarkerProcessor. Background threads and the main thread share the stopped flag,
 * orderStage and the two timestamps. setOrderProperty must run before recenterMap, which starts
 * the loops; refreshMap stops them.
 */
package taldato.travel;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteNotifyReq;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOdPoint;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;
import com.squareup.wire.Wire;

import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import app.navi.overlay.listener.LocationListener2;
import app.navi.overlay.listener.RouteListener;
import app.navi.overlay.listener.TrackListener;
import app.navi.passenger.HttpSender;
import app.sharetrack.entity.BusinessMsgType;
import app.sharetrack.entity.PsgOrderProperty;
import app.sharetrack.entity.PsgTaldaToOdPoint;
import app.sharetrack.entity.TaldaToType;
import app.sharetrack.provider.ShareTrackFactory;
import app.sharetrack.provider.ShareTrackPassenger;
import app.taldato.animation.TaldaToMarkerProcessor;
import app.taldato.animation.TripMarkerAnimator;
import com.google.protobuf.InvalidProtocolBufferException;
import navigation.model.PassPointInfo;
import push.message.PushMessage;
import push.message.PushSender;
import routing.loop.LoopTask;
import routing.loop.MultiRouteLoader;
import routing.loop.RouteDataProcessor;
import routing.loop.ViewProvider;
import routing.loop.callback.LatLngTripleCallback;
import routing.loop.callback.RoutePointsCallback;
import routing.loop.callback.Task;
import routing.loop.urls.OrderRouteUrls;
import sync.trip.config.GeoUtils;
import sync.trip.config.TaldaToConfig;
import sync.trip.config.TaldaToTracker;
import sync.trip.log.TaldaToLog;
import e.g.j.w.taldato.TaldaToMode;
import taldato.constants.TaldaToConstants;
import taldato.view.TaldaToMapView;
import walk.line.WalkLineListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TaldaToMapView. Several interface methods do something other than their names
 * suggest, so read each body before relying on a name.
 */
public class TravelController implements TaldaToMapView {

    private Context appContext;//application context
    private TaldaToMode tripType;//同行类型 tripType
    /**
     * Read without a null check by handleMessage and onRouteChanged in the carpool modes, so
     * setOrderProperty must run before route data arrives.
     */
    private TaldaToOrderProperty orderProperty;//从外部传入的订单信息
    private MapController mapView;

    /**
     * Built in the constructor with doHttpRunnable for the HTTP loop and etaLoopRunnable for the
     * push loop.
     */
    private RouteDataProcessor etaEdaLoop;//路线数据的http/push循环

    /**
     * Executed when the engine's route parse result equals 30051 after new route data is applied.
     */
    private Task navigationListener;//外部注入的回调

    /**
     * Executed after each accepted route response, and again when the old-station animation
     * finishes in resetRouteView.
     */
    private LoopTask tripStageListener;//路线数据更新回调

    /**
     * Stays null when the constructor gets a null required argument, and most methods then return
     * early or return a default.
     */
    private ShareTrackPassenger navigationView;//导航引擎对象

    private TaldaToCommonInitInfo initInfo;

    private TaldaToMarkerProcessor overlayManager;//覆盖物管理对象

    /**
     * Supplies extra points to include in the start-stage zoom, and receives the order property
     * once the station animation ends.
     */
    private WalkLineListener walkLineProvider;//外部注入的步行路线绘制组件接口

    /**
     * Volatile because HTTP threads and the loop runnables read it. refreshMap sets it and
     * recenterMap clears it. Each async step re-checks it so results arriving after a stop are
     * dropped.
     */
    private volatile boolean stopped = false;//是否已经停止同行的标志位

    /**
     * Both listener lists skip an add when the listener is already present. A null listener can be
     * added, but it is skipped when events are dispatched.
     */
    private List<RoutePointsCallback> passPointListeners = new ArrayList<>();
    private List<LatLngTripleCallback> routeChangeListeners = new ArrayList<>();

    /**
     * Created lazily on registration and set back to null on unregistration, so a second
     * unregister does nothing.
     */
    private EtaEdaRefreshReceiver etaEdaReceiver;//刷新eta广播接收者

    /**
     * Exists only between control code 1 (start) and code 4 (stop) from the refresh broadcast.
     */
    private MultiRouteLoader loopControl; //循环计算eta,eda

    /**
     * Used only for the delayed zoom after the first accepted route response.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * All route data and ETA messages are funnelled through this main-looper handler, so engine
     * updates and UI changes happen on one thread.
     */
    private TaldaToHandler syncHandler;
    private ViewProvider etaBubbleProvider;

    //订单id
    private String orderId = "";
    //行程id
    private String travelId = "";
    //连续单中的上个订单id
    private String lastOrderId = "";

    /**
     * Counts consecutive push-loop ticks with an unavailable requester. It is reset to 0 by a tick
     * where the requester is available.
     */
    private int retryCount = 0;//push请求不可用时的重试次数

    /**
     * Holds the previous stage until setOrderProperty finishes, so that method can detect
     * transitions. It starts at 0, which matches neither stage.
     */
    private int orderStage;//订单阶段, 3-接驾阶段, 4-送驾阶段

    /**
     * Route data from the HTTP loop whose request started at or before this time, and push-sourced
     * data whose last send was at or before it, is discarded.
     */
    private long lastRouteResetTime = 0;//订单阶段由3变为4的时间戳,用于丢弃过期的路线数据

    private boolean needsRefocus = true;//首次收到路线数据后需要调整视野的标志位

    /**
     * Set when the requester is asked for a route, then compared with lastRouteResetTime when
     * push-sourced data is handled.
     */
    private long lastPushTime = 0;//上次push请求时间戳

    /**
     * Set by showRoute or setRouteElementsAndZoom and merged with markers in zoomToRoute.
     */
    private List<LatLng> routePoints;//路线点列表
    private List<PathOverlay> routeOverlays;//路线覆盖物

    private PushSender routeRequester;//请求路线的接口组件

    /**
     * Refreshed from the engine after each applied route response and returned by getOrderTitle.
     */
    private String subBubbleInfo = ""; //获取气泡的子信息

    /**
     * endLatLng and endPoi are stored by every route-change callback, even when the marker update
     * returns early, so later confirmation and reset steps can use them.
     */
    private LatLng endLatLng;
    private PassPointInfo endPoi;

    /**
     * Only ever set to true, by confirmCheaperCarpoolRoute. Once set, route changes in the end
     * stage draw the confirmed walk-line view.
     */
    private volatile boolean cheaperConfirmed = false; //是否已确认路线
    /**
     * True while the old-station animation runs. While it is set, clearMarkers does nothing and
     * route responses skip the stage listener.
     */
    private volatile boolean autoZoomSuspended = false; //标志指明是否需要停止自动缩放视野范围

    /**
     * Needs a non-null context, map and trip type. Otherwise only an error is logged, every field
     * stays null, and the null-guarded methods become no-ops.
     */
    public TravelController(Context context, MapController mapView, TaldaToMode tripType, @NonNull TaldaToCommonInitInfo initInfo) {
        String logStr;
        if (context != null && mapView != null && tripType != null) {
            this.tripType = tripType;//拼车类型
            // The application context is kept for later broadcasts, receiver registration and the
            // location lookup, not the passed context.
            this.appContext = context.getApplicationContext();//使用application context

            this.mapView = mapView;

            this.initInfo = initInfo;

            //初始化导航引擎对象
            navigationView = ShareTrackFactory.createPassenger(context, mapView, initInfo.getPassengerPhoneNum(), false);

            // doHttpRunnable and etaLoopRunnable are field initializers, so they are already
            // assigned when this constructor body runs, even though they are declared further
            // down.
            this.etaEdaLoop = new RouteDataProcessor(doHttpRunnable, etaLoopRunnable);//http循环和push循环使用的两个runnable

            this.overlayManager = new TaldaToMarkerProcessor(context, mapView);

            this.initInfo = initInfo;

            if (navigationView != null) {//设置客户端版本
                navigationView.setClientVersion(GeoUtils.getClientVersion(appContext));
            }

            // Built on the main looper, so messages sent from HTTP threads are handled on the UI
            // thread.
            syncHandler = new TaldaToHandler(Looper.getMainLooper());//主线程 Handler对象

            /**
             * 设置回调监听器
             */
            if (navigationView != null) {//设置途经点信息回调
                // The three engine callbacks are registered only when the engine exists. Without
                // it, no pass-point, route-change or car-location event is handled.
                PassPointHandler passPointHandler = new PassPointHandler();
                navigationView.setRoutePassPointInfoCallback(passPointHandler);

                RouteChangeHandler routeChangeHandler = new RouteChangeHandler();
                navigationView.setRouteChangeCallback(routeChangeHandler);

                CarLocationHandler carLocationHandler = new CarLocationHandler();
                navigationView.setCarLocationCallback(carLocationHandler);

                //设置是否显示路名
                navigationView.showRouteName(initInfo.isChinese());
                navigationView.setDebug(false);//关闭调试
            }

            //初始化HttpSender
            if (!HttpSender.isInitialized()) {
                HttpSender.init(appContext);
            }

            logStr = "TravelController init finish : " + "TaldaToType=" + tripType + " | pn=" + initInfo.getPassengerPhoneNum();
        } else {
            logStr = "error:required param is null ( ctx=" + (context == null) + "map=" + (mapView == null) + "tripType=" + (tripType == null);
        }

        TaldaToLog.info(logStr);
    }

    /**
     * Called from onRouteChanged with the route's end point, so the marker follows the engine's
     * end position for the current stage.
     */
    private void updateStartMarker(LatLng driverPoint) {
        if (stopped || driverPoint == null || overlayManager == null) {
            return;
        }

        int startResId = initInfo.getStartMarkerResId();

        // Stage 4 shows the end marker at the given point and stage 3 shows the start markers. Any
        // other stage shows no marker. The listener hears of the route once, from the route data.
        if (orderStage == TaldaToConstants.END_STAGE) {
            int endResId = initInfo.getEndMarkerResId();
            overlayManager.showEndMarker(driverPoint, endResId);
        } else if (orderStage == TaldaToConstants.START_STAGE) {
            overlayManager.showStartMarkers(driverPoint,
                    startResId,
                    initInfo.getOrderStartAddressName());
        }
    }


    /**
     * Engine route-change handler logic. It records the end point, updates the stage marker, and
     * for a cheaper carpool in the end stage shows either the confirmed walk-line view or only the
     * circle centre.
     */
    private void onRouteChanged(LatLng start, LatLng driver, LatLng end, PassPointInfo passPointInfo) {
        endLatLng = end;
        endPoi = passPointInfo;
        if (end != null && overlayManager != null) {
            // In the station carpool modes with an old station point, start-stage marker updates
            // are skipped here, because the station animation owns those markers and
            // resetRouteView places them.
            boolean hasStation = (tripType == TaldaToMode.STATION_CARPOOL_SYNC_TRIP ||
                    tripType == TaldaToMode.CARPOOL_SYNC_TRIP) && orderProperty.oldCarpoolStationPoint != null;
            if (orderStage == TaldaToConstants.START_STAGE && hasStation) {
                return;
            }
            updateStartMarker(end);
        }

        // The confirmed branch draws the walk line from the end point to the POI, the real end
        // marker, the circle centre and a replacement name. Unconfirmed, only the circle centre is
        // shown.
        if (orderStage == TaldaToConstants.END_STAGE && tripType == TaldaToMode.CHEAPER_CARPOOL_SYNC_TRIP && overlayManager != null) {
            if (cheaperConfirmed && endPoi != null) {
                overlayManager.showWalkLine(end, endPoi.getLatLng());
                overlayManager.showRealEndMarker(end);
                overlayManager.showCircleCenter(endPoi.getLatLng());
                overlayManager.removeCheaperEndNames();
                updateEndAddressMarker();
            } else if (endPoi != null) {
                overlayManager.showCircleCenter(endPoi.getLatLng());
            }
        }
    }


    //////////////////////对外API///////////////////////

    @Override
    public long getElapsedTime() {
        // Returns the engine's current route id, or 0 when there is no engine.
        if (navigationView != null) {
            return navigationView.getCurrentRouteId();
        }
        return 0L;
    }

    /**
     * 当同行数据改变后,需要重新设置所有同行数据
     *
     * @param initParam 必传参数
     */
    @Override
    public void setOrderProperty(@NonNull TaldaToOrderProperty initParam) {
        // Stage transitions are detected by comparing the incoming stage with the stored
        // orderStage, which is updated only at the end of this method and only when an engine
        // exists.
        this.orderProperty = initParam;

        // Sent on every call while the order is in the start stage with the driver arrived, not
        // only on the first.
        if (this.orderProperty.orderStage == TaldaToConstants.START_STAGE && this.orderProperty.isDriverArrived) {
            //通知司机已经到达
            if (navigationView != null) {
                navigationView.onDriverArrived();
            }
        }

        // Entering the start stage from any other stage, including the initial 0.
        if (this.orderStage != TaldaToConstants.START_STAGE) {
            if (this.orderProperty.orderStage == TaldaToConstants.START_STAGE) {

                boolean noOldStation = false;
                // In station carpool modes with an old station point, auto zoom is suspended and
                // the old station is shown. After 700 ms the camera fits the old markers, and 500
                // ms later a marker animates from the old station to the get-on position, followed
                // by an optional walk animation and then resetRouteView.
                if ((tripType == TaldaToMode.STATION_CARPOOL_SYNC_TRIP ||
                        tripType == TaldaToMode.CARPOOL_SYNC_TRIP) &&
                        orderProperty.oldCarpoolStationPoint != null) {

                    if (navigationView != null) {
                        autoZoomSuspended = true;
                        navigationView.setAutoZoomToLeftRoute(false);
                        navigationView.setAutoZoomToNaviRoute(false);
                    }

                    if (overlayManager != null) {
                        overlayManager.showEndMarkers(orderProperty.oldCarpoolStationPoint.pointLatLng,
                                initInfo.getStartMarkerResId(),
                                orderProperty.oldCarpoolStationPoint.pointPoiName);
                    }

                    syncHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stopped) {
                                return;
                            }
                            // Refers to the same object as initParam, not a copy, so any later
                            // change to that object is visible to the animation.
                            final TaldaToOrderProperty cloneProperty = initParam;
                            if (overlayManager != null) {
                                CarMarker oldCarMarker = overlayManager.getOldStartMarker();
                                final TripMarkerAnimator animator = new TripMarkerAnimator(mapView, oldCarMarker,
                                        overlayManager.getOldStartAddressMarker());


                                // Markers with these two tags are merged so the camera fit covers
                                // both the old station and its address label, with a 40/20/40/20
                                // padding.
                                ArrayList<PathOverlay> oldStations = mapView.getElementsByTag("sync_trip_start_address_marker");
                                ArrayList<PathOverlay> oldDriverNames = mapView.getElementsByTag("sync_trip_old_station_start_address_marker");
                                if (oldStations != null && oldDriverNames != null) {
                                    oldStations.addAll(oldDriverNames);
                                    Padding margin = new Padding(40, 20, 40, 20);
                                    animator.moveCameraToFit(mapView, true, oldStations, lineMargin, margin);
                                }

                                syncHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LatLng driver = null;
                                        // The walk animation starts from the last known location
                                        // given by LocationManager2. When there is none,
                                        // driverFinal stays null and needsWalkLine decides using
                                        // that null.
                                        LocationInfo info = LocationManager2.getInstance(appContext).getLastKnownLocation();
                                        if (info != null) {
                                            driver = new LatLng(info.getLatitude(), info.getLongitude());
                                        }
                                        final LatLng driverFinal = driver;
                                        animator.startTripAnimation(cloneProperty.oldCarpoolStationPoint.pointLatLng, cloneProperty.orderGetOnPosition, new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (stopped) {
                                                    return;
                                                }
                                                super.onAnimationEnd(animation);
                                                if (GeoUtils.needsWalkLine(driverFinal, cloneProperty.orderGetOnPosition)) {
                                                    animator.startWalkAnimation(driverFinal, cloneProperty.orderGetOnPosition, (Animator.AnimatorListener) new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            super.onAnimationEnd(animation);
                                                            resetRouteView();
                                                        }
                                                    });
                                                } else {
                                                    resetRouteView();
                                                }
                                            }
                                        });
                                    }
                                }, 500);
                            }
                        }
                    }, 700);
                } else {
                    // No old station to animate from, so the start markers are drawn for the order
                    // without the old-station variant.
                    noOldStation = true;
                }

                if (overlayManager != null) {
                    overlayManager.showStartMarkerForOrder(initInfo, orderProperty, noOldStation);
                }

                if (etaEdaLoop != null) {
                    // Passes true only when the push loop is enabled in config and the requester
                    // reports itself available.
                    etaEdaLoop.setOrderStage(TaldaToConstants.START_STAGE, isNetworkAndRouteReady());
                }
            }
        }

        // Entering the end stage draws the end markers, turns auto zoom back on and switches the
        // loop stage.
        if (this.orderStage != TaldaToConstants.END_STAGE && this.orderProperty.orderStage == TaldaToConstants.END_STAGE) {
            if (overlayManager != null) {
                overlayManager.showEndMarkerForOrder(initInfo, orderProperty);
            }

            if (navigationView != null) {
                navigationView.setAutoZoomToNaviRoute(true);
            }

            if (etaEdaLoop != null) {
                etaEdaLoop.setOrderStage(TaldaToConstants.END_STAGE, isNetworkAndRouteReady());
            }
        }

        if (navigationView != null && this.orderProperty != null) {
            TaldaToOrderProperty current = this.orderProperty;
            // These fields feed checkRequiredParams. The same-named locals below decide what is
            // actually sent to the engine.
            travelId = current.travelId;
            orderId = current.orderId;
            lastOrderId = current.lastOrderId;

            // travelId is sent only for modes other than normal and net-car-platform. For example,
            // a normal trip sends null even when the order carries a travelId.
            String travelId = null;
            if (tripType != TaldaToMode.NORMAL_SYNC_TRIP &&
                    tripType != TaldaToMode.NET_CAR_PLATFORM_SYNC_TRIP) {
                travelId = current.travelId;
            }

            // lastOrderId is sent only for a continuous order that is not yet in the end stage.
            // Once the stage is 4, null is sent.
            String lastOrderId = null;
            if (tripType == TaldaToMode.CONTINUOUS_ORDER_SYNC_TRIP && current.orderStage != TaldaToConstants.END_STAGE) {
                lastOrderId = current.lastOrderId;
            }

            // Only these two modes map to a TaldaToType. All other modes send null.
            TaldaToType type = null;
            if (tripType == TaldaToMode.CHEAPER_CARPOOL_SYNC_TRIP) {
                type = TaldaToType.CHEAPER_CARPOOL_SYNC_TRIP;
            } else if (tripType == TaldaToMode.NET_CAR_PLATFORM_SYNC_TRIP) {
                type = TaldaToType.NET_CAR_PLATFORM_SYNC_TRIP;
            }

            // Order fields are passed through unchanged. Only the optional points below are
            // converted.
            PsgOrderProperty.Builder property = new PsgOrderProperty.Builder();
            property.setOrderId(current.orderId)
                    .setOrderType(current.bizType)
                    .setOrderStage(current.orderStage)
                    .setOrderStartPosition(current.orderStartPosition)
                    .setOrderGetonPosition(current.orderGetOnPosition)
                    .setOrderDestPosition(current.orderDestPosition)
                    .setToken(current.token)
                    .setDriverId(current.driverId)
                    .setTravelId(travelId)
                    .setLastOrderId(lastOrderId)
                    .setTaldaToType(type);

            if (current.orderStartPoint != null) {
                PsgTaldaToOdPoint point = new PsgTaldaToOdPoint();
                point.pointLatLng = current.orderStartPoint.pointLatLng;
                point.pointChooseFlag = current.orderStartPoint.pointChooseFlag;
                // The source POI id is stored in the pointPoiSuffix field of the engine's point
                // type.
                point.pointPoiSuffix = current.orderStartPoint.pointPoiId;
                point.pointPoiName = current.orderStartPoint.pointPoiName;
                property = property.setOrderStartPoint(point);
            }

            if (current.orderGetOnPoint != null) {
                PsgTaldaToOdPoint point = new PsgTaldaToOdPoint();
                point.pointLatLng = current.orderGetOnPoint.pointLatLng;
                point.pointChooseFlag = current.orderGetOnPoint.pointChooseFlag;
                point.pointPoiSuffix = current.orderGetOnPoint.pointPoiId;
                point.pointPoiName = current.orderGetOnPoint.pointPoiName;
                property = property.setOrderGetOnPoint(point);
            }

            if (current.orderDestPoint != null) {
                PsgTaldaToOdPoint point = new PsgTaldaToOdPoint();
                point.pointLatLng = current.orderDestPoint.pointLatLng;
                point.pointChooseFlag = current.orderDestPoint.pointChooseFlag;
                point.pointPoiSuffix = current.orderDestPoint.pointPoiId;
                point.pointPoiName = current.orderDestPoint.pointPoiName;
                property = property.setOrderDestPoint(point);
            }

            // Null approach points are skipped. A non-null but empty list is still sent as an
            // empty list.
            if (current.orderApproachPoints != null) {
                List<PsgTaldaToOdPoint> approachPoints = new ArrayList<>();
                for (TaldaToOdPoint originalPoint : current.orderApproachPoints) {
                    if (originalPoint != null) {
                        PsgTaldaToOdPoint approachPoint = new PsgTaldaToOdPoint();
                        approachPoint.pointPoiName = originalPoint.pointPoiName;
                        approachPoint.pointPoiSuffix = originalPoint.pointPoiId;
                        approachPoint.pointChooseFlag = originalPoint.pointChooseFlag;
                        approachPoint.pointLatLng = originalPoint.pointLatLng;
                        approachPoints.add(approachPoint);
                    }
                }
                property = property.setOrderApproachPoints(approachPoints);
            }

            navigationView.setOrderProperty(property.build());


            //状态发生变化时重新发一次路线请求
            if (this.orderStage == TaldaToConstants.START_STAGE && initParam.orderStage == TaldaToConstants.END_STAGE) {
                this.lastRouteResetTime = System.currentTimeMillis();
                requestRouteInNewThread();
            }

            // Only now does the stored stage take the new value, after every transition check
            // above has used the old one.
            this.orderStage = current.orderStage;

            TaldaToLog.info("setTaldaToOrderProperty() is called: TaldaToOrderProperty =" + this.orderProperty.toString());
        }
    }

    /**
     * 设置小车图标
     *
     * @param carMarkerRes 小车图标
     */
    @Override
    public void addMarkerOptions(BitmapDescriptor2 carMarkerRes) {
        // Forwarded to the engine only when it exists. Otherwise the bitmap is dropped.
        if (navigationView != null) {
            navigationView.setCarMarkerBitmap(carMarkerRes);
            TaldaToLog.info("setCarMarkerBitmap() is called");
        }
    }

    @Override
    public void setDriverListener(ViewProvider listener) {
        this.etaBubbleProvider = listener;
    }

    @Override
    public void setDriverCallback(LoopTask listener) {
        this.tripStageListener = listener;
    }

    @Override
    public void setRouteTask(Task listener) {
        this.navigationListener = listener;
    }

    @Override
    public void setLatLngCallback(LatLngTripleCallback listener) {
        // Adding the same listener twice has no effect, so it is notified once per route change.
        if (routeChangeListeners != null && !routeChangeListeners.contains(listener)) {
            routeChangeListeners.add(listener);
        }
    }

    @Override
    public void setRoutePointsCallback(RoutePointsCallback listener) {
        if (passPointListeners != null && !passPointListeners.contains(listener)) {
            passPointListeners.add(listener);
        }
    }

    @Override
    public void setPushSender(PushSender requester) {
        this.routeRequester = requester;
    }

    @Override
    public void setPushMessage(PushMessage message) {
        // Ignored after a stop. Only the new-route and cheaper-carpool-confirm types act. Any
        // other type is dropped.
        if (message != null && message.getType() != null && !stopped) {
            switch (message.getType()) {
                case PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA:
                    handlePushMessage(message);
                    break;
                case PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM:
                    confirmCheaperCarpoolRoute();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setWalkLineListener(WalkLineListener listener) {
        this.walkLineProvider = listener;
    }

    @Override
    public void setTitle(String title) {
        //nothing
    }

    @Override
    public void showRoute(List<LatLng> points, List<PathOverlay> elements) {
        // Stored for later zooms. The engine gets the points and elements for its auto zoom but
        // does not zoom immediately.
        this.routePoints = points;
        this.routeOverlays = elements;

        //设置路线覆盖物 & 自动缩放
        if (navigationView != null) {
            navigationView.setZoomPointsElements(points, elements);
        }
    }


    @Override
    public void setVisible(boolean isVisible) {
        if (navigationView != null) {
            // The visibility flag is passed to the engine as its erase-history-track setting.
            navigationView.setEraseHistoryTrack(isVisible);
            TaldaToLog.info("setEraseHistoryTrack() is called : isEraseHistoryTrack=" + isVisible);
        }
    }


    @Deprecated
    @Override
    public void setIcon(byte[] responseBytes) {
        // Raw route bytes are queued as push-sourced data. The handler then drops them unless a
        // requester send happened after the last stage reset. Nothing is queued once the HTTP loop
        // is released or after a stop.
        if (isEtaLoopIdle() || stopped) {
            return;
        }

        Message routeMsg = Message.obtain();
        routeMsg.what = TaldaToHandler.MSG_WHAT_ROUTE_DATA;
        routeMsg.arg1 = TaldaToHandler.SOURCE_PUSH;
        routeMsg.obj = responseBytes;
        if (syncHandler != null) {
            syncHandler.sendMessage(routeMsg);
        }
    }


    /**
     * 同行模块销毁,释放资源
     */
    @Override
    public void release() {

        // Stops both loops and drops queued route messages. Queued ETA messages are not removed,
        // the receiver stays registered, and the stopped flag is left as it is.
        if (etaEdaLoop != null) {
            etaEdaLoop.stopHttpLoop();
            if (etaEdaLoop.isPushLoopRunning()) {
                etaEdaLoop.stopPushLoop();
            }
        }

        if (syncHandler != null) {
            //清除消息
            syncHandler.removeMessages(TaldaToHandler.MSG_WHAT_ROUTE_DATA);
        }

        //清除覆盖物和回调
        if (overlayManager != null) {
            overlayManager.removeAllPassPoints();
            overlayManager.clearCheaperCarpool();
            overlayManager.clearAllMarkers();
        }

        if (routeChangeListeners != null) {
            routeChangeListeners.clear();
        }
        if (passPointListeners != null) {
            passPointListeners.clear();
        }

        TaldaToLog.info("TravelController-onDestory() is called");
    }

    @Override
    public void removeMarkerByTag(String tag) {

    }


    /**
     * 设置需要展示的路线覆盖物并立即缩放
     *
     * @param points   路线 经过的点
     * @param elements 路线 & 覆盖物
     */
    public void setRouteElementsAndZoom(List<LatLng> points, List<PathOverlay> elements) {
        // Unlike showRoute, this makes the engine zoom to the route at once.
        this.routePoints = points;
        this.routeOverlays = elements;

        //立即展示路线,缩放
        if (navigationView != null) {
            navigationView.zoomToNaviRoute(points, elements);
        }
    }

    /**
     * 设置是否需要允许被地图移动视野范围
     *
     * @param isSetAutoZoom 是否允许自动缩放
     */
    @Override
    public void setTrackingEnabled(boolean isSetAutoZoom) {
        if (navigationView != null) {
            navigationView.setAutoZoomToNaviRoute(isSetAutoZoom);
        }
    }

    /**
     * 同行模块路线是否正在展示
     *
     * @return 导航引擎对象是否处于显示状态
     */
    @Override
    public boolean isRouteReady() {
        if (navigationView != null) {
            return navigationView.isShown();
        }

        return false;
    }

    @Override
    public void clearMarkers() {
        // Zooms to the whole route plus markers and re-enables auto zoom. It does nothing while
        // the station animation has auto zoom suspended.
        if (autoZoomSuspended) {
            return;
        }

        if (navigationView != null) {
            zoomToRoute();
            TaldaToLog.info("modifyBestView() is called");
            setTrackingEnabled(true);
        }
    }

    @Override
    public void recenterMap() {
        // Starts the trip display: shows the engine, clears the stopped flag, starts the HTTP
        // loop, starts the push loop when allowed, and registers the refresh receiver. It does
        // nothing until an order property has been set.
        if (navigationView != null && orderProperty != null) {
            TaldaToLog.info("startTaldaTo() is called －> start");
            navigationView.show();
            stopped = false;
            etaEdaLoop.startHttpLoop();
            if (etaEdaLoop.isPushAllowed()) {
                etaEdaLoop.startPushLoop();
            }
            registerEtaReceiver();//注册eta,eda广播数据监听者
            TaldaToLog.info("startTaldaTo() is called －> end");
        }
    }

    @Override
    public int getPassPointCount() {
        // Returns the engine's remaining distance, or 0 without an engine.
        int distance = 0;
        if (navigationView != null) {
            distance = navigationView.getLeftDistance();
            TaldaToLog.info("getLeftDistance() is called: distance = " + distance);
        }
        return distance;
    }

    @Override
    public CarMarker getCarMarker() {
        if (navigationView != null) {
            TaldaToLog.info("getCarMarker() is called");
            return navigationView.getCarMarker();
        }
        return null;
    }

    @Override
    public int getOrderStage() {
        if (navigationView != null) {
            // Returns the engine's stage, or -1 without an engine, rather than the stored
            // orderStage.
            return navigationView.getOrderStage();
        }
        return -1;
    }

    @Override
    public int getCurrentStage() {
        // Returns the engine's remaining ETA, or 0 without an engine.
        int eta = 0;
        if (navigationView != null) {
            eta = navigationView.getLeftEta();
            TaldaToLog.info("getLeftEta() is called: eta = " + eta);
        }
        return eta;
    }

    @Override
    public void refreshMap() {
        TaldaToLog.info("stopTaldaTo() is called -> start");
        // The flag is set first, so HTTP threads and the handler that check it afterwards drop
        // their results. After that the engine is hidden and destroyed, loops stop, markers are
        // cleared and the receiver is unregistered.
        stopped = true;
        if (navigationView != null) {
            navigationView.hide();
            navigationView.destroy();
        }

        if (etaEdaLoop != null) {
            etaEdaLoop.stopHttpLoop();
            if (etaEdaLoop.isPushLoopRunning()) {
                etaEdaLoop.stopPushLoop();
            }
        }

        if (overlayManager != null) {
            overlayManager.setFitting(stopped);
            overlayManager.removeAllPassPoints();
            overlayManager.clearAllMarkers();
        }

        //反注册接收eta,eda广播的消息
        unregisterEtaReceiver();
        TaldaToLog.info("stopTaldaTo() is called -> end");
    }

    @Override
    public boolean isNavigating() {
        if (navigationView != null) {
            // Reports whether engine auto zoom to the route is on.
            return navigationView.isAutoZoomToNaviRoute();
        }

        return false;
    }

    @Override
    public String getOrderTitle() {
        return subBubbleInfo;
    }

    @Override
    public int getDistanceMeters() {
        if (navigationView != null) {
            // Returns the engine's route parse result, the same code compared with 30051 in the
            // handler, or -1 without an engine.
            return navigationView.getOrderRouteParseRet();
        }
        return -1;
    }


    ///////////////////////页面onPause和onResume设置///////////////////////////////////
    @Override
    public void onPause() {
        if (navigationView != null) {
            navigationView.onPause();
        }

        if (etaEdaLoop != null) {
            // The HTTP loop is paused unconditionally, and the push loop only when it is running.
            etaEdaLoop.setHttpPaused(true);
            TaldaToLog.info("TravelController-onPause() is called, pause http loop");
            if (etaEdaLoop.isPushLoopRunning()) {
                etaEdaLoop.setPushPaused(true);
            }
        }
    }

    @Override
    public void onResume() {
        if (navigationView != null) {
            navigationView.onResume();
        }

        // For the net-car-platform mode, the view is zoomed back to the route on resume.
        if (tripType == TaldaToMode.NET_CAR_PLATFORM_SYNC_TRIP) {
            clearMarkers();
        }

        // Starts a one-off request so the route is fresh after resume. It is skipped when the
        // engine is hidden or the trip is stopped.
        requestRouteInNewThread();

        if (etaEdaLoop != null) {//更新循环状态
            etaEdaLoop.setHttpPaused(false);//恢复http循环

            if (etaEdaLoop.isPushLoopRunning()) {
                etaEdaLoop.setPushPaused(false);//恢复push
            }

            TaldaToLog.info("TravelController-onResume() is called, reStart http loop");
        }
    }


    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // Padding takes (left, top, right, bottom), so the arguments are reordered from this
        // method's (left, right, top, bottom) order.
        lineMargin = new Padding(left, top, right, bottom);

        if (navigationView != null) {
            navigationView.setNavigationLineMargin(left, right, top, bottom);

            if (null != mapView) {
                MapProvider provider = mapView.getMapVendor();
                // Map padding is applied only for one particular map vendor. Other vendors get the
                // margin through the engine only.
                if (null != provider && provider == MapProvider.DIDI) {
                    mapView.setPadding(left, top, right, bottom);
                }
            }
        }
        TaldaToLog.info("setNavigationLineMargin() is called:left=" + left + ",right=" + right + ",top=" + top + ",bottom=" + bottom);
    }

    /**
     * Null until setNavigationLineMargin runs. The station animation passes it to its camera fit.
     */
    private Padding lineMargin;

    //汇总路线点和覆盖物,缩放地图以展示完整路线
    private void zoomToRoute() {
        // New lists are built on each call, so the stored route lists are never modified by adding
        // markers.
        List<LatLng> points = new ArrayList<>();
        List<PathOverlay> elements = new ArrayList<>();
        if (routePoints != null && routePoints.size() > 0) {
            points.addAll(routePoints);
        }

        // Walk-line points count only in the start stage, when the passenger walks to the pickup.
        if (orderStage == TaldaToConstants.START_STAGE && walkLineProvider != null) {
            List<LatLng> walkLinePoints = walkLineProvider.getPoints();
            if (walkLinePoints != null && walkLinePoints.size() > 0) {
                points.addAll(walkLinePoints);
            }
        }

        if (routeOverlays != null && routeOverlays.size() > 0) {
            elements.addAll(routeOverlays);
        }

        if (overlayManager != null) {
            elements.addAll(overlayManager.getStartMarkers(orderStage));
        }

        if (tripType == TaldaToMode.CHEAPER_CARPOOL_SYNC_TRIP && overlayManager != null) {
            elements.addAll(overlayManager.getCheaperCarpoolEndMarkers(orderStage));
        }

        // Nothing zooms while the engine is hidden, even though the lists are built.
        if (navigationView != null && navigationView.isShown()) {
            navigationView.zoomToNaviRoute(points, elements);
        }
    }

    //////////////////////同行http和push相关方法///////////////////////

    /**
     * 请求路线数据,并将响应交给主线程Handler处理
     *
     * @param isHttpLoop 是否在循环请求http
     */
    private void doHttpRequest(boolean isHttpLoop) {
        // The start time is taken before the blocking post, so the handler's staleness check
        // compares the time the request began with the stage reset time.
        long startTime = System.currentTimeMillis();
        if (navigationView == null) {
            return;
        }

        // Modes missing the id they need make no request at all. See checkRequiredParams.
        if (!checkRequiredParams()) {
            TaldaToLog.info("TravelController-doHttp():isRequiredParamAvailable() return false, no need request server");
            return;
        }

        try {
            // stopped is checked both before and after the blocking HTTP call, because refreshMap
            // may run on the main thread while this thread waits.
            if (stopped) {
                TaldaToLog.info("******[ sync trip has stopped!!!!!! do not send this request, just return!!!!!! ] ******");
                return;
            }

            byte[] param = navigationView.getOrderRouteRequest();

            TaldaToTracker.trackPassengerRequest(orderProperty, mapView);

            TaldaToTracker.trackPassengerRoute(orderProperty, mapView);

            byte[] response = HttpSender.post(OrderRouteUrls.getOrderRouteUrl(), param);

            if (response != null && navigationView != null) {
                if (stopped) {
                    TaldaToLog.info("******[ sync trip has stopped!!!!!! do not set route data, just return!!!!!! ] ******");
                    return;
                }

                TaldaToLog.info("TravelController-doHttp(): response ok, dataLength = " + response.length);
                Message routeMsg = Message.obtain();
                routeMsg.what = TaldaToHandler.MSG_WHAT_ROUTE_DATA;
                // The source tag decides the staleness rule in the handler. Loop responses are
                // time-checked, while one-off thread responses are applied as they are.
                if (isHttpLoop) {
                    routeMsg.arg1 = TaldaToHandler.SOURCE_HTTP_LOOP;
                } else {
                    routeMsg.arg1 = TaldaToHandler.SOURCE_HTTP_NEW_THREAD;
                }

                routeMsg.obj = response;
                Bundle msgData = new Bundle();
                msgData.putLong(TaldaToHandler.HTTP_REQ_START_TIME_KEY, startTime);
                routeMsg.setData(msgData);

                if (syncHandler != null) {
                    syncHandler.sendMessage(routeMsg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            TaldaToLog.info("TravelController-doHttp(): exception catch");
        }
    }

    //etaLoop的runnable
    private Runnable etaLoopRunnable = new Runnable() {
        // Push-loop tick. When the requester is unavailable on 4 ticks in a row (count 1, 2, 3,
        // then 4 > 3), the push loop stops, the stage is set with push disabled, and the HTTP loop
        // is woken to take over.
        @Override
        public void run() {
            if (checkRouteRequestReady()) {
                retryCount = 0;
                requestRouteViaRequester();
            } else {
                retryCount += 1;
                if (retryCount > 3) {
                    etaEdaLoop.stopPushLoop();
                    etaEdaLoop.setOrderStage(orderStage, false);
                    restartEtaLoop();
                }
            }
        }
    };

    /**
     * Wakes the HTTP loop so polling resumes at once after the push loop is abandoned.
     */
    private void restartEtaLoop() {
        if (etaEdaLoop != null) {
            etaEdaLoop.wakeUpHttpLoop();
        }
    }

    /**
     * http循环中请求路线数据
     */
    private Runnable doHttpRunnable = new Runnable() {
        @Override
        public void run() {
            //在子线程中进行http请求,并将结果放入message中
            doHttpRequest(true);
        }
    };

    /**
     * Records lastPushTime before sending, so push-sourced data that arrives afterwards is newer
     * than any stage reset that came before this send.
     */
    private void requestRouteViaRequester() {
        if (routeRequester == null || navigationView == null || etaEdaLoop == null) {
            return;
        }

        if (stopped) {
            return;
        }

        lastPushTime = System.currentTimeMillis();

        TaldaToTracker.trackPassengerRequest(orderProperty, mapView);

        TaldaToTracker.trackPassengerRoute(orderProperty, mapView);


        byte[] param = navigationView.getOrderRouteRequest();
        routeRequester.send(appContext, param);
    }

    /**
     * Each call starts its own thread, so repeated calls can run overlapping requests. Their
     * results are applied in arrival order by the handler.
     */
    private void requestRouteInNewThread() {
        if (navigationView == null || !navigationView.isShown() || stopped) {
            //do nothing
        } else {//在新线程中请求路线
            new Thread() {
                public void run() {
                    doHttpRequest(false);
                }
            }.start();
        }
    }

    /**
     * Ends the old-station animation. It restores both auto zoom modes, removes the animated walk
     * line, gives the walk-line provider the current order, zooms, swaps the old start markers for
     * normal ones at the last route end point, and notifies the stage listener.
     */
    private void resetRouteView() {
        if (stopped || mapView == null) {
            return;
        }
        autoZoomSuspended = false;
        navigationView.setAutoZoomToNaviRoute(true);
        navigationView.setAutoZoomToLeftRoute(true);
        mapView.removeElementsByTag("sync_trip_walk_line_animate");
        if (walkLineProvider != null) {
            walkLineProvider.onOrderProperty(orderProperty);
        }
        // Works only because autoZoomSuspended was cleared just above. Otherwise clearMarkers
        // would return without zooming.
        clearMarkers();
        if (overlayManager != null) {
            overlayManager.clearOldStartMarkers();
            overlayManager.showStartMarkers(endLatLng, initInfo.getStartMarkerResId(), initInfo.getOrderStartAddressName());
        }
        if (tripStageListener != null) {
            tripStageListener.execute();
        }
    }

    /**
     * Reached from a confirm push or from the car coming within 300 of the pickup POI. Only the
     * cheaper carpool mode acts, and a repeated call redraws the same overlays.
     */
    private void confirmCheaperCarpoolRoute() {
        if (tripType == null || tripType != TaldaToMode.CHEAPER_CARPOOL_SYNC_TRIP) {
            return;
        }
        cheaperConfirmed = true;
        if (navigationView != null) {
            navigationView.handleBusinessMsg(BusinessMsgType.MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM);
        }
        // Overlays are drawn only after a route change has supplied both the end point and the
        // POI. Otherwise only the flag and engine message take effect, and onRouteChanged draws
        // them later.
        if (overlayManager != null && endLatLng != null && endPoi != null) {
            overlayManager.showWalkLine(endLatLng, endPoi.getLatLng());
            overlayManager.showRealEndMarker(endLatLng);
            overlayManager.showCircleCenter(endPoi.getLatLng());
            overlayManager.removeCheaperEndNames();
            updateEndAddressMarker();
        }
    }

    private boolean checkRouteRequestReady() {
        if (routeRequester == null) {
            return false;
        } else {
            return routeRequester.isAvailable();
        }
    }

    /**
     * Main-thread handler for route data and ETA results. arg1 carries the data source for route
     * messages and the ETA for ETA messages.
     */
    private class TaldaToHandler extends android.os.Handler {

        static final int MSG_WHAT_ROUTE_DATA = 101;
        static final int MSG_WHAT_ETA_EDA = 201;

        //区分线程数据来源的标志常量
        static final int SOURCE_HTTP_LOOP = 1;
        static final int SOURCE_PUSH = 2;
        static final int SOURCE_HTTP_NEW_THREAD = 3;

        static final String HTTP_REQ_START_TIME_KEY = "http_req_start_time";

        TaldaToHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg == null || stopped) {
                return;
            }

            // ETA messages are rebroadcast app-wide, with the ETA from arg1 and the distance from
            // arg2.
            if (msg.what == MSG_WHAT_ETA_EDA) {
                Intent intent = new Intent();
                intent.setAction("intent_sync_trip_publish_eta_eda_data");
                intent.putExtra("sync_trip_publish_eta_name", msg.arg1);
                intent.putExtra("sync_trip_publish_distance_name", msg.arg2);

                if (appContext != null) {
                    appContext.sendBroadcast(intent);
                }
            }

            if (msg.what == MSG_WHAT_ROUTE_DATA) {
                if (msg.arg1 == SOURCE_HTTP_LOOP) {
                    TaldaToLog.info("TaldaToHandler : data loop from http -> loop task");
                    Bundle data = msg.getData();
                    if (data != null) {
                        // Example: with the stage reset at time 1000, a loop request started at
                        // 990 is dropped and one started at 1005 is applied. With no reset yet,
                        // the reset time is 0 and every loop response passes.
                        if (data.getLong(HTTP_REQ_START_TIME_KEY) <= lastRouteResetTime) {
                            TaldaToLog.info("TaldaToHandler : 过期的http请求,丢弃");
                            return;
                        }
                    }
                } else if (msg.arg1 == SOURCE_PUSH) {
                    TaldaToLog.info("TaldaToHandler : data loop from push");
                    // Before any requester send, lastPushTime and lastRouteResetTime are both 0,
                    // so push-sourced data is dropped until a requester send has happened.
                    if (lastPushTime <= lastRouteResetTime) {
                        TaldaToLog.info("TaldaToHandler : 过期的push请求,丢弃");
                        return;
                    }
                } else if (msg.arg1 == SOURCE_HTTP_NEW_THREAD) {
                    TaldaToLog.info("TaldaToHandler : data loop from http -> getRouteDataByHttpInNewThread()");
                }

                byte[] data = (byte[]) msg.obj;
                if (navigationView != null && data != null && !stopped) {
                    // The engine parses and applies the bytes. Everything below reads results from
                    // the engine, not from the raw data.
                    navigationView.setOrderRouteResponse(data);

                    //判断路线是否可用 30051
                    if (navigationView.getOrderRouteParseRet() == 30051) {
                        if (null != navigationListener) {
                            navigationListener.execute();
                        }
                    }

                    subBubbleInfo = navigationView.getSubBubbleInfo();

                    //对外调用
                    if (null != etaBubbleProvider) {
                        // The bubble view is built from the engine's remaining ETA and distance.
                        // When the provider returns null, the bubble is left as it was.
                        final View bubbleView = etaBubbleProvider.getView(navigationView.getLeftEta(), navigationView.getLeftDistance());
                        if (null != bubbleView) {
                            MapController.InfoWindowAdapter infoWindowAdapter = new MapController.InfoWindowAdapter() {
                                @Override
                                public View[] getAnchoredViews(CarMarker marker, MapController.InfoWindowAdapter.AnchorPosition info) {
                                    return new View[]{bubbleView};
                                }

                                @Override
                                public View getAnchoredView(CarMarker marker, MapController.InfoWindowAdapter.AnchorPosition info) {
                                    return null;
                                }
                            };

                            //保证小车可用并展示气泡
                            CarMarker carMarker = navigationView.getCarMarker();
                            if (carMarker != null && !stopped) {
                                carMarker.setInfoWindowAdapter(infoWindowAdapter);
                                carMarker.showInfoWindow();
                            }
                        }
                    }

                    boolean isOldCarpoolStation = false;
                    if (tripType == TaldaToMode.STATION_CARPOOL_SYNC_TRIP ||
                            tripType == TaldaToMode.CARPOOL_SYNC_TRIP) {
                        isOldCarpoolStation = true;
                    }

                    boolean hasOldPoint = orderProperty.oldCarpoolStationPoint != null;

                    // While the station animation runs in a carpool mode with an old station,
                    // route updates skip the listener and the zoom, so the animation's camera is
                    // not disturbed.
                    if (!(isOldCarpoolStation && hasOldPoint && autoZoomSuspended)) {
                        //对外回调
                        if (tripStageListener != null) {
                            tripStageListener.execute();

                            // Only the first accepted response, and only when a stage listener is
                            // set, schedules an 800 ms delayed zoom to the full route. After that
                            // the flag stays false.
                            if (needsRefocus) {
                                needsRefocus = false;
                                if (mainHandler != null && !stopped) {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (stopped) {
                                                return;
                                            }
                                            clearMarkers();
                                        }
                                    }, 800);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 判断etaEda循环是否空闲
     *
     * @return etaEda空闲返回true
     */
    private boolean isEtaLoopIdle() {
        // With no loop object, the loop counts as idle, so setIcon ignores its data.
        if (etaEdaLoop != null) {
            return etaEdaLoop.isHttpLoopReleased();
        }

        return true;
    }

    /////////////////////////////////////内部方法//////////////////////////////////////////////

    private boolean checkRequiredParams() {
        // Checks the id each mode needs before any HTTP call. A continuous order needs lastOrderId
        // only in the start stage. A null mode, or any mode not listed, returns false.
        if (tripType != null) {
            switch (tripType) {
                case NORMAL_SYNC_TRIP:
                case NET_CAR_PLATFORM_SYNC_TRIP:
                    if (TextUtils.isEmpty(orderId)) {
                        TaldaToLog.info("TravelController-isRequiredParamAvailable(): normal sctx orderId is empty , error");

                        return false;
                    }
                    break;
                case CONTINUOUS_ORDER_SYNC_TRIP:
                    if (TextUtils.isEmpty(lastOrderId) && orderStage == TaldaToConstants.START_STAGE) {
                        TaldaToLog.info("TravelController-isRequiredParamAvailable(): continuous order sctx lastOrderId is empty in wait pick stage " + ", error");

                        return false;
                    }
                    break;
                case CHEAPER_CARPOOL_SYNC_TRIP:
                    if (TextUtils.isEmpty(travelId)) {
                        TaldaToLog.info("TravelController-isRequiredParamAvailable(): cheaper carpool sctx travelId is empty , error");

                        return false;
                    }
                    break;
                case CARPOOL_SYNC_TRIP:
                case STATION_CARPOOL_SYNC_TRIP:
                    if (TextUtils.isEmpty(travelId)) {
                        TaldaToLog.info("TravelController-isRequiredParamAvailable(): carpool sctx travelId is empty , error");

                        return false;
                    }
                    break;
                default:
                    TaldaToLog.info("TravelController-isRequiredParamAvailable(): unknown sctx type " + ", error");

                    return false;
            }
        } else {
            return false;
        }

        return true;
    }

    private boolean isNetworkAndRouteReady() {
        // Push is used only when config enables the push loop and a requester exists that reports
        // itself available.
        return TaldaToConfig.isPushLoopEnabled() && checkRouteRequestReady();
    }

    /**
     * The receiver object is reused across registrations. It listens only for the refresh-control
     * action.
     */
    private void registerEtaReceiver() {
        if (appContext != null) {
            if (etaEdaReceiver == null) {
                etaEdaReceiver = new EtaEdaRefreshReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent_sync_trip_control_refresh_eta_eda");

            appContext.registerReceiver(etaEdaReceiver, intentFilter);
        }
    }


    /**
     * Picks the end label: the POI's address name when present, else the order end address with a
     * nearby suffix, else nothing. Example: a POI without a name and an order address "A" gives
     * "A附近".
     */
    private void updateEndAddressMarker() {
        String orderAddrName = "";
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getOrderEndAddressName())) {
            orderAddrName = initInfo.getOrderEndAddressName();
        }

        String apAddrName = "";
        if (endPoi != null && !TextUtils.isEmpty(endPoi.getPointAddressName())) {
            apAddrName = endPoi.getPointAddressName();
        } else if (!TextUtils.isEmpty(orderAddrName)) {
            apAddrName = orderAddrName + "附近";
        }

        if (!TextUtils.isEmpty(apAddrName)) {
            overlayManager.showCheaperCarpoolEndName(endLatLng, apAddrName, false);
        }
    }

    private void unregisterEtaReceiver() {
        if (appContext != null && etaEdaReceiver != null) {
            appContext.unregisterReceiver(etaEdaReceiver);
            etaEdaReceiver = null;
        }
    }

    /**
     * Only notify type 1 acts. When the pushed route id equals the engine's current one, nothing
     * happens. A different or missing id starts a one-off HTTP request. Parse failures and empty
     * data are logged.
     */
    private void handlePushMessage(PushMessage message) {
        String logStr = null;
        if (message != null) {
            byte[] data = message.getData();
            if (data != null && data.length > 0) {
                Wire wire = new Wire();
                try {
                    MapPassengeOrderRouteNotifyReq req = wire.parseFrom(data, MapPassengeOrderRouteNotifyReq.class);
                    if (req != null) {
                        Integer notifyType = req.notifyType;
                        Long newRouteId = req.routeId;
                        if (notifyType != null && notifyType.intValue() == 1) {
                            //routeId与当前路线相同时不做处理,否则重新请求路线数据
                            long routeId = navigationView.getCurrentRouteId();
                            if (newRouteId != null) {
                                if (newRouteId.longValue() == routeId) {
                                    TaldaToLog.info("handlePushRouteData()2--receive push msg, NewRouteId= " + newRouteId + " | CurrentRouteId=" + routeId + " but routeId is same as current route ,do nothing");
                                    return;
                                }
                                TaldaToLog.info("handlePushRouteData()1--receive push msg, NewRouteId= " + newRouteId + " | CurrentRouteId=" + routeId + " get new route data by http request now");
                            } else {
                                TaldaToLog.info("handlePushRouteData()3--receive push msg, NewRouteId= " + newRouteId + " | CurrentRouteId=" + routeId + " but routeId is same as current route ,do nothing");
                            }
                            requestRouteInNewThread();
                            return;
                        }
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    logStr = "handlePushRouteData()3--exception !";
                }
            } else {
                logStr = "handlePushRouteData()4-- pushMessage.getData() is null !";
            }

        } else {
            logStr = "handlePushRouteData()5-- pushMessage is null !";
        }
        TaldaToLog.info(logStr);
    }

    /**
     * Pass points are drawn first, then forwarded to the listeners, but only while the engine is
     * shown.
     */
    private class PassPointHandler implements RouteListener {

        @Override
        public void onRouteReady(List<PassPointInfo> infos) {
            if (stopped) {
                return;
            }

            updatePassPoints(infos);

            if (navigationView != null && navigationView.isShown() && passPointListeners != null) {
                for (RoutePointsCallback listener : passPointListeners) {
                    if (listener != null) {
                        listener.onRoutePoints(infos);
                    }
                }
            }
        }
    }

    /**
     * Markers are updated from every route change before a stop. The listeners receive the three
     * points only while the engine is shown, and they do not receive the pass-point info.
     */
    private class RouteChangeHandler implements TrackListener {

        @Override
        public void onPointsChanged(LatLng start, LatLng driver, LatLng end, PassPointInfo passPointInfo) {
            if (stopped) {
                return;
            }

            onRouteChanged(start, driver, end, passPointInfo);

            if (navigationView != null && navigationView.isShown() && routeChangeListeners != null) {
                for (LatLngTripleCallback listener : routeChangeListeners) {
                    if (listener != null) {
                        listener.onLatLngs(start, driver, end);
                    }
                }
            }
        }
    }

    private class CarLocationHandler implements LocationListener2 {

        @Override
        public void onLocation(LatLng driver) {
            // Auto-confirms a cheaper carpool route in the end stage once the car is less than 300
            // from the POI, measured by GeoUtils.getDistance. It does nothing after confirmation
            // or without a POI.
            if (driver != null && tripType != null &&
                    tripType == TaldaToMode.CHEAPER_CARPOOL_SYNC_TRIP &&
                    !cheaperConfirmed && orderStage == TaldaToConstants.END_STAGE && endPoi != null &&
                    endPoi.getLatLng() != null) {
                double distance = GeoUtils.getDistance(driver, endPoi.getLatLng());
                if (distance < 300) {
                    confirmCheaperCarpoolRoute();
                }
            }
        }
    }

    private class EtaEdaRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "intent_sync_trip_control_refresh_eta_eda".equals(intent.getAction())) {
                int controlCode = intent.getIntExtra("sync_trip_refresh_control_code_name", -1);

                TaldaToLog.info("TravelController-MEtaEdaRefreshControlReceiver-onReceive()-controlCode=" + controlCode);

                //1-启动, 2-暂停, 3-恢复, 4-停止
                switch (controlCode) {
                    case 3:
                        // Pause, resume and stop are ignored while no loader exists. Only code 1
                        // creates one, and code 4 discards it so the next start builds a fresh
                        // loader.
                        if (loopControl == null) {
                            return;
                        }
                        loopControl.setPaused(false);
                        break;
                    case 2:
                        if (loopControl == null) {
                            return;
                        }
                        loopControl.setPaused(true);
                        break;
                    case 1:
                        if (loopControl == null) {
                            loopControl = new MultiRouteLoader(psgEtaRunnable);
                        }
                        loopControl.startLoop();
                        break;
                    case 4:
                        if (loopControl == null) {
                            return;
                        }
                        loopControl.stopLoop();
                        loopControl = null;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Loader task. It requests the route over HTTP without touching the engine's route state,
     * extracts the ETA and distance, and posts them to the handler for rebroadcast.
     */
    private Runnable psgEtaRunnable = new Runnable() {
        @Override
        public void run() {

            getEtaAndEda();

        }

        private void getEtaAndEda() {

            if (null == navigationView) {

                return;
            }

            //检查基本拼车信息
            if (!checkRequiredParams()) {
                return;
            }
            try {
                if (stopped) {
                    return;
                }
                byte[] param = navigationView.getOrderRouteRequest();
                byte[] response = HttpSender.post(OrderRouteUrls.getOrderRouteUrl(), param);
                handleEtaAndEdaResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
                TaldaToLog.info("TravelController-psgRunnable－getEtaAndEda(): exception catch");
            }
        }

        private void handleEtaAndEdaResponse(byte[] response) {
            // An empty or missing response ends the tick silently, and no broadcast is sent.
            if (null == response || response.length == 0) {
                return;
            }
            int eta = 0;
            int distance = 0;
            MapPassengeOrderRouteRes mapPassengeOrderRouteRes;
            try {
                Wire wire = new Wire();
                mapPassengeOrderRouteRes = wire.parseFrom(response, MapPassengeOrderRouteRes.class);
                // A missing or negative ETA or distance is reported as 0. A parse failure sends
                // nothing.
                if (mapPassengeOrderRouteRes.eta != null && mapPassengeOrderRouteRes.eta >= 0) {
                    eta = mapPassengeOrderRouteRes.eta;
                }
                if (mapPassengeOrderRouteRes.distance != null && mapPassengeOrderRouteRes.distance >= 0) {
                    distance = mapPassengeOrderRouteRes.distance;
                }

            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            final int etaFinal = eta;
            final int distanceFinal = distance;
            TaldaToLog.info("TravelController-psgRunnable－getEtaAndEda(): eta=" + etaFinal + "分 | distance=" + distanceFinal + "米");

            Message routeMsg = Message.obtain();
            routeMsg.what = TaldaToHandler.MSG_WHAT_ETA_EDA;
            routeMsg.arg1 = etaFinal;
            routeMsg.arg2 = distanceFinal;
            if (syncHandler != null) {
                syncHandler.sendMessage(routeMsg);
            }
        }
    };

    //更新路途中的途经点
    private void updatePassPoints(List<PassPointInfo> points) {
        // Nothing is drawn while the engine is hidden or the list is null.
        if (navigationView != null && navigationView.isShown() && points != null) {
            if (overlayManager != null) {
                // A continuous order shows only points of type 2. The with-pass-point mode passes
                // the order property to the marker drawing, and every other mode passes null.
                if (tripType == TaldaToMode.CONTINUOUS_ORDER_SYNC_TRIP) {
                    List<PassPointInfo> newPoints = new ArrayList<>();
                    for (PassPointInfo point : points) {
                        if (point.getPointType() == 2) {
                            newPoints.add(point);
                        }
                    }

                    overlayManager.showPassPointMarkers(newPoints, (TaldaToOrderProperty) null);
                } else if (tripType == TaldaToMode.WITH_PASS_POINT_SYNC_TRIP) {
                    overlayManager.showPassPointMarkers(points, orderProperty);
                } else {
                    overlayManager.showPassPointMarkers(points, (TaldaToOrderProperty) null);
                }
            }
        }
    }

    private boolean isWestOf(LatLng loc1, LatLng loc2) {
        if (loc1 == null || loc2 == null) {
            return false;
        }

        return (loc1.longitude - loc2.longitude) < 0;
    }
}
