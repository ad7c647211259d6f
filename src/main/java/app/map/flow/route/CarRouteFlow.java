/*
 * Requests a driving route between two addresses through NaviManager and draws the first result as
 * a single polyline on the map, reusing that line across requests. onRouteChanged goes through
 * requestRoute, which can drop a request whose date equals the previous one, into
 * calculateCarRoute, which fills a route plan and hands an anonymous callback to the searcher.
 * That callback shares the destroyed flag, failCount and routeLine with the flow. applyData and
 * updateData store the scene config used for road level and special-route handling and attach a
 * gesture listener that tracks map drags; destroy marks the flow dead, removes the line and
 * detaches the listener.
 */
package app.map.flow.route;

import android.graphics.PointF;
import android.text.TextUtils;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.address.model2.Logger;
import app.map.card.support.MapUtil2;
import app.sdk.core.map.MapController;
import app.map.callback.ui.RouteResultListener;
import app.map.card.support.BubbleConfig;
import app.map.card.support.RichTextParser;
import app.map.carpool.scene.CarpoolSceneConfig;
import app.map.poi.route.BaseInfo;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.navi.NaviManager;
import mainpage.scene.data.BizInfo;
import mainpage.scene.data.UserInfo2;
import navigation.model.NavigationDelegate;
import navigation.model.RoadSegment;

import java.util.ArrayList;
import java.util.List;

public class CarRouteFlow implements RouteFlow<CarpoolSceneConfig> {

    public MapView mapView;
    public NaviManager routeSearcher;
    public Polyline2 routeLine;
    /**
     * Consecutive callbacks with no usable first route; set back to 0 once one arrives.
     */
    public int failCount = 0;
    public CarpoolSceneConfig routeInfo;
    public volatile boolean hidden = false;
    /**
     * Date of the last request sent; -1 means none, so any date passes the duplicate check in
     * requestRoute.
     */
    public long lastRequestTime = -1;
    public MapGestureListener gestureListener;
    /**
     * Checked by the route callback before and after drawing, so a flow destroyed mid-request
     * either draws nothing or removes what it just drew.
     */
    public volatile boolean destroyed;
    /**
     * When true the route legs are set on the line; otherwise line style 6 is used instead.
     */
    public boolean drawSegments = false;

    public CarRouteFlow(MapView mapView, boolean drawSegments) {
        this.mapView = mapView;
        this.drawSegments = drawSegments;
        this.destroyed = false;
    }

    @Override
    public void onRouteChanged(UserInfo2 user, BaseInfo startAddress, BaseInfo endAddress, long date) {
        requestRoute(date, user, startAddress, endAddress);
    }

    @Override
    public void clearRoute() {
        // lastRequestTime is reset only when a line existed; if no line was ever drawn, the old
        // date remains and a repeat of it can still be dropped.
        if (mapView != null) {
            if (routeLine != null) {
                mapView.getMap().removeLine(routeLine);
                routeLine = null;
                //请求的时间需要置为无效，否则新的请求会被误判为重复请求而屏蔽
                lastRequestTime = -1;
            }
        }
    }

    /**
     * 请求路线
     */
    private void requestRoute(long date, UserInfo2 user,
                              BaseInfo startAddress,
                              BaseInfo endAddress) {
        // With repeat requests enabled in BubbleConfig every call goes through; otherwise a call
        // whose date equals lastRequestTime is skipped, e.g. two calls with date 1000 send only
        // the first, until clearRoute resets the time to -1.
        boolean canDraw = true;
        if (!BubbleConfig.isRepeatRequestEnabled()) {
            if (lastRequestTime != date) {
                canDraw = true;
            } else {
                canDraw = false;
            }
        }
        if (canDraw) {
            // Recorded before the request is sent, so a failed or empty result still blocks a
            // second request with the same date.
            lastRequestTime = date;
            calculateCarRoute(date, user, startAddress, endAddress, drawSegments);
        }
    }

