/*
 * Wraps one NavigationApi object behind the same interface. Each call first writes a DebugLog line
 * naming the method and its arguments, then passes the call, its arguments and any result straight
 * through. getInstance builds one process-wide wrapper lazily, using double-checked locking over
 * the volatile instance field, and later callers share it along with the delegate captured on the
 * first call. The wrapper holds no navigation state of its own besides that delegate, and it
 * imposes no call order, so setup, start and stop ordering rests with the delegate. Every overload
 * maps onto the delegate overload with the same parameter list.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import app.navi.camera.DebugLog;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.LatLngBounds2;
import app.mapsdk.trace.TraverCallback;
import app.mapsdk.trace.TraverInfo;
import app.navi.api.navigation.DayNightListener;
import app.map.callback.ui.DynamicRouteListener;
import app.navi.api.navigation.LatestLocationListener;
import app.log.NavLogger;
import navi.route.dynamic.LocationInfo;
import app.navi.api.navigation.NaviOrder;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;
import app.navi.api.navigation.NavigationApi;
import app.navi.api.navigation.OverSpeedListener;
import navi.route.dynamic.TrafficPushListener;
import navi.route.dynamic.TtsListener;
import navi.route.request.RouteRequest2;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.model.NameHolder;
import app.reflect.RegisterMethod;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;

import java.util.List;

/**
 * 导航类
 * <p>
 * Logs every call and forwards it to a single shared delegate.
 */
@RegisterMethod(methodModifiers = 1, methodReg = "\\w*")
public class NavigationWrapperV3Single implements NavigationApi {

    /**
     * Shared wrapper, null until the first getInstance call; volatile makes a write by the
     * creating thread visible to the unlocked null check in every other thread.
     */
    public static volatile NavigationWrapperV3Single instance;
    /**
     * Annotated non-null but not checked: a null given to the constructor is stored as is, and
     * each forwarding method would then log its line and throw NullPointerException on the
     * delegate call.
     */
    @NonNull
    public final NavigationApi delegate;

    // The delegate passed on later calls is ignored once the instance exists.
    public static NavigationWrapperV3Single getInstance(NavigationApi delegate) {
        // The log runs on every call, before any null check, so the delegate argument is logged
        // even on calls where it ends up unused.
        DebugLog.log("NavigationWrapperV3Single: getInstance (" + delegate + ")");
        // The first check runs without the lock, so the common case of an existing instance pays
        // no synchronization cost.
        if (null == instance) {
            // Locking on the class object lets only one thread at a time reach the creation step.
            synchronized (NavigationWrapperV3Single.class) {
                // Second check inside the lock: threads A and B, with delegates a and b, may both
                // pass the outer check while instance is null; A creates the wrapper around a, B
                // then finds it set here, and both return the wrapper around a.
                if (null == instance) {
                    instance = new NavigationWrapperV3Single(delegate);
                }
            }
        }
        // Reads the field after any creation, so the caller gets whatever wrapper the field holds
        // at that moment.
        return instance;
    }

    /**
     * Public, so code may also build wrappers directly; those are not stored in instance, and
     * getInstance never returns them.
     */
    public NavigationWrapperV3Single(NavigationApi delegate) {
        // The field is final, so the delegate is fixed for this wrapper's lifetime; sending calls
        // elsewhere needs a new wrapper.
        this.delegate = delegate;
    }

    /**
     * Log lines share one format: class name, method name, then the arguments in parentheses
     * joined by commas with no spaces, so FullScreen2D(1) logs "NavigationWrapperV3Single:
     * FullScreen2D (1)".
     */
    @Override
    public void FullScreen2D(int mode) {
        DebugLog.log("NavigationWrapperV3Single: FullScreen2D (" + mode + ")");
        delegate.FullScreen2D(mode);
    }

    /**
     * Query methods log only that they were called; the delegate's return value goes back to the
     * caller unchanged and is not logged.
     */
    @Override
    public boolean IsMandatoryLocalNav() {
        DebugLog.log("NavigationWrapperV3Single: IsMandatoryLocalNav ()");
        return delegate.IsMandatoryLocalNav();
    }

