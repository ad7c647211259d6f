/*
 * Declares everything a vendor's car navigation must supply: route search and planning, starting,
 * simulating and stopping guidance, the route and car overlays, map and day-night modes, voice,
 * traffic and speed hooks, and remaining time and distance. Every member but two is abstract, so a
 * subclass must implement all of them. setTrafficForPushListener and setTrafficDataForPush do
 * nothing unless overridden. The class keeps no state but mContext and calls none of its own
 * methods, so the caller and the vendor set the order of calls.
 */
package navigation.api;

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
 * One vendor's car navigation, as app.navi.NaviManager drives it. NavigationDelegateFactory
 * loads the vendor's class by name and keeps it only when it extends this class.
 */
public abstract class NaviController {
    /**
     * Never assigned in this class; a subclass that needs a Context must set it itself, or it
     * stays null.
     */
    protected Context mContext;

    /**
     * Both route searches, this one and calculateRoute, take the listener that hears their result
     * and hand a boolean back to the caller. What true means is left to the vendor.
     */
    public abstract boolean startExtraRouteSearch(ExtraRouteParams params,
                                                  RouteResultListener listener);
    public abstract void onDestroy();
    public abstract boolean calculateRoute(RoutePlan routePlan, RouteResultListener listener);
    /**
     * Takes the route to guide as a NavigationDelegate, the same type that setNaviRoute takes and
     * getCurrentRoute returns.
     */
    public abstract boolean startNavi(NavigationDelegate cacheRoute);
    public abstract void setNaviRoute(NavigationDelegate route);
    public abstract void setZoomToRouteAnimEnable(boolean enable);
    public abstract void stopNavi();
    public abstract boolean playMannalVoice();
    public abstract void setCarMarkerBitmap(BitmapDescriptor2 bitmap);
    public abstract void setGetLatestLocationListener(MarkerProvider listener);
    public abstract void setOffRouteEnable(boolean enable);
    public abstract void setNaviCallback(NaviCallback listener);
    public abstract void setIsPassNavi(boolean isPass);
    public abstract void setIsShowNaviLane(boolean show);
    public abstract void setNavLogger(MapCallback logger);
    public abstract void setConfig(RequestConfig config);
    public abstract void setUseDefaultRes(boolean isCarHead);
    /** Pushed traffic reaches only a vendor that overrides this; others ignore it. */
    public void setTrafficForPushListener(BufferHandler listener) {
    }

