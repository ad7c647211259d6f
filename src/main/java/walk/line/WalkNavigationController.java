/*
 * Implements TaldaToMapHost to draw and remove a walking route from the passenger's last known
 * location to the order's get-on point as the order moves between stages. updateOrder is the main
 * entry point. It stores the property and lazily creates the WalkNaviEntrance through showWalkLine
 * and buildWalkRequest. It draws the line on entering stage 3 and removes it on entering stage 4,
 * using orderStage to remember the previous stage. Route points arrive through routeCallback into
 * walkPoints, which pointsCallback exposes and setMapMargin uses to fit the camera; a status
 * change clears them. Incoming updates reach listener after the local state has been updated.
 */
package walk.line;

import androidx.annotation.NonNull;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.navi.NaviManager;
import navigation.model.NavigationDelegate;
import app.order.status.WalkRouteParams;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.order.status.WalkNaviEntrance;
import app.order.status.OrderStatusListener;
import app.order.status.UserType;
import app.order.status.WalkLineType;
import e.g.j.w.taldato.TaldaToMode;
import taldato.view.TaldaToMapHost;
import sync.trip.log.TaldaToLog;
import e.g.v.log.LogUtils;
import app.order.status.geo.RideOrder;

import java.util.ArrayList;
import java.util.List;

public class WalkNavigationController implements TaldaToMapHost {

    public TaldaToMode navigationType;

    /**
     * Latest route points from routeCallback; null until the first route arrives and again after
     * any status change.
     */
    public List<LatLng> walkPoints;
    /**
     * 步骑行路线
     */
    public WalkNaviEntrance walkLine;

    public TaldaToCommonInitInfo initInfo;

    /**
     * Last accepted order property; null until updateOrder receives a non-null one, and
     * buildWalkRequest and setMapMargin depend on it.
     */
    public TaldaToOrderProperty orderProperty;
    public final Context context;
    public WalkRouteCallback listener;

    /**
     * 当前轮询的订单阶段,以此判断是否需要添加或者移除walkline
     */
    public int orderStage = 0;

    /**
     * Starts true. On entering stage 3 it is assigned only inside a branch where initInfo's flag
     * is already true, so it never becomes false here. Stage 4 removes the line only while it is
     * true.
     */
    public volatile boolean walkLineShown = true;

    public final MapController mapController;