    /**
     * The listener object itself is passed through. The log shows its toString, or "null" when
     * null is passed, and the wrapper does not filter nulls out.
     */
    @Override
    public void SetDayNightNotify(DayNightListener listener) {
        DebugLog.log("NavigationWrapperV3Single: SetDayNightNotify (" + listener + ")");
        delegate.SetDayNightNotify(listener);
    }

    @Override
    public void SwitchToRoadType(int roadType) {
        DebugLog.log("NavigationWrapperV3Single: SwitchToRoadType (" + roadType + ")");
        delegate.SwitchToRoadType(roadType);
    }

    @Override
    public void animateToCarPosition() {
        DebugLog.log("NavigationWrapperV3Single: animateToCarPosition ()");
        delegate.animateToCarPosition();
    }

    /**
     * animateToCarPositionAndLevel(16) logs "(16)" and passes 16 on unchanged; the level is not
     * range-checked here.
     */
    @Override
    public void animateToCarPositionAndLevel(int level) {
        DebugLog.log("NavigationWrapperV3Single: animateToCarPositionAndLevel (" + level + ")");
        delegate.animateToCarPositionAndLevel(level);
    }

    /**
     * The request's toString is evaluated while the log string is built, before forwarding, so if
     * that toString throws, the delegate is never called.
     */
    @Override
    public boolean calculatePassengerRoute(RouteRequest2 param) {
        DebugLog.log("NavigationWrapperV3Single: calculatePassengerRoute (" + param + ")");
        return delegate.calculatePassengerRoute(param);
    }

    /**
     * The no-argument form goes to the delegate's no-argument calculateRoute rather than supplying
     * a default int, so any default is the delegate's choice.
     */
    @Override
    public boolean calculateRoute() {
        DebugLog.log("NavigationWrapperV3Single: calculateRoute ()");
        return delegate.calculateRoute();
    }

    @Override
    public boolean calculateRoute(int i) {
        DebugLog.log("NavigationWrapperV3Single: calculateRoute (" + i + ")");
        return delegate.calculateRoute(i);
    }

    /**
     * chooseNewRoute and chooseOldRoute forward independently; the wrapper does not record which
     * one was chosen.
     */
    @Override
    public void chooseNewRoute() {
        DebugLog.log("NavigationWrapperV3Single: chooseNewRoute ()");
        delegate.chooseNewRoute();
    }

    @Override
    public void chooseOldRoute() {
        DebugLog.log("NavigationWrapperV3Single: chooseOldRoute ()");
        delegate.chooseOldRoute();
    }

    @Override
    public void dynamicRouteChoose() {
        DebugLog.log("NavigationWrapperV3Single: dynamicRouteChoose ()");
        delegate.dynamicRouteChoose();
    }

    @Override
    public void forcePassNext() {
        DebugLog.log("NavigationWrapperV3Single: forcePassNext ()");
        delegate.forcePassNext();
    }

    /**
     * The delegate's LatLng is returned as the same reference, null included.
     */
    @Override
    public LatLng getCarPosition() {
        DebugLog.log("NavigationWrapperV3Single: getCarPosition ()");
        return delegate.getCarPosition();
    }

    @Override
    public NaviRoute getCurrentRoute() {
        DebugLog.log("NavigationWrapperV3Single: getCurrentRoute ()");
        return delegate.getCurrentRoute();
    }

    @Override
    public NameHolder getMatchedRouteInfo() {
        DebugLog.log("NavigationWrapperV3Single: getMatchedRouteInfo ()");
        return delegate.getMatchedRouteInfo();
    }

    @Override
    public int getNaviBarHight() {
        DebugLog.log("NavigationWrapperV3Single: getNaviBarHight ()");
        return delegate.getNaviBarHight();
    }

    @Override
    public long getNaviDestinationId() {
        DebugLog.log("NavigationWrapperV3Single: getNaviDestinationId ()");
        return delegate.getNaviDestinationId();
    }

    /**
     * getNaviTime, getRemainTime and getRemainingTime(int) are separate delegate calls, and the
     * wrapper never derives one from another.
     */
    @Override
    public int getNaviTime() {
        DebugLog.log("NavigationWrapperV3Single: getNaviTime ()");
        return delegate.getNaviTime();
    }

