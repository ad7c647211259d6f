/*
 * The one interface each vendor map implements so that MapController can drive it without knowing
 * the vendor. Adders return a wrapper for the new element, and camera calls take a CameraUpdate2.
 * Listeners come in add and remove pairs, and the lifecycle methods relay the host's.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.model.LatLng;

import java.util.List;

import app.map.language.MapLanguage;
import app.marker.BezierCurve;
import app.marker.BezierOptions;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CarMarker;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.marker.HeatMapOptions;
import app.marker.HeatMapWrapper;
import app.marker.MarkerExtras;
import app.marker.MarkerGroup;
import app.marker.MarkerOptions3;
import app.marker.MarkerWrapper;
import app.marker.Polygon2;
import app.marker.PolygonOptions2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.ShapeWrapper;
import app.marker.TileOverlay2;
import app.marker.TileOverlayOptions;
import app.sdk.core.map.MapController;

/**
 * The vendor map behind MapController: every element, camera, listener and lifecycle call that
 * MapController forwards. A vendor may throw MarkerStateException where its map is gone.
 */
public interface MapDelegate {

    CarMarker addMarker(MarkerOptions3 options);

    /**
     * Same as the options-only form, but with the icon passed separately as a MarkerOverlay.
     */
    CarMarker addMarker(MarkerOverlay icon, MarkerOptions3 options);

    MarkerGroup addMarkerGroup();

    MarkerWrapper addMaskLayer(MarkerExtras extras);

    Polyline2 addLine(PolylineOptions2 options);

    Polygon2 addPolygon(PolygonOptions2 options);

    CircleWrapper addCircle(CircleOptions2 options);

    /**
     * A location circle comes back as a ShapeWrapper, not the CircleWrapper that addCircle
     * returns.
     */
    ShapeWrapper addLocationCircle(CircleOptions2 options);

    HeatMapWrapper addHeatOverlay(HeatMapOptions options);

    BezierCurve addBezierCurve(BezierOptions options);

    TileOverlay2 addBitmapTileOverlay(TileOverlayOptions options);

    /**
     * Removes one element given as a PathOverlay; clear takes every element off at once.
     */
    void remove(PathOverlay element);

    void clear();

    /**
     * moveCamera takes no callback. The animate forms differ only in whether they take a callback
     * and a duration, and stopAnimation halts a running one.
     */
    void moveCamera(CameraUpdate2 update);

    void animateCamera(CameraUpdate2 update);

    void animateCameraWithCallback(CameraUpdate2 update, MapController.AnimationCallback callback);

    void animateCameraWithDurationAndCallback(CameraUpdate2 update, int duration, MapController.AnimationCallback callback);

    void stopAnimation();

    CameraPosition2 getCameraPosition();

    /**
     * Fits only the two corners, with no insets and no center.
     */
    float calculateZoomToSpanLevel(LatLng southwest, LatLng northeast);