    /**
     * Keeps the application context rather than the one passed in, so the controller does not hold
     * on to an Activity; the argument must be non-null.
     */
    public WalkNavigationController(Context context,
        @NonNull MapController mapController,
        TaldaToMode type,
        TaldaToCommonInitInfo initInfo) {
        this.mapController = mapController;
        this.context = context.getApplicationContext();
        this.initInfo = initInfo;
        this.navigationType = type;

        TaldaToLog.info("WalkNavigationController was init");
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void updateOrder(TaldaToOrderProperty property, boolean type) {
        // In the two carpool sync modes, a call with type true whose property has an
        // oldCarpoolStationPoint is ignored entirely, and orderStage stays unchanged. Calls from
        // pointsCallback pass false, so this rule never skips them.
        boolean sctype = type && (navigationType == TaldaToMode.STATION_CARPOOL_SYNC_TRIP ||
            navigationType == TaldaToMode.CARPOOL_SYNC_TRIP);
        if (sctype && property != null && property.oldCarpoolStationPoint != null) {
            return;
        }
        if (property == null) {
            TaldaToLog.info("WalkNavigationController-setTaldaToOrderProperty():property=null,just return");
            return;
        }

        orderProperty = property;
        // Runs before the stage checks so that walkLine exists when addWalkLine needs it; once
        // walkLine is created, later calls do nothing.
        showWalkLine();
        // Acts only on stage transitions. For example, updates with stages 0, 3, 3 and 4 draw the
        // line once at the first 3, do nothing at the second 3, and remove it at 4. Jumping
        // straight from 0 to 4 just attempts a removal.
        if (orderStage != 3 && property.orderStage == 3) {
            TaldaToLog.info("****** 进入等待接驾段 ******");
            if (initInfo != null && initInfo.isShowWalkLine()) {
                walkLineShown = initInfo.isShowWalkLine();
                addWalkLine();
            }
        } else if ((orderStage != 4 && property.orderStage == 4)) {
            TaldaToLog.info("****** 进入送驾段 ******");
            if (walkLineShown) {
                removeWalkLine();
            }
        }
        // Updated after the checks so that the comparisons above see the previous stage.
        orderStage = orderProperty.orderStage;
    }

    /**
     * 添加步骑行路线
     */
    private void addWalkLine() {
        // With no location fix, nothing is drawn. Because orderStage still becomes 3, the line is
        // not retried for that stage.
        LatLng startLatLng = getStartPoint(context);
        if (startLatLng == null) {
            return;
        }
        // The route runs from the current fix to the order's get-on position.
        NaviManager.RoutePlan routePlan = new NaviManager.RoutePlan(startLatLng, orderProperty.orderGetOnPosition);
        if (walkLine != null) {
            TaldaToLog.info("****** WalkNavigationController-addWalkLine() ******");
            walkLine.drawWalkLine(routePlan);
        }
    }

    /**
     * 地图内部边距
     */
    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {

    }

    /**
     * Fits the camera over the passenger's fix, the get-on point and any route points, inside the
     * given margins. It returns without moving the camera if the order, the get-on point or the
     * fix is missing.
     */
    @Override
    public void setMapMargin(int left, int top, int right, int bottom) {
        LogUtils.logInfo(
            "WalkNavigationController - bestView " + left + " , " + top + " , " + right + " , " + bottom);
        if (orderProperty == null || orderProperty.orderGetOnPosition == null) {
            return;
        }
        LatLng passengerLatLng = getStartPoint(context);
        if (passengerLatLng == null) {
            return;
        }
        if (mapController == null) {
            return;
        }
        List<LatLng> ls = new ArrayList<>();
        ls.add(passengerLatLng);
        ls.add(orderProperty.orderGetOnPosition);
        if (walkPoints != null) {
            ls.addAll(walkPoints);
        }

        CameraUpdate2 update = CameraUpdateFactory2.newPointsBoundsRect(ls, left,
            top, right, bottom);
        mapController.animateCamera(update);
    }

    @Override
    public void setOrderListener(WalkRouteCallback listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Only removes the drawn line; walkLine and the other state are kept, so a later
        // updateOrder reuses the same entrance.
        removeWalkLine();
        TaldaToLog.info("****** WalkNavigationController-onDestory() ******");
    }

    public WalkLineListener pointsCallback = new WalkLineListener() {
        @Override
        public List<LatLng> getPoints() {
            // Returns a new empty list when there are no points; otherwise it returns the live
            // walkPoints list, not a copy.
            if (walkPoints == null) {
                return new ArrayList<>();
            }
            return walkPoints;
        }

        @Override
        public void onOrderProperty(TaldaToOrderProperty orderProperty) {
            // Passes false, so the carpool skip rule in updateOrder never applies to these
            // updates.
            updateOrder(orderProperty, false);
        }
    };
    @Override
    public WalkLineListener getOverlay() {
        return pointsCallback;
    }


    /**
     * Registered on walkLine in showWalkLine; it updates walkPoints before forwarding to the
     * external listener, if one is set.
     */
    public OrderStatusListener routeCallback = new OrderStatusListener() {
        @Override
        public void onOrderUpdated(NavigationDelegate order, int orderType, WalkLineType type) {
            if (order == null) {
                return;
            }
            walkPoints = order.getRoutePoints();
            if (listener != null) {
                listener.onOrderUpdated(order, orderType, type);
            }
        }

        @Override
        public void onStatusChanged(int status) {
            // Clears the points so that getPoints and setMapMargin stop using the old route after
            // a status change.
            walkPoints = null;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    };

    /**
     * 移除步骑行路线
     */
    private void removeWalkLine() {
        // Does nothing before showWalkLine has created walkLine.
        if (walkLine != null) {
            TaldaToLog.info("****** WalkNavigationController-removeWalkLine() ******");
            walkLine.removeWalkLine();
        }
    }

    private LatLng getStartPoint(Context context) {
        double lat = getLatitude(context);
        double lon = getLongitude(context);
        // Both coordinates being 0 means no fix, so that case gives null. Negative latitude and
        // longitude are valid.
        if (context != null && (lat != 0 || lon != 0)) {
            return new LatLng(lat, lon);
        }
        return null;
    }

    /**
     * 封装请求步骑行路线的参数对象
     */
    private WalkRouteParams buildWalkRequest() {
        // Called only from showWalkLine, which has already checked that orderProperty and
        // orderStartPosition are non-null, so the dereferences here rely on that.
        WalkRouteParams params = new WalkRouteParams();
        params.tag = orderProperty.orderId;
        params.routeSource = mapController;
        params.context = context;
        params.isRetry = true;
        // True only for bizType 260 outside NORMAL_SYNC_TRIP. For example, 260 in
        // CARPOOL_SYNC_TRIP gives true, and 260 in NORMAL_SYNC_TRIP gives false.
        params.isSilent = (orderProperty != null && orderProperty.bizType == 260) && (navigationType
            != TaldaToMode.NORMAL_SYNC_TRIP);
        params.userType = UserType.USER_TYPE_WAIT_PICK;
        params.version = initInfo != null ? initInfo.getPassengerPhoneNum() : "";
        params.routeIndex = (orderProperty != null) ? orderProperty.bizType : -1;
        params.name = orderProperty != null ? orderProperty.token : "";
        RideOrder order = new RideOrder();
        order.productid = orderProperty.bizType;
        order.reverseLat = orderProperty.orderStartPosition.latitude;
        order.reverseLng = orderProperty.orderStartPosition.longitude;
        // The user position is captured once, when the request is built, and is not refreshed by
        // later updates.
        order.userLat = getLatitude(context);
        order.userLng = getLongitude(context);
        order.phoneNum =
            initInfo != null ? initInfo.getPassengerPhoneNum() : "";
        order.isFence = true;
        // The DIDI vendor gives "didi" and any other vendor gives "soso", for both fields.
        order.mapSdkType = mapController.getMapVendor() == MapProvider.DIDI ? "didi" : "soso";
        order.mapType = mapController.getMapVendor() == MapProvider.DIDI ? "didi" : "soso";
        order.accKey = orderProperty.accKey;
        params.callback = order;
        return params;
    }

    /**
     * 显示walkLine
     */
    private void showWalkLine() {
        // Builds the entrance once. The request built at that moment, including the order fields
        // and the user position, stays in use for all later orders and stages.
        if (orderProperty == null || orderProperty.orderStartPosition == null) {
            return;
        }
        if (walkLine != null) {
            return;
        }
        walkLine = new WalkNaviEntrance(buildWalkRequest());
        walkLine.setListener(routeCallback);
    }

    /**
     * Returns 0 when there is no last location, which getStartPoint treats as no fix when the
     * other coordinate is also 0.
     */
    private double getLongitude(Context context) {
        LocationInfo l = LocationManager2.getInstance(context).getLastLocation();
        return l != null ? l.getLongitude() : 0;
    }

    private double getLatitude(Context context) {
        LocationInfo l = LocationManager2.getInstance(context).getLastLocation();
        return l != null ? l.getLatitude() : 0;
    }
}
