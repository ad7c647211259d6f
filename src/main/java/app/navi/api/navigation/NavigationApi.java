/*
 * Declares the engine's navigation surface, with no bodies: route calculation and choice;
 * starting, stopping and simulating navigation; camera and zoom moves; overlay, car marker and
 * line appearance; traffic, voice and location feeds; and listener setters. Every member is
 * abstract, so an implementation must supply each one under the exact name given, including the
 * capitalized FullScreen2D, IsMandatoryLocalNav, SetDayNightNotify and SwitchToRoadType. Its
 * LatLng is the outer map model type, not the common model LatLng that the car animation classes
 * use.
 */
package app.navi.api.navigation;

import app.log.NavLogger;
import app.map.callback.ui.DynamicRouteListener;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapPaddingProvider;
import app.mapsdk.trace.TraverCallback;
import app.mapsdk.trace.TraverInfo;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import navi.model.NameHolder;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;
import navi.route.dynamic.TrafficPushListener;
import navi.route.dynamic.TtsListener;
import navi.route.request.RouteRequest2;

import java.util.List;

/**
 * The route-guidance engine's navigation API, as NavigationWrapperV3Single logs and forwards it.
 */
public interface NavigationApi {
    /** The engine's settings, as setConfig hands them on. */
    class Config {
    }

    /** Hears that the location was lost; the engine that calls it is not here. */
    interface LostListener {
    }

    void FullScreen2D(int mode);

    boolean IsMandatoryLocalNav();

    void SetDayNightNotify(DayNightListener listener);

    void SwitchToRoadType(int roadType);

    void animateToCarPosition();

    void animateToCarPositionAndLevel(int level);

    /**
     * The calculation members return a boolean, as do the extra route searches,
     * setPassPointNavMode, simulateNavi and startNavi; the int overload of calculateRoute takes
     * one extra argument.
     */
    boolean calculatePassengerRoute(RouteRequest2 param);

    boolean calculateRoute();

    boolean calculateRoute(int i);

    void chooseNewRoute();

    void chooseOldRoute();

    void dynamicRouteChoose();

    void forcePassNext();

    /**
     * Returns the outer model LatLng, so moving a position to or from the car animation classes
     * needs an explicit copy of latitude and longitude.
     */
    LatLng getCarPosition();

    NaviRoute getCurrentRoute();

    NameHolder getMatchedRouteInfo();

    int getNaviBarHight();

    long getNaviDestinationId();

    int getNaviTime();

    int getRecentlyPassedIndex();

    int getRemainTime();

    int getRemainingDistance(int i);

    int getRemainingTime(int i);

    int getRouteABTest();

    LatLngBounds2 getRouteBounds(List<LatLng> list);

    /**
     * RouteDownloadTask extends RouteDownloader, so one can be passed to setDefaultRouteDownloader
     * or setRouteDownloader and may come back from this getter.
     */
    RouteDownloader getRouteDownloader();

    String getVersion();

    void hideCarMarkerInfoWindow();

    boolean isNight();

    void onDestroy();

    /**
     * LocationInfo here, in setStartPosition and in setUserAttachPoints is the dynamic route type,
     * which BitmapTools.toNaviLocation builds from a gps fix.
     */
    void onLocationChanged(LocationInfo location, int i, String str);

    void onStatusUpdate(String str, int i, String str2);

    boolean playMannalVoice();

    void removeNavigationOverlay();

    void resumeCalcuteRouteTaskStatus();

    void set3D(boolean enable);

    void setAutoChooseNaviRoute(boolean enable);

    void setAutoDayNight(boolean auto, boolean night);

    void setAutoSetNaviMode(boolean enable);

    void setAvoidHighway(boolean avoid);

    void setAvoidToll(boolean avoid);

    /**
     * setBusUserPoints, setWayPoints and the route bounds and zoom members take lists of the outer
     * model LatLng.
     */
    void setBusUserPoints(List<LatLng> points);

    void setCarMarkerBitmap(CarBitmap bitmapDescriptor);

    void setCarMarkerZIndex(float zIndex);

    void setConfig(Config config);

    void setCrossingEnlargePictureEnable(boolean enable);

    void setCurRouteNameViewSpaceY(float spaceY);

    void setDebug(boolean debug);

    void setDefaultRouteDownloader(RouteDownloader downloader);

    void setDestinationPosition(LatLng latLng);

    void setDidiDriverPhoneNumber(String phoneNumber);

