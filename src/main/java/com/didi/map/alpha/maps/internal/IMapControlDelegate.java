/*
 * Contract for everything about a map that is not a single overlay: camera moves and animations,
 * zoom-level calculations, screen projection, gesture and click listeners, display switches and
 * lifecycle events. A control proxy hands these calls on. Methods that return void and take a
 * callback or Handler cannot give their result back directly.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.control2.CameraUpdate2;
import app.map.control2.NaviMap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.TouchGestureListener;

/** The map side of the camera, gestures, listeners and lifecycle that a map control proxy hands its calls to. */
public interface IMapControlDelegate {
    void moveCamera(CameraUpdate2 update);

    /**
     * Unlike moveCamera, it takes a duration and a listener that the animation can report to.
     */
    void animateCamera(CameraUpdate2 update, long duration, NaviMap.MapAnimationListener callback);

    void setMapScreenCenterProportion(float x, float y, boolean isAnimated);

    void setDisplayFishBoneGrayBubbleOnly(boolean isOnly);

    void setNaviOnPolylineClickListener(NaviMap.MultiRouteClickListener listener);

    void setFps(int fps);

    void setNaviFixingProportion(float x, float y);

    void setNaviFixingProportion2D(float x, float y);

    void addMapGestureListener(MapGestureListener listener);

    int getMapType();

    CameraPosition getCameraPosition();

    /**
     * Fits the given points into a width by height area; the second overload also takes
     * bestViewPoint.
     */
    CameraPosition calculateZoomToSpanLevel(List<MapPaddingProvider> padding_list, List<LatLng> latlngs, int width, int height, int low_padding, int high_padding);

    CameraPosition calculateZoomToSpanLevel(List<MapPaddingProvider> padding_list, List<LatLng> latlngs, int width, int height, int low_padding, int high_padding, LatLng bestViewPoint);

    float getZoomToSpanLevel(LatLng latLng1, LatLng latLng2);

    void setCompassExtraPadding(int padding);

    /**
     * Two overloads: one padding value, or separate x and y values.
     */
    void setCompassExtraPadding(int x, int y);

    void setInfoWindowStillVisible(boolean isStill);

    void setSatelliteEnabled(boolean enabled);

    /**
     * Returns nothing, so the screenshot can only reach the caller through the Handler passed in.
     */
    void getScreenShot(Handler handler, Bitmap.Config config);

    void addModeListener(OnMapModeListener listener);

    void addMapAllGestureListener(TouchGestureListener listener);

    /**
     * Each removal takes the same listener type as its matching add method: MapGestureListener
     * here, and TouchGestureListener for the all-gesture pair.
     */
    void removeMapGestureListener(MapGestureListener listener);

    void removeMapAllGestureListener(TouchGestureListener listener);

    String getCityName(LatLng latLng);

    /**
     * Takes element ids and returns their screen rectangles as a list.
     */
    List<Rect> getElementScreenBound(List<String> list);

    float getMaxZoomLevel();

    float getMinZoomLevel();

    /**
     * calNaviLevel, calNaviLevel2 and calNaviLevel3 each return a zoom level. The second takes two
     * points and both bar heights instead of a bounds box, and the third adds lastScaleLevel.
     */
    float calNaviLevel(LatLngBounds2 latLngBounds, float cameraBearing, int naviBarHigh, boolean bo3d);

    float calNaviLevel2(LatLng currentNaviPos, LatLng target, float cameraBearing, float cameraLatitude, int naviBarTopHigh, int naviBarBottomHigh, boolean isNormal3DMap);

    float calNaviLevel3(LatLng currentNaviPos, LatLng target, float cameraBearing, float cameraLatitude, int naviBarTopHigh, int naviBarBottomHigh, boolean isNormal3DMap, float lastScaleLevel);

    float calcuteZoomToSpanLevel(int left, int right, int top, int bottom, LatLng latLng1, LatLng latLng2, LatLng latLngCenter);

    /**
     * Projects a GeoPoint to screen coordinates held as doubles.
     */
    DoublePoint toScreentLocation(GeoPoint geoPoint);

    void stopAnimation();

    /**
     * One of four overloads. This one adds a zoom level and a center offset ratio, with a flag for
     * using the ratio; the others drop the offset, or the zoom as well.
     */
    void animateToNaviPosition(LatLng latLng, float rotate, float skew, float zoomLevel, float centerOffsetRatio, boolean useOffsetRatio, boolean bNavi);

    void animateToNaviPosition(LatLng latLng, float rotate, float skew, boolean bNavi);

    void animateToNaviPosition2(LatLng latLng, float rotate, float skew, float zoomLevel, boolean bNavi);

    void animateToNaviPosition(LatLng latLng, float rotate, float skew, float zoomLevel, boolean bNavi);

    void setNaviOnMapClickListener(NaviMap.OverlayListener onMapClickListener);

    void onStart();

    void onStop();

    void onRestart();

    void onResume();

    void onPause();

    void onDestroy();

    void setMapType();

    String getVersion();

    void setOnCameraChangeListener(NaviMap.CameraChangeListener listener);

    void setTrafficEnabled(boolean enabled);

    void setOnLableMarkerCallback(NaviMap.LabelMarkerCallback boradLabeCallback);

    void setOnMapClickListener(NaviMap.OverlayListener listener);

    void setOnMapLongClickListener(NaviMap.MapLongClickListener listener);

    void zoomToSpan(LatLng latLng1, LatLng latLng2, float edge);

    void setRouteNameVisible(boolean visible);

    void setOnCompassClickedListener(NaviMap.CompassListener listener);

    void setOnMapLoadedCallback(NaviMap.MapLoadedCallback listener);

    LatLng getRouteArrowFurthestPoint();

    void clearRouteNameSegments();
}
