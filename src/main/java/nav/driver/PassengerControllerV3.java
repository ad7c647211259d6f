/*
 * Wraps a PassengerController so that every NaviMapController call is written to DebugLog before
 * it is handed on. The constructor first calls SDKSystem.init with the given Context and then
 * builds the single delegate, which all later calls share; no method here reads any other state of
 * the wrapper. Each method builds a message from the class name, a method label and its arguments,
 * logs it, and then forwards the same arguments to the delegate method of the same name, returning
 * that method's value unchanged where there is one. No argument is checked, altered or cached
 * here, so preconditions, null handling and any required order between calls, such as setting a
 * route before starting navigation, are whatever the delegate imposes.
 */
package nav.driver;

import app.annotation.ErrorReporter;

import android.content.Context;

import com.didi.hawiinav.SDKSystem;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;

import app.navi.camera.DebugLog;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.reflect.RegisterMethod;
import navi.core.NaviMapController;
import navi.core.RouteData;
import navi.provider.BundleHolder;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.RouteListener;
import app.map.overlay3.Marker2;

import java.util.List;

/**
 * The methodReg value \\w* is a regular expression that matches any name made only of letters,
 * digits and underscores, including an empty name.
 */
@RegisterMethod(methodModifiers = 1, methodReg = "\\w*")
public final class PassengerControllerV3 implements NaviMapController {
    /**
     * Built once in the constructor and never replaced, so every call through this wrapper acts on
     * the same PassengerController and its state.
     */
    public final PassengerController delegate;
    /**
     * Final and initialized with a literal, so it is a compile-time constant of -1 on every
     * instance and can never change.
     */
    public final int lastRouteId = -1;

    @Override // navi.core.NaviMapController
    public float getDeltaZoomLevelCurTarget(List<LatLng> list, List<MapPaddingProvider> list2) {
        // The message is built eagerly whether or not DebugLog prints it;
        // StringBuffer.append(Object) writes each list through its toString, and a null list
        // appears as the word null instead of causing an exception.
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: getDeltaZoomLevelCurTarget (").append(list).append(",").append(list2).append(")").toString());
        // The zoom delta is computed wholly by the delegate; this wrapper neither adjusts nor
        // clamps it.
        return this.delegate.getDeltaZoomLevelCurTarget(list, list2);
    }

    @Override // navi.core.NaviMapController
    public long getCurrentRouteId() {
        DebugLog.log("PassengerControllerV3: getCurrentRouteId ()");
        // The id comes straight from the delegate; the lastRouteId constant plays no part in it.
        return this.delegate.getCurrentRouteId();
    }

