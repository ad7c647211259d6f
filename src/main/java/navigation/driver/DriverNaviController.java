/*
 * Declares what a vendor's driver-side share-track navigation must supply: start, pause, resume
 * and stop, location and destination updates, and route-search and off-route callbacks. It also
 * covers the car and location markers, zoom, and reads of car position and remaining time. Every
 * member is abstract and the class keeps no state, so a subclass must implement all of them, and
 * the caller and the vendor set the order of calls.
 */
package navigation.driver;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.geo.core.navi.callback.listener.NaviCallback;
import app.map.callback.MapCallback;
import app.map.callback.ui.MarkerProvider;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.RouteResultListener;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.navi.NaviEventPayload;
import navigation.model.LineInfo;
import navigation.model.MapProvider;
import navigation.model.NavigationDelegate;
import navigation.model.RouteSummary;

/**
 * One vendor's driver share-track navigation, as app.navi.NavigationDelegate drives it.
 * SctxComponentFactory loads the vendor's class by name and keeps it only when it extends this
 * class.
 */
public abstract class DriverNaviController {
    public abstract void setRetryCount(int count);
    /**
     * pause4Navigation and resumeAfterNavigation take the same NaviEventPayload type as
     * startSctxNavi, which hands back a list of NavigationDelegate routes.
     */
    public abstract void pause4Navigation(NaviEventPayload eventPayload);
    public abstract void onLocationChanged(RouteSummary route, int i, String encrypt_data);
    public abstract void modifyDestination(RouteSummary route, LatLng latLng);
    public abstract void start(String uid, int push_info_type, int unusual_report_type);
    /**
     * Has the same name as NaviController.onStatusUpdate but different parameters (text, int, text
     * here, against type, error number and message there), so code written against one does not
     * fit the other.
     */
    public abstract void onStatusUpdate(String device_id, int countDownTime, String lineId);
    public abstract void resumeAfterNavigation(NaviEventPayload eventPayload);
    public abstract void setStartDestinationPosition(RouteSummary route, LatLng extraCarPosition);
    public abstract boolean checkNaviRequriedOptions();
    public abstract ArrayList<NavigationDelegate> startSctxNavi(NaviEventPayload eventPayload);
    public abstract boolean isArriveDest();
    public abstract void stop();
    /**
     * Margins run left, right, top, bottom here, unlike DriverMapController's left, top, right,
     * bottom.
     */
    public abstract void setNavigationLineMargin(int left, int right, int top, int bottom);
    public abstract void setTrafficIconPosition(int type, String info, LatLng latLng);
    public abstract void setCarMarkerBitmap(BitmapDescriptor2 bitmap);
    public abstract void setNavLogger(MapCallback logger);
    public abstract void setGetLatestLocationListener(MarkerProvider markerProvider);
    public abstract void setNaviCallback(NaviCallback callback);
    public abstract void setSearchOffRouteCallback(RouteEventListener routeEventListener);
    public abstract void setSearchRouteCallbck(RouteResultListener routeResultListener);
    public abstract void setDriverProperty(LineInfo lineInfo);
    public abstract void setClientVersion(String client_version);
    public abstract void setZoomPoints(List<LatLng> latLngList);
    public abstract void setZoomPointsElements(List<LatLng> points, List<PathOverlay> elements);
    public abstract void setMarkerOvelayVisible(boolean visible);
    public abstract void setDriverConfig(boolean useGP, MapProvider map_type);
    public abstract boolean IsMandatoryLocalNav();
    public abstract void setLocationMarkerBitmap(BitmapDescriptor2 bitmapDescriptor2);
    /**
     * Two zoom forms: points only, and points with path overlays.
     */
    public abstract void zoomToNaviRoute(List<LatLng> latLngList);
    public abstract void zoomToNaviRoute(List<LatLng> latLngList, List<PathOverlay> elements);
    public abstract void destroy();
    public abstract CarMarker getCarMarker();
    public abstract LatLng getCarPosition();
    public abstract int getRemainTime();
    public abstract LatLng getReportCarPosition();
    public abstract boolean isSctxStarted();
}
