/*
 * A no-op NaviController: every override ignores its arguments, holds no state and returns a fixed
 * answer, so callers keep running but see no route, no position and no progress. Boolean
 * operations answer false, counts and times 0, lookups null, and addRoute -1; callers must read
 * these as failures rather than results.
 */
package com.didi.common.navigation.adapter.emptyadapter;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

import java.util.List;

import app.map.callback.MapCallback;
import app.map.callback.ui.BufferHandler;
import app.map.callback.ui.DynamicRouteListener;
import app.map.callback.ui.MarkerProvider;
import app.map.callback.ui.ReadyListener;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.RouteResultListener;
import app.map.callback.ui.RouteSelectionListener;
import app.map.callback.ui.VisibilityListener;
import app.marker.BitmapDescriptor2;
import navigation.api.NaviController;
import app.navi.NaviManager.ExtraRouteParams;
import app.navi.NaviManager.RoutePlan;
import app.geo.core.navi.callback.listener.NaviCallback;
import app.sdk.core.map.MapController;
import navigation.model.LineInfo;
import navigation.model.NavThemeMode;
import navigation.model.NavViewType;
import navigation.model.NavigationDelegate;
import navigation.model.NaviHelper;
import navigation.model.NaviMode;
import navigation.model.NaviType;
import navigation.model.RequestConfig;
import navigation.model.RouteSummary;

/**
 * The navigation that NavigationDelegateFactory falls back to when the vendor's navigation can't be
 * loaded: it draws and computes nothing, searches find no route, and getters answer empty.
 */
public class EmptyNavigation extends NaviController {
    /**
     * Both arguments are dropped and nothing is stored. The implicit super() call means
     * NaviController must offer a no-argument constructor.
     */
    public EmptyNavigation(Context context, MapController map) {
    }

    @Override
    public boolean startExtraRouteSearch(ExtraRouteParams params, RouteResultListener listener) {
        // False tells the caller that no extra search was started, and the listener is never
        // called back.
        return false;
    }

    @Override
    public void onDestroy() { }

    @Override
    public boolean calculateRoute(RoutePlan routePlan, RouteResultListener listener) {
        // The listener is never invoked, so a caller waiting for a route result must rely on this
        // false return instead.
        return false;
    }

    /**
     * Navigation never starts, so stopNavi and the setters below have nothing to act on.
     */
    @Override
    public boolean startNavi(NavigationDelegate cacheRoute) { return false; }

