// Stand-in for the common-map SDK's Google vendor (its MapDelegate), over the real Google Maps SDK:
// a com.google.android.gms.maps.MapView whose GoogleMap, once Google Play services hands it over,
// takes the elements, camera moves, settings and listeners through the app's Google adapters
// (map.adapter.google, app.map.convert.MapConverter, app.map.camera.CameraChangeDispatcher).
// Until that GoogleMap is ready (never, where Play services are missing) the calls that need it do
// nothing and the element calls return null; listeners and padding are kept for it.
package com.didi.common.map.adapter.googlemapadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.adapter.googlemapadapter.CustomView.GoogleMapViewWrapper;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.map.camera.CameraChangeDispatcher;
import app.map.convert.MapConverter;
import app.map.language.MapLanguage;
import app.map.overlay.MapDelegate;
import app.map.overlay.MapProjection;
import app.map.overlay.MarkerOverlay;
import app.map.overlay.PathOverlay;
import app.map.overlay.UiSettings2;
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
import app.sdk.core.map.MapController;
import map.adapter.google.GoogleMarkerAdapter;
import map.adapter.google.GooglePolygonAdapter;
import map.adapter.google.GoogleProjectionAdapter;
import map.adapter.google.GoogleUiSettingsAdapter;
import map.adapter.google.PolylineWrapper;
import map.adapter.google.TileOverlayWrapper;

public class DDGoogleMap implements MapDelegate, OnMapReadyCallback {
    public static final double MIN_ZOOM = 2;
    public static final double MAX_ZOOM = 21;

    /** The map's padding in pixels, as setPadding was last given it. */
    public static final class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private final Context context;
    private final GoogleMapViewWrapper mapView;
    private GoogleMap googleMap;
    private CameraChangeDispatcher dispatcher;
    private final Padding padding = new Padding();
    private MapLanguage language;

    private final List<MapController.OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private final List<MapController.OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<MapController.OnZoomChangeListener> zoomListeners = new ArrayList<>();
    private final List<MapController.OnMapGestureListener> gestureListeners = new ArrayList<>();
    private final List<MapController.OnMapAllGestureListener> allGestureListeners = new ArrayList<>();
    private final List<MapController.OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<MapController.OnMapDoubleClickListener> doubleClickListeners = new ArrayList<>();
    private final List<MapController.OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final List<MapController.OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private final List<MapController.OnFlingListener> flingListeners = new ArrayList<>();
    private final List<MapController.OnPolygonClickListener> polygonClickListeners = new ArrayList<>();
    private final Map<String, Polygon2> polygons = new HashMap<>();
    private final ConcurrentHashMap<Marker, CarMarker> markers = new ConcurrentHashMap<>();

    public DDGoogleMap(Context context) {
        this.context = context;
        this.mapView = new GoogleMapViewWrapper(context);
        mapView.setTag(GoogleMapViewWrapper.MARKERS, markers);
        mapView.getMapAsync(this);
    }

    public Context getContext() {
        return context;
    }

    /** The GoogleMap, or null until Google Play services has handed it over. */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public Padding getPadding() {
        return padding;
    }