    @Override
    public int getRecentlyPassedIndex() {
        DebugLog.log("NavigationWrapperV3Single: getRecentlyPassedIndex ()");
        return delegate.getRecentlyPassedIndex();
    }

    @Override
    public int getRemainTime() {
        DebugLog.log("NavigationWrapperV3Single: getRemainTime ()");
        return delegate.getRemainTime();
    }

    /**
     * The int passes through untouched, and its meaning and valid range are up to the delegate;
     * getRemainingDistance(3) logs "(3)" and returns the delegate's value for 3.
     */
    @Override
    public int getRemainingDistance(int i) {
        DebugLog.log("NavigationWrapperV3Single: getRemainingDistance (" + i + ")");
        return delegate.getRemainingDistance(i);
    }

    @Override
    public int getRemainingTime(int i) {
        DebugLog.log("NavigationWrapperV3Single: getRemainingTime (" + i + ")");
        return delegate.getRemainingTime(i);
    }

    @Override
    public int getRouteABTest() {
        DebugLog.log("NavigationWrapperV3Single: getRouteABTest ()");
        return delegate.getRouteABTest();
    }

    /**
     * The whole point list is logged. For the standard list classes this prints every LatLng, so a
     * long route gives a long log line, and an empty list logs "[]".
     */
    @Override
    public LatLngBounds2 getRouteBounds(List<LatLng> list) {
        DebugLog.log("NavigationWrapperV3Single: getRouteBounds (" + list + ")");
        return delegate.getRouteBounds(list);
    }

    /**
     * getRouteDownloader returns what the delegate holds; setRouteDownloader and
     * setDefaultRouteDownloader are separate delegate calls, and the wrapper does not track which
     * was set last.
     */
    @Override
    public RouteDownloader getRouteDownloader() {
        DebugLog.log("NavigationWrapperV3Single: getRouteDownloader ()");
        return delegate.getRouteDownloader();
    }

    /**
     * The delegate's version string is returned with nothing added to it.
     */
    @Override
    public String getVersion() {
        DebugLog.log("NavigationWrapperV3Single: getVersion ()");
        return delegate.getVersion();
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        DebugLog.log("NavigationWrapperV3Single: hideCarMarkerInfoWindow ()");
        delegate.hideCarMarkerInfoWindow();
    }

    /**
     * isNight asks the delegate each time. The wrapper caches no day/night state, even though
     * SetDayNightNotify and setAutoDayNight also pass through it.
     */
    @Override
    public boolean isNight() {
        DebugLog.log("NavigationWrapperV3Single: isNight ()");
        return delegate.isNight();
    }

    /**
     * onDestroy is forwarded, but the shared instance field stays set, so later getInstance calls
     * still return this wrapper and its delegate.
     */
    @Override
    public void onDestroy() {
        DebugLog.log("NavigationWrapperV3Single: onDestroy ()");
        delegate.onDestroy();
    }

    /**
     * The three arguments are logged and forwarded in the order received. A caller that reports
     * every fix gets one log line per fix.
     */
    @Override
    public void onLocationChanged(LocationInfo location, int i, String str) {
        DebugLog.log("NavigationWrapperV3Single: onLocationChanged (" + location + "," + i + "," + str + ")");
        delegate.onLocationChanged(location, i, str);
    }

    /**
     * The two strings and the int keep their positions: str, i and str2 reach the delegate in that
     * order.
     */
    @Override
    public void onStatusUpdate(String str, int i, String str2) {
        DebugLog.log("NavigationWrapperV3Single: onStatusUpdate (" + str + "," + i + "," + str2 + ")");
        delegate.onStatusUpdate(str, i, str2);
    }

    @Override
    public boolean playMannalVoice() {
        DebugLog.log("NavigationWrapperV3Single: playMannalVoice ()");
        return delegate.playMannalVoice();
    }

    @Override
    public void removeNavigationOverlay() {
        DebugLog.log("NavigationWrapperV3Single: removeNavigationOverlay ()");
        delegate.removeNavigationOverlay();
    }

    /**
     * This resume call and stopCalcuteRouteTask further down are forwarded separately; the wrapper
     * does not track whether a route task is paused or running.
     */
    @Override
    public void resumeCalcuteRouteTaskStatus() {
        DebugLog.log("NavigationWrapperV3Single: resumeCalcuteRouteTaskStatus ()");
        delegate.resumeCalcuteRouteTaskStatus();
    }

