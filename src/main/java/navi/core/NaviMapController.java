/*
 * Declares the map-side navigation controller: car marker placement, offset and styling, overlays
 * and their visibility, route drawing and selection, theme and voice packs, and navigation start,
 * stop, pause and simulation, alongside the NaviListener callbacks it inherits. Many methods share
 * names with NaviEngine, but the RouteListener and NaviEventListener used here come from
 * navi.route.dynamic rather than navi.core.listener, so listeners written for one interface do not
 * fit the other. Route geometry enters as LatLng lists or as a RouteData passed to buildRoute.
 */
package navi.core;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;

import navi.provider.BundleHolder;
import navi.provider.NaviListener;
import navi.route.data.TrafficData;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.RouteListener;

import java.util.List;

public interface NaviMapController extends NaviListener {
    void addCarMarker(LatLng position, float angle, int style);
    void addMapOverlay(NaviMap overlayType, LatLng from, float value);
    void addNaviCallback(BundleHolder holder);
    void addOverlayItem(NaviMap.MultiRouteClickListener listener);
    void addRouteListener(RouteListener listener);
    float getPathDistance(List<LatLng> points);
    float getRouteLength(List<LatLng> points, List<MapPaddingProvider> paddings);
    long getRouteId();
    void loadConfig(String configPath);
    /**
     * Receives both the chosen route and the list it belongs to, unlike selectRoute, which takes a
     * single route and a voice flag.
     */
    void selectRouteFromList(NaviRoute route, List<NaviRoute> routeList);
    void resetNavi();
    void setAutoReroute(boolean value);
    void setCarMarkerIcon(CarBitmap icon);
    void setCarPositionOffset(LatLng position, int offsetX, int offsetY, float angle);
    void setDebugMode(boolean enabled);
    void setMapPadding(int left, int top);
    void setNavigationLineMargin(int top, int right, int bottom, int left);
    void setNavigationLineWidth(int width);
    void setNightMode(boolean enabled);
    void setNaviRequest(NaviEventListener listener);
    void setOverlayEnabled(NaviMap overlayType, boolean enabled);
    void setOverlayVisible(NaviMap overlayType, boolean visible);
    void selectRoute(NaviRoute route, boolean enableVoice);
    void setRoutePoints(List<LatLng> points);
    void setSpeedLimit(int limit);
    void setTheme(String theme);
    void setTrafficData(TrafficData data);
    void setTrafficEventData(byte[] data);
    void setUseDefaultRes(boolean enabled);
    void setViaPoints(List<LatLng> points);
    void setVoiceEnabled(boolean enabled);
    void setVoicePacks(List<String> packs);
    /**
     * Bridge from the plain RouteData holder in this package to a NaviRoute; the conversion rules
     * live in implementations.
     */
    NaviRoute buildRoute(RouteData data);
    void setRouteType(int type);
    void setMapView(MapView mapView);
    void recycle();
    void release();
    void attachMapView(MapView mapView);
    void onResume();
    LatLng getCarPosition();
    Marker2 getCarMarker();
    int getNaviBarHight();
    boolean isLocating();
    boolean isNaviStarted();
    boolean isNavigating();
    boolean isOnRoute(LatLng position);
    void setCarMarkerBitmap(CarBitmap bitmap);
    void set3D(boolean enabled);
    /**
     * Takes the same kind of path string as loadConfig and answers with a boolean instead of
     * loading anything.
     */
    boolean hasConfig(String configPath);
    void pauseNavi();
    void removeFromMap();
    boolean isRouteReady();
    boolean isSimulating();
    void clearRoute();
    void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> paddings);
    void zoomToNaviRoute();
    /**
     * Deprecated, so calls produce compiler warnings; its second float parameter is named angle
     * here, while the NaviEngine method of the same name calls it radius.
     */
    @Deprecated
    void updateDefaultPosition(LatLng position, float angle);
    void startNavi();
    void stopNavi();
    /**
     * Returns DoublePoint values, not the LatLng type used by the setters, so callers reading
     * geometry back must handle that type.
     */
    List<DoublePoint> getRoutePoints();
    void simulateNavi();
    void stopSimulateNavi();
    void setMarkerOvelayVisible(boolean visible);
    void arriveDestination();
}
