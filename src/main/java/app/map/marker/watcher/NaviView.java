/*
 * Contract for the navigation map view, covering the whole display a controller drives during
 * guidance. It attaches to a NaviMap, then controls the car marker's pose, bitmap and visibility.
 * It also draws route lines, styles and margins, moves and locks the camera between follow,
 * overview and heading-up modes, shows traffic, congestion and road-name labels, and starts,
 * pauses and stops animation. Route content arrives either as raw LatLng lists or as a
 * RoutePlanDescriptor, so implementations must accept both forms.
 */
package app.map.marker.watcher;

import android.graphics.Rect;

import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.nav.guidance.model.RouteGuidanceJniWrapper.RouteMarker;

import java.util.List;

public interface NaviView {

    int getRouteIndex();

    boolean isMapLoaded();

    /**
     * attachMap below also takes a map, plus an extra boolean flag.
     */
    void setMap(NaviMap mapView);

    void setViewMode(int mapMode);

    /**
     * Angle, offset and scale are set one at a time here; updateDefaultPosition sets position and
     * angle together.
     */
    void setCarAngle(float angle);

    void setCarOffset(float x, float y);

    void setCarScale(float scale);

    NaviMap getMapView();

    void setAutoScaleEnabled(boolean enable);

    int getZoomLevel();

    void setNaviFixingProportion(float portWidth, float portHeight);

    void setNaviFixingProportion2D(float portWidth, float portHeight);

    void setScreenCenterOffset(int x, int y);

    void setRoutePoints(List<LatLng> latLongs);

    void removeFromMap();

    void setCompassEnabled(boolean enable);

    void setCarMarkerZIndex(float index);

    void setCarMarkerBitmap(CarBitmap carBitmap);

    Marker2 getCarMarker();

    LatLng getCarPosition();

    void updateDefaultPosition(LatLng carPosition, float angle);

    void setCarVisible(boolean visible);

    boolean isCarVisible();

    void setScaleBarVisible(boolean enable);

    void setZoomControlVisible(boolean enable);

    void setTiltEnabled(boolean enable);

    /**
     * The LatLng list is paired with a list of MapPaddingProvider styles, and index picks a route.
     */
    void setRouteStyles(List<LatLng> latLngs, List<MapPaddingProvider> styles, int index);

    void zoomToLeftRoute(List<LatLng> bounds, List<MapPaddingProvider> adapters);

    void zoomToNaviRoute();

    void zoomToLeftRoute2D();

    void setRouteVisible(boolean enable);

    void hideRoute();

    void setTrafficEventVisible(boolean enable);

    void resetView();

    void clearRoute();

    void restoreRoute();

    void setTrafficBarVisible(boolean enable);

    void setTrafficLabels(List<RouteMarker> markers);

    void setCongestionLabels(List<RouteMarker> markers);

    boolean isPointOnRoute(LatLng latLng);

    void setRouteMode(int mode, boolean refresh);

    void setNavigationLineWidth(int width);

    /**
     * The parameters come in left, bottom, right, top order; the 3D variant below takes left, top,
     * right, bottom.
     */
    void setNavigationLineMargin(int left, int bottom, int right, int top);

    void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    void setRoadNameMarkerVisible(boolean enable);

    void resetZoom();

    void recenter();

    void setNaviEnabled(boolean enabled);

    void setGuidelineDest(LatLng latLng);

    /**
     * The descriptor can give its points from its own RouteData or from an attached RouteConfig
     * proxy, so what gets drawn depends on which one is in effect.
     */
    void setRouteDescriptor(RoutePlanDescriptor navRoute, boolean refresh);

    void setCameraLocked(boolean enabled);

    void lockCamera();

    boolean isFollowing();

    void unlockCamera();

    void resetCamera();

    void setOverviewMode(boolean enabled);

    void setDetailVisible(boolean enabled);

    void setHeadingUp(boolean enabled);

    void setFPS(int frameRate);

    int getNaviBarHight();

    void setGuideLineVisible(boolean enable);

    void setHighlightEnabled(boolean enable);

    void stopAnimation();

    void startAnimation();

    void pauseAnimation();

    void setNightMode(boolean enable);

    void setTrafficVisible(boolean enabled);

    /**
     * Bounds are computed from the point list passed in, not from the route currently set.
     */
    LatLngBounds2 getRouteBounds(List<LatLng> routePoints);

    void setRoadNameEnabled(boolean enabled);

    void setNavigationEnabled(boolean enable);

    void setTrafficLightVisible(boolean enable);

    boolean isNaviRunning();

    void set3D(boolean enabled);

    boolean isReady();

    void setBlinkEnabled(boolean enable);

    void stopNavi();

    /**
     * Returns screen rectangles as android Rect values.
     */
    List<Rect> getCollideRects();

    void setCarBubbleVisible(boolean enable);

    void setLabelBubbleVisible(boolean visible);

    /**
     * The parameter name useDeaultMoveResId is kept as declared.
     */
    void setUseDefaultRes(boolean useDeaultMoveResId);

    void clearLabels();

    boolean toggleLabels(boolean enable);

    void refreshLayout();

    void setRouteDelay(long delay, int routeIndex);

    /**
     * The second flag separates changes made by the user from changes made by the program.
     */
    void setCameraFollow(boolean enabled, boolean isUserEvent);

    void setRoadNameVisible(boolean visible);

    void setLaneVisible(boolean enable);

    void refreshRoute();

    void attachMap(NaviMap mapView, boolean z);

}
