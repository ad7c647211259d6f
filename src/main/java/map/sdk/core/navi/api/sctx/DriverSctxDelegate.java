/*
 * Declares the driver-side abstract contract: a session begun by start with an order id, stage and
 * business type and ended by stop and destroy, routes obtained through startSctxNavi, and the car
 * marker, camera zoom and callback settings around them. pause4Navigation and
 * resumeAfterNavigation both take NaviOptions, so one options object can be passed to each.
 * onLocationChanged and onStatusUpdate mirror the location methods of NaviDelegate.
 */
package map.sdk.core.navi.api.sctx;

import com.didi.common.map.model.LatLng;

import map.sdk.core.common.element.MapElement;
import map.sdk.core.common.model.BitmapDescriptor;
import map.sdk.core.common.model.Marker;
import map.sdk.core.navi.NaviOptions;
import map.sdk.core.navi.callback.NavLogger;
import map.sdk.core.navi.callback.navi.GetLatestLocationListener;
import map.sdk.core.navi.callback.navi.NaviCallback;
import map.sdk.core.navi.callback.navi.SearchOffRouteCallback;
import map.sdk.core.navi.callback.navi.SearchRouteCallback;
import map.sdk.core.navi.model.DriverConfig;
import map.sdk.core.navi.model.DriverProperty;
import map.sdk.core.navi.model.GpsLocation;
import map.sdk.core.navi.model.NaviRoute;

import java.util.ArrayList;
import java.util.List;

public abstract class DriverSctxDelegate {
    public abstract boolean IsMandatoryLocalNav();

    public abstract boolean checkNaviRequriedOptions();

    public abstract void destroy();

    public abstract Marker getCarMarker();

    public abstract LatLng getCarPosition();

    public abstract int getRemainTime();

    public abstract LatLng getReportCarPosition();

    public abstract boolean isArriveDest();

    public abstract boolean isSctxStarted();

    public abstract void modifyDestination(GpsLocation location, LatLng destination);

    public abstract void onLocationChanged(GpsLocation location, int error, String reason);

    public abstract void onStatusUpdate(String name, int status, String description);

    public abstract void pause4Navigation(NaviOptions options);

    public abstract void resumeAfterNavigation(NaviOptions options);

    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    public abstract void setClientVersion(String version);

    public abstract void setDriverConfig(boolean enabled, DriverConfig config);

    public abstract void setDriverProperty(DriverProperty property);

    public abstract void setGetLatestLocationListener(GetLatestLocationListener listener);

    public abstract void setLocationMarkerBitmap(BitmapDescriptor bitmap);

    public abstract void setMarkerOvelayVisible(boolean visible);

    public abstract void setNavLogger(NavLogger logger);

    public abstract void setNaviCallback(NaviCallback callback);

    public abstract void setNavigationLineMargin(int left, int right, int top, int bottom);

    public abstract void setRetryCount(int count);

    public abstract void setSearchOffRouteCallback(SearchOffRouteCallback callback);

    /**
     * Registers the route-search callback through a setter, whereas NaviDelegate passes a
     * SearchRouteCallback with each search call.
     */
    public abstract void setSearchRouteCallbck(SearchRouteCallback callback);

    public abstract void setStartDestinationPosition(GpsLocation start, LatLng destination);

    public abstract void setTrafficIconPosition(int type, String id, LatLng position);

    /**
     * setZoomPoints and setZoomPointsElements mirror the two zoomToNaviRoute overloads: one takes
     * only coordinates, the other adds map elements.
     */
    public abstract void setZoomPoints(List<LatLng> points);

    public abstract void setZoomPointsElements(List<LatLng> points, List<MapElement> elements);

    /**
     * Order identity comes as a String id and two ints, the same orderId, orderStage and bizType
     * trio that PassengerSctxDelegate.setOrderProperty starts with.
     */
    public abstract void start(String orderId, int orderStage, int bizType);

    /**
     * Returns the routes directly as an ArrayList instead of through a callback, so callers get
     * them as the call's result.
     */
    public abstract ArrayList<NaviRoute> startSctxNavi(NaviOptions options);

    public abstract void stop();

    public abstract void zoomToNaviRoute(List<LatLng> points);

    public abstract void zoomToNaviRoute(List<LatLng> points, List<MapElement> elements);
}