    @Override // navi.core.NaviMapController
    public NaviRoute parseRouteData(RouteData routeData) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: parseRouteData (").append(routeData).append(")").toString());
        // Parsing happens in the delegate, and the NaviRoute it returns is passed back as-is; no
        // copy is made here.
        return this.delegate.parseRouteData(routeData);
    }

    @Override // navi.core.NaviMapController
    public void setCarAnimateDuration(int value) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setCarAnimateDuration (").append(value).append(")").toString());
        // The duration is passed on without a range check, so zero or negative values reach the
        // delegate unchanged.
        this.delegate.setCarAnimateDuration(value);
    }

    /**
     * SDKSystem.init runs before the delegate is constructed, so the PassengerController is
     * created only after that setup has been done with the same Context. The log line comes last,
     * so it appears only when both steps finish without throwing.
     */
    public PassengerControllerV3(Context context) {
        SDKSystem.init(context);
        this.delegate = new PassengerController(context);
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: PassengerControllerV3 (").append(context).append(")").toString());
    }

    @Override // navi.core.NaviMapController
    public void setNaviBarHigh(int height, int extra) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setNaviBarHigh (").append(height).append(",").append(extra).append(")").toString());
        this.delegate.setNaviBarHigh(height, extra);
    }

    @Override // navi.core.NaviMapController
    public void updateOverlayView(MapView mapView) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: updateOverlayView (").append(mapView).append(")").toString());
        this.delegate.updateOverlayView(mapView);
    }

    @Override // navi.core.NaviMapController
    public void updateDefaultPosition(LatLng latLng, float f, int i) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: updateDefaultPosition (").append(latLng).append(",").append(f).append(",").append(i).append(")").toString());
        // This three-argument form reaches the delegate's three-argument overload; the
        // two-argument updateDefaultPosition further down reaches a different delegate method.
        this.delegate.updateDefaultPosition(latLng, f, i);
    }

    @Override // navi.core.NaviMapController
    public void onLocationChanged(LatLng latLng, int i, int i2, float f) {
        // This overload takes a LatLng, two ints and a float; the overload taking LocationInfo, an
        // int and a String is separate and forwards to its own counterpart in the delegate.
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: onLocationChanged (").append(latLng).append(",").append(i).append(",").append(i2).append(",").append(f).append(")").toString());
        this.delegate.onLocationChanged(latLng, i, i2, f);
    }

    @Override // navi.core.NaviMapController
    public void setMultiRouteClickListener(NaviMap.MultiRouteClickListener multiRouteClickListener) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setMultiRouteClickListener (").append(multiRouteClickListener).append(")").toString());
        // The listener is handed over directly, so callbacks come from the delegate, not from this
        // wrapper; the wrapper keeps no reference to it.
        this.delegate.setMultiRouteClickListener(multiRouteClickListener);
    }

    @Override // navi.core.NaviMapController
    public void showDefaultPosition(NaviMap naviMap, LatLng latLng, float f) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: showDefaultPosition (").append(naviMap).append(",").append(latLng).append(",").append(f).append(")").toString());
        this.delegate.showDefaultPosition(naviMap, latLng, f);
    }

    @Override // navi.core.NaviMapController
    public void addToMap(NaviMap naviMap, boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: addToMap (").append(naviMap).append(",").append(z).append(")").toString());
        // Logging comes first, so the call is recorded even when the delegate then throws.
        this.delegate.addToMap(naviMap, z);
    }

    @Override // navi.core.NaviMapController
    public void replaceCarMarkerBitmap(CarBitmap carBitmap) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: replaceCarMarkerBitmap (").append(carBitmap).append(")").toString());
        this.delegate.replaceCarMarkerBitmap(carBitmap);
    }

    @Override // navi.core.NaviMapController
    public void setNavContext(BundleHolder bundleHolder) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setNavContext (").append(bundleHolder).append(")").toString());
        // The bundle holder is passed by reference; the wrapper neither reads nor stores it.
        this.delegate.setNavContext(bundleHolder);
    }

    @Override // navi.core.NaviMapController
    public void setRouteAttachCallback(RouteListener routeListener) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setRouteAttachCallback (").append(routeListener).append(")").toString());
        this.delegate.setRouteAttachCallback(routeListener);
    }

    @Override // navi.core.NaviMapController
    public void setOrder(NaviEventListener naviEventListener) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setOrder (").append(naviEventListener).append(")").toString());
        this.delegate.setOrder(naviEventListener);
    }

    @Override // navi.core.NaviMapController
    public void setMultiRoute(NaviRoute naviRoute, List<NaviRoute> list) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setMultiRoute (").append(naviRoute).append(",").append(list).append(")").toString());
        // The current route and the list of alternatives are forwarded together; whether the
        // current route must appear in the list is left to the delegate.
        this.delegate.setMultiRoute(naviRoute, list);
    }

    @Override // navi.core.NaviMapController
    public void setRoute(NaviRoute naviRoute, boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setRoute (").append(naviRoute).append(",").append(z).append(")").toString());
        this.delegate.setRoute(naviRoute, z);
    }

    @Override // navi.core.NaviMapController
    public void setDriverPhoneNumber(String str) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setDriverPhoneNumber (").append(str).append(")").toString());
        // The phone number string is written to the log in full before it is forwarded.
        this.delegate.setDriverPhoneNumber(str);
    }

    @Override // navi.core.NaviMapController
    public void moveToCarPosition(List<LatLng> list) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: moveToCarPosition (").append(list).append(")").toString());
        this.delegate.moveToCarPosition(list);
    }

    @Override // navi.core.NaviMapController
    public void setCompassMode(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setCompassMode (").append(z).append(")").toString());
        this.delegate.setCompassMode(z);
    }

    @Override // navi.core.NaviMapController
    public boolean isOutScreen(LatLng latLng) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: isOutScreen (").append(latLng).append(")").toString());
        // Whether the point is off screen is decided by the delegate; a null LatLng is logged as
        // null and still passed on.
        return this.delegate.isOutScreen(latLng);
    }

    @Override // navi.core.NaviMapController
    public void arriveDestination() {
        DebugLog.log("PassengerControllerV3: arriveDestination ()");
        this.delegate.arriveDestination();
    }

    @Override // navi.core.NaviMapController
    public void setCarOverSpeed(@ErrorReporter int value) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setNavigationLineColor (").append(value).append(")").toString());
        this.delegate.setCarOverSpeed(value);
    }

    @Override // navi.core.NaviMapController
    public void showMapLight(NaviMap naviMap, boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: showMapLight (").append(naviMap).append(",").append(z).append(")").toString());
        this.delegate.showMapLight(naviMap, z);
    }

    @Override // navi.core.NaviMapController
    public void zoomToLeftRoute(List<LatLng> list) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: zoomToLeftRoute (").append(list).append(")").toString());
        // This single-list overload forwards only the points; the two-list overload near the end
        // of the class is the only path that passes padding providers to the delegate.
        this.delegate.zoomToLeftRoute(list);
    }

    @Override // navi.core.NaviMapController
    public void setIsEraseLine(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setIsEraseLine (").append(z).append(")").toString());
        this.delegate.setIsEraseLine(z);
    }

    @Override // navi.core.NaviMapController
    public boolean isNavigationLineNull() {
        DebugLog.log("PassengerControllerV3: isNavigationLineNull ()");
        return this.delegate.isNavigationLineNull();
    }

    @Override // navi.core.NaviMapController
    public boolean restroreHideRoute(String str) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: restroreHideRoute (").append(str).append(")").toString());
        // The boolean result comes straight from the delegate, which alone gives the String key
        // its meaning.
        return this.delegate.restroreHideRoute(str);
    }

    @Override // navi.core.NaviMapController
    public float getPathDistance(List<LatLng> list) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: getDeltaZoomLevelCurTarget (").append(list).append(")").toString());
        // The distance is computed by the delegate from the given points; nothing here sums,
        // converts or caches it.
        return this.delegate.getPathDistance(list);
    }

    @Override // navi.core.NaviMapController
    public void chooseMultiRoute(String str) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: chooseMultiRoute (").append(str).append(")").toString());
        // The route key is forwarded unchecked, so an unknown or null key is handled by the
        // delegate.
        this.delegate.chooseMultiRoute(str);
    }

    @Override // navi.core.NaviMapController
    public void setShowNaviBar(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setShowNaviBar (").append(z).append(")").toString());
        this.delegate.setShowNaviBar(z);
    }

    @Override // navi.core.NaviMapController
    public boolean getCompassMode() {
        DebugLog.log("PassengerControllerV3: getCompassMode ()");
        return this.delegate.getCompassMode();
    }

    @Override // navi.core.NaviMapController
    public void removeLineFromMap() {
        DebugLog.log("PassengerControllerV3: removeLineFromMap ()");
        this.delegate.removeLineFromMap();
    }

    @Override // navi.core.NaviMapController
    public void clearMultiRoute(List<String> list) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: clearMultiRoute (").append(list).append(")").toString());
        // The list of keys goes to the delegate unfiltered, so duplicates and an empty list are
        // handled there.
        this.delegate.clearMultiRoute(list);
    }

    @Override // navi.core.NaviMapController
    public void setCarAnimateEnable(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setCarAnimateEnable (").append(z).append(")").toString());
        this.delegate.setCarAnimateEnable(z);
    }

    @Override // navi.core.NaviMapController
    public boolean isBubbleOutScreen() {
        DebugLog.log("PassengerControllerV3: isBubbleOutScreen ()");
        return this.delegate.isBubbleOutScreen();
    }

    @Override // navi.core.NaviMapController
    public void clearRoute() {
        DebugLog.log("PassengerControllerV3: clearRoute ()");
        this.delegate.clearRoute();
    }

    @Override // navi.core.NaviMapController
    public boolean hasOverlay() {
        DebugLog.log("PassengerControllerV3: hasOverlay ()");
        return this.delegate.hasOverlay();
    }

    @Override // navi.core.NaviMapController
    public Marker2 getCarMarker() {
        DebugLog.log("PassengerControllerV3: getCarMarker ()");
        // Returns whatever marker object the delegate returns; no copy is made here.
        return this.delegate.getCarMarker();
    }

    @Override // navi.core.NaviMapController
    public LatLng getCarPosition() {
        DebugLog.log("PassengerControllerV3: getCarPosition ()");
        // The position is the delegate's own value; the wrapper tracks no car position of its own.
        return this.delegate.getCarPosition();
    }

    @Override // navi.core.NaviMapController
    public int getNaviBarHight() {
        DebugLog.log("PassengerControllerV3: getNaviBarHight ()");
        return this.delegate.getNaviBarHight();
    }

    @Override // navi.core.NaviMapController
    public void createOverlay() {
        DebugLog.log("PassengerControllerV3: createOverlay ()");
        this.delegate.createOverlay();
    }

    @Override // navi.core.NaviMapController
    public void restoreCarMarkerBitmap() {
        DebugLog.log("PassengerControllerV3: restoreCarMarkerBitmap ()");
        this.delegate.restoreCarMarkerBitmap();
    }

    @Override // navi.core.NaviMapController
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        DebugLog.log("PassengerControllerV3: getCarPosAndTruePolineClearPos ()");
        // The list is returned exactly as the delegate built it; the wrapper does not copy or wrap
        // it.
        return this.delegate.getCarPosAndTruePolineClearPos();
    }

    @Override // navi.core.NaviMapController
    public boolean isNavigation() {
        DebugLog.log("PassengerControllerV3: isNavigation ()");
        return this.delegate.isNavigation();
    }

    @Override // navi.core.NaviMapController
    public void changeNaviDestinationId() {
        DebugLog.log("PassengerControllerV3: changeNaviDestinationId ()");
        this.delegate.changeNaviDestinationId();
    }

    @Override // navi.core.NaviMapController
    public void onLocationChanged(LocationInfo locationInfo, int i, String str) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: onLocationChanged (").append(locationInfo).append(",").append(i).append(",").append(str).append(")").toString());
        // The LocationInfo, the int and the String are logged through their toString and passed on
        // as received.
        this.delegate.onLocationChanged(locationInfo, i, str);
    }

    @Override // navi.core.NaviMapController
    public void onResume() {
        DebugLog.log("PassengerControllerV3: onResume ()");
        // The lifecycle call is forwarded with no other work, since the wrapper holds nothing that
        // needs resuming.
        this.delegate.onResume();
    }

    @Override // navi.core.NaviMapController
    public void onStatusUpdate(String str, int i, String str2) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: onStatusUpdate (").append(str).append(",").append(i).append(",").append(str2).append(")").toString());
        this.delegate.onStatusUpdate(str, i, str2);
    }

    @Override // navi.core.NaviMapController
    public void removeFromMap() {
        DebugLog.log("PassengerControllerV3: removeFromMap ()");
        this.delegate.removeFromMap();
    }

    @Override // navi.core.NaviMapController
    public void set3D(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: set3D (").append(z).append(")").toString());
        this.delegate.set3D(z);
    }

    @Override // navi.core.NaviMapController
    public void setCarMarkerBitmap(CarBitmap carBitmap) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setCarMarkerBitmap (").append(carBitmap).append(")").toString());
        this.delegate.setCarMarkerBitmap(carBitmap);
    }

    @Override // navi.core.NaviMapController
    public void setMapView(MapView mapView) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setMapView (").append(mapView).append(")").toString());
        this.delegate.setMapView(mapView);
    }

    @Override // navi.core.NaviMapController
    public void setMarkerOvelayVisible(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setMarkerOvelayVisible (").append(z).append(")").toString());
        this.delegate.setMarkerOvelayVisible(z);
    }

    @Override // navi.core.NaviMapController
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setNavigationLineMargin (").append(left).append(",").append(right).append(",").append(top).append(",").append(bottom).append(")").toString());
        // The four margins reach the delegate in the same left, right, top, bottom order in which
        // they arrive.
        this.delegate.setNavigationLineMargin(left, right, top, bottom);
    }

    @Override // navi.core.NaviMapController
    public void setNavigationLineWidth(int width) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setNavigationLineWidth (").append(width).append(")").toString());
        this.delegate.setNavigationLineWidth(width);
    }

    @Override // navi.core.NaviMapController
    public void setTrafficData(TrafficData trafficData) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setTrafficData (").append(trafficData).append(")").toString());
        this.delegate.setTrafficData(trafficData);
    }

    @Override // navi.core.NaviMapController
    public void setTrafficEventData(byte[] bArr) {
        // StringBuffer.append(Object) uses the array's default toString, so the log shows its type
        // and identity hash, not its bytes; the array itself is passed on by reference without
        // copying.
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setTrafficEventData (").append(bArr).append(")").toString());
        this.delegate.setTrafficEventData(bArr);
    }

    @Override // navi.core.NaviMapController
    public void setUseDefaultRes(boolean z) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: setUseDefaultRes (").append(z).append(")").toString());
        this.delegate.setUseDefaultRes(z);
    }

    @Override // navi.core.NaviMapController
    public void simulateNavi() {
        DebugLog.log("PassengerControllerV3: simulateNavi ()");
        // simulateNavi, startNavi, stopNavi and stopSimulateNavi are each forwarded on their own;
        // the wrapper tracks no navigation state, so pairing each start with its stop is left to
        // callers and the delegate.
        this.delegate.simulateNavi();
    }

    @Override // navi.core.NaviMapController
    public void startNavi() {
        DebugLog.log("PassengerControllerV3: startNavi ()");
        this.delegate.startNavi();
    }

    @Override // navi.core.NaviMapController
    public void stopNavi() {
        DebugLog.log("PassengerControllerV3: stopNavi ()");
        this.delegate.stopNavi();
    }

    @Override // navi.core.NaviMapController
    public void stopSimulateNavi() {
        DebugLog.log("PassengerControllerV3: stopSimulateNavi ()");
        this.delegate.stopSimulateNavi();
    }

    @Override // navi.core.NaviMapController
    public void updateDefaultPosition(LatLng latLng, float f) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: updateDefaultPosition (").append(latLng).append(",").append(f).append(")").toString());
        // This two-argument form reaches the delegate's two-argument overload, separate from the
        // three-argument updateDefaultPosition earlier.
        this.delegate.updateDefaultPosition(latLng, f);
    }

    @Override // navi.core.NaviMapController
    public void zoomToLeftRoute(List<LatLng> list, List<MapPaddingProvider> list2) {
        DebugLog.log(new StringBuffer().append("PassengerControllerV3: zoomToLeftRoute (").append(list).append(",").append(list2).append(")").toString());
        // The only path through which padding providers reach the delegate's zoomToLeftRoute; the
        // single-list overload passes points alone.
        this.delegate.zoomToLeftRoute(list, list2);
    }

    @Override // navi.core.NaviMapController
    public void zoomToNaviRoute() {
        DebugLog.log("PassengerControllerV3: zoomToNaviRoute ()");
        // Zooming to the active route takes no arguments here, so which route is used depends
        // entirely on the delegate's state.
        this.delegate.zoomToNaviRoute();
    }
}
