/*
 * Declares the abstract navigation contract that a concrete engine subclass fills in: route search
 * and route overlays, starting, simulating and stopping guidance, map and camera presentation
 * settings, and registration of listeners and callbacks. Route searches take a SearchRouteCallback
 * with each request, while other guidance events use listeners and callbacks registered through
 * setters. Location input arrives through onLocationChanged and onStatusUpdate, and car state is
 * read back through getters such as getCarPosition and getRemainTime. Only the two traffic-push
 * methods have bodies here; every other member must be implemented.
 */
package map.sdk.core.navi.api.navi;

import android.content.Context;

import com.didi.common.map.model.LatLng;

import map.sdk.core.common.CommonMap;
import map.sdk.core.common.model.BitmapDescriptor;
import map.sdk.core.navi.NaviOptions;
import map.sdk.core.navi.callback.NavLogger;
import map.sdk.core.navi.callback.navi.DayNightModeChangeCallback;
import app.map.callback.ui.DynamicRouteListener;
import map.sdk.core.navi.callback.navi.GetLatestLocationListener;
import map.sdk.core.navi.callback.navi.NaviCallback;
import map.sdk.core.navi.callback.navi.OverSpeedListener;
import map.sdk.core.navi.callback.navi.SearchOffRouteCallback;
import map.sdk.core.navi.callback.navi.SearchRouteCallback;
import map.sdk.core.navi.callback.navi.TrafficForPushListener;
import map.sdk.core.navi.callback.navi.TtsListener;
import map.sdk.core.navi.model.DayNightMode;
import map.sdk.core.navi.model.DriverProperty;
import map.sdk.core.navi.model.GpsLocation;
import map.sdk.core.navi.model.NaviConfig;
import map.sdk.core.navi.model.NaviMapType;
import map.sdk.core.navi.model.NaviRoute;
import navigation.model.NaviType;
import map.sdk.core.navi.model.Order;
import map.sdk.core.navi.model.StatisticalInfo;
import map.sdk.core.navi.model.TravelInfo;

import java.util.List;

/**
 * 導航相關介面
 */
public abstract class NaviDelegate {
    /**
     * Public and never assigned in this class; whoever creates or configures a subclass has to set
     * it before code relies on it.
     */
    public Context mContext;

    public abstract int addRoute(NaviOptions.RouteSearchOptions options);

    public abstract void animateToCarPosition();

    /**
     * Takes its SearchRouteCallback with each call, unlike the listeners registered through
     * setters; the boolean return is a separate result available immediately.
     */
    public abstract boolean calculateRoute(NaviOptions.RouteSearchOptions options, SearchRouteCallback callback);

    public abstract void chooseNewRoute();

    public abstract void chooseOldRoute();

    public abstract void choseDaynamicRoute();

    public abstract void forcePassNext();

    public abstract LatLng getCarPosition();

    public abstract NaviRoute getCurrentRoute();

    public abstract int getNaviBarHight();

    public abstract long getNaviDestinationId();

    public abstract int getNaviTime();

    /**
     * Distance exists only in an indexed form, while remaining time has both an indexed and a
     * no-argument form; the meaning of the index is left to the implementation.
     */
    public abstract int getRemainDistance(int index);

    public abstract int getRemainTime();

    public abstract int getRemainTime(int index);

    public abstract LatLng getReportCarPosition();

    public abstract void hideCarMarkerInfoWindow();

    public abstract boolean isNowNightMode();

    public abstract void onDestroy();

    /**
     * Same signature as DriverSctxDelegate.onLocationChanged and paired with onStatusUpdate, so
     * one location source can forward identical arguments to either delegate.
     */
    public abstract void onLocationChanged(GpsLocation location, int error, String reason);

    public abstract void onStatusUpdate(String name, int status, String description);

    public abstract boolean playMannalVoice();

    public abstract void removeNavigationOverlay();

    public abstract void removeRoute(int routeId);

    public abstract void set3D(boolean enabled);

    public abstract void setAutoChooseNaviRoute(boolean enabled);

    public abstract void setBusUserPoints(List<LatLng> points);

    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    public abstract void setConfig(NaviConfig config);

    public abstract void setCrossingEnlargePictureEnable(boolean enabled);

    public abstract void setCurrentPasspointIndex(int index);

    public abstract void setDayNightMode(DayNightMode mode);

    public abstract void setDayNightModeChangeCallback(DayNightModeChangeCallback callback);