    @Override
    public void set3D(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: set3D (" + enable + ")");
        delegate.set3D(enable);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setAutoChooseNaviRoute (" + enable + ")");
        delegate.setAutoChooseNaviRoute(enable);
    }

    /**
     * Both flags go through in order, so setAutoDayNight(true, false) logs "(true,false)" and the
     * delegate sees true first.
     */
    @Override
    public void setAutoDayNight(boolean flag, boolean flag2) {
        DebugLog.log("NavigationWrapperV3Single: setAutoDayNight (" + flag + "," + flag2 + ")");
        delegate.setAutoDayNight(flag, flag2);
    }

    @Override
    public void setAutoSetNaviMode(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setAutoSetNaviMode (" + enable + ")");
        delegate.setAutoSetNaviMode(enable);
    }

    @Override
    public void setAvoidHighway(boolean avoid) {
        DebugLog.log("NavigationWrapperV3Single: setAvoidHighway (" + avoid + ")");
        delegate.setAvoidHighway(avoid);
    }

    @Override
    public void setAvoidToll(boolean avoid) {
        DebugLog.log("NavigationWrapperV3Single: setAvoidToll (" + avoid + ")");
        delegate.setAvoidToll(avoid);
    }

    @Override
    public void setBusUserPoints(List<LatLng> list) {
        DebugLog.log("NavigationWrapperV3Single: setBusUserPoints (" + list + ")");
        delegate.setBusUserPoints(list);
    }

    @Override
    public void setCarMarkerBitmap(CarBitmap bitmapDescriptor) {
        DebugLog.log("NavigationWrapperV3Single: setCarMarkerBitmap (" + bitmapDescriptor + ")");
        delegate.setCarMarkerBitmap(bitmapDescriptor);
    }

    /**
     * Floats are logged through Java's float-to-string conversion, so setCarMarkerZIndex(2f) logs
     * "(2.0)".
     */
    @Override
    public void setCarMarkerZIndex(float f) {
        DebugLog.log("NavigationWrapperV3Single: setCarMarkerZIndex (" + f + ")");
        delegate.setCarMarkerZIndex(f);
    }

    /**
     * The same Config reference is forwarded, and the wrapper keeps no copy of it.
     */
    @Override
    public void setConfig(NavigationApi.Config config) {
        DebugLog.log("NavigationWrapperV3Single: setConfig (" + config + ")");
        delegate.setConfig(config);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setCrossingEnlargePictureEnable (" + enable + ")");
        delegate.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setCurRouteNameViewSpaceY(float f) {
        DebugLog.log("NavigationWrapperV3Single: setCurRouteNameViewSpaceY (" + f + ")");
        delegate.setCurRouteNameViewSpaceY(f);
    }

    /**
     * The wrapper's own DebugLog calls do not check this flag; it only reaches the delegate.
     */
    @Override
    public void setDebug(boolean debug) {
        DebugLog.log("NavigationWrapperV3Single: setDebug (" + debug + ")");
        delegate.setDebug(debug);
    }

    @Override
    public void setDefaultRouteDownloader(RouteDownloader downloader) {
        DebugLog.log("NavigationWrapperV3Single: setDefaultRouteDownloader (" + downloader + ")");
        delegate.setDefaultRouteDownloader(downloader);
    }

    @Override
    public void setDestinationPosition(LatLng latLng) {
        DebugLog.log("NavigationWrapperV3Single: setDestinationPosition (" + latLng + ")");
        delegate.setDestinationPosition(latLng);
    }

    /**
     * The string argument is written to the debug log in full before it is forwarded.
     */
    @Override
    public void setDidiDriverPhoneNumber(String str) {
        DebugLog.log("NavigationWrapperV3Single: setDidiDriverPhoneNumber (" + str + ")");
        delegate.setDidiDriverPhoneNumber(str);
    }

    @Override
    public void setDidiOrder(NaviOrder order) {
        DebugLog.log("NavigationWrapperV3Single: setDidiOrder (" + order + ")");
        delegate.setDidiOrder(order);
    }

    /**
     * The dynamic-route listener and setDynamicRouteState are forwarded separately; registering a
     * listener does not change the state here.
     */
    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
        DebugLog.log("NavigationWrapperV3Single: setDynamicRouteListener (" + listener + ")");
        delegate.setDynamicRouteListener(listener);
    }

