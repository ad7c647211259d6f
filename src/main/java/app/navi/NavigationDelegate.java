/*
 * Wraps one DriverNaviController built by SctxComponentFactory.createSctxDriver and forwards
 * navigation, marker, camera and callback calls to it. While that controller is null, each call
 * does nothing or returns a default value. The controller is built in the constructor and rebuilt
 * whenever the MapController reports a vendor change, so the listener can swap the field at any
 * moment. Methods either run synchronized on the delegate, which is the monitor recreateNavigator
 * takes, or copy the field into a local before the null check so that the check and the call see
 * the same instance.
 */
package app.navi;

import android.content.Context;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import app.map.callback.MapCallback;
import app.map.callback.ui.MarkerProvider;
import app.geo.core.navi.callback.listener.NaviCallback;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.RouteResultListener;
import navigation.model.LineInfo;
import navigation.model.RouteSummary;
import navigation.driver.DriverNaviController;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航委托类，内部维护一个导航器Navigator。
 */
public class NavigationDelegate {
    /**
     * Null when creation threw or the current vendor has no driver class. recreateNavigator
     * replaces it on every vendor change, from the thread that delivers that callback.
     */
    public DriverNaviController navigator;

    /**
     * With a null tmap, createSctxDriver throws when it reads the vendor and initNavigator catches
     * that, leaving navigator null. No vendor listener is registered either, so every later call
     * does nothing or returns its default.
     */
    public NavigationDelegate(Context context, MapController tmap) {
        // init navigator
        initNavigator(context, tmap);

        if (tmap != null) {
            // register callback: rebuild the navigator when the map vendor changes
            tmap.addOnMapVendorListener(new MapController.OnMapVendorListener() {
                @Override
                public void onVendorChanged(MapProvider newMapProvider) {
                    // Runs the same creation path as the constructor, under the delegate's lock.
                    // Only the field is reassigned, so values passed through this delegate's
                    // setters earlier are not applied again to the new controller.
                    NavigationDelegate.recreateNavigator(NavigationDelegate.this, context, tmap);
                }
            });
        }
    }

    /**
     * Any exception from the factory, including the null-pointer exception from a null tmap, sets
     * the field to null instead of propagating. A vendor the factory has no case for also yields
     * null, but without an exception.
     */
    private void initNavigator(Context context, MapController tmap) {
        try {
            navigator = SctxComponentFactory.createSctxDriver(context, tmap);
        } catch (Exception e) {
            navigator = null;
        }
    }

    /**
     * Static, but locks the given delegate, the same monitor its synchronized instance methods
     * use. A rebuild therefore waits for an in-flight call such as startNavigation or stop, and
     * those calls wait for a rebuild to finish.
     */
    public static void recreateNavigator(NavigationDelegate delegate, Context context, MapController tmap) {
        synchronized (delegate) {
            delegate.initNavigator(context, tmap);
        }
    }

