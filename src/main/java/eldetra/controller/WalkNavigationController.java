/*
 * Draws and removes a walking route for the passenger on the map and passes route updates on,
 * driven by order updates that arrive through the TaldaToMapHost methods. updateOrder stores the
 * latest order property and builds a WalkNaviEntrance once. It draws the line when the order stage
 * first becomes 3 and removes it when the stage first becomes 4. Route results arrive on
 * routeListener, which caches their points in routePoints and forwards them to the callback given
 * to setOrderListener. getOverlay and setMapMargin read that cache, and the user position comes
 * from the last fix known to LocationManager2.
 */
package eldetra.controller;

import androidx.annotation.NonNull;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import app.gps.LocationInfo;
import app.gps.LocationManager2;
import e.g.v.log.LogUtils;
import app.order.status.OrderStatusListener;
import app.order.status.UserType;
import app.order.status.WalkLineType;
import app.order.status.WalkNaviEntrance;
import app.order.status.WalkRouteParams;
import app.order.status.geo.RideOrder;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.navi.NaviManager;
import navigation.model.NavigationDelegate;
import e.g.j.w.taldato.TaldaToMode;
import sync.trip.config.TaldaToConfig;
import taldato.view.TaldaToMapHost;
import walk.line.WalkLineListener;
import walk.line.WalkRouteCallback;
import sync.trip.log.TaldaToLog;

import java.util.ArrayList;
import java.util.List;

public class WalkNavigationController implements TaldaToMapHost {
    public final Context appContext;
    public final MapController mapProvider;
    /**
     * Stage seen by the previous updateOrder call. Because it starts at 0, the first update at
     * stage 3 or 4 counts as entering that stage.
     */
    public int lastOrderStage = 0;
    public TaldaToCommonInitInfo initInfo;
    public WalkNaviEntrance walkLine;
    public WalkRouteCallback callback;
    /**
     * Points of the latest route result. This is null before any result and again after every
     * status change. routeListener writes it, and setMapMargin and routePointProvider read it.
     */
    public List<LatLng> routePoints;
    /**
     * Checked before removal at stage 4. It starts true, and within this class it is assigned only
     * from initInfo on entering stage 3, so removal also happens when no stage 3 update was seen.
     */
    public volatile boolean walkLineShown = true;
    public TaldaToOrderProperty orderProperty;
    public TaldaToMode syncType;

    public WalkNavigationController(Context context, @NonNull MapController extendMapProvider, TaldaToMode type, TaldaToCommonInitInfo initInfo) {
        mapProvider = extendMapProvider;
        // Holding the application context rather than the passed one means the controller keeps no
        // reference to a shorter-lived context.
        appContext = context.getApplicationContext();
        this.initInfo = initInfo;
        this.syncType = type;
        TaldaToLog.info("WalkNavigationController was init");
    }

    @Override
    public WalkLineListener getOverlay() {
        return routePointProvider;
    }

    @Override
    public void updateOrder(TaldaToOrderProperty property, boolean isForce) {
        // A null property leaves the stored property and lastOrderStage unchanged.
        if (property == null) {
            TaldaToLog.info("WalkNavigationController-setTaldaToOrderProperty():property=null,just return");
            return;
        }
        // Stored before createWalkLine runs, because buildRouteRequest reads the order from this
        // field.
        orderProperty = property;
        // Runs before the stage checks so that walkLine already exists when addWalkLine draws on
        // entering stage 3.
        createWalkLine();
        //进入等待接驾阶段
        if (lastOrderStage != 3 && property.orderStage == 3) {
            // This branch acts only on the transition into stage 3. If stages 3, 3 and 4 arrive in
            // order, the line is drawn on the first call, left alone on the second and removed on
            // the third.
            TaldaToLog.info("****** 进入等待接驾阶段 ******");
            // If createWalkLine built nothing because the start position was missing, addWalkLine
            // draws nothing. Since lastOrderStage becomes 3 below, later stage 3 updates do not
            // retry the draw.
            if (initInfo != null && initInfo.isShowWalkLine()) {
                walkLineShown = initInfo.isShowWalkLine();
                addWalkLine();
            }
        } else if (lastOrderStage != 4 && property.orderStage == 4) {
            TaldaToLog.info("****** 进入送驾阶段 ******");
            if (walkLineShown) {
                removeWalkLine();
            }
        }
        // Recorded after the checks, so the next call can tell a stage change from a repeat of the
        // same stage.
        lastOrderStage = orderProperty.orderStage;
    }