    private void calculateCarRoute(long date, UserInfo2 info, BaseInfo startAddress, BaseInfo endAddress, boolean drawSegments) {
        // If either address is null, no request is made and the drawn line is left as it is.
        if (startAddress != null && endAddress != null) {
            // The searcher is created once, on the first request, and reused by later ones.
            if (routeSearcher == null) {
                routeSearcher = new NaviManager(mapView.getContext(), mapView.getMap());
            }
            RouteResultListener listener = new RouteResultListener() {
                @Override
                public void onStart() {

                }

                @Override
                public synchronized void onSuccess(ArrayList<NavigationDelegate> results, String failText) {
                    if (destroyed) {
                        return;
                    }
                    // Only the first route is drawn; an empty list or a null first entry counts as
                    // a failure and leaves any existing line unchanged.
                    if (results == null || results.size() == 0 || results.get(0) == null) {
                        failCount++;
                        return;
                    } else {
                        failCount = 0;
                    }
                    List<LatLng> jsons = results.get(0).getRoutePoints();
                    if (jsons == null){
                        return;
                    }
                    float width;
                    // The width is 10 dp converted to pixels, or 30 when there is no map view.
                    if (null != mapView) {
                        width = MapUtil2.dpToPx(mapView.getContext(), 10);
                    } else {
                        width = 30;
                    }
                    PolylineOptions2 polylineOptions = new PolylineOptions2();
                    polylineOptions.setLineType(1);
                    polylineOptions.setWidth(width);
                    for (int i = 0; i < jsons.size(); i++) {
                        LatLng p = jsons.get(i);
                        // Null points and points with a latitude or longitude of exactly 0 are
                        // skipped.
                        if (p != null && p.latitude != 0 && p.longitude != 0) {
                            polylineOptions.addPoint(p);
                        }
                    }
                    // Fewer than two usable points cannot form a line, so nothing is drawn or
                    // updated.
                    if (polylineOptions.getPoints().size() < 2) {
                        return;
                    }
                    if (drawSegments) {
                        // Legs come from the same first route; missing or empty legs leave the
                        // line with neither leg info nor style 6.
                        PolylineOptions2.LegInfo[] legInfo = results.get(0).getLegs();
                        if (legInfo != null && legInfo.length > 0) {
                            polylineOptions.setLegInfos(legInfo);
                        }
                    } else {
                        polylineOptions.setLineStyle(6);
                    }
                    if (mapView.getMap() != null) {
                        // destroyed is checked again because destroy() may have run while the
                        // points were being built.
                        if (destroyed) {
                            return;
                        }
                        Logger.logWarn("MapFlowView", "CarRoute--addLine-Success--(mCurrentLine==null)=" + (routeLine == null));
                        // The first success adds a line; later ones reshape and restyle that same
                        // line, so at most one route line is kept in routeLine.
                        if (routeLine == null) {
                            routeLine = mapView.getMap().addLine(polylineOptions);
                        } else {
                            routeLine.setOptions(polylineOptions);
                        }
                        // Covers a destroy that lands during addLine: the line just drawn is
                        // removed again.
                        if (destroyed) {
                            clearRoute();
                        }
                    }
                }
            };
            routeSearcher.setAutoChooseNaviRoute(false);
            routeSearcher.setNavOverlayVisible(false);
            // The coordinates come from each address's lat and lng; the remaining plan fields are
            // filled below, and the request is sent only after all of them are set.
            NaviManager.RoutePlan plan = new NaviManager.RoutePlan(
                    new LatLng(startAddress.lat, startAddress.lng),
                    new LatLng(endAddress.lat, endAddress.lng));
            plan.startAddress = startAddress.poi_id;
            plan.endAddress = startAddress.displayname;
            plan.cityCode = startAddress.srctag;
            plan.uid = endAddress.poi_id;
            plan.tag = endAddress.displayname;
            plan.extra = endAddress.srctag;
            // Each user value replaces the plan's default only when non-empty; a null user leaves
            // all three unset.
            if (info != null) {
                String token = info.getToken();
                String phoneNum = info.getPhoneNum();
                String passengerId = info.getPassengerId();
                if (!TextUtils.isEmpty(token)) {
                    plan.carNumber = token;
                }
                if (!TextUtils.isEmpty(phoneNum)) {
                    plan.plateNumberText = phoneNum;
                }
                if (!TextUtils.isEmpty(passengerId)) {
                    plan.plateNo = passengerId;
                }
            }
            plan.needTraffic = true;
            // The departure time is the request date, unless a special route sets it to 0 below.
            plan.departureTime = date;
            plan.options = new RoadSegment();
            // Road level is taken from the scene's business type only when both a config and its
            // route data exist.
            if (routeInfo != null) {
                BizInfo biz = routeInfo.routeData;
                if (biz != null) {
                    plan.options.setRoadLevel(biz.getBizType());
                }
            }
            // sortType becomes 2 when BubbleConfig's value is 1 or when the route is special; the
            // special case also zeroes the departure time, overriding the date set above.
            if (BubbleConfig.getAddLeadValue() == 1) {
                plan.sortType = 2;
            }
            if (isSpecialRoute()) {
                plan.departureTime = 0;
                plan.sortType = 2;
            }

            //参数填充完你在请求
            routeSearcher.calculateRoute(plan, listener);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean applyData(CarpoolSceneConfig data) {
        routeInfo = data;
        // Always accepts the data; attachGestureListener is guarded, so repeated calls register
        // the listener only once.
        attachGestureListener();
        return true;
    }

    @Override
    public void updateData(CarpoolSceneConfig data) {
        routeInfo = data;
        attachGestureListener();
    }

    @Override
    public String getId() {
        return "CAR_ROUTE_ID";
    }

    @Override
    public void destroy() {
        // The flag is set first, so a callback arriving now stops early or removes its line.
        destroyed = true;
        // clearRoute runs only if a request was ever made, since the searcher exists only after
        // the first one.
        if (routeSearcher != null) {
            clearRoute();
        }
        // gestureListener is kept after detaching, so later applyData or updateData calls do not
        // register it again.
        detachGestureListener();
    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public void hide() {
        hidden = true;
    }

    @Override
    public void show() {
        hidden = false;
    }

    //取消监听手势监听
    private void detachGestureListener() {
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().removeOnMapAllGestureListener(gestureListener);
        }
    }

    //订阅手势监听
    private void attachGestureListener() {
        if (mapView != null && mapView.getMap() != null) {
            // Created and registered once per flow; later calls leave the existing listener in
            // place.
            if (gestureListener == null) {
                gestureListener = new MapGestureListener();
                mapView.getMap().addOnMapAllGestureListener(gestureListener);
            }
        }
    }

    // 判断是否是特殊的路线
    private boolean isSpecialRoute() {
        // A route counts as special only when both a config and its route data exist; otherwise
        // the result is false.
        if (routeInfo != null) {
            BizInfo biz = routeInfo.routeData;
            if (biz != null) {
                return RichTextParser.isSpecialType(biz.getBizType());
            }
        }
        return false;
    }

    /**
     * Tracks a drag event when a touch that scrolled ends after a scale end was seen: onDown
     * clears both flags, onScroll sets scrolled, onScaleEnd sets gestureStarted, and onUp tracks
     * the event only if both are set. Every callback returns false.
     */
    public static class MapGestureListener implements MapController.OnMapAllGestureListener {

        public volatile boolean gestureStarted;
        public volatile boolean scrolled;

        @Override
        public boolean onDown(float x, float y) {
            // Each new touch starts with both flags cleared.
            scrolled = false;
            gestureStarted = false;
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            scrolled = true;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (gestureStarted && scrolled) {
                Omega.trackEvent("order_confirm_drag_map");
            }
            return false;
        }

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onMoveBegin(float x, float y) {
            return false;
        }

        @Override
        public boolean onMove(float x, float y) {
            return false;
        }

        @Override
        public boolean onRotateBegin() {
            return false;
        }

        @Override
        public boolean onRotate(float rotation) {
            return false;
        }

        @Override
        public boolean onRotateEnd() {
            return false;
        }

        @Override
        public boolean onRotateFling(float velocity) {
            return false;
        }

        @Override
        public boolean onTwoFingerMove(PointF pointF1, PointF pointF2, double scale,
                                       double rotation) {
            return false;
        }

        @Override
        public boolean onScaleBegin(float scaleFactor, float centerX) {
            return false;
        }

        @Override
        public boolean onScale(PointF pointF1, PointF pointF2, float focusX) {
            return false;
        }

        @Override
        public boolean onScaleEnd(float velocityX, float focusX) {
            // The only place gestureStarted is set, so a plain scroll with no scale end before the
            // finger lifts is not tracked.
            gestureStarted = true;
            return false;
        }

        @Override
        public boolean onPinchEnd() {
            return false;
        }
    }

}