    void setDidiOrder(NaviOrder order);

    void setDynamicRouteListener(DynamicRouteListener listener);

    void setDynamicRouteState(boolean enable);

    void setElectriEyesPictureEnable(boolean enable);

    void setGetLatestLocationListener(LatestLocationListener listener);

    void setGuidelineDest(LatLng latLng);

    void setKeDaXunFei(boolean enable);

    void setLostListener(LostListener lostLocationListener);

    void setMapView(MapView mapView);

    void setMarkerOvelayVisible(boolean visible);

    void setMaxNaviLevel(int level);

    void setMinNaviLevel(int level);

    void setMultipleRoutes(boolean enable);

    void setNavLogger(NavLogger logger);

    void setNavOverlayVisible(boolean visible);

    void setNaviBarHighAndBom(int height, int bottom);

    /**
     * Both callback types here are nested in NaviService; ExtraRouteListener is also what the
     * extra route searches take.
     */
    void setNaviCallback(NaviService.NaviCallback callback);

    void setNaviFixingProportion(float x, float y);

    void setNaviFixingProportion2D(float x, float y);

    void setNaviRoute(NaviRoute route);

    /**
     * Both margin setters take four ints in the same order; the second one is for the 3D offset.
     */
    void setNavigationLineMargin(int i, int i2, int i3, int i4);

    void setNavigationLineMargin3DOffset(int i, int i2, int i3, int i4);

    void setNavigationLineWidth(int width);

    void setNavigationOverlayEnable(boolean enable);

    void setOffRouteEnable(boolean enable);

    void setOverSpeedListener(OverSpeedListener listener);

    boolean setPassPointNavMode(int i);

    void setRoadNameMarkerVisible(boolean visible);

    void setRouteDownloader(RouteDownloader downloader);

    void setSearchRouteCallbck(NaviService.ExtraRouteListener callback);

    void setShortestTimeOrShortestDist(boolean enable);

    void setSimTickCountCallBack(boolean enable);

    void setStartPosition(LocationInfo location);

    /**
     * setTestData and setTrafficDataForPush take raw byte arrays, unlike setTrafficData, which
     * takes a parsed TrafficData.
     */
    void setTestData(byte[] data);

    void setTrafficData(TrafficData trafficData);

    void setTrafficDataForPush(byte[] data);

    void setTrafficForPushListener(TrafficPushListener listener);

    /**
     * There are two overloads: one takes a TraverInfo and the other three strings in its place;
     * both take the enable flag and a TraverCallback.
     */
    void setTraverId(boolean enable, TraverInfo traverInfo, TraverCallback callback);

    void setTraverId(boolean enable, String str, String str2, String str3, TraverCallback callback);

    void setTtsListener(TtsListener listener);

    void setUseDefaultRes(boolean enable);

    void setUserAttachPoints(List<LocationInfo> points);

    void setVehicle(String vehicle);

    void setWayPoints(List<LatLng> wayPoints);

    void setZoomToRouteAnimEnable(boolean enable);

    void setmManualFullScreen(boolean enable);

    void showCarMarkerInfoWindow(NaviMap.InfoWindowViewAdapter adapter);

    void showNaviOverlay(boolean show);

    void simTickCountIncrease();

    boolean simulateNavi();

    boolean startExtraRoutesearch(NaviService.ExtraRouteListener callback, LatLng latLng, LatLng latLng2, float f, boolean flag, boolean flag2, boolean flag3, boolean flag4, List<LatLng> list);

    /**
     * Identical to the overload above, with one int added after the point list.
     */
    boolean startExtraRoutesearch(NaviService.ExtraRouteListener callback, LatLng latLng, LatLng latLng2, float f, boolean flag, boolean flag2, boolean flag3, boolean flag4, List<LatLng> list, int i);

    boolean startNavi();

    void stopCalcuteRouteTask();

    void stopNavi();

    void stopSimulateNavi();

    /**
     * The overloads take no arguments, points with padding providers, or those plus an int;
     * zoomToLeftRoute2D takes no arguments.
     */
    void zoomToLeftRoute();

    void zoomToLeftRoute(List<LatLng> list, List<MapPaddingProvider> list2);

    void zoomToLeftRoute(List<LatLng> list, List<MapPaddingProvider> list2, int i);

    void zoomToLeftRoute2D();

    void zoomToNaviRoute();

    void zoomtoLevel(int level);
}
