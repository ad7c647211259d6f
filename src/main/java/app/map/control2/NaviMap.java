/*
 * Declares what a map user works with, independent of the engine. That covers adding overlays
 * (polylines, polygons, circles, markers, marker groups), moving or animating the camera with
 * CameraUpdate2 values, and reading view size, padding, projection and location. Callbacks are
 * registered through the small nested interfaces. Padding, center proportion, rotation, skew and
 * listeners live in the implementation and change only through these setters. isDestroyed reports
 * whether the map has ended, which callers can check before using it.
 */
package app.map.control2;

import android.location.Location;
import android.view.View;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.line.LineEvents;
import app.map.overlay3.CircleOptions2;
import app.map.overlay3.CircleOverlay;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapUiSettings;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.map.overlay3.MarkerOptions2;
import app.map.overlay3.Polygon2;
import app.map.overlay3.PolygonOptions2;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;
import app.map.overlay3.TouchGestureListener;
import map.control.FrameCallback;

/**
 * The in-house map's facade: the calls and listeners that the map's users work with.
 * {@link com.didi.map.outer.map.DidiMapExt} adds the rest; {@code DidiMap_V1} implements both.
 */
public interface NaviMap {

    /**
     * Reports the two ends an animation can reach, finished or cancelled, to whoever passed it to
     * animateCamera.
     */
    interface MapAnimationListener {
        void onFinish();

        void onCancel();
    }

    interface OverlayListener {
        void onMapClick(LatLng latLng);
    }

    interface MultiRouteClickListener {
        void onRouteClick(Polyline2 polyline, LatLng latLng);
    }

    interface CompassListener {
        void onCompassClick();
    }

    interface CameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * Supplies a marker's info window either as one view or as an array of views, with a separate
     * array for the overturned layout.
     */
    interface ViewProvider {
        View getInfoWindowView(Marker2 marker);

        View[] getInfoWindowViews(Marker2 marker);

        View[] getOverturnInfoWindowViews(Marker2 marker);
    }

    interface InfoWindowViewAdapter {
        View[] getTopViews(Marker2 marker);

        View getTopView(Marker2 marker);

        View[] getBottomViews(Marker2 marker);
    }

    interface ClickListener {
        boolean onClick(Marker2 marker);
    }

    interface DragListener {
        void onDragStart(Marker2 marker);

        void onDrag(Marker2 marker);

        void onDragEnd(Marker2 marker);
    }

    /**
     * Besides the info window being shown, this reports a change of bounds as an offset (dx, dy)
     * and a size (width, height).
     */
    interface TouchListener {
        void onInfoWindowShown(Marker2 marker);

        void onBoundsChanged(int dx, int dy, int width, int height);
    }

    interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    interface MapLoadedCallback {
        void onMapLoaded();
    }

    interface MapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    /**
     * Has the same method shape as MapLongClickListener but is a separate type, so one cannot be
     * passed where the other is expected. setOnMapLongClickListener takes only
     * MapLongClickListener.
     */
    interface LatLngListener {
        void onMapLongClick(LatLng latLng);
    }

    /** The map's label markers, told of day and night and of the map's end. */
    interface LabelMarkerCallback {
        void setDayNight(boolean night);

        void destroy();
    }

    /**
     * Declares no methods and serves only as a type.
     */
    interface LabelRouteListener {
    }

    /** Told of the text labels the engine placed on routes. */
    interface LabelRouteCallback {
        void onLableRouteCallback(List<TextLableOnRoute> labels);
    }

    boolean isDestroyed();

    Polyline2 addPolyline(PolylineOptions2 polylineOptions);

    Polygon2 addPolygon(PolygonOptions2 polygonOptions);

    CircleOverlay addCircle(CircleOptions2 circleOptions);

    Marker2 addMarker(MarkerOptions2 markerOptions);

    List<LatLng> getBounderPoints(Marker2 marker);

    MarkerGroup addMarkerGroup();

    void addOnCameraChangeListener(CameraChangeListener listener);

    void removeOnCameraChangedListener(CameraChangeListener listener);

    void addMapClickListener(OverlayListener listener);

    /**
     * One of three overloads. Only this one lets the caller choose the duration; the others take
     * just a listener, or only the update.
     */
    void animateCamera(CameraUpdate2 cameraUpdate, long duration, MapAnimationListener listener);

    void animateCamera(CameraUpdate2 cameraUpdate, MapAnimationListener listener);

    void animateCamera(CameraUpdate2 cameraUpdate2);