    @Override
    public void setDynamicRouteState(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setDynamicRouteState (" + enable + ")");
        delegate.setDynamicRouteState(enable);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setElectriEyesPictureEnable (" + enable + ")");
        delegate.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener listener) {
        DebugLog.log("NavigationWrapperV3Single: setGetLatestLocationListener (" + listener + ")");
        delegate.setGetLatestLocationListener(listener);
    }

    @Override
    public void setGuidelineDest(LatLng latLng) {
        DebugLog.log("NavigationWrapperV3Single: setGuidelineDest (" + latLng + ")");
        delegate.setGuidelineDest(latLng);
    }

    @Override
    public void setKeDaXunFei(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setKeDaXunFei (" + enable + ")");
        delegate.setKeDaXunFei(enable);
    }

    @Override
    public void setLostListener(NavigationApi.LostListener lostLocationListener) {
        DebugLog.log("NavigationWrapperV3Single: setLostListener (" + lostLocationListener + ")");
        delegate.setLostListener(lostLocationListener);
    }

    /**
     * The MapView reference is passed on and not kept by the wrapper, so only the delegate holds
     * it through this path.
     */
    @Override
    public void setMapView(MapView mapView) {
        DebugLog.log("NavigationWrapperV3Single: setMapView (" + mapView + ")");
        delegate.setMapView(mapView);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        DebugLog.log("NavigationWrapperV3Single: setMarkerOvelayVisible (" + visible + ")");
        delegate.setMarkerOvelayVisible(visible);
    }

    /**
     * The maximum and minimum levels are forwarded independently and not compared. A minimum of 18
     * set after a maximum of 10 reaches the delegate unchanged.
     */
    @Override
    public void setMaxNaviLevel(int i) {
        DebugLog.log("NavigationWrapperV3Single: setMaxNaviLevel (" + i + ")");
        delegate.setMaxNaviLevel(i);
    }

    @Override
    public void setMinNaviLevel(int i) {
        DebugLog.log("NavigationWrapperV3Single: setMinNaviLevel (" + i + ")");
        delegate.setMinNaviLevel(i);
    }

    @Override
    public void setMultipleRoutes(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setMultipleRoutes (" + enable + ")");
        delegate.setMultipleRoutes(enable);
    }

    /**
     * The NavLogger goes to the delegate only; this wrapper's own lines keep going to DebugLog,
     * not to this logger.
     */
    @Override
    public void setNavLogger(NavLogger logger) {
        DebugLog.log("NavigationWrapperV3Single: setNavLogger (" + logger + ")");
        delegate.setNavLogger(logger);
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
        DebugLog.log("NavigationWrapperV3Single: setNavOverlayVisible (" + visible + ")");
        delegate.setNavOverlayVisible(visible);
    }

    /**
     * setNaviBarHighAndBom(120, 40) logs "(120,40)" and forwards both ints in that order.
     */
    @Override
    public void setNaviBarHighAndBom(int i, int i2) {
        DebugLog.log("NavigationWrapperV3Single: setNaviBarHighAndBom (" + i + "," + i2 + ")");
        delegate.setNaviBarHighAndBom(i, i2);
    }

    @Override
    public void setNaviCallback(NaviService.NaviCallback callback) {
        DebugLog.log("NavigationWrapperV3Single: setNaviCallback (" + callback + ")");
        delegate.setNaviCallback(callback);
    }