    @Override
    public void setOrderListener(WalkRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
        removeWalkLine();
        TaldaToLog.info("****** WalkNavigationController-onDestory() ******");
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
    }

    @Override
    public void setMapMargin(int left, int top, int right, int bottom) {
        LogUtils.logInfo("WalkNavigationController - bestView " + left + " , " + top + " , " + right + " , " + bottom);
        // The camera is fitted to the user, the get-on point and any cached route points; with no
        // route yet, only those two points are framed. The method returns without moving the
        // camera when the get-on point, the user fix or the map is missing.
        if (orderProperty == null || orderProperty.orderGetOnPosition == null) {
            return;
        }
        LatLng userLatLng = getUserLatLng(appContext);
        if (userLatLng == null) {
            return;
        }
        if (mapProvider == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(userLatLng);
        latLngList.add(orderProperty.orderGetOnPosition);
        if (routePoints != null) {
            latLngList.addAll(routePoints);
        }
        CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newPointsBoundsRect(latLngList, left, top, right, bottom);
        mapProvider.animateCamera(cameraUpdate);
    }

    private void createWalkLine() {
        // While walkLine is set, this builds nothing. The route request captures the order
        // property as it is on the building call, and later updates do not rebuild it.
        if (orderProperty == null || orderProperty.orderStartPosition == null) {
            return;
        }
        if (walkLine != null) {
            return;
        }
        walkLine = new WalkNaviEntrance(buildRouteRequest());
        walkLine.setListener(routeListener);
    }


    private void removeWalkLine() {
        // walkLine is kept after removal, so a later entry into stage 3 draws again on the same
        // entrance.
        if (walkLine != null) {
            TaldaToLog.info("****** WalkNavigationController-removeWalkLine() ******");
            walkLine.removeWalkLine();
        }
    }

    /**
     * The route runs from the user's last fix to the order's get-on position. With no fix (both
     * coordinates 0), nothing is drawn.
     */
    private void addWalkLine() {
        LatLng latLng = getUserLatLng(appContext);
        if (latLng == null) {
            return;
        }
        NaviManager.RoutePlan plan = new NaviManager.RoutePlan(latLng, orderProperty.orderGetOnPosition);

        if (walkLine != null) {
            TaldaToLog.info("****** WalkNavigationController-addWalkLine() ******");
            walkLine.drawWalkLine(plan);
        }
    }

    private WalkRouteParams buildRouteRequest() {
        WalkRouteParams params = new WalkRouteParams();
        params.tag = orderProperty.orderId;
        params.routeSource = mapProvider;
        params.context = appContext;
        params.isRetry = true;
        // Silent only for biz type 260 outside NORMAL_SYNC_TRIP mode. For example, 260 with
        // CARPOOL_SYNC_TRIP gives true, while any other biz type gives false.
        params.isSilent = orderProperty == null ? false : (orderProperty.bizType == 260
                && (syncType != TaldaToMode.NORMAL_SYNC_TRIP));
        params.userType = UserType.USER_TYPE_WAIT_PICK;
        params.version = initInfo == null ? "" : initInfo.getPassengerPhoneNum();
        params.routeIndex = orderProperty == null ? -1 : orderProperty.bizType;
        params.name = orderProperty == null ? "" : orderProperty.token;

        RideOrder rideOrder = new RideOrder();
        rideOrder.productid = orderProperty.bizType;
        rideOrder.reverseLat = orderProperty.orderStartPosition.latitude;
        rideOrder.reverseLng = orderProperty.orderStartPosition.longitude;

        // Each coordinate is 0 when LocationManager2 has no last location.
        rideOrder.userLat = getUserLat(appContext);
        rideOrder.userLng = getUserLng(appContext);

        rideOrder.phoneNum = initInfo == null ? "" : initInfo.getPassengerPhoneNum();
        rideOrder.isFence = true;

        // Both map fields get the same vendor string, chosen by whether the map vendor equals
        // MapProvider.DIDI.
        rideOrder.mapSdkType = (mapProvider.getMapVendor() == MapProvider.DIDI) ? "didi" : "soso";
        rideOrder.mapType = mapProvider.getMapVendor() == MapProvider.DIDI ? "didi" : "soso";
        params.callback = rideOrder;

        return params;
    }

    /**
     * Receives route results from the walk line entrance. A null order is dropped without
     * notifying the callback.
     */
    public OrderStatusListener routeListener = new OrderStatusListener() {
        @Override
        public void onOrderUpdated(NavigationDelegate order, int index, WalkLineType type) {
            if (order != null) {
                routePoints = order.getRoutePoints();
                if (callback != null) {
                    callback.onOrderUpdated(order, index, type);
                }
            }
        }

        @Override
        public void onStatusChanged(int status) {
            // Clears the cached route on any status change, before the callback hears of it, so
            // camera fitting and getPoints stop using a route that no longer applies.
            routePoints = null;
            if (callback != null) {
                callback.onStatusChanged(status);
            }
        }
    };
    public WalkLineListener routePointProvider = new WalkLineListener() {
        @Override
        public void onOrderProperty(TaldaToOrderProperty property) {
        }

        @Override
        public List<LatLng> getPoints() {
            // Returns a fresh empty list when there is no route; otherwise it returns the cached
            // list object that routeListener stored.
            return routePoints == null ? new ArrayList<LatLng>() : routePoints;
        }
    };

    private LatLng getUserLatLng(Context c) {
        double lat = getUserLat(c);
        double lng = getUserLng(c);
        // Both coordinates being 0 means no last location, so that case yields null. Negative
        // latitude and longitude are valid.
        if (c != null && (lat != 0 || lng != 0)) {
            LatLng latLng = new LatLng(lat, lng);

            return latLng;
        }

        return null;
    }

    private double getUserLat(Context c) {
        // Reads the last known location on each call and returns 0 when there is none.
        // getUserLatLng treats that as missing only when the longitude is also 0.
        LocationManager2 manager = LocationManager2.getInstance(c);

        LocationInfo info = manager.getLastLocation();

        if (info != null) {
            return info.getLatitude();
        }
        return 0;
    }

    private double getUserLng(Context c) {
        LocationManager2 manager = LocationManager2.getInstance(c);
        LocationInfo info = manager.getLastLocation();
        if (info != null) {
            return info.getLongitude();
        }

        return 0;
    }

    //计算路线类型
    private WalkLineType getCalculateType() {
        // Maps the configured walk line type. Values 1 and 3 pick fixed types. Value 2 picks
        // TYPE_CALCUTE_BY_DIDI only when the map vendor is MapProvider.DIDI, and the other
        // calculate type otherwise, including for a null mapProvider. Any other value, such as -1,
        // gives TYPE_NULL.
        WalkLineType walkLineType;
        int type = TaldaToConfig.getWalkLineType();
        switch (type) {
            case 1:
                walkLineType = WalkLineType.TYPE_CALCUTE_BY_DIDI;
                break;
            case 2:
                if (mapProvider != null && mapProvider.getMapVendor() == MapProvider.DIDI) {
                    walkLineType = WalkLineType.TYPE_CALCUTE_BY_DIDI;
                } else {
                    walkLineType = WalkLineType.TYPE_CALCUTE_BY_TENCENT;
                }
                break;
            case 3:
                walkLineType = WalkLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
                break;
            default:
                walkLineType = WalkLineType.TYPE_NULL;
                break;
        }
        return walkLineType;
    }

    private boolean isBizOpen() {
        // Without an order there is no biz type to look up, so the answer is false.
        if (null == orderProperty) {
            TaldaToLog.info("****** WalkNavigationController-readApolloIsBizOpen : mOrderProperty=null,return false ******");
            return false;
        }

        int bizId = orderProperty.bizType;
        // biz type 260 is split by sync trip mode before reading the switch
        if (bizId == 260) {
            // STATION_CARPOOL_SYNC_TRIP and CARPOOL_SYNC_TRIP turn 260 into 2602, and
            // NORMAL_SYNC_TRIP turns it into 2601; any other mode leaves 260 unchanged.
            switch (syncType) {
                case STATION_CARPOOL_SYNC_TRIP:
                case CARPOOL_SYNC_TRIP:
                    bizId = 2602;
                    break;
                case NORMAL_SYNC_TRIP:
                    bizId = 2601;
                    break;
                default:
                    break;
            }
        }
        boolean walkLineEnabled = TaldaToConfig.isWalkLineEnabled(bizId);
        TaldaToLog.info("****** WalkNavigationController-readApolloIsBizOpen : bizId=" + bizId + " , openFlag=" + walkLineEnabled);
        return walkLineEnabled;
    }
}