    public List<MapController.OnMapGestureListener> getOnMapGestureListenerList() {
        return gestureListeners;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapView.setTag(googleMap);
        googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        dispatcher = new CameraChangeDispatcher(this, googleMap);
        for (MapController.OnCameraChangeListener l : cameraListeners) {
            dispatcher.addRouteListener(l);
        }
        for (MapController.OnScrollListener l : scrollListeners) {
            dispatcher.addCameraMoveListener(l);
        }
        for (MapController.OnZoomChangeListener l : zoomListeners) {
            dispatcher.addZoomListener(l);
        }
        googleMap.setOnCameraIdleListener(dispatcher);
        googleMap.setOnCameraMoveListener(dispatcher);
        googleMap.setOnCameraMoveStartedListener(dispatcher);
        googleMap.setOnCameraMoveCanceledListener(dispatcher);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                for (MapController.OnMapClickListener l : new ArrayList<>(clickListeners)) {
                    l.onMapClick(MapConverter.toMapLatLng(latLng));
                }
            }
        });
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(com.google.android.gms.maps.model.LatLng latLng) {
                for (MapController.OnMapLongClickListener l : new ArrayList<>(longClickListeners)) {
                    l.onMapLongClick(MapConverter.toMapLatLng(latLng));
                }
            }
        });
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                for (MapController.OnMapLoadedCallback l : new ArrayList<>(loadedCallbacks)) {
                    l.onMapLoaded();
                }
            }
        });
        googleMap.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                Polygon2 owner = polygons.get(polygon.getId());
                for (MapController.OnPolygonClickListener l : new ArrayList<>(polygonClickListeners)) {
                    l.onPolygonClick(owner);
                }
            }
        });
        // Each Google marker's tag is its CarMarker; its adapter holds the click listener.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getTag();
                if (tag instanceof CarMarker && ((CarMarker) tag).delegate instanceof GoogleMarkerAdapter) {
                    MapController.OnMarkerClickListener l = ((GoogleMarkerAdapter) ((CarMarker) tag).delegate).markerClickListener;
                    return l != null && l.onMarkerClick((CarMarker) tag);
                }
                return false;
            }
        });
    }

    // ---- elements ----

    @Override
    public CarMarker addMarker(MarkerOptions3 options) {
        if (googleMap == null || options == null) {
            return null;
        }
        MarkerOptions googleOptions = MapConverter.toMarkerOptions(options);
        Marker marker = googleMap.addMarker(googleOptions);
        CarMarker carMarker = new CarMarker(new GoogleMarkerAdapter(marker, googleOptions, googleMap));
        marker.setTag(carMarker);
        markers.put(marker, carMarker);
        return carMarker;
    }

    /** Google draws no view of the app's own as a marker: the marker is drawn from its options. */
    @Override
    public CarMarker addMarker(MarkerOverlay icon, MarkerOptions3 options) {
        return addMarker(options);
    }

    /** Google has no marker groups, mask layers, bezier curves or dashed location circles. */
    @Override
    public MarkerGroup addMarkerGroup() {
        return null;
    }

    @Override
    public MarkerWrapper addMaskLayer(MarkerExtras extras) {
        return null;
    }

    @Override
    public Polyline2 addLine(PolylineOptions2 options) {
        if (googleMap == null || options == null) {
            return null;
        }
        Polyline2 line = new Polyline2(new PolylineWrapper(googleMap.addPolyline(MapConverter.toPolylineOptions(options))));
        line.options = options;
        return line;
    }

    @Override
    public Polygon2 addPolygon(PolygonOptions2 options) {
        if (googleMap == null || options == null) {
            return null;
        }
        Polygon polygon = googleMap.addPolygon(MapConverter.toPolygonOptions(options));
        Polygon2 polygon2 = new Polygon2(new GooglePolygonAdapter(polygon));
        polygons.put(polygon.getId(), polygon2);
        return polygon2;
    }

    @Override
    public CircleWrapper addCircle(CircleOptions2 options) {
        if (googleMap == null || options == null) {
            return null;
        }
        return new CircleWrapper(new map.adapter.google.CircleWrapper(googleMap.addCircle(MapConverter.toCircleOptions(options))));
    }

    @Override
    public ShapeWrapper addLocationCircle(CircleOptions2 options) {
        return null;
    }

    @Override
    public HeatMapWrapper addHeatOverlay(HeatMapOptions options) {
        if (googleMap == null || options == null) {
            return null;
        }
        HeatmapTileProvider provider = MapConverter.toHeatmapOptions(options);
        TileOverlay tile = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
        return new HeatMapWrapper(new TileOverlayWrapper(tile, provider));
    }

    @Override
    public BezierCurve addBezierCurve(BezierOptions options) {
        return null;
    }

    @Override
    public TileOverlay2 addBitmapTileOverlay(app.marker.TileOverlayOptions options) {
        return null;
    }

    /** Each adapter's tag is the Google element it draws. */
    @Override
    public void remove(PathOverlay element) {
        if (element == null) {
            return;
        }
        if (element instanceof CarMarker) {
            if (element.getTag() instanceof Marker) {
                markers.remove(element.getTag());
            }
            ((CarMarker) element).remove();
            return;
        }
        Object drawn = element.getTag();
        if (drawn instanceof com.google.android.gms.maps.model.Polyline) {
            ((com.google.android.gms.maps.model.Polyline) drawn).remove();
        } else if (drawn instanceof Polygon) {
            polygons.remove(((Polygon) drawn).getId());
            ((Polygon) drawn).remove();
        } else if (drawn instanceof com.google.android.gms.maps.model.Circle) {
            ((com.google.android.gms.maps.model.Circle) drawn).remove();
        }
    }

    @Override
    public void clear() {
        polygons.clear();
        markers.clear();
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    // ---- camera ----

    @Override
    public void moveCamera(CameraUpdate2 update) {
        CameraUpdate cameraUpdate = googleMap == null ? null : MapConverter.toCameraUpdate(this, update);
        if (cameraUpdate != null) {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void animateCamera(CameraUpdate2 update) {
        CameraUpdate cameraUpdate = googleMap == null ? null : MapConverter.toCameraUpdate(this, update);
        if (cameraUpdate != null) {
            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void animateCameraWithCallback(CameraUpdate2 update, MapController.AnimationCallback callback) {
        CameraUpdate cameraUpdate = googleMap == null ? null : MapConverter.toCameraUpdate(this, update);
        if (cameraUpdate != null) {
            googleMap.animateCamera(cameraUpdate, MapConverter.toCancelableCallback(callback));
        }
    }

    @Override
    public void animateCameraWithDurationAndCallback(CameraUpdate2 update, int duration, MapController.AnimationCallback callback) {
        CameraUpdate cameraUpdate = googleMap == null ? null : MapConverter.toCameraUpdate(this, update);
        if (cameraUpdate != null) {
            googleMap.animateCamera(cameraUpdate, duration, MapConverter.toCancelableCallback(callback));
        }
    }

    @Override
    public void stopAnimation() {
        if (googleMap != null) {
            googleMap.stopAnimation();
        }
    }

    @Override
    public CameraPosition2 getCameraPosition() {
        return googleMap == null ? null : MapConverter.fromCameraPosition(googleMap.getCameraPosition());
    }

    @Override
    public float calculateZoomToSpanLevel(LatLng southwest, LatLng northeast) {
        return calculateZoomToSpanLevel(0, 0, 0, 0, southwest, northeast, null);
    }

    /**
     * The zoom at which the bounds fill the view less the insets, on Google's 256 dp tiles in Web
     * Mercator; a non-null center receives the bounds' center.
     */
    @Override
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast, LatLng center) {
        if (center != null) {
            center.latitude = (southwest.latitude + northeast.latitude) / 2;
            center.longitude = (southwest.longitude + northeast.longitude) / 2;
        }
        double tile = 256 * context.getResources().getDisplayMetrics().density;
        double width = mapView.getWidth() - left - right - padding.left - padding.right;
        double height = mapView.getHeight() - top - bottom - padding.top - padding.bottom;
        double dx = Math.abs(northeast.longitude - southwest.longitude) / 360.0;
        double dy = Math.abs(mercatorY(northeast.latitude) - mercatorY(southwest.latitude));
        double zoom = MAX_ZOOM;
        if (width > 0 && dx > 0) {
            zoom = Math.min(zoom, Math.log(width / (tile * dx)) / Math.log(2));
        }
        if (height > 0 && dy > 0) {
            zoom = Math.min(zoom, Math.log(height / (tile * dy)) / Math.log(2));
        }
        return (float) Math.max(MIN_ZOOM, zoom);
    }

    /** Latitude as a fraction of the Mercator world's height. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public CameraPosition2 calculateZoomToSpanLevel(List<PathOverlay> elements, List<LatLng> points, int left, int top, int right, int bottom, LatLng center) {
        double south = 90, west = 180, north = -90, east = -180;
        List<LatLng> all = new ArrayList<>();
        if (points != null) {
            all.addAll(points);
        }
        if (elements != null) {
            for (PathOverlay element : elements) {
                if (element != null && element.getPoints() != null) {
                    all.addAll(element.getPoints());
                }
            }
        }
        for (LatLng p : all) {
            if (p != null) {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
        }
        if (south > north) {
            return null;
        }
        LatLng mid = new LatLng(0, 0);
        float zoom = calculateZoomToSpanLevel(left, right, top, bottom, new LatLng(south, west), new LatLng(north, east), mid);
        return new CameraPosition2(center != null ? center : mid, zoom, 0, 0);
    }

    @Override
    public double getMaxZoomLevel() {
        return googleMap == null ? MAX_ZOOM : googleMap.getMaxZoomLevel();
    }

    @Override
    public double getMinZoomLevel() {
        return googleMap == null ? MIN_ZOOM : googleMap.getMinZoomLevel();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        }
    }

    /** Google keeps the camera's center in the middle of the padded view. */
    @Override
    public void setCameraCenter(float x, float y) {
    }

    @Override
    public void setCameraCenter(float x, float y, boolean animate) {
    }

    @Override
    public void setMapCenterAndScale(float x, float y, float scale) {
    }

    @Override
    public void setScaleCenter(float x, float y) {
    }

    @Override
    public void setRotateAngle(float angle) {
        if (googleMap != null) {
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                    com.google.android.gms.maps.model.CameraPosition.builder(googleMap.getCameraPosition()).bearing(angle).build()));
        }
    }

    @Override
    public MapProjection getProjectionDelegate() {
        return googleMap == null ? null : new GoogleProjectionAdapter(googleMap, context);
    }

    @Override
    public UiSettings2 getUiSettingsDelegate() {
        return googleMap == null ? null : new GoogleUiSettingsAdapter(googleMap);
    }

    @Override
    public View getView() {
        return mapView;
    }

    // ---- settings ----

    @Override
    public int getMapType() {
        return googleMap == null ? GoogleMap.MAP_TYPE_NORMAL : googleMap.getMapType();
    }

    @Override
    public void setMapType(int mapType) {
        if (googleMap != null) {
            googleMap.setMapType(mapType);
        }
    }

    @Override
    public boolean isTrafficEnabled() {
        return googleMap != null && googleMap.isTrafficEnabled();
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.setTrafficEnabled(enabled);
        }
    }

    @Override
    public boolean isBuildingsEnabled() {
        return googleMap != null && googleMap.isBuildingsEnabled();
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.setBuildingsEnabled(enabled);
        }
    }

    @Override
    public boolean isIndoorEnabled() {
        return googleMap != null && googleMap.isIndoorEnabled();
    }

    @Override
    public boolean setIndoorEnabled(boolean enabled) {
        return googleMap != null && googleMap.setIndoorEnabled(enabled);
    }

    @Override
    public boolean isMyLocationEnabled() {
        return googleMap != null && googleMap.isMyLocationEnabled();
    }

    /** Needs the location permission, as Google's own call does. */
    @Override
    @SuppressWarnings("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(enabled);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public Location getMyLocation() {
        return googleMap == null ? null : googleMap.getMyLocation();
    }

    /** Google draws its labels in the device's language; the choice is only kept. */
    @Override
    public MapLanguage getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(MapLanguage language) {
        this.language = language;
    }

    // ---- listeners ----

    @Override
    public void addOnCameraChangeListener(MapController.OnCameraChangeListener listener) {
        cameraListeners.add(listener);
        if (dispatcher != null) {
            dispatcher.addRouteListener(listener);
        }
    }

    @Override
    public void removeOnCameraChangeListener(MapController.OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
        if (dispatcher != null) {
            dispatcher.removeRouteListener(listener);
        }
    }

    @Override
    public void addOnMapClickListener(MapController.OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    @Override
    public void removeOnMapClickListener(MapController.OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    /** Google reports no double taps: these listeners are kept and never called. */
    @Override
    public void addOnMapDoubleClickListener(MapController.OnMapDoubleClickListener listener) {
        doubleClickListeners.add(listener);
    }

    @Override
    public void removeOnMapDoubleClickListener(MapController.OnMapDoubleClickListener listener) {
        doubleClickListeners.remove(listener);
    }

    @Override
    public void addOnMapLongClickListener(MapController.OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    @Override
    public void removeOnMapLongClickListener(MapController.OnMapLongClickListener listener) {
        longClickListeners.remove(listener);
    }

    /** Told onMapStable by the camera dispatcher when a camera move settles. */
    @Override
    public void addOnMapGestureListener(MapController.OnMapGestureListener listener) {
        gestureListeners.add(listener);
    }

    @Override
    public void removeOnMapGestureListener(MapController.OnMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    /** Google reports no raw gestures or flings: these listeners are kept and never called. */
    @Override
    public void addOnMapAllGestureListener(MapController.OnMapAllGestureListener listener) {
        allGestureListeners.add(listener);
    }

    @Override
    public void removeOnMapAllGestureListener(MapController.OnMapAllGestureListener listener) {
        allGestureListeners.remove(listener);
    }

    @Override
    public void addOnMapLoadedCallback(MapController.OnMapLoadedCallback callback) {
        loadedCallbacks.add(callback);
    }

    @Override
    public void removeOnMapLoadedCallback(MapController.OnMapLoadedCallback callback) {
        loadedCallbacks.remove(callback);
    }

    @Override
    public void addOnFlingListener(MapController.OnFlingListener listener) {
        flingListeners.add(listener);
    }

    @Override
    public void removeOnFlingListener(MapController.OnFlingListener listener) {
        flingListeners.remove(listener);
    }

    @Override
    public void addOnScrollListener(MapController.OnScrollListener listener) {
        scrollListeners.add(listener);
        if (dispatcher != null) {
            dispatcher.addCameraMoveListener(listener);
        }
    }

    @Override
    public void removeOnScrollListener(MapController.OnScrollListener listener) {
        scrollListeners.remove(listener);
        if (dispatcher != null) {
            dispatcher.removeCameraMoveListener(listener);
        }
    }

    @Override
    public void addOnZoomChangeListener(MapController.OnZoomChangeListener listener) {
        zoomListeners.add(listener);
        if (dispatcher != null) {
            dispatcher.addZoomListener(listener);
        }
    }

    @Override
    public void removeOnZoomChangeListener(MapController.OnZoomChangeListener listener) {
        zoomListeners.remove(listener);
        if (dispatcher != null) {
            dispatcher.removeZoomListener(listener);
        }
    }

    @Override
    public void addOnPolygonClickListener(MapController.OnPolygonClickListener listener) {
        polygonClickListeners.add(listener);
    }

    @Override
    public void removeOnPolygonClickListener(MapController.OnPolygonClickListener listener) {
        polygonClickListeners.remove(listener);
    }

    /** Google has no element ids of the in-house engine to report. */
    @Override
    public void setMapElementClickListener(MapController.OnElementClickListener listener) {
    }

    @Override
    public void setFrameCallback(MapController.OnFrameCallback callback) {
    }

    @Override
    public void captureMapView(final MapController.OnCaptureListener listener, Bitmap.Config config) {
        if (googleMap == null || listener == null) {
            return;
        }
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                listener.onCaptured(bitmap);
            }
        });
    }

    // ---- the in-house engine's features, which Google has not ----

    @Override
    public void setInfoWindowStillVisible(boolean stillVisible) {
    }

    @Override
    public void setLineColorTexture(int texture) {
    }

    @Override
    public void setTrafficIconPosition(int type, String id, LatLng position) {
    }

    @Override
    public void clearRealTrafficIcon() {
    }

    @Override
    public void clearRouteNameSegments() {
    }

    @Override
    public void setAboardPointJson(String json) {
    }

    @Override
    public void setVioParkingRegionData(byte[] data, int res) {
    }

    @Override
    public void setMapElementsRect(Rect[] rects) {
    }

    @Override
    public void setShowTrafficEvent(boolean show) {
    }

    @Override
    public void setShowFakeTrafficEvent(boolean show) {
    }

    @Override
    public void setUserPhoneNum(String phoneNum) {
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public String getRouterEventId() {
        return null;
    }

    @Override
    public void setContentDescription(String description) {
        mapView.setContentDescription(description);
    }

    /** Google sets its surface's order only as the view is made (GoogleMapOptions.zOrderOnTop). */
    @Override
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setZOrderMediaOverlay(boolean onTop) {
    }

    // ---- lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void destroy() {
        mapView.onDestroy();
        mapView.setTag(null);
        markers.clear();
        googleMap = null;
        dispatcher = null;
    }
}