    @Override
    public void setNaviRoute(NavigationDelegate route) { }

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) { }

    @Override
    public void stopNavi() { }

    /**
     * False: no voice prompt is played.
     */
    @Override
    public boolean playMannalVoice() { return false; }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) { }

    @Override
    public void setGetLatestLocationListener(MarkerProvider listener) { }

    @Override
    public void setOffRouteEnable(boolean enable) { }

    /**
     * The callback is dropped, so no navigation events ever reach it.
     */
    @Override
    public void setNaviCallback(NaviCallback listener) { }

    @Override
    public void setIsPassNavi(boolean isPass) { }

    @Override
    public void setIsShowNaviLane(boolean arg) { }

    @Override
    public void setNavLogger(MapCallback logger) { }

    @Override
    public void setConfig(RequestConfig config) { }

    @Override
    public void setUseDefaultRes(boolean isCarHead) { }

    @Override
    public void setTrafficForPushListener(BufferHandler listener) { }

    @Override
    public void onLocationChanged(RouteSummary summary, int flagValue, String exInfo) { }

    @Override
    public void setAutoChooseNaviRoute(boolean autoChooseNaviRoute) { }

    @Override
    public void setGuideLineOpen(boolean isOpen) { }

    @Override
    public void setCurrentPasspointIndex(int passpointIndex) { }

    @Override
    public void chooseNewRoute() { }

    @Override
    public void setMarkerOvelayVisible(boolean visible) { }

    @Override
    public void setIsShowCamera(boolean isTaxi) { }

    @Override
    public void set3D(boolean arg) { }

    @Override
    public void setNavigationLineWidth(int width) { }

    @Override
    public void setTraverId(boolean i, LineInfo activate2DCar, NaviHelper helper) { }

    @Override
    public void setNaviBarHighAndBom(int height, int bottom) { }

    @Override
    public void setSearchOffRouteCallback(RouteEventListener listener) { }

    /**
     * Zero remaining distance for every type, which a caller cannot tell apart from having
     * arrived.
     */
    @Override
    public int getRemainDistance(int type) { return 0; }

    @Override
    public void setNavigationLineMargin(int top, int right, int left, int bottom) { }

    /**
     * Zero for every type, like the no-argument getRemainTime and getNaviTime.
     */
    @Override
    public int getRemainTime(int type) { return 0; }

    @Override
    public void setNaviFixingProportion(float widthProportion, float heightProportion) { }

    @Override
    public void setNaviFixingProportion2D(float widthProportion, float heightProportion) { }

    @Override
    public void setNavigationLineMargin3DOffset(int top, int right, int left, int bottom) { }

    @Override
    public void setDestinationPosition(LatLng latLng) { }

    @Override
    public void setGuidelineDest(LatLng latLng) { }

    @Override
    public void setVehicle(String vehicle) { }

    @Override
    public void setUserAttachPoints(List<RouteSummary> points) { }

    @Override
    public void removeRoute(int index) { }

    @Override
    public void setStartPosition(LatLng latLng) { }

    @Override
    public void setWayPoints(List<LatLng> latLngList) { }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) { }

    @Override
    public void choseDaynamicRoute() { }

    @Override
    public void setDynamicRouteState(boolean b) { }

    @Override
    public void forcePassNext() { }

    @Override
    public void setNaviRouteType(int routeType1) { }

    @Override
    public void chooseOldRoute() { }

    @Override
    public void animateToCarPosition() { }

    /**
     * Null, not an empty route, so callers must check before reading it.
     */
    @Override
    public NavigationDelegate getCurrentRoute() { return null; }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) { }

    /**
     * Null position, as getReportCarPosition also gives, because there is no car marker to locate.
     */
    @Override
    public LatLng getCarPosition() { return null; }

    @Override
    public void setNavigationOverlayEnable(boolean enable) { }

    @Override
    public void showNaviOverlay(boolean isShote) { }

    /**
     * Zero id, since no destination is ever set.
     */
    @Override
    public long getNaviDestinationId() { return 0; }

    @Override
    public void removeNavigationOverlay() { }

    @Override
    public void hideCarMarkerInfoWindow() { }

    @Override
    public void showCarMarkerInfoWindow(MapController.InfoWindowViewProvider provider) { }

    /**
     * False: the pass-point mode is not accepted.
     */
    @Override
    public boolean setPassPointNavMode(int navMode) { return false; }

    @Override
    public void setTrafficIconPosition(int trafficPosition, String msgData, LatLng point) { }

    /**
     * The TTS ready listener is never called.
     */
    @Override
    public void setTtsListener(ReadyListener listener) { }

    @Override
    public void setNaviMapType(NavViewType helper) { }

    @Override
    public void setDayNightModeChangeCallback(VisibilityListener callback) { }

    @Override
    public void setDayNightMode(NavThemeMode helper) { }

    /**
     * Callers always see day mode, and the callback given to setDayNightModeChangeCallback is
     * never called.
     */
    @Override
    public boolean isNowNightMode() { return false; }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) { }

    @Override
    public void setBusUserPoints(List<LatLng> latLngs) { }

    /**
     * The pushed traffic bytes are discarded unread.
     */
    @Override
    public void setTrafficDataForPush(byte[] datas) { }

    @Override
    public void setKeDaXunFei(boolean isKeDa) { }

    @Override
    public int getRemainTime() { return 0; }

    /**
     * No over-speed events are reported, so this listener is never called.
     */
    @Override
    public void setOverSpeedListener(RouteSelectionListener listener) { }

    @Override
    public void setNavOverlayVisible(boolean visible) { }

    @Override
    public void setNaviType(NaviType helper) { }

    @Override
    public LatLng getReportCarPosition() { return null; }

    @Override
    public int getNaviTime() { return 0; }

    /**
     * Status updates are ignored, errors included.
     */
    @Override
    public void onStatusUpdate(String type, int errno, String errmsg) { }

    /**
     * Zero, so any layout offset built from the bar height is zero.
     */
    @Override
    public int getNaviBarHight() { return 0; }

    @Override
    public void switchToRoadType(boolean roadType) { }

    /**
     * False: no simulated run starts, so stopSimulateNavi has nothing to stop.
     */
    @Override
    public boolean simulateNavi() { return false; }

    @Override
    public void stopSimulateNavi() { }

    /**
     * Nothing runs, so there is no route task to stop.
     */
    @Override
    public void stopCalcuteRouteTask() { }

    /**
     * The order info is dropped, and nothing in this class reads it back.
     */
    @Override
    public void setDidiOrder(OrderInfo info) { }

    @Override
    public void setExtraStatisticalInfo(NaviMode info) { }

    /**
     * Unlike the zeros of the getters, -1 marks that no route was added and that no index exists.
     */
    @Override
    public int addRoute(RoutePlan plan) { return -1; }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNumber) { }
}