    /**
     * Zoom that fits the bounds inside the insets; a non-null center receives the bounds' center.
     */
    float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast, LatLng center);

    /**
     * The insets here come in the order left, top, right, bottom, while the float overload above
     * takes left, right, top, bottom. This overload fits elements and points and returns a whole
     * camera position.
     */
    CameraPosition2 calculateZoomToSpanLevel(List<PathOverlay> elements, List<LatLng> points, int left, int top, int right, int bottom, LatLng center);

    /**
     * The zoom limits are doubles, while the span calculations return floats.
     */
    double getMaxZoomLevel();

    double getMinZoomLevel();

    /**
     * Insets in the order left, top, right, bottom, like the camera-position span overload.
     */
    void setPadding(int left, int top, int right, int bottom);

    /**
     * Screen-position calls; the three-argument form chooses whether the move is animated.
     */
    void setCameraCenter(float x, float y);

    void setCameraCenter(float x, float y, boolean animate);

    void setMapCenterAndScale(float x, float y, float scale);

    void setScaleCenter(float x, float y);

    void setRotateAngle(float angle);

    /**
     * Projection and UI settings are handed out as separate objects instead of through this
     * interface.
     */
    MapProjection getProjectionDelegate();

    UiSettings2 getUiSettingsDelegate();

    View getView();

    int getMapType();

    void setMapType(int mapType);

    boolean isTrafficEnabled();

    void setTrafficEnabled(boolean enabled);

    boolean isBuildingsEnabled();

    void setBuildingsEnabled(boolean enabled);

    boolean isIndoorEnabled();

    /**
     * The only one of the feature toggles whose setter returns a boolean.
     */
    boolean setIndoorEnabled(boolean enabled);

    boolean isMyLocationEnabled();

    void setMyLocationEnabled(boolean enabled);

    Location getMyLocation();

    MapLanguage getLanguage();

    void setLanguage(MapLanguage language);

    /**
     * Each add has a remove that takes the same listener type.
     */
    void addOnCameraChangeListener(MapController.OnCameraChangeListener listener);

    void removeOnCameraChangeListener(MapController.OnCameraChangeListener listener);

    void addOnMapClickListener(MapController.OnMapClickListener listener);

    void removeOnMapClickListener(MapController.OnMapClickListener listener);

    void addOnMapDoubleClickListener(MapController.OnMapDoubleClickListener listener);

    void removeOnMapDoubleClickListener(MapController.OnMapDoubleClickListener listener);

    void addOnMapLongClickListener(MapController.OnMapLongClickListener listener);

    void removeOnMapLongClickListener(MapController.OnMapLongClickListener listener);

    void addOnMapGestureListener(MapController.OnMapGestureListener listener);

    void removeOnMapGestureListener(MapController.OnMapGestureListener listener);

    void addOnMapAllGestureListener(MapController.OnMapAllGestureListener listener);

    void removeOnMapAllGestureListener(MapController.OnMapAllGestureListener listener);

    void addOnMapLoadedCallback(MapController.OnMapLoadedCallback callback);

    void removeOnMapLoadedCallback(MapController.OnMapLoadedCallback callback);

    void addOnFlingListener(MapController.OnFlingListener listener);

    void removeOnFlingListener(MapController.OnFlingListener listener);

    void addOnScrollListener(MapController.OnScrollListener listener);

    void removeOnScrollListener(MapController.OnScrollListener listener);

    void addOnZoomChangeListener(MapController.OnZoomChangeListener listener);

    void removeOnZoomChangeListener(MapController.OnZoomChangeListener listener);

    void addOnPolygonClickListener(MapController.OnPolygonClickListener listener);

    void removeOnPolygonClickListener(MapController.OnPolygonClickListener listener);

    /**
     * Element clicks and frames use set, with no add or remove pair, unlike the listeners above.
     */
    void setMapElementClickListener(MapController.OnElementClickListener listener);

    void setFrameCallback(MapController.OnFrameCallback callback);

    /**
     * The capture is delivered through the listener, not a return value, in the bitmap config
     * given.
     */
    void captureMapView(MapController.OnCaptureListener listener, Bitmap.Config config);

    void setInfoWindowStillVisible(boolean stillVisible);

    void setLineColorTexture(int texture);

    void setTrafficIconPosition(int type, String id, LatLng position);

    void clearRealTrafficIcon();

    void clearRouteNameSegments();

    void setAboardPointJson(String json);

    void setVioParkingRegionData(byte[] data, int res);

    void setMapElementsRect(Rect[] rects);

    void setShowTrafficEvent(boolean show);

    void setShowFakeTrafficEvent(boolean show);

    void setUserPhoneNum(String phoneNum);

    LatLng getReportCarPosition();

    String getRouterEventId();

    void setContentDescription(String description);

    void setZOrderOnTop(boolean onTop);

    void setZOrderMediaOverlay(boolean onTop);

    /**
     * The host's lifecycle calls in Android order: onCreate, onStart, onResume, then onPause,
     * onStop, onDestroy. onSaveInstanceState writes state into the bundle that a later onCreate
     * receives, and onLowMemory can arrive at any point.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    /**
     * destroy is separate from the lifecycle relay above.
     */
    void destroy();
}
