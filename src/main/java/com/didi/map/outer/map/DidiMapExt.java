/*
 * Extends NaviMap with the calls this map adds. These cover overlays such as Bezier curves, heat
 * maps, bitmap tiles and mask layers; camera moves for navigation; zoom-to-span and level
 * calculations; bubbles, traffic events and route names; logo, scale and padding settings; and
 * lifecycle hooks. Two nested callback types report frame times and camera changes. Listeners are
 * handed in through set and add methods, and removeScaleChangeListener is the only matching
 * remove.
 */
package com.didi.map.outer.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.overlay3.BezierCurve;
import app.map.overlay3.BezierCurveOptions;
import app.map.overlay3.HeatMapOptions;
import app.map.overlay3.HeatOverlay;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerRequest;
import app.map.overlay3.MarkerResult;
import app.map.overlay3.MaskLayer;
import app.map.overlay3.MaskLayerOptions;
import app.map.overlay3.TouchGestureListener;
import app.map.control2.NaviMap;
import app.map.overlay.MapElement;

/** The in-house map's extended calls, beyond {@link NaviMap}; {@code DidiMap_V1} implements them. */
public interface DidiMapExt extends NaviMap {
    /** Told how long each drawn frame took. */
    interface RenderPerformance {
        /**
         * Registered through setRenderPerformance.
         */
        void onFrameFinish(long frameMillis);
    }

    /** Told when the map's camera has changed. */
    interface OnMapChangeCallback {
        /**
         * Registered through setOnMapChangeCallback. It carries no details, so a listener must
         * query the camera itself.
         */
        void onMapChanged();
    }

    BezierCurve addBezierCurve(BezierCurveOptions options);

    MarkerResult addBitmapTileOverlay(MarkerRequest markerRequest);

    HeatOverlay addHeatOverlay(HeatMapOptions heatMapOptions);

    void setLanguage(int code);

    int getLanguage();

    boolean removeBubble(int id);

    List<LatLng> getInfoWindowBoderPoints(Marker2 marker);

    GeoPoint getMarkerGeoPoint(Marker2 marker);

    /**
     * The overloads of this method add zoom, rotate, padding and orientation step by step; this
     * shortest one takes only the target, skew and mapTime.
     */
    void animateToNaviPosition(LatLng cameraTarget, float skew, float mapTime);

    void animateToNaviPosition(LatLng cameraTarget, float zoom, float skew, float mapTime);

    /**
     * This is the only overload with both rotate and isLandscape; its float arguments come in the
     * order zoom, skew, rotate, mapTime.
     */
    void animateToNaviPosition(LatLng cameraTarget, float zoom, float skew, float rotate, float mapTime, boolean effectByPadding, boolean isLandscape);

    void animateToNaviPosition(LatLng cameraTarget, float zoom, float skew, float mapTime, boolean effectByPadding);

    /**
     * Has the same parameters as the five-argument animateToNaviPosition, so it needs its own
     * name, since an overload could not tell the two apart.
     */
    void animateToNaviPosition2(LatLng cameraTarget, float zoom, float skew, float mapTime, boolean effectByPadding);

    /**
     * Declared alongside onStart, onResume, onPause, onStop and onRestart below, whose names match
     * the Android lifecycle callbacks.
     */
    void onDestroy();

    /**
     * Returns a float level from the bounds, skew, a single int padding and isLandscape.
     * calNaviLevel2 instead takes two points, rotate, and explicit width and height.
     */
    float calNaviLevel(LatLngBounds2 bounds, float skew, int padding, boolean isLandscape);

    float calNaviLevel2(LatLng start, LatLng end, float skew, float rotate, int width, int height, boolean isLandscape);

    /**
     * Takes map elements and points to fit inside margins given as left, right, top, bottom, and
     * returns a whole CameraPosition; the overload below also takes a center.
     */
    CameraPosition calculateZoomToSpanLevel(List<MapElement> elements, List<LatLng> points, int left, int right, int top, int bottom);

    CameraPosition calculateZoomToSpanLevel(List<MapElement> elements, List<LatLng> points, int left, int right, int top, int bottom, LatLng center);

    /**
     * Unlike the calculateZoomToSpanLevel overloads, this returns only a float, computed from the
     * two LatLng points and a center.
     */
    float calcuteZoomToSpanLevel(int left, int right, int top, int bottom, LatLng center, LatLng from, LatLng to);

    void clearBubbles();

    void clearRealTrafficIcon();

    void deleteBlockBubble();

    void deleteRouteNameSegments(long routeId);

    MapAccessManager getAccessManager();

    List<Rect> getElementScreenBound(List<String> elementNames);

    Rect getMarkerBound(Marker2 marker);

    int getMapMode();

    Rect getMapPadding();

    List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo();