    /**
     * Synchronized methods like this read the field twice, once in the check and once in the call.
     * Holding the monitor keeps recreateNavigator from replacing the field between the two reads.
     */
    public synchronized void setRetryCount(int count) {
        if (navigator != null) {
            navigator.setRetryCount(count);
        }
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // Unsynchronized methods read the field once into a local, so the null check and the call
        // use the same instance even during a concurrent rebuild. The call can still reach a
        // controller that has just been replaced.
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    public void setTrafficIconPosition(int type, String info, com.didi.common.map.model.LatLng latLng) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setTrafficIconPosition(type, info, latLng);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setCarMarkerBitmap(bitmap);
        }
    }

    public synchronized void pauseNavigation(NaviEventPayload eventPayload) {
        if (navigator != null) {
            navigator.pause4Navigation(eventPayload);
        }
    }

    public void setNavLogger(MapCallback logger) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setNavLogger(logger);
        }
    }

    public void setGetLatestLocationListener(MarkerProvider markerProvider) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setGetLatestLocationListener(markerProvider);
        }
    }

    public void setNaviCallback(NaviCallback callback) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setNaviCallback(callback);
        }
    }

    public void setSearchOffRouteCallback(RouteEventListener routeEventListener) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setSearchOffRouteCallback(routeEventListener);
        }
    }

    public void setSearchRouteCallback(RouteResultListener routeResultListener) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setSearchRouteCallbck(routeResultListener);
        }
    }

    public void setDriverProperty(LineInfo lineInfo) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setDriverProperty(lineInfo);
        }
    }

    public synchronized void onLocationChanged(RouteSummary route, int i, String encrypt_data) {
        if (navigator != null) {
            navigator.onLocationChanged(route, i, encrypt_data);
        }
    }

    public synchronized void modifyDestination(RouteSummary route, com.didi.common.map.model.LatLng latLng) {
        if (navigator != null) {
            navigator.modifyDestination(route, latLng);
        }
    }

    public void setClientVersion(String client_version) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setClientVersion(client_version);
        }
    }

    public synchronized void startNavigation(String uid, int push_info_type, int unusual_report_type) {
        if (navigator != null) {
            navigator.start(uid, push_info_type, unusual_report_type);
        }
    }

    public synchronized void onStatusUpdate(String device_id, int countDownTime, String lineId) {
        if (navigator != null) {
            navigator.onStatusUpdate(device_id, countDownTime, lineId);
        }
    }

    public void setZoomPoints(List<com.didi.common.map.model.LatLng> latLngList) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setZoomPoints(latLngList);
        }
    }

    public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> points,
                                      List<PathOverlay> elements) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setZoomPointsElements(points, elements);
        }
    }

    public void setMarkerOverlayVisible(boolean visible) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setMarkerOvelayVisible(visible);
        }
    }

    public void setDriverConfig(boolean useGP, final navigation.model.MapProvider map_type) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setDriverConfig(useGP, map_type);
        }
    }

    /**
     * Returns false when there is no controller, so callers cannot tell a missing controller from
     * one that answers false.
     */
    public boolean isMandatoryLocalNav() {
        boolean isMandatory = false;
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            isMandatory = currentNavigator.IsMandatoryLocalNav();
        }
        return isMandatory;
    }

    public void setLocationMarkerBitmap(BitmapDescriptor2 bitmap) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.setLocationMarkerBitmap(bitmap);
        }
    }

    public synchronized void resumeAfterNavigation(NaviEventPayload eventPayload) {
        if (navigator != null) {
            navigator.resumeAfterNavigation(eventPayload);
        }
    }

    public synchronized void setStartDestinationPosition(RouteSummary route, LatLng extraCarPosition) {
        if (navigator != null) {
            navigator.setStartDestinationPosition(route, extraCarPosition);
        }
    }

    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> latLngList) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.zoomToNaviRoute(latLngList);
        }
    }

    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> latLngList, List<PathOverlay> elements) {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.zoomToNaviRoute(latLngList, elements);
        }
    }

    /**
     * Takes the lock like the lifecycle calls. It returns false with no controller, the same value
     * as a failed check.
     */
    public synchronized boolean checkNaviRequiredOptions() {
        if (navigator != null) {
            return navigator.checkNaviRequriedOptions();
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when there is no controller. The element type is
     * navigation.model.NavigationDelegate, a different class that shares this class's simple name,
     * hence the qualified name.
     */
    public synchronized ArrayList<navigation.model.NavigationDelegate> startSctxNavi(NaviEventPayload eventPayload) {
        if (navigator != null) {
            return navigator.startSctxNavi(eventPayload);
        }
        return null;
    }

    /**
     * Neither synchronized nor clears the field, so the destroyed controller stays in navigator
     * until a vendor change replaces it.
     */
    public void destroy() {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            currentNavigator.destroy();
        }
    }

    public CarMarker getCarMarker() {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            return currentNavigator.getCarMarker();
        }

        return null;
    }

    public com.didi.common.map.model.LatLng getCarPosition() {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            return currentNavigator.getCarPosition();
        }

        return null;
    }

    /**
     * Returns 0 with no controller, which looks the same as a real remaining time of zero.
     */
    public int getRemainTime() {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            return currentNavigator.getRemainTime();
        }

        return 0;
    }

    public com.didi.common.map.model.LatLng getReportCarPosition() {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            return currentNavigator.getReportCarPosition();
        }

        return null;
    }

    public synchronized boolean isArriveDest() {
        if (navigator != null) {
            return navigator.isArriveDest();
        }

        return false;
    }

    public boolean isSctxStarted() {
        DriverNaviController currentNavigator = navigator;
        if (currentNavigator != null) {
            return currentNavigator.isSctxStarted();
        }

        return false;
    }

    /**
     * Unlike destroy, runs under the delegate lock, so it cannot overlap a rebuild.
     */
    public synchronized void stop() {
        if (navigator != null) {
            navigator.stop();
        }
    }
}
