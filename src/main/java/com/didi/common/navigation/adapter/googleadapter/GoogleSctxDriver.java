/*
 * Adapts the driver-side navigation controller API onto a DriverRouteManager that draws on the
 * GoogleMap stored as the map view's tag. Most setters convert their arguments through
 * MapModelConverter and forward them to the manager. Many overrides do nothing or return a fixed
 * value. Route results flow back only through the OrderRouteCallback that setSearchRouteCallbck
 * registers. That callback wraps each result for the caller and updates remainTime, which
 * getRemainTime later reads. getCarMarker turns the manager's Google marker into a CarMarker,
 * using the icon last given to setLocationMarkerBitmap.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.common.map.adapter.googlemapadapter.CustomView.GoogleMapViewWrapper;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.sdk.core.map.MapController;
import map.adapter.google.GoogleMarkerAdapter;
import app.map.overlay.PathOverlay;
import app.marker.CarMarker;
import app.marker.BitmapDescriptor2;
import app.navi.NaviEventPayload;
import app.route.data.RouteDataAdapter;
import app.route.data.convert.MapModelConverter;
import app.map.callback.MapCallback;
import app.map.callback.ui.MarkerProvider;
import app.geo.core.navi.callback.listener.NaviCallback;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.RouteResultListener;
import navigation.model.LineInfo;
import navigation.model.MapProvider;
import navigation.model.NavigationDelegate;
import navigation.model.RouteSummary;
import navigation.driver.DriverNaviController;
import app.map.geo.DriverRouteManager;
import app.map.geo.OrderRouteCallback;
import map.driver.route.model.DriverRouteResult;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GoogleSctxDriver extends DriverNaviController {

    public MapController mMap;

    public GoogleMap mGoogleMap;

    public DriverRouteManager sctxRouteDriver;

    public NaviCallback mNaviCallback;
    public BitmapDescriptor2 mBitmapDescriptor;
    /**
     * Holds the last route result's time scaled by 60; it stays 0 until a route result arrives
     * through the callback registered in setSearchRouteCallbck.
     */
    public int remainTime = 0;

    public GoogleSctxDriver(Context context, MapController map) {
        mMap = map;
        // The view must be a GoogleMapViewWrapper whose tag is the GoogleMap instance. Otherwise
        // the casts throw ClassCastException, and a null view throws NullPointerException before
        // the manager is created.
        mGoogleMap = (GoogleMap) ((GoogleMapViewWrapper)mMap.getView()).getTag();
        sctxRouteDriver = new DriverRouteManager(context, mGoogleMap);
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return false;
    }

    @Override
    public boolean checkNaviRequriedOptions() {
        return true;
    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor2 bitmap) {
        // A null bitmap is ignored, so the previously stored descriptor and the manager's icon
        // stay as they were.
        if (bitmap == null) {
            return;
        }
        // Kept so getCarMarker can build CarMarker options with the same icon that was handed to
        // the manager.
        mBitmapDescriptor = bitmap;
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setMarkerIcon(MapModelConverter.toBitmapDescriptor(bitmap));
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setRetryCount(int count) {
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        mNaviCallback = callback;
    }

    @Override
    public void setNavLogger(MapCallback callback) {

    }

    @Override
    public void setDriverConfig(boolean withCar, MapProvider mapConfig) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setNaviConfig(withCar, MapModelConverter.toRouteProvider(mapConfig));
        }
    }

    @Override
    public void setDriverProperty(LineInfo lineInfo) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setDriverInfo(MapModelConverter.toMapConfig(lineInfo));
        }
    }

    @Override
    public void setClientVersion(String version) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setClientVersion(version);
        }
    }

    @Override
    public void setSearchRouteCallbck(RouteResultListener callback) {
        if (sctxRouteDriver != null) {
            // Replaces whatever listener the manager had. Route events reach the caller only if
            // this method is called, and the callback is captured here rather than read from a
            // field.
            sctxRouteDriver.setListener(new OrderRouteCallback() {
                                            @Override
                                            public void onOrderCleared() {
                                                // A cleared order is reported to the caller as the
                                                // start of a new search.
                                                if (callback != null) {
                                                    callback.onStart();
                                                }
                                            }

                                            @Override
                                            public void onOrderError(DriverRouteResult driverRouteResult, final String routeId) {
                                                if (callback != null) {
                                                    // Each result is wrapped as a single
                                                    // NavigationDelegate, so the list passed to the
                                                    // caller always has exactly one entry.
                                                    ArrayList<NavigationDelegate> routeDataList = new ArrayList<>();
                                                    NavigationDelegate navigationDelegate =
                                                            new NavigationDelegate(new RouteDataAdapter(driverRouteResult));
                                                    routeDataList.add(navigationDelegate);
                                                    callback.onSuccess(routeDataList, routeId);

                                                    // For example, a delegate time of 5 gives a
                                                    // remainTime of 300. This update happens only when a
                                                    // caller callback exists, because it sits inside the
                                                    // null check.
                                                    remainTime = navigationDelegate.getTime() * 60;
                                                    if (mNaviCallback != null) {
                                                        // Integer.valueOf parses the route name text, so a
                                                        // name that is not a decimal integer throws
                                                        // NumberFormatException from inside the manager's
                                                        // callback.
                                                        mNaviCallback.setZoomLevel(Integer.valueOf(navigationDelegate.getRouteName()));
                                                    }
                                                }
                                            }
                                        }
            );
        }
    }

    @Override
    public void setSearchOffRouteCallback(RouteEventListener callback) {

    }

    @Override
    public void setStartDestinationPosition(RouteSummary routeSummary, LatLng latLng) {
        if (sctxRouteDriver != null) {
            // The route summary and the single LatLng are converted separately. The LatLng goes to
            // the manager as a Google LatLng.
            sctxRouteDriver.buildRoutePoints(MapModelConverter.toRouteOption(routeSummary), MapModelConverter.toGoogleLatLng(latLng));
        }
    }

    @Override
    public void modifyDestination(RouteSummary routeSummary, LatLng latLng) {
    }

    @Override
    public void start(String token, int timestamp, int routeSource) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.startOrder(token, timestamp, routeSource);
        }
    }

    @Override
    public void stop() {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.stopNavigation();
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> pointList) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.animateToRoute(MapModelConverter.toGoogleLatLngList(pointList));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> pointList, List<PathOverlay> elements) {
    }

    @Override
    public void setZoomPoints(List<LatLng> pointList) {

    }

    @Override
    public void setZoomPointsElements(List<LatLng> pointList, List<PathOverlay> elements) {

    }

    @Override
    public ArrayList<NavigationDelegate> startSctxNavi(NaviEventPayload naviConfig) {
        return null;
    }

    @Override
    public boolean isSctxStarted() {
        // Reports false when there is no manager. Otherwise it reflects the manager's own
        // navigation state.
        return sctxRouteDriver == null ? false : sctxRouteDriver.isNavigating();
    }

    @Override
    public void onLocationChanged(RouteSummary routeSummary, int hint, String reason) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.onLocationUpdate(MapModelConverter.toRouteOption(routeSummary), hint, reason);
        }
    }

    @Override
    public void onStatusUpdate(String extra, int state, String status) {

    }

    @Override
    public LatLng getCarPosition() {
        return null;
    }

    @Override
    public int getRemainTime() {
        return remainTime;
    }

    @Override
    public void setGetLatestLocationListener(MarkerProvider listener) {

    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public void pause4Navigation(NaviEventPayload naviConfig) {

    }

    @Override
    public void resumeAfterNavigation(NaviEventPayload naviConfig) {

    }

    @Override
    public boolean isArriveDest() {
        return false;
    }

    @Override
    public void setTrafficIconPosition(int distanceType, String align, LatLng point) {
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setMarkerVisible(visible);
        }
    }

    @Override
    public CarMarker getCarMarker() {
        // Both the marker and its options come from the manager. If either one is missing, no
        // CarMarker is produced.
        Marker originMarker = sctxRouteDriver.getMarker();
        MarkerOptions originOptions = sctxRouteDriver.getMarkerOptions();

        if (originMarker == null || originOptions == null) {
            return null;
        }
        // The adapter links the Google marker and its options to mGoogleMap. mMap.addMarker then
        // registers it with the icon stored by setLocationMarkerBitmap, which may still be null.
        // Nothing here caches the result, so each call wraps and adds again.
        GoogleMarkerAdapter markerAdapter = new GoogleMarkerAdapter(originMarker, originOptions, mGoogleMap);
        return mMap.addMarker(markerAdapter, MapModelConverter.toMarker(originOptions, mBitmapDescriptor));
    }

    @Override
    public void destroy() {
    }

}
