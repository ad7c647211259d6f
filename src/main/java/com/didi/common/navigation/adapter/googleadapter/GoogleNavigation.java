/*
 * Adapts the NaviController interface to a GoogleMap-backed map, where almost every navigation
 * hook is an empty override and the real work is route planning and drawing. addRoute gives each
 * request an increasing id, starts the request through calculateRoute, and when the first result
 * arrives draws its points as a polyline that replaces the line drawn before it. calculateRoute
 * and startExtraRouteSearch either send an order-route request (driver or passenger, built by a
 * buildReqModel overload) or run a generic search through doRouteSearch, and both paths report to
 * a RouteResultListener. mRouteId, mLines, curLine and mRemoveLineIds are shared between
 * addRoute's listener and removeRoute, so calling removeRoute before a result arrives stops that
 * line from being drawn.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteReq;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.GoogleMap;

import app.sdk.core.map.MapController;
import app.map.convert.MapConverter;
import app.marker.BitmapDescriptor2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.navi.NaviManager.ExtraRouteParams;
import app.navi.NaviManager.RoutePlan;
import app.map.callback.MapCallback;
import app.map.callback.ui.VisibilityListener;
import app.map.callback.ui.DynamicRouteListener;
import app.map.callback.ui.MarkerProvider;
import app.geo.core.navi.callback.listener.NaviCallback;
import app.map.callback.ui.RouteSelectionListener;
import app.map.callback.ui.RouteResultListener;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.ReadyListener;
import navigation.api.NaviController;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import navigation.model.RouteParams;
import navigation.model.NaviMode;
import navigation.model.LineInfo;
import navigation.model.NavThemeMode;
import navigation.model.NavViewType;
import navigation.model.NaviHelper;
import navigation.model.RouteSummary;
import navigation.model.NaviType;
import navigation.model.NavigationDelegate;
import navigation.model.RoadSegment;
import navigation.model.RequestConfig;
import app.route.data.RoutePlanResAdapter;
import app.route.data.RouteProtoAdapter;
import app.map.geo.DriverRouteManager;
import app.map.geo.NavigationOverlay;
import app.map.geo.PassengerRouteController;
import app.map.geo.RouteRequest;
import app.map.geo.RouteRequester;
import app.map.geo.RouteResultCallback;
import map.driver.route.model.RouteResponseWrapper;
import e.g.v.log.LogUtils;
import lib.search.route.RouteSearchListener;
import lib.search.route.RouteSearchRequest;
import lib.search.route.RouteSearcher;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

@Keep
public class GoogleNavigation extends NaviController {
    /**
     * Passed unchanged to each DriverRouteManager or PassengerRouteController this class creates;
     * this class only reads it.
     */
    public GoogleMap googleMap;
    /**
     * Map wrapper that adds and removes the route polylines; when it is null, addRoute still
     * delivers results to the caller's callback but draws nothing.
     */
    public MapController mMap;
    public NavigationOverlay mPassengerNavigationer;
    /**
     * Route id to drawn polyline. It is created lazily by the first result that draws while mMap
     * is non-null, and removeRoute deletes entries from it.
     */
    public SparseArray<Polyline2> mLines;
    /**
     * 通过addRoute接口分配的最新路线ID
     */
    public int mRouteId;
    /**
     * Polyline from the most recent accepted addRoute result, or null if that result drew nothing;
     * each new accepted result overwrites it.
     */
    public Polyline2 curLine;
    /**
     * 已经调用了removeRoute接口的路线ID
     */
    public ArrayList<Integer> mRemoveLineIds;
    /**
     * Controller for the latest order-route request; every order-route request replaces it, so
     * only the last one stays reachable here.
     */
    public RouteRequester orderRouteBiz;

    /**
     * mContext is an inherited field; it is read for the line width in addRoute and by the route
     * controllers and RouteSearcher.
     */
    public GoogleNavigation(Context context, MapController mapWrapper) {
        this.mContext = context;
        this.mMap = mapWrapper;
        mPassengerNavigationer = new NavigationOverlay(context);
    }


    @Override
    public int addRoute(RoutePlan routePlan) {
        // -1 cannot clash with a real id, because ids start at 1: mRouteId starts at 0 and is
        // pre-incremented.
        if (null == routePlan || null == routePlan.start || null == routePlan.end) {
            return -1;
        }

        RouteSummary carbean = new RouteSummary();
        carbean.latitude = routePlan.start.latitude;
        carbean.longitude = routePlan.start.longitude;
        carbean.speed = routePlan.routeType;

        // The listener captures this local copy so it can later compare it with the field. For
        // example, the first call returns 1 and the second returns 2.
        int routeId = ++mRouteId;
        LogUtils.logInfo("zl map call addRoute -  routeId: " + routeId, new Object[0]);
        RouteResultListener listener = new RouteResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<NavigationDelegate> coms, String message) {
                // Only the newest request may draw. If addRoute is called for ids 1 and 2 before
                // id 1's result arrives, id 1's result is dropped here, and its routePlan.callback
                // is never called.
                if (routeId != mRouteId) {
                    LogUtils.logInfo("zl map call onFinishToSearch -  routeId: " + routeId
                            + ", not the latest request, ignore", new Object[0]);
                    return;
                }
                LogUtils.logInfo("zl map call onFinishToSearch -  routeId: " + routeId
                        + ", is the latest request", new Object[0]);
                // A line needs at least two points. Empty or short results return before drawing
                // and also skip routePlan.callback.
                if (coms == null || coms.size() == 0 || coms.get(0) == null
                        || coms.get(0).getRoutePoints() == null
                        || coms.get(0).getRoutePoints().size() < 2) {
                    return;
                }
                List<LatLng> mRPoints = coms.get(0).getRoutePoints();
                float mWidth;
                if (mContext != null) {
                    // Converts 3 dp to pixels. For example, a display density of 2.0 gives 6 px,
                    // the same as the fallback used when there is no Context.
                    mWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            mContext.getResources().getDisplayMetrics());
                } else {
                    mWidth = 6;
                }
                PolylineOptions2 options = new PolylineOptions2();
                // 未设置颜色时使用默认颜色
                int curColor = (routePlan.lineColor != 0) ? routePlan.lineColor : Color.parseColor("#262B2E");
                options.setColor(curColor);
                // 未设置宽度时使用默认宽度
                options.setWidth((routePlan.lineWidth > 0) ? (double) routePlan.lineWidth : mWidth);
                LatLng lastLatlng = null;
                // Skips null points and points where either coordinate is exactly 0. lastLatlng is
                // set only when the final point passes that check, so a skipped final point leaves
                // it null and the destination is not appended.
                for (int i = 0; i < mRPoints.size(); i++) {
                    LatLng point = mRPoints.get(i);
                    if (point == null || (point.latitude == 0 || point.longitude == 0)) {
                        continue;
                    }
                    if (i == (mRPoints.size() - 1)) {
                        lastLatlng = point;
                    }
                    options.addPoint(point);
                }
                // Closes the gap to the requested destination. For example, if the route ends at
                // (1.0, 2.0) and end is (1.0, 2.0001), end is added as one more point; an exact
                // match adds nothing.
                if (lastLatlng != null && (lastLatlng.latitude != routePlan.end.latitude
                        || lastLatlng.longitude != routePlan.end.longitude)) {
                    options.addPoint(routePlan.end);
                }
                Polyline2 polyline = null;
                if (mMap != null) {
                    // Removes the previous line only while mLines still holds it, so a line
                    // already taken off by removeRoute is not removed a second time.
                    if (curLine != null && mLines.indexOfValue(curLine) != -1) {
                        mMap.removeLine(curLine);
                        LogUtils.logInfo("zl map call onFinishToSearch -  routeId: " + routeId
                                + ", remove old line", new Object[0]);
                    }
                    if (mLines == null) {
                        mLines = new SparseArray<>();
                    }
                    // If removeRoute already recorded this id, nothing is drawn and polyline stays
                    // null, so curLine becomes null below.
                    if ((mRemoveLineIds == null || !mRemoveLineIds.contains(routeId))) {
                        LogUtils.logInfo("zl map call onFinishToSearch -  routeId: " + routeId
                                + ", addLine", new Object[0]);
                        polyline = mMap.addLineWithTag("tag_route_plan", options);
                        mLines.put(routeId, polyline);
                    }
                }
                // Set even when polyline is null, so the next result has no previous line to
                // remove.
                curLine = polyline;
                // The caller's callback runs after drawing, with the full result list and the
                // message, whether or not a line was drawn.
                if (routePlan.callback != null) {
                    routePlan.callback.onSuccess(coms, message);
                }

            }
        };

        // Both are empty overrides in this class; they run before the request starts.
        setAutoChooseNaviRoute(false);
        setNavOverlayVisible(false);
        // The boolean from calculateRoute is not checked, so a request it rejects, for example an
        // order route with no config, still returns a new id whose listener never fires.
        calculateRoute(routePlan, listener);
        return routeId;
    }

    @Override
    public void animateToCarPosition() {
    }

    @Override
    public boolean calculateRoute(RoutePlan routePlan, RouteResultListener listener) {
        // Also the guard for direct callers; returns false before any request starts.
        if (routePlan == null || routePlan.start == null || routePlan.end == null) {
            return false;
        }

        // Order routes need routePlan.config for drivers or routePlan.options for passengers.
        // Without it the method returns false and leaves orderRouteBiz as it was.
        if (routePlan.useOrderRoute) {
            RouteRequest model;
            if (routePlan.isDriver) {
                if (routePlan.config == null) {
                    return false;
                }
                model = buildReqModel(routePlan);
                // A new controller is built for each request and stored in orderRouteBiz,
                // replacing the previous one.
                orderRouteBiz = new DriverRouteManager(mContext, googleMap);
            } else {
                if (routePlan.options == null) {
                    return false;
                }
                model = buildReqModel(routePlan);
                orderRouteBiz = new PassengerRouteController(mContext, googleMap,
                        routePlan.plateNumberText);
            }

            if (model == null) {
                return false;
            }

            // Maps the controller's two callbacks onto the listener: onRouteCleared becomes
            // onStart, and onRouteError becomes onSuccess with a list of zero or one route and
            // errMsg as the message.
            RouteResultCallback callback = new RouteResultCallback() {
                @Override
                public void onRouteCleared() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onRouteError(RouteResponseWrapper bean, String errMsg) {
                    if (listener != null) {
                        ArrayList<NavigationDelegate> datas = new ArrayList<>();
                        // A route is wrapped only when the response has points. Otherwise the
                        // listener gets an empty list, which addRoute's listener ignores.
                        if (bean != null && bean.getRoutePoints() != null) {
                            datas.add(new NavigationDelegate(new RouteProtoAdapter(bean)));
                        }
                        listener.onSuccess(datas, errMsg);
                    }
                }
            };
            orderRouteBiz.requestRoute(model, callback);
            return true;
        } else {
            // Generic search path: coordinates go through MapConverter, and carNumber is passed as
            // the ticket argument.
            doRouteSearch(MapConverter.toDidiLatLng(routePlan.start).latitude
                    , MapConverter.toDidiLatLng(routePlan.start).longitude
                    , MapConverter.toDidiLatLng(routePlan.end).latitude
                    , MapConverter.toDidiLatLng(routePlan.end).longitude
                    , routePlan.carNumber, listener);

            // true means the search was started; the outcome arrives only through the listener.
            return true;
        }
    }

    /**
     * Builds the protobuf request for an order route. The driver branch reads RouteParams and the
     * passenger branch reads RoadSegment; it returns null only when start or end is missing.
     */
    private RouteRequest buildReqModel(RoutePlan routePlan) {
        if (routePlan == null || routePlan.start == null || routePlan.end == null) {
            return null;
        }

        // Narrowing to float keeps about seven significant digits. Near latitude 40 the step
        // between representable values is about 4e-6 degrees, so coordinates are rounded to that
        // grid.
        DoublePoint startPoint = new DoublePoint.Builder()
                .lat((float) routePlan.start.latitude)
                .lng((float) routePlan.start.longitude).build();
        DoublePoint endPoint = new DoublePoint.Builder()
                .lat((float) routePlan.end.latitude)
                .lng((float) routePlan.end.longitude).build();
        RouteRequest model;
        if (routePlan.isDriver) {
            RouteParams params = routePlan.config;
            // calculateRoute already rejects a null config, so this default applies only to other
            // callers of this method.
            if (params == null) {
                params = new RouteParams();
            }
            DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                    .startPoint(startPoint).endPoint(endPoint).ticket(routePlan.carNumber);

            // Each request field is filled from the RouteParams getter shown beside it. An empty
            // or null plateNumberText is sent as an empty string, and speed, direction and
            // accuracy are fixed at 0.
            model = builder.bizType(params.getMaxSize())
                    .driverId(params.getStartTime())
                    .eventType(params.getMode()).orderId(params.getLabel())
                    .orderStage(params.getStatus()).timestamp(params.getEndTime())
                    .phoneNum(TextUtils.isEmpty(routePlan.plateNumberText) ? "" : routePlan.plateNumberText)
                    .startPointSpeed(0).startPointDirection(0).startPointAccuracy(0)
                    .imei("").routeEngineReqPack(ByteString.decodeBase64(""))
                    .version("")
                    .build();
            return model;
        }

        RoadSegment segment = routePlan.options;
        if (segment == null) {
            segment = new RoadSegment();
        }
        // The start point becomes the pickup end point and the end point becomes the order end
        // point.
        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                .pickupEndPoint(startPoint)
                .orderEndPoint(endPoint);

        // The token comes from carNumber, with empty or null sent as an empty string, and the
        // timestamp is the current wall-clock time in milliseconds.
        model = builder.orderId(segment.getRoadName())
                .bizType(segment.getRoadLevel())
                .orderStage(segment.getRoadType()).isNeedTraj(false)
                .version("")
                .token(TextUtils.isEmpty(routePlan.carNumber) ? "" : routePlan.carNumber)
                .phoneNum(TextUtils.isEmpty(routePlan.plateNumberText) ? "" : routePlan.plateNumberText)
                .driverId(0L).curRouteId(0L).imei("")
                .timestamp(System.currentTimeMillis()).build();
        return model;
    }

    /**
     * Runs a global-scope search through the RouteSearcher instance for mContext and adapts its
     * callbacks to the RouteResultListener.
     */
    private void doRouteSearch(double startLatitude, double startLongitude, double endLatitude,
                               double endLongitude, String ticket, RouteResultListener listener) {
        RouteSearchRequest mRequest = new RouteSearchRequest.RouteSearchRequestBuilder(
                RouteSearchRequest.SearchScope.GLOBAL,
                startLatitude, startLongitude,
                endLatitude, endLongitude, ticket).build();
        RouteSearcher.getInstance(mContext).search(mRequest, new RouteSearchListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(RoutePlanRes routePlanRes, String refreshRouteId) {
                // A non-null result becomes a list of one route and a null result an empty list;
                // refreshRouteId is passed as the message.
                if (listener != null) {
                    ArrayList<NavigationDelegate> datas = new ArrayList<>();
                    if (routePlanRes != null) {
                        datas.add(new NavigationDelegate(new RoutePlanResAdapter(routePlanRes)));
                    }
                    listener.onSuccess(datas, refreshRouteId);
                }
            }
        });
    }

    @Override
    public void chooseNewRoute() {
    }

    @Override
    public void chooseOldRoute() {
    }

    @Override
    public void choseDaynamicRoute() {
    }

    @Override
    public void forcePassNext() {
    }

    /**
     * Returns null; callers must handle the missing position.
     */
    @Override
    public LatLng getCarPosition() {
        return null;
    }

    @Override
    public NavigationDelegate getCurrentRoute() {
        return null;
    }

    /**
     * This override and the numeric getters below report 0 instead of real navigation values.
     */
    @Override
    public int getNaviBarHight() {
        return 0;
    }

    @Override
    public long getNaviDestinationId() {
        return 0;
    }

    @Override
    public int getNaviTime() {
        return 0;
    }

    @Override
    public int getRemainDistance(int type) {
        return 0;
    }

    @Override
    public int getRemainTime() {
        return 0;
    }

    @Override
    public int getRemainTime(int type) {
        return 0;
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public void hideCarMarkerInfoWindow() {
    }

    @Override
    public boolean isNowNightMode() {
        return false;
    }

    /**
     * Empty override: drawn polylines and mLines are left as they are.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onLocationChanged(RouteSummary carBean, int userTag, String extraInfo) {
    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
    }

    @Override
    public boolean playMannalVoice() {
        return false;
    }

    @Override
    public void removeNavigationOverlay() {
    }

    /**
     * Removes a route's line, or blocks it from being drawn if its result has not arrived yet.
     */
    @Override
    public void removeRoute(int routeId) {
        if (mRemoveLineIds == null) {
            // The id is recorded before the early return, so a pending addRoute result for it will
            // skip drawing. Repeated calls add the id again, so the list only grows.
            mRemoveLineIds = new ArrayList<>();
        }
        mRemoveLineIds.add(routeId);
        LogUtils.logInfo("zl map call removeRoute -  routeId: " + routeId, new Object[0]);
        // Nothing to remove when no line was drawn for this id, for example when the result has
        // not arrived or the map is missing.
        if (mMap == null || mLines == null || mLines.get(routeId) == null) {
            return;
        }
        LogUtils.logInfo("zl map call removeRoute -  routeId: " + routeId
                + ", remove success", new Object[0]);
        Polyline2 polyline = mLines.get(routeId);
        mMap.removeLine(polyline);
        // Only the map entry is removed; curLine is not changed here.
        mLines.remove(routeId);
    }

    @Override
    public void set3D(boolean is3D) {
    }

    @Override
    public void setAutoChooseNaviRoute(boolean b) {
    }

    @Override
    public void setBusUserPoints(List<LatLng> list) {
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmapDescriptor) {
    }

    @Override
    public void setConfig(RequestConfig config) {
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean crossingEnlargePictureEnable) {
    }

    @Override
    public void setCurrentPasspointIndex(int passpointIndex) {
    }

    @Override
    public void setDayNightMode(NavThemeMode mode) {
    }

    @Override
    public void setDayNightModeChangeCallback(VisibilityListener callback) {
    }

    @Override
    public void setDestinationPosition(LatLng destPosition) {
    }

    @Override
    public void setDidiDriverPhoneNumber(String didiDriverPhoneNumber) {
    }

    @Override
    public void setDidiOrder(OrderInfo didiOrder) {
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
    }

    @Override
    public void setDynamicRouteState(boolean isStart) {
    }

    @Override
    public void setElectriEyesPictureEnable(boolean isInViewingChange) {
    }

    @Override
    public void setExtraStatisticalInfo(NaviMode info) {
    }

    @Override
    public void setGetLatestLocationListener(MarkerProvider listener) {
    }

    @Override
    public void setGuideLineOpen(boolean b) {
    }

    @Override
    public void setGuidelineDest(LatLng latLng) {
    }

    @Override
    public void setIsPassNavi(boolean b) {
    }

    @Override
    public void setIsShowCamera(boolean b) {
    }

    @Override
    public void setIsShowNaviLane(boolean visible) {
    }

    @Override
    public void setKeDaXunFei(boolean isKeDaXinFei) {
    }

    @Override
    public void setMarkerOvelayVisible(boolean b) {
    }

    @Override
    public void setNavLogger(MapCallback logger) {
    }

    /**
     * Empty override, although addRoute calls it before each request.
     */
    @Override
    public void setNavOverlayVisible(boolean visible) {
    }

    @Override
    public void setNaviBarHighAndBom(int offsetTop, int offsetBottom) {
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
    }

    @Override
    public void setNaviFixingProportion(float offsetZ, float zoomLevel3D) {
    }

    @Override
    public void setNaviFixingProportion2D(float zoomLevel, float offsetY) {
    }

    @Override
    public void setNaviMapType(NavViewType naviMapType) {
    }

    @Override
    public void setNaviRoute(NavigationDelegate route) {
    }

    @Override
    public void setNaviRouteType(int naviRouteType) {
    }

    @Override
    public void setNaviType(NaviType naviType) {
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
    }

    @Override
    public void setNavigationLineWidth(int lineWidth) {
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
    }

    @Override
    public void setOffRouteEnable(boolean isEnable) {
    }

    @Override
    public void setOverSpeedListener(RouteSelectionListener listener) {
    }

    /**
     * Always reports false.
     */
    @Override
    public boolean setPassPointNavMode(int naviType) {
        return false;
    }

    @Override
    public void setSearchOffRouteCallback(RouteEventListener callback) {
    }

    @Override
    public void setStartPosition(LatLng startPosition) {
    }

    @Override
    public void setTrafficIconPosition(int type, String url, LatLng position) {
    }

    @Override
    public void setTraverId(boolean isForceTraverseMode, LineInfo startInfo, NaviHelper listener) {
    }

    @Override
    public void setTtsListener(ReadyListener listener) {
    }

    @Override
    public void setUseDefaultRes(boolean isUseDefaultRes) {
    }

    @Override
    public void setUserAttachPoints(List<RouteSummary> points) {
    }

    @Override
    public void setVehicle(String vehicle) {
    }

    @Override
    public void setWayPoints(List<LatLng> points) {
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean isZoomToRouteAnim) {
    }

    @Override
    public void showCarMarkerInfoWindow(MapController.InfoWindowViewProvider provider) {
    }

    @Override
    public void showNaviOverlay(boolean b) {
    }

    /**
     * Returns false, as does startNavi.
     */
    @Override
    public boolean simulateNavi() {
        return false;
    }

    /**
     * Follows calculateRoute's flow, but reads ExtraRouteParams: routeConfig or routeOptions, plus
     * plateNumber, and cityName in place of carNumber.
     */
    @Override
    public boolean startExtraRouteSearch(ExtraRouteParams params, RouteResultListener listener) {
        if (params == null || params.startPoint == null || params.endPoint == null) {
            return false;
        }

        if (params.useOrderRoute) {
            RouteRequest model;
            if (params.isDriver) {
                // As in calculateRoute, a missing routeConfig or routeOptions returns false before
                // orderRouteBiz is replaced.
                if (params.routeConfig == null) {
                    return false;
                }
                model = buildReqModel(params);
                orderRouteBiz = new DriverRouteManager(mContext, googleMap);
            } else {
                if (params.routeOptions == null) {
                    return false;
                }
                model = buildReqModel(params);
                orderRouteBiz = new PassengerRouteController(mContext, googleMap,
                        params.plateNumber);
            }

            if (model == null) {
                return false;
            }

            RouteResultCallback callback = new RouteResultCallback() {
                @Override
                public void onRouteCleared() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onRouteError(RouteResponseWrapper bean, String errMsg) {
                    if (listener != null) {
                        ArrayList<NavigationDelegate> datas = new ArrayList<>();
                        if (bean != null && bean.getRoutePoints() != null) {
                            datas.add(new NavigationDelegate(new RouteProtoAdapter(bean)));
                        }
                        listener.onSuccess(datas, errMsg);
                    }
                }
            };
            orderRouteBiz.requestRoute(model, callback);
            return true;
        } else {
            // cityName fills the search's ticket argument.
            doRouteSearch(MapConverter.toDidiLatLng(params.startPoint).latitude
                    , MapConverter.toDidiLatLng(params.startPoint).longitude
                    , MapConverter.toDidiLatLng(params.endPoint).latitude
                    , MapConverter.toDidiLatLng(params.endPoint).longitude
                    , params.cityName, listener);
            return true;
        }
    }

    /**
     * Overload of the RoutePlan builder. Here cityName is the driver ticket and the passenger
     * token, and plateNumber is the phone number field in both branches.
     */
    private RouteRequest buildReqModel(ExtraRouteParams params) {
        if (params == null || params.startPoint == null || params.endPoint == null) {
            return null;
        }
        DoublePoint startPoint = new DoublePoint.Builder()
                .lat((float) params.startPoint.latitude)
                .lng((float) params.startPoint.longitude).build();
        DoublePoint endPoint = new DoublePoint.Builder()
                .lat((float) params.endPoint.latitude)
                .lng((float) params.endPoint.longitude).build();
        RouteRequest model;
        if (params.isDriver) {
            RouteParams routeConfig = params.routeConfig;
            if (routeConfig == null) {
                routeConfig = new RouteParams();
            }

            DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                    .startPoint(startPoint).endPoint(endPoint).ticket(params.cityName);

            // Maps the RouteParams getters exactly as the RoutePlan overload does, so a change to
            // one mapping has to be made in both.
            model = builder.bizType(routeConfig.getMaxSize())
                    .driverId(routeConfig.getStartTime())
                    .eventType(routeConfig.getMode()).orderId(routeConfig.getLabel())
                    .orderStage(routeConfig.getStatus()).timestamp(routeConfig.getEndTime())
                    .phoneNum(TextUtils.isEmpty(params.plateNumber) ? "" : params.plateNumber)
                    .startPointSpeed(0).startPointDirection(0).startPointAccuracy(0)
                    .imei("").routeEngineReqPack(ByteString.decodeBase64(""))
                    .version("")
                    .build();
        } else {
            RoadSegment segment = params.routeOptions;
            if (segment == null) {
                segment = new RoadSegment();
            }
            PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                    .pickupEndPoint(startPoint)
                    .orderEndPoint(endPoint);

            // Empty or null cityName and plateNumber are sent as empty strings, and the timestamp
            // is taken when the request is built.
            model = builder.orderId(segment.getRoadName())
                    .bizType(segment.getRoadLevel())
                    .orderStage(segment.getRoadType()).isNeedTraj(false)
                    .version("")
                    .token(TextUtils.isEmpty(params.cityName) ? "" : params.cityName)
                    .phoneNum(TextUtils.isEmpty(params.plateNumber) ? "" : params.plateNumber)
                    .driverId(0L).curRouteId(0L).imei("")
                    .timestamp(System.currentTimeMillis()).build();
        }
        return model;
    }

    /**
     * Navigation never starts here, so callers always get false.
     */
    @Override
    public boolean startNavi(NavigationDelegate route) {
        return false;
    }

    /**
     * Empty override: a request already handed to orderRouteBiz or RouteSearcher is not cancelled.
     */
    @Override
    public void stopCalcuteRouteTask() {
    }

    @Override
    public void stopNavi() {
    }

    @Override
    public void stopSimulateNavi() {
    }

    @Override
    public void switchToRoadType(boolean passed) {
    }
}