    public abstract void setDestinationPosition(LatLng position);

    public abstract void setDidiDriverPhoneNumber(String phoneNumber);

    public abstract void setDidiOrder(Order order);

    public abstract void setDynamicRouteListener(DynamicRouteListener listener);

    public abstract void setDynamicRouteState(boolean enabled);

    public abstract void setElectriEyesPictureEnable(boolean enabled);

    public abstract void setExtraStatisticalInfo(StatisticalInfo info);

    public abstract void setGetLatestLocationListener(GetLatestLocationListener listener);

    public abstract void setGuideLineOpen(boolean open);

    public abstract void setGuidelineDest(LatLng destination);

    public abstract void setIsPassNavi(boolean passNavi);

    public abstract void setIsShowCamera(boolean showCamera);

    public abstract void setIsShowNaviLane(boolean showNaviLane);

    public abstract void setKeDaXunFei(boolean enabled);

    public abstract void setMarkerOvelayVisible(boolean visible);

    public abstract void setNavLogger(NavLogger logger);

    public abstract void setNavOverlayVisible(boolean visible);

    /**
     * Takes the bar height first and the bottom value second.
     */
    public abstract void setNaviBarHighAndBom(int high, int bottom);

    public abstract void setNaviCallback(NaviCallback callback);

    /**
     * Configured separately from setNaviFixingProportion2D, which takes the same x then y float
     * pair, so each needs its own call.
     */
    public abstract void setNaviFixingProportion(float x, float y);

    public abstract void setNaviFixingProportion2D(float x, float y);

    public abstract void setNaviMapType(NaviMapType type);

    public abstract void setNaviRoute(NaviRoute route);

    public abstract void setNaviRouteType(int type);

    public abstract void setNaviType(NaviType type);

    /**
     * Parameters run left, right, top, bottom, not the left, top, right, bottom order of Android's
     * Rect and padding APIs; setNavigationLineMargin3DOffset uses the same order.
     */
    public abstract void setNavigationLineMargin(int left, int right, int top, int bottom);

    public abstract void setNavigationLineMargin3DOffset(int left, int right, int top, int bottom);

    public abstract void setNavigationLineWidth(int width);

    public abstract void setNavigationOverlayEnable(boolean enabled);

    public abstract void setOffRouteEnable(boolean enabled);

    public abstract void setOverSpeedListener(OverSpeedListener listener);

    public abstract boolean setPassPointNavMode(int mode);

    public abstract void setSearchOffRouteCallback(SearchOffRouteCallback callback);

    public abstract void setStartPosition(LatLng position);

    /**
     * Empty bodies, so subclasses without traffic-push support may skip overriding both methods,
     * and calls to them then do nothing.
     */
    public void setTrafficDataForPush(byte[] data) {}

    public void setTrafficForPushListener(TrafficForPushListener listener) {}

    public abstract void setTrafficIconPosition(int type, String id, LatLng position);

    public abstract void setTraverId(boolean enabled, DriverProperty driverProperty, TravelInfo travelInfo);

    public abstract void setTtsListener(TtsListener listener);

    public abstract void setUseDefaultRes(boolean useDefault);

    public abstract void setUserAttachPoints(List<GpsLocation> points);

    public abstract void setVehicle(String vehicle);

    public abstract void setWayPoints(List<LatLng> points);

    public abstract void setZoomToRouteAnimEnable(boolean enabled);

    public abstract void showCarMarkerInfoWindow(CommonMap.InfoWindowAdapter adapter);

    public abstract void showNaviOverlay(boolean show);

    public abstract boolean simulateNavi();

    /**
     * Takes its own ExtraRouteSearchOptions but reports through the same SearchRouteCallback type
     * as calculateRoute, so one callback implementation can serve both searches.
     */
    public abstract boolean startExtraRouteSearch(NaviOptions.ExtraRouteSearchOptions options, SearchRouteCallback callback);

    /**
     * Receives the route as an argument, while setNaviRoute and getCurrentRoute are a separate way
     * to set and read a route.
     */
    public abstract boolean startNavi(NaviRoute route);

    public abstract void stopCalcuteRouteTask();

    /**
     * stopNavi, stopSimulateNavi and stopCalcuteRouteTask are separate calls, so ending a
     * simulation or cancelling a search is not expressed through stopNavi in this contract.
     */
    public abstract void stopNavi();

    public abstract void stopSimulateNavi();

    public abstract void switchToRoadType(boolean enabled);
}