    /**
     * Takes two points, the camera's skew and rotation, a view size in pixels, the orientation and
     * a maximum level, and returns a zoom level as a float.
     */
    float calNaviLevel3(LatLng start, LatLng end, float skew, float rotate, int width, int height, boolean isLandscape, float maxLevel);

    void clear();

    void clearActions();

    void clearRouteNameSegments();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    InfoWindowAnimationManager getInfoWindowAnimationManager();

    GeoPoint getCenter();

    CameraPosition getCameraPosition();

    String getCityName(LatLng latLng);

    int getCurScaleLevel();

    int getHeight();

    MapView getMapView();

    int getMapType();

    Projection2 getProjection();

    float getScreenCenterX();

    float getScreenCenterY();

    /**
     * The four getters report each side's padding separately, the values that setMapPadding takes.
     */
    int getmPaddingBottom();

    int getmPaddingLeft();

    int getmPaddingRight();

    int getmPaddingTop();

    Location getMyLocation();

    /**
     * Takes the same CameraUpdate2 as animateCamera but has no duration or listener.
     */
    void moveCamera(CameraUpdate2 cameraUpdate2);

    void setLogoAnchorWithMargin(int anchor, int xLeft, int xRight, int yTop, int yBottom);

    void setCompassExtraPadding(int extraPadding);

    /**
     * This overload sets horizontal and vertical extra padding separately; the one above sets a
     * single value.
     */
    void setCompassExtraPadding(int extraPaddingX, int extraPaddingY);

    /**
     * Converts a GeoPoint into a DoublePoint on screen. These are a different pair of point types
     * from Projection2's LatLng and Point.
     */
    DoublePoint toScreentLocation(GeoPoint point);

    void updateTrafficItemShowState(long itemId, int type, boolean show);

    void setFrameCallback(FrameCallback callback);

    int getWidth();

    void setLogoAnchor(int anchor);

    void setMapElementClickListener(LineEvents listener);

    void setMapPadding(int left, int top, int right, int bottom);

    /**
     * Adds an isLandscape flag to the four padding values; the overload above carries no
     * orientation.
     */
    void setMapPadding(int left, int top, int right, int bottom, boolean isLandscape);

    void setMapScreenCenterProportion(float x, float y);

    void setMapScreenCenterProportion(float x, float y, boolean effectByPadding);

    void setModDark(boolean dark);

    /**
     * addOnCameraChangeListener and removeOnCameraChangedListener manage a set of camera
     * listeners, while this setter takes a single one.
     */
    void setOnCameraChangeListener(CameraChangeListener cameraChangeListener);

    void setOnCompassClickedListener(CompassListener listener);

    void setOnMapClickListener(OverlayListener mapClickListener);

    void setOnMapLoadedCallback(MapLoadedCallback onMapLoadedCallback);

    void setOnMapLongClickListener(MapLongClickListener mapLongClickListener);

    void setNaviOnMapClickListener(OverlayListener listener);

    void setNaviOnPolylineClickListener(MultiRouteClickListener listener);

    void setOnMyLocationChangeListener(OnMyLocationChangeListener myLocationChangeListener);

    void setRotateAngle(float angle);

    void setSkewAngle(float angle);

    void setLocationSource(LocationSource2 locationSource);

    void addMapGestureListener(MapGestureListener mapGestureListener);

    void removeMapGestureListener(MapGestureListener mapGestureListener);

    /**
     * removeMapGestureListener is overloaded for both MapGestureListener and TouchGestureListener,
     * but addMapGestureListener accepts only MapGestureListener.
     */
    void removeMapGestureListener(TouchGestureListener mapGestureListener);

    /**
     * Traffic events arrive as raw bytes, left for the implementation to decode.
     */
    void setTrafficEventData(byte[] data);

    /**
     * Despite its name, the parameter is a plain on/off flag, which isMyLocationEnabled reads
     * back.
     */
    void setMyLocationEnabled(boolean myLocationStyleList);

    boolean isMyLocationEnabled();

    void setScaleAnchor(int anchor);

    void setScaleAnchorWithMargin(int anchor, int xLeft, int xRight, int yTop, int yBottom);

    void setTrafficEnabled(boolean trafficEnabled);

    void stopAnimation();

    MapUiSettings getLocator();

    /**
     * getLocator returns MapUiSettings and this returns UiSettings2, two separate types.
     */
    UiSettings2 getUiSettings();

    void setDisplayFishBoneGrayBubbleOnly(boolean isOnly);
}