    List<TrafficEventRoutePoint> getTrafficEventsPointInfo();

    LatLng getRouteArrowFurthestPoint();

    int getSDKVersion();

    void getScreenShot(Handler handler, Bitmap.Config config);

    float getZoomToSpanLevel(LatLng from, LatLng to);

    float getLocationRadius(double radius, LatLng latLng);

    float getLogoMarginRate(int type);

    float getMapRotate();

    float getMapScaleLevel();

    float getMapSkew();

    boolean isShowFakeTrafficEvent();

    boolean isShowTrafficEvent();

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void setLogoBottomMargin(int margin);

    void setLogoLeftMargin(int margin);

    void setLogoMarginRate(int type, float rate);

    void setLogoVisible(boolean visible);

    /**
     * setCenter accepts either a LatLng or a GeoPoint.
     */
    void setCenter(LatLng point);

    void setCompassMarkerHidden(boolean visible);

    void setCenter(GeoPoint centerGeoPoint);

    LatLng getVehicleMarkerLocation();

    void setMapCenterAndScale(float x, float y, float scale);

    void setDrawPillarWith2DStyle(boolean draw2D);

    /**
     * There are two variants taking x and y as floats, the second with a 2D suffix; setNaviCenter
     * below takes int x and y instead.
     */
    void setNaviFixingProportion(float x, float y);

    void setNaviFixingProportion2D(float x, float y);

    /**
     * The margins here are floats in the order left, right, top, bottom, the same order as the int
     * margins of calculateZoomToSpanLevel.
     */
    void setNavigationLineMargin(float left, float right, float top, float bottom);

    Point toScreenLocation(LatLng latLng);

    void updateBlockBubbleInfo(int first, int second);

    void setAnnotationShowLight(boolean showLight);

    void setAboardPointJson(String json);

    void setFPS(int fps);

    void setVioParkingRegionData(byte[] data, int type);

    String getVersion();

    void setInfoWindowUnique(boolean placeAtMost);

    void setIsInternationalWMS(boolean international);

    /**
     * Takes a GeoPoint rather than a LatLng, together with direction, accuracy and an animate
     * flag.
     */
    void setLocationInfo(GeoPoint point, float direction, float accuracy, boolean animate);

    void setModNav(boolean nav);

    void setNaviCenter(int x, int y);

    void setOnMapChangeCallback(OnMapChangeCallback callback);

    void setOnTapMapViewInfoWindowHidden(boolean hidden);

    void setPillarVisible(boolean visible);

    void setPoiMarkerRect(Rect[] rects);

    void setRouteNameVisible(boolean visible);

    void setScaleCenter(float x, float y);

    void setSuid(String suid);

    void setInfoWindowStillVisible(boolean stillVisible);

    void setMapGestureListener(MapGestureListener mapGestureListener);

    /**
     * Gesture listeners come in three forms: a MapGestureListener is set through
     * setMapGestureListener, while addMapAllGestureListener and addMapGestureListener2 each add a
     * TouchGestureListener.
     */
    void addMapAllGestureListener(TouchGestureListener mapGestureListener);

    void setMapEventApollo(boolean isOpen);

    void setTrafficColor(int dtop ,int dmid , int ntop , int nmid);

    void setOnTop(boolean onTop);

    void setRenderPerformance(RenderPerformance performance);

    void setSatelliteEnabled(boolean enabled);

    void setShowFakeTrafficEvent(boolean b);

    void setShowTrafficEvent(boolean b);

    void showLocalTrafficIcon();

    void addModeListener(OnMapModeListener modeListener);

    MaskLayer addMaskLayer(MaskLayerOptions options);

    /**
     * Takes route sections and points named as WGS84, plus an opMode and a direction.
     */
    void addBlockBubble(List<RouteSectionWithName> routeSections, List<GeoPoint> pointsWGS84, int opMode, int direction);

    void setZoomInTapCenterSwitch(boolean b);

    void setZoomOutTapCenterSwitch(boolean b);

    NaviMap.LabelMarkerCallback getLabelMarkerCallback();

    void addMapGestureListener2(TouchGestureListener listener);

    /**
     * Takes the same sections, points, opMode and direction as addBlockBubble, plus a routeId,
     * which deleteRouteNameSegments also takes, and a baseOverlayTag.
     */
    void addRouteNameSegmentsForMultiRouteBubble(List<com.didi.map.base.RouteSectionWithName> routeSections, long routeId, List<GeoPoint> polylinePoints, int opMode, int direction, String baseOverlayTag);

    /**
     * removeScaleChangeListener takes the same listener instance back.
     */
    void addScaleChangeListener(OnMapScaleChangedListener onMapScaleChangedListener);

    void removeScaleChangeListener(OnMapScaleChangedListener onMapScaleChangedListener);

    void setMapMode();

    void updateScaleView();
}
