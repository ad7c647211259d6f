/*
 * Declares the full control surface of a navigation engine on top of the NaviListener callbacks it
 * inherits: route calculation and search, map overlay and car marker setup, voice, traffic and
 * display settings, navigation start, stop, pause and simulation, and progress queries such as
 * remaining distance and time. Callers register listeners through the add methods and feed inputs
 * through setters. Search progress and route results come back through the two nested
 * single-method interfaces. The interface itself enforces no call order, so any sequencing rules
 * belong to implementations.
 */
package navi.core;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;

import navi.core.listener.RouteListener;
import navi.core.listener.NaviEventListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import navi.provider.NaviListener;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.TrafficPushListener;
import navi.route.dynamic.TtsListener;

import java.util.List;

public interface NaviEngine extends NaviListener {
    void addMapOverlay(NaviMap overlayType, LatLng from, float value);
    void addRouteListener(RouteListener listener);
    void addRouteResultListener(RouteResultListener listener);
    void addRouteSearchCallback(RouteSearchCallback callback);
    /**
     * Takes the NaviEventListener from navi.core.listener, which is imported here, while
     * setNaviRequest below takes a different type with the same simple name.
     */
    void addNaviEventListener(NaviEventListener listener);
    void addSearchListener(SearchListener listener);
    boolean calculateRoute();
    boolean calculateRoute(int option);
    void clearRoute();
    void attachMapView(MapView mapView);
    float getPathDistance(List<LatLng> points);
    float getRouteLength(List<LatLng> points, List<MapPaddingProvider> paddings);
    /**
     * Same point and padding lists as getRouteLength plus an int index, and it also returns a
     * float.
     */
    float getRouteLengthFrom(List<LatLng> points, List<MapPaddingProvider> paddings, int index);
    long getRouteId();
    void loadConfig(String configPath);
    void recycle();
    void release();
    void resetNavi();
    void setAutoReroute(boolean value);
    void setCarMarkerIcon(CarBitmap icon);
    void setDebugMode(boolean enabled);
    void setElectriEyesPictureEnable(boolean enabled);
    void setMapPadding(int left, int top);
    void setNavigationLineMargin(int top, int right, int bottom, int left);
    void setNavigationLineWidth(int width);
    void setNightMode(boolean enabled);
    /**
     * Written with its full package name because the simple name NaviEventListener already refers
     * to the imported navi.core.listener type; the two are not interchangeable.
     */
    void setNaviRequest(navi.route.dynamic.NaviEventListener listener);
    void setOverlayEnabled(NaviMap overlayType, boolean enabled);
    void setRouteFlags(boolean enableBanner, boolean enableMap);
    void selectRoute(NaviRoute route, boolean enableVoice);
    void setRoutePoints(List<LatLng> points);
    void setSpeedLimit(int limit);
    void setTestData(byte[] data);
    void setTrafficData(TrafficData data);
    void setTtsListener(TtsListener listener);
    void setUseDefaultRes(boolean enabled);
    void setVehicle(String vehicleType);
    void setViaPoints(List<LatLng> points);
    void setVoiceEnabled(boolean enabled);
    void setTrafficEnabled(boolean enabled);
    void setAutoZoomEnabled(boolean enabled);
    void setWayPoints(List<LatLng> points);
    /**
     * Marked deprecated, so calls to it raise compiler warnings, but every implementation must
     * still provide it.
     */
    @Deprecated
    void setMultipleRoutes(boolean enabled);
    void setDestinationPosition(LatLng position);
    /**
     * Unlike calculateRoute, it takes the points and paddings directly and returns nothing, so any
     * progress reaches the caller only through the ProgressListener passed with this call.
     */
    void searchRoute(List<LatLng> points, List<MapPaddingProvider> paddings, int option, ProgressListener listener);
    void setAutoChooseNaviRoute(boolean enabled);
    void setRouteDownloader(RouteDownloader downloader);
    void setStartPosition(LocationInfo info);
    void startNavi();
    void stopNavi();
    void updateDefaultPosition(LatLng position, float radius);
    void pauseNavi();
    void resumeNavi();
    boolean forcePassNext();
    LatLng getCarPosition();
    Marker2 getCarMarker();
    int getNaviBarHight();
    boolean isLocating();
    boolean isNaviStarted();
    boolean isNavigating();
    boolean isOnRoute(LatLng position);
    void setCarMarkerBitmap(CarBitmap bitmap);
    void set3D(boolean enabled);
    boolean setPassPointNavMode(int mode);
    void removeFromMap();
    void setMapView(MapView mapView);
    void setCarMarkerZIndex(float zIndex);
    void setKeDaXunFei(boolean enabled);
    void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> paddings);
    /**
     * Overload of the method above with an extra int option, matching the option parameter that
     * calculateRoute and searchRoute also accept.
     */
    void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> paddings, int option);
    void zoomToNaviRoute();
    void simulateNavi();
    void stopSimulateNavi();
    boolean isSimulating();
    void setMarkerOvelayVisible(boolean visible);
    void stopCalcuteRouteTask();
    void setBusUserPoints(List<LatLng> points);
    void setOffRouteEnable(boolean enabled);
    void setTrafficDataForPush(byte[] data);
    void setTrafficForPushListener(TrafficPushListener listener);
    void setCrossingEnlargePictureEnable(boolean enabled);
    /**
     * Starts with a capital letter, unlike the other methods, so implementations and callers must
     * use this exact spelling.
     */
    boolean IsMandatoryLocalNav();
    void setRouteType(int type);
    void setNaviMode(int mode);
    long getNaviDestinationId();
    void applySettings(NaviOptions options);
    NaviRoute getCurrentRoute();
    int getRecentlyPassedIndex();
    /**
     * getRemainingDistance and getRemainingTime take an index and return int, while getRemainTime
     * below takes no argument and returns a long; they are separate methods.
     */
    int getRemainingDistance(int index);
    int getRemainingTime(int index);
    long getRemainTime();
    String getVersion();
    boolean isRouteCalculating();
    boolean isRouteReady();
    void arriveDestination();

    /**
     * Single abstract method, so it can be supplied as a lambda; it pairs a success flag with a
     * NaviRoute and is registered through addRouteResultListener.
     */
    public interface RouteResultListener {
        void onRouteResult(boolean success, NaviRoute route);
    }

    /**
     * Also a single-method interface, but it is handed to searchRoute per call instead of being
     * registered through an add method.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }
}