    /**
     * The 3D proportion and the 2D variant below are separate delegate calls; setting one does not
     * set the other here.
     */
    @Override
    public void setNaviFixingProportion(float x, float y) {
        DebugLog.log("NavigationWrapperV3Single: setNaviFixingProportion (" + x + "," + y + ")");
        delegate.setNaviFixingProportion(x, y);
    }

    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        DebugLog.log("NavigationWrapperV3Single: setNaviFixingProportion2D (" + x + "," + y + ")");
        delegate.setNaviFixingProportion2D(x, y);
    }

    @Override
    public void setNaviRoute(NaviRoute route) {
        DebugLog.log("NavigationWrapperV3Single: setNaviRoute (" + route + ")");
        delegate.setNaviRoute(route);
    }

    /**
     * The four ints are forwarded by position, so setNavigationLineMargin(10,20,30,40) logs
     * "(10,20,30,40)". The 3D offset form below is a separate delegate call with the same shape.
     */
    @Override
    public void setNavigationLineMargin(int i, int i2, int i3, int i4) {
        DebugLog.log("NavigationWrapperV3Single: setNavigationLineMargin (" + i + "," + i2 + "," + i3 + "," + i4 + ")");
        delegate.setNavigationLineMargin(i, i2, i3, i4);
    }

    @Override
    public void setNavigationLineMargin3DOffset(int i, int i2, int i3, int i4) {
        DebugLog.log("NavigationWrapperV3Single: setNavigationLineMargin3DOffset (" + i + "," + i2 + "," + i3 + "," + i4 + ")");
        delegate.setNavigationLineMargin3DOffset(i, i2, i3, i4);
    }

    @Override
    public void setNavigationLineWidth(int i) {
        DebugLog.log("NavigationWrapperV3Single: setNavigationLineWidth (" + i + ")");
        delegate.setNavigationLineWidth(i);
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setNavigationOverlayEnable (" + enable + ")");
        delegate.setNavigationOverlayEnable(enable);
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setOffRouteEnable (" + enable + ")");
        delegate.setOffRouteEnable(enable);
    }

    @Override
    public void setOverSpeedListener(OverSpeedListener listener) {
        DebugLog.log("NavigationWrapperV3Single: setOverSpeedListener (" + listener + ")");
        delegate.setOverSpeedListener(listener);
    }

    /**
     * The delegate's boolean comes back unchanged; only the mode argument appears in the log.
     */
    @Override
    public boolean setPassPointNavMode(int i) {
        DebugLog.log("NavigationWrapperV3Single: setPassPointNavMode (" + i + ")");
        return delegate.setPassPointNavMode(i);
    }

    @Override
    public void setRoadNameMarkerVisible(boolean visible) {
        DebugLog.log("NavigationWrapperV3Single: setRoadNameMarkerVisible (" + visible + ")");
        delegate.setRoadNameMarkerVisible(visible);
    }

    @Override
    public void setRouteDownloader(RouteDownloader downloader) {
        DebugLog.log("NavigationWrapperV3Single: setRouteDownloader (" + downloader + ")");
        delegate.setRouteDownloader(downloader);
    }

    @Override
    public void setSearchRouteCallbck(NaviService.ExtraRouteListener callback) {
        DebugLog.log("NavigationWrapperV3Single: setSearchRouteCallbck (" + callback + ")");
        delegate.setSearchRouteCallbck(callback);
    }

    @Override
    public void setShortestTimeOrShortestDist(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setShortestTimeOrShortestDist (" + enable + ")");
        delegate.setShortestTimeOrShortestDist(enable);
    }

    @Override
    public void setSimTickCountCallBack(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setSimTickCountCallBack (" + enable + ")");
        delegate.setSimTickCountCallBack(enable);
    }

    @Override
    public void setStartPosition(LocationInfo location) {
        DebugLog.log("NavigationWrapperV3Single: setStartPosition (" + location + ")");
        delegate.setStartPosition(location);
    }

    /**
     * Concatenating a byte[] uses Object.toString, so the log shows the array type and an identity
     * hash rather than the bytes, and null logs as "null". The same array reference is forwarded.
     */
    @Override
    public void setTestData(byte[] data) {
        DebugLog.log("NavigationWrapperV3Single: setTestData (" + data + ")");
        delegate.setTestData(data);
    }

    @Override
    public void setTrafficData(TrafficData trafficData) {
        DebugLog.log("NavigationWrapperV3Single: setTrafficData (" + trafficData + ")");
        delegate.setTrafficData(trafficData);
    }

    /**
     * The same byte[] logging applies here: the line identifies the array object but shows neither
     * its contents nor its length.
     */
    @Override
    public void setTrafficDataForPush(byte[] data) {
        DebugLog.log("NavigationWrapperV3Single: setTrafficDataForPush (" + data + ")");
        delegate.setTrafficDataForPush(data);
    }

    @Override
    public void setTrafficForPushListener(TrafficPushListener listener) {
        DebugLog.log("NavigationWrapperV3Single: setTrafficForPushListener (" + listener + ")");
        delegate.setTrafficForPushListener(listener);
    }

    /**
     * This overload goes to the delegate's TraverInfo overload; the wrapper never converts between
     * it and the string-based form below.
     */
    @Override
    public void setTraverId(boolean enable, TraverInfo traverInfo, TraverCallback callback) {
        DebugLog.log("NavigationWrapperV3Single: setTraverId (" + enable + "," + traverInfo + "," + callback + ")");
        delegate.setTraverId(enable, traverInfo, callback);
    }

    /**
     * The deprecated string form still reaches the delegate's matching five-argument method, with
     * the three strings in the order received.
     */
    @Override
    @Deprecated
    public void setTraverId(boolean enable, String str, String str2, String str3, TraverCallback callback) {
        DebugLog.log("NavigationWrapperV3Single: setTraverId (" + enable + "," + str + "," + str2 + "," + str3 + "," + callback + ")");
        delegate.setTraverId(enable, str, str2, str3, callback);
    }

    @Override
    public void setTtsListener(TtsListener listener) {
        DebugLog.log("NavigationWrapperV3Single: setTtsListener (" + listener + ")");
        delegate.setTtsListener(listener);
    }

    /**
     * Still forwarded despite the deprecation mark, so callers keep getting the delegate's
     * behaviour.
     */
    @Override
    @Deprecated
    public void setUseDefaultRes(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setUseDefaultRes (" + enable + ")");
        delegate.setUseDefaultRes(enable);
    }

    /**
     * This list holds LocationInfo items, while setWayPoints and setBusUserPoints take LatLng;
     * each list goes as the same reference to its own delegate method.
     */
    @Override
    public void setUserAttachPoints(List<LocationInfo> list) {
        DebugLog.log("NavigationWrapperV3Single: setUserAttachPoints (" + list + ")");
        delegate.setUserAttachPoints(list);
    }

    @Override
    public void setVehicle(String str) {
        DebugLog.log("NavigationWrapperV3Single: setVehicle (" + str + ")");
        delegate.setVehicle(str);
    }

    @Override
    public void setWayPoints(List<LatLng> list) {
        DebugLog.log("NavigationWrapperV3Single: setWayPoints (" + list + ")");
        delegate.setWayPoints(list);
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setZoomToRouteAnimEnable (" + enable + ")");
        delegate.setZoomToRouteAnimEnable(enable);
    }

    @Override
    public void setmManualFullScreen(boolean enable) {
        DebugLog.log("NavigationWrapperV3Single: setmManualFullScreen (" + enable + ")");
        delegate.setmManualFullScreen(enable);
    }

    @Override
    public void showCarMarkerInfoWindow(NaviMap.InfoWindowViewAdapter adapter) {
        DebugLog.log("NavigationWrapperV3Single: showCarMarkerInfoWindow (" + adapter + ")");
        delegate.showCarMarkerInfoWindow(adapter);
    }

    @Override
    public void showNaviOverlay(boolean show) {
        DebugLog.log("NavigationWrapperV3Single: showNaviOverlay (" + show + ")");
        delegate.showNaviOverlay(show);
    }

    /**
     * Each call adds one log line, so frequent ticking produces a matching stream of lines.
     */
    @Override
    public void simTickCountIncrease() {
        DebugLog.log("NavigationWrapperV3Single: simTickCountIncrease ()");
        delegate.simTickCountIncrease();
    }

    /**
     * The delegate's success flag is returned unchanged. The wrapper does not track whether
     * simulation or real navigation is running.
     */
    @Override
    public boolean simulateNavi() {
        DebugLog.log("NavigationWrapperV3Single: simulateNavi ()");
        return delegate.simulateNavi();
    }

    /**
     * All nine arguments are passed in declared order. The four booleans are logged positionally,
     * so "(…,true,false,false,true,…)" maps to flag, flag2, flag3 and flag4.
     */
    @Override
    public boolean startExtraRoutesearch(NaviService.ExtraRouteListener callback, LatLng latLng, LatLng latLng2, float f,
                                         boolean flag, boolean flag2, boolean flag3, boolean flag4,
                                         List<LatLng> list) {
        DebugLog.log("NavigationWrapperV3Single: startExtraRoutesearch (" + callback + "," + latLng + "," + latLng2 + "," + f + "," + flag + "," + flag2 + "," + flag3 + "," + flag4 + "," + list + ")");
        return delegate.startExtraRoutesearch(callback, latLng, latLng2, f, flag, flag2, flag3, flag4, list);
    }

    /**
     * The ten-argument form appends its int last in the log and forwards to the delegate's
     * ten-argument overload, not the nine-argument one.
     */
    @Override
    public boolean startExtraRoutesearch(NaviService.ExtraRouteListener callback, LatLng latLng, LatLng latLng2, float f,
                                         boolean flag, boolean flag2, boolean flag3, boolean flag4,
                                         List<LatLng> list, int i) {
        DebugLog.log("NavigationWrapperV3Single: startExtraRoutesearch (" + callback + "," + latLng + "," + latLng2 + "," + f + "," + flag + "," + flag2 + "," + flag3 + "," + flag4 + "," + list + "," + i + ")");
        return delegate.startExtraRoutesearch(callback, latLng, latLng2, f, flag, flag2, flag3, flag4, list, i);
    }

    @Override
    public boolean startNavi() {
        DebugLog.log("NavigationWrapperV3Single: startNavi ()");
        return delegate.startNavi();
    }

    @Override
    public void stopCalcuteRouteTask() {
        DebugLog.log("NavigationWrapperV3Single: stopCalcuteRouteTask ()");
        delegate.stopCalcuteRouteTask();
    }

    /**
     * stopNavi and stopSimulateNavi are plain forwards with no check for a prior start, so a stop
     * with nothing running still reaches the delegate.
     */
    @Override
    public void stopNavi() {
        DebugLog.log("NavigationWrapperV3Single: stopNavi ()");
        delegate.stopNavi();
    }

    @Override
    public void stopSimulateNavi() {
        DebugLog.log("NavigationWrapperV3Single: stopSimulateNavi ()");
        delegate.stopSimulateNavi();
    }

    /**
     * The no-argument form leaves the choice of points and padding to the delegate; each
     * zoomToLeftRoute overload calls exactly its counterpart.
     */
    @Override
    public void zoomToLeftRoute() {
        DebugLog.log("NavigationWrapperV3Single: zoomToLeftRoute ()");
        delegate.zoomToLeftRoute();
    }

    /**
     * Both lists are logged and forwarded as given, and their sizes are not compared here.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> list, List<MapPaddingProvider> list2) {
        DebugLog.log("NavigationWrapperV3Single: zoomToLeftRoute (" + list + "," + list2 + ")");
        delegate.zoomToLeftRoute(list, list2);
    }

    /**
     * The trailing int comes after both lists in the log and in the forwarded call.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> list, List<MapPaddingProvider> list2, int i) {
        DebugLog.log("NavigationWrapperV3Single: zoomToLeftRoute (" + list + "," + list2 + "," + i + ")");
        delegate.zoomToLeftRoute(list, list2, i);
    }

    @Override
    public void zoomToLeftRoute2D() {
        DebugLog.log("NavigationWrapperV3Single: zoomToLeftRoute2D ()");
        delegate.zoomToLeftRoute2D();
    }

    /**
     * zoomToNaviRoute takes no points, unlike the list forms of zoomToLeftRoute, so what it frames
     * is decided by the delegate.
     */
    @Override
    public void zoomToNaviRoute() {
        DebugLog.log("NavigationWrapperV3Single: zoomToNaviRoute ()");
        delegate.zoomToNaviRoute();
    }

    /**
     * The lower-case "t" follows the interface; zoomtoLevel(15) logs "(15)" and forwards 15
     * unchanged.
     */
    @Override
    public void zoomtoLevel(int i) {
        DebugLog.log("NavigationWrapperV3Single: zoomtoLevel (" + i + ")");
        delegate.zoomtoLevel(i);
    }
}