    /**
     * Each location update comes as a RouteSummary plus an int flag and a text of extra info.
     * DriverNaviController declares the same parameter types for its own onLocationChanged.
     */
    public abstract void onLocationChanged(RouteSummary summary, int flagValue, String exInfo);
    public abstract void setAutoChooseNaviRoute(boolean autoChooseNaviRoute);
    public abstract void setGuideLineOpen(boolean isOpen);
    public abstract void setCurrentPasspointIndex(int passpointIndex);
    public abstract void chooseNewRoute();
    public abstract void setMarkerOvelayVisible(boolean visible);
    public abstract void setIsShowCamera(boolean isTaxi);
    public abstract void set3D(boolean enable);
    public abstract void setNavigationLineWidth(int width);
    public abstract void setTraverId(boolean enable, LineInfo lineInfo, NaviHelper helper);
    public abstract void setNaviBarHighAndBom(int height, int bottom);
    public abstract void setSearchOffRouteCallback(RouteEventListener listener);
    /**
     * Remaining distance and time take an int type whose values are left to the vendor;
     * getRemainTime also has a no-argument overload further down.
     */
    public abstract int getRemainDistance(int type);
    /**
     * Margins come in top, right, left, bottom order here. DriverMapController takes left, top,
     * right, bottom and DriverNaviController left, right, top, bottom, so values passed between
     * them must be reordered.
     */
    public abstract void setNavigationLineMargin(int top, int right, int left, int bottom);
    public abstract int getRemainTime(int type);
    /**
     * The 3D and 2D fixing proportions are set by separate calls, each with a width and a height
     * proportion as floats.
     */
    public abstract void setNaviFixingProportion(float widthProportion, float heightProportion);
    public abstract void setNaviFixingProportion2D(float widthProportion, float heightProportion);
    /**
     * Uses the same top, right, left, bottom order as setNavigationLineMargin.
     */
    public abstract void setNavigationLineMargin3DOffset(int top, int right, int left, int bottom);
    public abstract void setDestinationPosition(LatLng latLng);
    public abstract void setGuidelineDest(LatLng latLng);
    public abstract void setVehicle(String vehicle);
    public abstract void setUserAttachPoints(List<RouteSummary> points);
    public abstract void removeRoute(int index);
    public abstract void setStartPosition(LatLng latLng);
    public abstract void setWayPoints(List<LatLng> latLngList);
    public abstract void setCrossingEnlargePictureEnable(boolean enable);
    /**
     * chooseNewRoute, chooseOldRoute and this call are three separate route choices with no
     * arguments; the vendor decides which route each one picks.
     */
    public abstract void choseDaynamicRoute();
    public abstract void setDynamicRouteState(boolean enabled);
    public abstract void forcePassNext();
    public abstract void setNaviRouteType(int routeType);
    public abstract void chooseOldRoute();
    public abstract void animateToCarPosition();
    public abstract NavigationDelegate getCurrentRoute();
    public abstract void setElectriEyesPictureEnable(boolean enable);
    public abstract LatLng getCarPosition();
    public abstract void setNavigationOverlayEnable(boolean enable);
    public abstract void showNaviOverlay(boolean isShote);
    public abstract long getNaviDestinationId();
    public abstract void removeNavigationOverlay();
    public abstract void hideCarMarkerInfoWindow();
    public abstract void showCarMarkerInfoWindow(MapController.InfoWindowViewProvider provider);
    public abstract boolean setPassPointNavMode(int navMode);
    public abstract void setTrafficIconPosition(int trafficPosition, String msgData, LatLng point);
    public abstract void setTtsListener(ReadyListener listener);
    public abstract void setNaviMapType(NavViewType helper);
    public abstract void setDayNightModeChangeCallback(VisibilityListener callback);
    public abstract void setDayNightMode(NavThemeMode helper);
    public abstract boolean isNowNightMode();
    public abstract void setDynamicRouteListener(DynamicRouteListener listener);
    public abstract void setBusUserPoints(List<LatLng> latLngs);
    /**
     * Like setTrafficForPushListener, this does nothing unless a vendor overrides it, so pushed
     * bytes are dropped for the other vendors.
     */
    public void setTrafficDataForPush(byte[] datas) {
    }

    public abstract void setKeDaXunFei(boolean isKeDa);
    /**
     * This overload takes no type, unlike getRemainTime(int) above.
     */
    public abstract int getRemainTime();
    public abstract void setOverSpeedListener(RouteSelectionListener listener);
    public abstract void setNavOverlayVisible(boolean visible);
    public abstract void setNaviType(NaviType helper);
    public abstract LatLng getReportCarPosition();
    public abstract int getNaviTime();
    /**
     * Its parameters are a type text, an error number and a message, unlike
     * DriverNaviController.onStatusUpdate of the same name.
     */
    public abstract void onStatusUpdate(String type, int errno, String errmsg);
    public abstract int getNaviBarHight();
    public abstract void switchToRoadType(boolean roadType);
    /**
     * Simulation has its own start and stop pair, separate from startNavi and stopNavi.
     */
    public abstract boolean simulateNavi();
    public abstract void stopSimulateNavi();
    public abstract void stopCalcuteRouteTask();
    public abstract void setDidiOrder(OrderInfo info);
    public abstract void setExtraStatisticalInfo(NaviMode info);
    public abstract int addRoute(RoutePlan plan);
    public abstract void setDidiDriverPhoneNumber(String phoneNumber);
}
