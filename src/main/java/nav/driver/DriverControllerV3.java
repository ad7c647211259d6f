/*
 * Wraps a DriverController so that each NaviEngine call made through this class leaves a DebugLog
 * trace before the controller does the work. The constructor runs SDKSystem.init with the given
 * Context and then builds the single DriverController that all later calls share, so no instance
 * method can run before that setup. Each override builds a message from its arguments, logs it,
 * and in most cases passes the same arguments unchanged to the matching DriverController method,
 * returning its result as is. The only state kept here is the delegate, so any ordering or
 * threading requirements come from DriverController rather than from this class.
 */
package nav.driver;

import androidx.annotation.NonNull;

import android.content.Context;

import app.navi.camera.DebugLog;
import app.reflect.RegisterMethod;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.SDKSystem;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;

import navi.core.NaviEngine;
import app.navi.map.core.listener.NaviEventListener;
import navi.core.listener.RouteListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import app.navi.service.route.dynamic.OrderInfo;
import navi.route.dynamic.TrafficPushListener;
import navi.route.dynamic.TtsListener;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Logs every call and forwards it to the wrapped {@link DriverController}.
 */
@RegisterMethod(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
public final class DriverControllerV3 implements NaviEngine {

    /**
     * The delegate is public as well as final, so code holding this wrapper can call
     * DriverController directly and skip the DebugLog lines written here; it is assigned once in
     * the constructor and never replaced.
     */
    @NonNull
    public final DriverController naviEngine;

    /**
     * Needs a Context that both SDKSystem.init and DriverController accept; the wrapper does no
     * null check of its own.
     */
    public DriverControllerV3(Context context) {
        // SDKSystem.init runs before the DriverController constructor, so the controller is
        // created only after the SDK step has returned; if either step throws, construction fails.
        SDKSystem.init(context);
        naviEngine = new DriverController(context);
        // Logged last, so this line appears only once both setup steps have succeeded; the Context
        // is rendered through its toString.
        DebugLog.log("DriverControllerV3: DriverControllerV3 (" + context + ")");
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        DebugLog.log("DriverControllerV3: IsMandatoryLocalNav ()");
        // Besides DebugLog, this method also writes to HWLog with 1 and the tag "nv"; the delegate
        // is asked once to build this message and again for the return value, so DriverController
        // sees two calls per invocation.
        HWLog.c(1,"nv","drivercontrollerv3 nav  parse navi data mandatory ++++ "
                +naviEngine.IsMandatoryLocalNav());
        // The returned flag comes from this second call, not from the value printed in the HWLog
        // message above.
        return naviEngine.IsMandatoryLocalNav();
    }

    @Override
    public float getRouteLength(List<LatLng> points, List<MapPaddingProvider> providers) {
        // String concatenation calls each list's toString, which for the common List types prints
        // every element, so the log cost grows with the number of points and providers.
        DebugLog.log("DriverControllerV3: getDeltaZoomLevelCurTarget (" + points + "," + providers + ")");
        // The length is computed entirely by DriverController; empty or null lists reach it
        // exactly as given, and the float result is returned without adjustment.
        return naviEngine.getRouteLength(points, providers);
    }

    @Override
    public float getRouteLengthFrom(List<LatLng> points, List<MapPaddingProvider> providers, int index) {
        // index is forwarded without a range check; whether it must lie inside points is decided
        // by DriverController.
        DebugLog.log("DriverControllerV3: getDeltaZoomLevelCurTarget (" + points + "," + providers + "," + index + ")");
        return naviEngine.getRouteLengthFrom(points, providers, index);
    }

    @Override
    public long getRouteId2() {
        // Only the call is traced; the long id that comes back is returned without being logged.
        DebugLog.log("DriverControllerV3: getCurrentRouteId ()");
        return naviEngine.getRouteId2();
    }

    @Override
    public void setRouteType(int routeType) {
        // routeType is logged and forwarded as a raw int, with no mapping or validation in this
        // class.
        DebugLog.log("DriverControllerV3: setCarAnimateDuration (" + routeType + ")");
        naviEngine.setRouteType(routeType);
    }

    @Override
    public void setMapPadding(int first, int second) {
        // Both ints reach DriverController in the order they arrive, first then second.
        DebugLog.log("DriverControllerV3: setNaviBarHigh (" + first + "," + second + ")");
        naviEngine.setMapPadding(first, second);
    }

    @Override
    public void attachMapView(MapView mapView) {
        // A null MapView is logged as "null" by string concatenation and is still forwarded; any
        // rejection is left to the controller.
        DebugLog.log("DriverControllerV3: updateOverlayView (" + mapView + ")");
        naviEngine.attachMapView(mapView);
    }

    @Override
    public void addMapOverlay(NaviMap naviMap, LatLng position, float rotation) {
        // The float rotation is appended in Java's default float format, so a rotation of 90 logs
        // as 90.0.
        DebugLog.log("DriverControllerV3: showDefaultPosition (" + naviMap + "," + position + "," + rotation + ")");
        naviEngine.addMapOverlay(naviMap, position, rotation);
    }

    @Override
    public void setOverlayVisible(NaviMap naviMap, boolean visible) {
        DebugLog.log("DriverControllerV3: addToMap (" + naviMap + "," + visible + ")");
        naviEngine.setOverlayVisible(naviMap, visible);
    }

    @Override
    public void replaceCarMarkerBitmap(CarBitmap bitmap) {
        // Separate from setCarMarkerBitmap and restoreCarMarkerBitmap further down; this wrapper
        // holds no bitmap, so the current car image is tracked only by DriverController.
        DebugLog.log("DriverControllerV3: replaceCarMarkerBitmap (" + bitmap + ")");
        naviEngine.replaceCarMarkerBitmap(bitmap);
    }

    @Override
    public void addRouteResultListener(RouteResultListener listener) {
        // Listeners are registered on the delegate rather than stored here, so callbacks are made
        // by DriverController directly and do not pass through this wrapper's logging.
        DebugLog.log("DriverControllerV3: setAutoChooseRouteCallback (" + listener + ")");
        naviEngine.addRouteResultListener(listener);
    }

    @Override
    public void addRouteListener(RouteListener listener) {
        // Passing the same listener twice forwards it twice; whether duplicates are kept depends
        // on DriverController.
        DebugLog.log("DriverControllerV3: startNavDynamicUpdate (" + listener + ")");
        naviEngine.addRouteListener(listener);
    }

    @Override
    public void addNaviEventListener(NaviEventListener listener) {
        DebugLog.log("DriverControllerV3: setNaviCallback (" + listener + ")");
        naviEngine.addNaviEventListener(listener);
    }

    @Override
    public void addSearchListener(SearchListener listener) {
        DebugLog.log("DriverControllerV3: setSearchOffRouteCallback (" + listener + ")");
        naviEngine.addSearchListener(listener);
    }

    @Override
    public void addRouteSearchCallback(RouteSearchCallback callback) {
        // The callback is logged via its toString, which gives the class name and hash code unless
        // the callback's class overrides it.
        DebugLog.log("DriverControllerV3: setSearchRouteCallbck (" + callback + ")");
        naviEngine.addRouteSearchCallback(callback);
    }

    @Override
    public void setNaviRequest(OrderInfo order) {
        // The OrderInfo is logged through its toString before the controller receives it.
        DebugLog.log("DriverControllerV3: setOrder (" + order + ")");
        naviEngine.setNaviRequest(order);
    }

    @Override
    public void selectRoute(NaviRoute route, boolean flag) {
        // Both the route and the flag are forwarded in the same order they were passed.
        DebugLog.log("DriverControllerV3: setRoute (" + route + "," + flag + ")");
        naviEngine.selectRoute(route, flag);
    }

    @Override
    public void applySettings(NaviOptions options) {
        DebugLog.log("DriverControllerV3: setOnLocationChangedListener (" + options + ")");
        naviEngine.applySettings(options);
    }

    @Override
    public void loadConfig(String value) {
        // The string is written to DebugLog verbatim, so whatever it contains appears in the log
        // output.
        DebugLog.log("DriverControllerV3: setDriverPhoneNumber (" + value + ")");
        naviEngine.loadConfig(value);
    }

    @Override
    public void setRoutePoints(List<LatLng> points) {
        DebugLog.log("DriverControllerV3: moveToCarPosition (" + points + ")");
        naviEngine.setRoutePoints(points);
    }

    @Override
    public void searchRoute(List<LatLng> points, List<MapPaddingProvider> providers, int index, ProgressListener listener) {
        // Any progress reported to listener comes from DriverController; this method logs only the
        // request, not its outcome, and returns as soon as the forward returns.
        DebugLog.log("DriverControllerV3: getDeltaZoomLevelCurTargetAsyns (" + points + "," + providers + "," + index + "," + listener + ")");
        naviEngine.searchRoute(points, providers, index, listener);
    }

    @Override
    public void setDebugMode(boolean enabled) {
        DebugLog.log("DriverControllerV3: setCompassMode (" + enabled + ")");
        naviEngine.setDebugMode(enabled);
    }

    @Override
    public void setRouteFlags(boolean first, boolean second) {
        DebugLog.log("DriverControllerV3: setAutoSwitch (" + first + "," + second + ")");
        // The two flags keep their order, first then second, in both the log and the forwarded
        // call.
        naviEngine.setRouteFlags(first, second);
    }

    @Override
    public boolean isOnRoute(LatLng point) {
        DebugLog.log("DriverControllerV3: isOutScreen (" + point + ")");
        // The point is logged but the boolean answer is returned without being traced.
        return naviEngine.isOnRoute(point);
    }

    @Override
    public void arriveDestination() {
        // Takes no arguments, so the log line carries only the label and empty parentheses.
        DebugLog.log("DriverControllerV3: arriveDestination ()");
        naviEngine.arriveDestination();
    }

    @Override
    public void setViaPoints(List<LatLng> points) {
        DebugLog.log("DriverControllerV3: zoomToLeftRoute (" + points + ")");
        // Separate from setWayPoints and setBusUserPoints further down; each list goes to its own
        // DriverController method.
        naviEngine.setViaPoints(points);
    }

    @Override
    public void setAutoReroute(boolean enabled) {
        DebugLog.log("DriverControllerV3: setIsEraseLine (" + enabled + ")");
        naviEngine.setAutoReroute(enabled);
    }

    @Override
    public boolean isNaviStarted() {
        DebugLog.log("DriverControllerV3: isNavigationLineNull ()");
        // One of several separate status queries, alongside isNavigating and isSimulating; each is
        // answered by its own DriverController method.
        return naviEngine.isNaviStarted();
    }

    @Override
    public float getPathDistance(List<LatLng> points) {
        DebugLog.log("DriverControllerV3: getDeltaZoomLevelCurTarget (" + points + ")");
        // A third distance query next to getRouteLength and getRouteLengthFrom; this one takes no
        // providers, and all three are computed by DriverController.
        return naviEngine.getPathDistance(points);
    }

    @Override
    public void setZoomLevel(int level) {
        DebugLog.log("DriverControllerV3: setServiceErrorCode (" + level + ")");
        // level is forwarded as a raw int, with no range check here.
        naviEngine.setZoomLevel(level);
    }

    @Override
    public void setNightMode(boolean enabled) {
        DebugLog.log("DriverControllerV3: setShowNaviBar (" + enabled + ")");
        naviEngine.setNightMode(enabled);
    }


    @Override
    public boolean isRouteReady() {
        DebugLog.log("DriverControllerV3: getCompassMode ()");
        return naviEngine.isRouteReady();
    }

    @Override
    public boolean calculateRoute() {
        DebugLog.log("DriverControllerV3: calculateRoute ()");
        // Each calculateRoute overload forwards to its own counterpart; the wrapper does not turn
        // the no-argument form into the int form.
        return naviEngine.calculateRoute();
    }

    @Override
    public boolean calculateRoute(int type) {
        DebugLog.log("DriverControllerV3: calculateRoute (" + type + ")");
        return naviEngine.calculateRoute(type);
    }

    @Override
    public void resetNavi() {
        DebugLog.log("DriverControllerV3: removeLineFromMap ()");
        // Distinct from clearRoute and removeFromMap below; each reaches its own DriverController
        // method, so any difference between them lies there.
        naviEngine.resetNavi();
    }

    @Override
    public void setSpeedLimit(int limit) {
        DebugLog.log("DriverControllerV3: setRetryCount (" + limit + ")");
        // limit goes through unchecked, so zero or negative values reach DriverController as
        // given.
        naviEngine.setSpeedLimit(limit);
    }

    @Override
    public void setVoiceEnabled(boolean enabled) {
        DebugLog.log("DriverControllerV3: setCarAnimateEnable (" + enabled + ")");
        naviEngine.setVoiceEnabled(enabled);
    }


    @Override
    public void setTrafficEnabled(boolean enabled) {
        DebugLog.log("DriverControllerV3: setAsistCompassMode (" + enabled + ")");
        // Toggles a flag only; traffic payloads go through setTrafficData and
        // setTrafficDataForPush instead.
        naviEngine.setTrafficEnabled(enabled);
    }

    @Override
    public boolean isSimulating() {
        DebugLog.log("DriverControllerV3: isBubbleOutScreen ()");
        return naviEngine.isSimulating();
    }

    @Override
    public void clearRoute() {
        DebugLog.log("DriverControllerV3: clearRoute ()");
        naviEngine.clearRoute();
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        DebugLog.log("DriverControllerV3: setDrawPolyline (" + enabled + ")");
        naviEngine.setCompassEnabled(enabled);
    }

    @Override
    public boolean forcePassNext(){
        DebugLog.log("DriverControllerV3: forcePassNext ()");
        // The boolean from DriverController is returned as is; the wrapper does not act on it.
        return naviEngine.forcePassNext();
    }


    @Override
    public boolean isNavigating() {
        DebugLog.log("DriverControllerV3: hasOverlay ()");
        return naviEngine.isNavigating();
    }

    @Override
    public Marker2 getCarMarker() {
        DebugLog.log("DriverControllerV3: getCarMarker ()");
        // Passes back whatever reference DriverController returns, including null, without
        // wrapping or copying it here.
        return naviEngine.getCarMarker();
    }

    @Override
    public LatLng getCarPosition() {
        DebugLog.log("DriverControllerV3: getCarPosition ()");
        return naviEngine.getCarPosition();
    }

    @Override
    public NaviRoute getCurrentRoute() {
        DebugLog.log("DriverControllerV3: getCurrentRoute ()");
        return naviEngine.getCurrentRoute();
    }

    @Override
    public int getNaviBarHight() {
        DebugLog.log("DriverControllerV3: getNaviBarHight ()");
        return naviEngine.getNaviBarHight();
    }

    @Override
    public long getNaviDestinationId() {
        DebugLog.log("DriverControllerV3: getNaviDestinationId ()");
        return naviEngine.getNaviDestinationId();
    }

    @Override
    public int getRecentlyPassedIndex() {
        DebugLog.log("DriverControllerV3: getRecentlyPassedIndex ()");
        // The index is returned without a range check or log of its value.
        return naviEngine.getRecentlyPassedIndex();
    }

    @Override
    public long getRemainTime() {
        DebugLog.log("DriverControllerV3: getRemainTime ()");
        // This one takes no index and returns a long, while getRemainingTime below takes an index
        // and returns an int; each has its own forward.
        return naviEngine.getRemainTime();
    }

    @Override
    public int getRemainingDistance(int index) {
        DebugLog.log("DriverControllerV3: getRemainingDistance (" + index + ")");
        // The index is passed through untouched and the distance comes straight from
        // DriverController.
        return naviEngine.getRemainingDistance(index);
    }

    @Override
    public int getRemainingTime(int index) {
        DebugLog.log("DriverControllerV3: getRemainingTime (" + index + ")");
        return naviEngine.getRemainingTime(index);
    }

    @Override
    public String getVersion() {
        DebugLog.log("DriverControllerV3: getVersion ()");
        return naviEngine.getVersion();
    }

    @Override
    public void createOverlay() {
        DebugLog.log("DriverControllerV3: createOverlay ()");
        // Pairs with removeFromMap further down; the wrapper tracks no overlay state, so calling
        // either twice reaches the controller twice.
        naviEngine.createOverlay();
    }

    @Override
    public void restoreCarMarkerBitmap() {
        DebugLog.log("DriverControllerV3: restoreCarMarkerBitmap ()");
        naviEngine.restoreCarMarkerBitmap();
    }

    @Override
    public boolean isRouteCalculating() {
        DebugLog.log("DriverControllerV3: notifyResearchRouteFail ()");
        return naviEngine.isRouteCalculating();
    }

    @Override
    public boolean isLocating() {
        DebugLog.log("DriverControllerV3: isOffRouting ()");
        return naviEngine.isLocating();
    }

    @Override
    public void pauseNavi() {
        DebugLog.log("DriverControllerV3: resetCancelTaskFlag ()");
        // Pause and resume are independent forwards; no paused flag is kept here, so repeated
        // calls all reach the controller.
        naviEngine.pauseNavi();
    }

    @Override
    public void onLocationChanged(LocationInfo location, int code, String message) {
        // Location updates also pass through here, so each update produces a DebugLog line;
        // frequent updates mean equally frequent logging.
        DebugLog.log("DriverControllerV3: onLocationChanged (" + location + "," + code + "," + message + ")");
        naviEngine.onLocationChanged(location, code, message);
    }

    @Override
    public void onStatusUpdate(String name, int status, String description) {
        // All three status fields are logged and forwarded in their original order.
        DebugLog.log("DriverControllerV3: onStatusUpdate (" + name + "," + status + "," + description + ")");
        naviEngine.onStatusUpdate(name, status, description);
    }

    @Override
    public void resumeNavi() {
        DebugLog.log("DriverControllerV3: stopNavDynamicUpdate ()");
        naviEngine.resumeNavi();
    }

    @Override
    public void removeFromMap() {
        DebugLog.log("DriverControllerV3: removeFromMap ()");
        naviEngine.removeFromMap();
    }

    @Override
    public void set3D(boolean enabled) {
        DebugLog.log("DriverControllerV3: set3D (" + enabled + ")");
        naviEngine.set3D(enabled);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean enabled) {
        DebugLog.log("DriverControllerV3: setAutoChooseNaviRoute (" + enabled + ")");
        naviEngine.setAutoChooseNaviRoute(enabled);
    }

    @Override
    public void setBusUserPoints(List<LatLng> points) {
        DebugLog.log("DriverControllerV3: setBusUserPoints (" + points + ")");
        // Another point list with its own forward, distinct from setViaPoints and setWayPoints.
        naviEngine.setBusUserPoints(points);
    }

    @Override
    public void setCarMarkerBitmap(CarBitmap bitmap) {
        DebugLog.log("DriverControllerV3: setCarMarkerBitmap (" + bitmap + ")");
        // Distinct from replaceCarMarkerBitmap above; both forward the CarBitmap without
        // inspecting it.
        naviEngine.setCarMarkerBitmap(bitmap);
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        DebugLog.log("DriverControllerV3: setCarMarkerZIndex (" + zIndex + ")");
        // zIndex is a float appended in default format, so 5 logs as 5.0.
        naviEngine.setCarMarkerZIndex(zIndex);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enabled) {
        DebugLog.log("DriverControllerV3: setCrossingEnlargePictureEnable (" + enabled + ")");
        naviEngine.setCrossingEnlargePictureEnable(enabled);
    }

    @Override
    public void setDestinationPosition(LatLng position) {
        DebugLog.log("DriverControllerV3: setDestinationPosition (" + position + ")");
        naviEngine.setDestinationPosition(position);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enabled) {
        DebugLog.log("DriverControllerV3: setElectriEyesPictureEnable (" + enabled + ")");
        naviEngine.setElectriEyesPictureEnable(enabled);
    }

    @Override
    public void setKeDaXunFei(boolean enabled) {
        DebugLog.log("DriverControllerV3: setKeDaXunFei (" + enabled + ")");
        naviEngine.setKeDaXunFei(enabled);
    }

    @Override
    public void setMapView(MapView mapView) {
        DebugLog.log("DriverControllerV3: setMapView (" + mapView + ")");
        naviEngine.setMapView(mapView);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        DebugLog.log("DriverControllerV3: setMarkerOvelayVisible (" + visible + ")");
        naviEngine.setMarkerOvelayVisible(visible);
    }

    @Override
    public void setMultipleRoutes(boolean enabled) {
        DebugLog.log("DriverControllerV3: setMultipleRoutes (" + enabled + ")");
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        DebugLog.log("DriverControllerV3: setNavigationLineMargin (" + left + "," + right + "," + top + "," + bottom + ")");
        // The order is left, right, top, bottom, both in the log and in the forwarded call; this
        // differs from the Android view convention of left, top, right, bottom, so callers must
        // follow this signature.
        naviEngine.setNavigationLineMargin(left, right, top, bottom);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        DebugLog.log("DriverControllerV3: setNavigationLineWidth (" + width + ")");
        // width is forwarded as a raw int without a range check.
        naviEngine.setNavigationLineWidth(width);
    }

    @Override
    public void setOffRouteEnable(boolean enabled) {
        DebugLog.log("DriverControllerV3: setOffRouteEnable (" + enabled + ")");
        naviEngine.setOffRouteEnable(enabled);
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        DebugLog.log("DriverControllerV3: setPassPointNavMode (" + mode + ")");
        // Unlike most setters here, this returns a boolean, passed back from DriverController
        // unchanged.
        return naviEngine.setPassPointNavMode(mode);
    }

    @Override
    public void setRouteDownloader(RouteDownloader downloader) {
        DebugLog.log("DriverControllerV3: setRouteDownloader (" + downloader + ")");
        // The downloader is handed to DriverController, so requests made through it do not pass
        // through this wrapper.
        naviEngine.setRouteDownloader(downloader);
    }

    @Override
    public void setStartPosition(LocationInfo location) {
        DebugLog.log("DriverControllerV3: setStartPosition (" + location + ")");
        // Distinct from updateDefaultPosition below; this takes a LocationInfo rather than a
        // LatLng and rotation.
        naviEngine.setStartPosition(location);
    }

    @Override
    public void setTestData(byte[] data) {
        // Concatenating a byte[] uses Object.toString, so the log shows the array type and hash
        // code rather than the bytes.
        DebugLog.log("DriverControllerV3: setTestData (" + data + ")");
        naviEngine.setTestData(data);
    }

    @Override
    public void setTrafficData(TrafficData trafficData) {
        DebugLog.log("DriverControllerV3: setTrafficData (" + trafficData + ")");
        naviEngine.setTrafficData(trafficData);
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        DebugLog.log("DriverControllerV3: setTrafficDataForPush (" + data + ")");
        // As in setTestData, the log shows the array's identity, not its contents; the array
        // itself is forwarded unchanged.
        naviEngine.setTrafficDataForPush(data);
    }

    @Override
    public void setTrafficForPushListener(TrafficPushListener listener) {
        DebugLog.log("DriverControllerV3: setTrafficForPushListener (" + listener + ")");
        // Push results reach this listener from DriverController, not through the logging in this
        // class.
        naviEngine.setTrafficForPushListener(listener);
    }

    @Override
    public void setTtsListener(TtsListener listener) {
        DebugLog.log("DriverControllerV3: setTtsListener (" + listener + ")");
        // Speech callbacks are made by DriverController on this listener; the wrapper only logs
        // the registration.
        naviEngine.setTtsListener(listener);
    }

    @Override
    @Deprecated
    public void setUseDefaultRes(boolean enabled) {
        // Although marked @Deprecated, it still logs and forwards like the other setters.
        DebugLog.log("DriverControllerV3: setUseDefaultRes (" + enabled + ")");
        naviEngine.setUseDefaultRes(enabled);
    }

    @Override
    public void setVehicle(String vehicle) {
        DebugLog.log("DriverControllerV3: setVehicle (" + vehicle + ")");
        // The vehicle string is logged verbatim and forwarded without parsing.
        naviEngine.setVehicle(vehicle);
    }

    @Override
    public void setWayPoints(List<LatLng> points) {
        DebugLog.log("DriverControllerV3: setWayPoints (" + points + ")");
        naviEngine.setWayPoints(points);
    }

    @Override
    public void simulateNavi() {
        DebugLog.log("DriverControllerV3: simulateNavi ()");
        // Pairs with stopSimulateNavi below; the wrapper keeps no simulation flag, and
        // isSimulating asks DriverController directly.
        naviEngine.simulateNavi();
    }

    @Override
    public void startNavi() {
        DebugLog.log("DriverControllerV3: startNavi ()");
        // Pairs with stopNavi below; no started flag is kept here, so isNaviStarted and
        // isNavigating are answered by the controller.
        naviEngine.startNavi();
    }

    @Override
    public void stopCalcuteRouteTask() {
        DebugLog.log("DriverControllerV3: stopCalcuteRouteTask ()");
        // Stops the task inside DriverController; isRouteCalculating above reads that state from
        // the controller too.
        naviEngine.stopCalcuteRouteTask();
    }

    @Override
    public void stopNavi() {
        DebugLog.log("DriverControllerV3: stopNavi ()");
        naviEngine.stopNavi();
    }

    @Override
    public void stopSimulateNavi() {
        DebugLog.log("DriverControllerV3: stopSimulateNavi ()");
        naviEngine.stopSimulateNavi();
    }

    @Override
    public void updateDefaultPosition(LatLng position, float rotation) {
        DebugLog.log("DriverControllerV3: updateDefaultPosition (" + position + "," + rotation + ")");
        // Position and rotation are forwarded in the same order as in addMapOverlay above.
        naviEngine.updateDefaultPosition(position, rotation);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> providers) {
        DebugLog.log("DriverControllerV3: zoomToLeftRoute (" + points + "," + providers + ")");
        // The two-argument and three-argument overloads forward to their own counterparts; the
        // index form is not built from this one.
        naviEngine.zoomToLeftRoute(points, providers);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> providers, int index) {
        DebugLog.log("DriverControllerV3: zoomToLeftRoute (" + points + "," + providers + "," + index + ")");
        // index goes through without a range check, as in getRouteLengthFrom.
        naviEngine.zoomToLeftRoute(points, providers, index);
    }

    @Override
    public void zoomToNaviRoute() {
        DebugLog.log("DriverControllerV3: zoomToNaviRoute ()");
        // Takes no arguments, so framing the current route relies entirely on state held by
        // DriverController.
        naviEngine.zoomToNaviRoute();
    }


}
