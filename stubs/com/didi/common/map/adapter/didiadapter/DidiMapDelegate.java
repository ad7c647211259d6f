// Stand-in for the maker's in-house vendor map behind the common map (its MapDelegate). It keeps in
// memory what it is given (markers, lines, polygons, circles, groups, camera, padding, settings,
// listeners), projects with plain Web-Mercator arithmetic and draws nothing. The perform* methods
// are where a renderer would report taps and gestures; its view turns the touches it is given into
// them, and a camera move ends with the map stable, as a drag does.
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import app.marker.LatLngBounds2;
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
import app.marker.VisibleRegion2;
import app.sdk.core.map.MapController;

public class DidiMapDelegate implements MapDelegate {
    public static final double MIN_ZOOM = 3;
    public static final double MAX_ZOOM = 22;
    static final double EARTH_RADIUS = 6378137.0;

    private final Context context;
    private final View view;
    final Map<String, Element> elements = new LinkedHashMap<>();
    private int nextId = 1;

    // Camera
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12;
    private float tilt;
    private float bearing;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private int padLeft, padTop, padRight, padBottom;

    // Settings
    private int mapType;
    private boolean traffic, buildings, indoor, myLocation;
    private MapLanguage language;
    private boolean loaded;
    private final Ui ui = new Ui();
    private final Projection projection = new Projection();

    // Listeners
    final List<MapController.OnCameraChangeListener> cameraListeners = new ArrayList<>();
    final List<MapController.OnMapClickListener> clickListeners = new ArrayList<>();
    final List<MapController.OnMapDoubleClickListener> doubleClickListeners = new ArrayList<>();
    final List<MapController.OnMapLongClickListener> longClickListeners = new ArrayList<>();
    final List<MapController.OnMapGestureListener> gestureListeners = new ArrayList<>();
    final List<MapController.OnMapAllGestureListener> allGestureListeners = new ArrayList<>();
    final List<MapController.OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    final List<MapController.OnFlingListener> flingListeners = new ArrayList<>();
    final List<MapController.OnScrollListener> scrollListeners = new ArrayList<>();
    final List<MapController.OnZoomChangeListener> zoomListeners = new ArrayList<>();
    final List<MapController.OnPolygonClickListener> polygonClickListeners = new ArrayList<>();
    private MapController.OnElementClickListener elementClickListener;
    private MapController.OnFrameCallback frameCallback;

    public DidiMapDelegate(Context context) {
        this.context = context;
        this.view = new View(context);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            /**
             * A drag or a fling pans the map once, by the way the finger went, when it lifts; a press
             * held past the long-press timeout is a long press; anything else is a tap.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float dx = event.getX() - downX, dy = event.getY() - downY;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            performScroll(dx, dy);
                        } else if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                            performLongPress(event.getX(), event.getY());
                        } else {
                            performTap(event.getX(), event.getY());
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    // ---- elements ----

    private String newId(String kind) {
        return kind + (nextId++);
    }

    private <T extends Element> T keep(T element) {
        elements.put(element.id, element);
        return element;
    }

    /** The elements the map holds now, in the order they were added. */
    public List<Element> getElements() {
        return new ArrayList<>(elements.values());
    }

    @Override
    public CarMarker addMarker(MarkerOptions3 options) {
        MarkerElement element = keep(new MarkerElement(newId("marker"), options));
        CarMarker marker = new CarMarker(element);
        element.owner = marker;
        return marker;
    }

    @Override
    public CarMarker addMarker(MarkerOverlay icon, MarkerOptions3 options) {
        CarMarker marker = addMarker(options);
        ((MarkerElement) marker.delegate).iconOverlay = icon;
        return marker;
    }

    @Override
    public MarkerGroup addMarkerGroup() {
        return new MarkerGroup(keep(new GroupElement(newId("group"))));
    }

    @Override
    public MarkerWrapper addMaskLayer(MarkerExtras extras) {
        MaskElement element = keep(new MaskElement(newId("mask")));
        element.setExtras(extras);
        MarkerWrapper wrapper = new MarkerWrapper(element);
        wrapper.setOptions(extras);
        return wrapper;
    }

    @Override
    public Polyline2 addLine(PolylineOptions2 options) {
        LineElement element = keep(new LineElement(newId("line"), options));
        Polyline2 line = new Polyline2(element);
        element.owner = line;
        line.options = options;
        return line;
    }

    @Override
    public Polygon2 addPolygon(PolygonOptions2 options) {
        PolygonElement element = keep(new PolygonElement(newId("polygon"), options));
        Polygon2 polygon = new Polygon2(element);
        element.owner = polygon;
        return polygon;
    }

    @Override
    public CircleWrapper addCircle(CircleOptions2 options) {
        return new CircleWrapper(keep(new CircleElement(newId("circle"), options)));
    }

    @Override
    public ShapeWrapper addLocationCircle(CircleOptions2 options) {
        return new ShapeWrapper(keep(new CircleElement(newId("location"), options)));
    }

    @Override
    public HeatMapWrapper addHeatOverlay(HeatMapOptions options) {
        return new HeatMapWrapper(keep(new HeatElement(newId("heat"), options.getPoints())));
    }

    @Override
    public BezierCurve addBezierCurve(BezierOptions options) {
        if (options == null) {
            return null;
        }
        return new BezierCurve(keep(new Element(newId("bezier"))), options);
    }

    @Override
    public TileOverlay2 addBitmapTileOverlay(TileOverlayOptions options) {
        return new TileOverlay2(keep(new Element(newId("tile"))), options);
    }

    @Override
    public void remove(PathOverlay element) {
        if (element != null && element.getId() != null) {
            elements.remove(element.getId());
        }
    }

    @Override
    public void clear() {
        elements.clear();
    }

    /** The element kept under the id, or null once it is removed. */
    public Element getElement(String id) {
        return elements.get(id);
    }

    // ---- camera ----

    @Override
    public void moveCamera(CameraUpdate2 update) {
        if (update == null || update.getCameraPadding() == null) {
            return;
        }
        CameraUpdate2.CameraPadding p = update.getCameraPadding();
        LatLng newTarget = target;
        float newZoom = zoom;
        float newTilt = tilt;
        float newBearing = bearing;
        switch (p.type) {
            case ZOOM_IN:
                newZoom = zoom + 1;
                break;
            case ZOOM_OUT:
                newZoom = zoom - 1;
                break;
            case ZOOM_TO:
                newZoom = p.zoom;
                break;
            case ZOOM_BY:
                newZoom = zoom + p.zoom;
                break;
            case SCROLL_BY: {
                PointF anchor = anchorPoint();
                newTarget = projection.fromScreenLocation(new PointF(anchor.x + p.x, anchor.y + p.y));
                break;
            }
            case CENTER:
                newTarget = p.latLng;
                break;
            case CENTER_ZOOM:
                newTarget = p.latLng;
                newZoom = p.zoom;
                break;
            case CAMERA_POSITION:
                newTarget = p.latLng;
                newZoom = p.zoom;
                newTilt = p.tilt;
                newBearing = p.bearing;
                break;
            case BOUNDS:
            case BOUNDS_RECT: {
                if (p.bounds == null) {
                    return;
                }
                // A center that travels with the bounds stays in the middle: the bounds grow to
                // their reflection through it.
                LatLngBounds2 bounds = p.latLng == null ? p.bounds : e.g.c.map.MapUtils.reflectBounds(p.bounds, p.latLng);
                newZoom = fitZoom(p.left, p.right, p.top, p.bottom, bounds.southwest, bounds.northeast);
                newTarget = centerOfFit(bounds, newZoom, p.left, p.right, p.top, p.bottom);
                break;
            }
            case ELEMENTS_BOUNDS_RECT: {
                LatLngBounds2 bounds = boundsOf(p.elements, null);
                if (bounds == null) {
                    return;
                }
                newZoom = fitZoom(p.left, p.right, p.top, p.bottom, bounds.southwest, bounds.northeast);
                newTarget = centerOfFit(bounds, newZoom, p.left, p.right, p.top, p.bottom);
                break;
            }
            default:
                return;
        }
        setCamera(newTarget, newZoom, newTilt, newBearing);
        stable();
    }

    @Override
    public void animateCamera(CameraUpdate2 update) {
        moveCamera(update);
    }

    /** No frames are drawn, so an animation ends at once, at its target. */
    @Override
    public void animateCameraWithCallback(CameraUpdate2 update, MapController.AnimationCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void animateCameraWithDurationAndCallback(CameraUpdate2 update, int duration, MapController.AnimationCallback callback) {
        animateCameraWithCallback(update, callback);
    }

    @Override
    public void stopAnimation() {
    }

    private void setCamera(LatLng newTarget, float newZoom, float newTilt, float newBearing) {
        if (newTarget == null) {
            newTarget = target;
        }
        if (newZoom < 0) {
            newZoom = zoom;
        }
        newZoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        boolean zoomChanged = newZoom != zoom;
        target = new LatLng(newTarget.latitude, newTarget.longitude);
        zoom = newZoom;
        tilt = newTilt;
        bearing = newBearing;
        CameraPosition2 position = getCameraPosition();
        for (MapController.OnCameraChangeListener l : new ArrayList<>(cameraListeners)) {
            l.onCameraChange(position);
        }
        if (zoomChanged) {
            for (MapController.OnZoomChangeListener l : new ArrayList<>(zoomListeners)) {
                l.onZoomChanged(zoom);
            }
        }
        if (frameCallback != null) {
            frameCallback.onFrame();
        }
    }

    @Override
    public CameraPosition2 getCameraPosition() {
        return new CameraPosition2(new LatLng(target.latitude, target.longitude), zoom, tilt, bearing);
    }

    /** Mercator world size in pixels at the zoom. */
    static double worldSize(double zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    /** Mercator x and y of a point as fractions of the world, 0 to 1. */
    static double[] unit(LatLng latLng) {
        double x = (latLng.longitude + 180.0) / 360.0;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x, y};
    }

    static LatLng fromUnit(double x, double y) {
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    /** The screen point where the camera target shows: the center fractions of the padded area. */
    PointF anchorPoint() {
        float w = width() - padLeft - padRight;
        float h = height() - padTop - padBottom;
        return new PointF(padLeft + w * centerX, padTop + h * centerY);
    }

    private float fitZoom(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) {
        double[] sw = unit(southwest);
        double[] ne = unit(northeast);
        double dx = Math.abs(ne[0] - sw[0]);
        double dy = Math.abs(sw[1] - ne[1]);
        double w = width() - left - right;
        double h = height() - top - bottom;
        if (w <= 0 || h <= 0) {
            return zoom;
        }
        double zx = dx == 0 ? MAX_ZOOM : Math.log(w / (256.0 * dx)) / Math.log(2);
        double zy = dy == 0 ? MAX_ZOOM : Math.log(h / (256.0 * dy)) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zx, zy)));
    }

    /** The target that puts the bounds' center in the middle of the area inside the insets. */
    private LatLng centerOfFit(LatLngBounds2 bounds, float atZoom, int left, int right, int top, int bottom) {
        double[] sw = unit(bounds.southwest);
        double[] ne = unit(bounds.northeast);
        double size = worldSize(atZoom);
        double midX = (sw[0] + ne[0]) / 2 * size;
        double midY = (sw[1] + ne[1]) / 2 * size;
        PointF anchor = anchorPoint();
        double areaX = left + (width() - left - right) / 2.0;
        double areaY = top + (height() - top - bottom) / 2.0;
        return fromUnit((midX + anchor.x - areaX) / size, (midY + anchor.y - areaY) / size);
    }

    private static LatLngBounds2 boundsOf(List<PathOverlay> overlays, List<LatLng> points) {
        LatLngBounds2.Builder builder = LatLngBounds2.builder();
        boolean any = false;
        if (overlays != null) {
            for (PathOverlay overlay : overlays) {
                List<LatLng> list = overlay == null ? null : overlay.getPoints();
                if (list == null) continue;
                for (LatLng p : list) {
                    if (p != null) {
                        builder.include(p);
                        any = true;
                    }
                }
            }
        }
        if (points != null) {
            for (LatLng p : points) {
                if (p != null) {
                    builder.include(p);
                    any = true;
                }
            }
        }
        return any ? builder.build() : null;
    }

    @Override
    public float calculateZoomToSpanLevel(LatLng southwest, LatLng northeast) {
        return fitZoom(0, 0, 0, 0, southwest, northeast);
    }

    @Override
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast, LatLng center) {
        float level = fitZoom(left, right, top, bottom, southwest, northeast);
        if (center != null) {
            LatLng c = centerOfFit(new LatLngBounds2(southwest, northeast), level, left, right, top, bottom);
            center.latitude = c.latitude;
            center.longitude = c.longitude;
        }
        return level;
    }

    @Override
    public CameraPosition2 calculateZoomToSpanLevel(List<PathOverlay> overlays, List<LatLng> points, int left, int top, int right, int bottom, LatLng center) {
        LatLngBounds2 bounds = boundsOf(overlays, points);
        if (bounds == null) {
            return center == null ? null : new CameraPosition2(center, zoom, tilt, bearing);
        }
        float level = fitZoom(left, right, top, bottom, bounds.southwest, bounds.northeast);
        LatLng c = centerOfFit(bounds, level, left, right, top, bottom);
        return new CameraPosition2(c, level, tilt, bearing);
    }

    @Override
    public double getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    @Override
    public double getMinZoomLevel() {
        return MIN_ZOOM;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    @Override
    public void setCameraCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void setCameraCenter(float x, float y, boolean animate) {
        setCameraCenter(x, y);
    }

    @Override
    public void setMapCenterAndScale(float x, float y, float scale) {
        setCameraCenter(x, y);
        setCamera(target, (float) (zoom + Math.log(scale) / Math.log(2)), tilt, bearing);
    }

    @Override
    public void setScaleCenter(float x, float y) {
        setCameraCenter(x, y);
    }

    @Override
    public void setRotateAngle(float angle) {
        setCamera(target, zoom, tilt, angle);
    }

    // ---- projection and settings ----

    @Override
    public MapProjection getProjectionDelegate() {
        return projection;
    }

    @Override
    public UiSettings2 getUiSettingsDelegate() {
        return ui;
    }

    /** Web-Mercator projection around the camera target, shown at the anchor point and turned by the bearing. */
    public class Projection implements MapProjection {
        @Override
        public PointF toScreenLocation(LatLng latLng) {
            double size = worldSize(zoom);
            double[] p = unit(latLng);
            double[] t = unit(target);
            PointF anchor = anchorPoint();
            double dx = (p[0] - t[0]) * size;
            double dy = (p[1] - t[1]) * size;
            // The map turns with the bearing, so the bearing's direction points up.
            double cos = Math.cos(Math.toRadians(bearing));
            double sin = Math.sin(Math.toRadians(bearing));
            return new PointF((float) (anchor.x + dx * cos + dy * sin), (float) (anchor.y - dx * sin + dy * cos));
        }

        @Override
        public LatLng fromScreenLocation(PointF point) {
            double size = worldSize(zoom);
            double[] t = unit(target);
            PointF anchor = anchorPoint();
            double sx = point.x - anchor.x;
            double sy = point.y - anchor.y;
            double cos = Math.cos(Math.toRadians(bearing));
            double sin = Math.sin(Math.toRadians(bearing));
            return fromUnit(t[0] + (sx * cos - sy * sin) / size, t[1] + (sx * sin + sy * cos) / size);
        }

        @Override
        public double metersPerPixel(double latitude) {
            return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize(zoom);
        }

        @Override
        public VisibleRegion2 getVisibleRegion() {
            float w = width();
            float h = height();
            return new VisibleRegion2(fromScreenLocation(new PointF(w, h)), fromScreenLocation(new PointF(w, 0)),
                    fromScreenLocation(new PointF(0, h)), fromScreenLocation(new PointF(0, 0)));
        }
    }

    /** Gesture and control switches, kept as set. */
    public static class Ui implements UiSettings2 {
        public boolean rotate = true, scroll = true, tilt = true, zoom = true, zoomControls, compass, myLocationButton,
                indoorSwitch, doubleTap = true, logo = true, scaleControls;
        public int logoPosition, zoomControlsPosition, compassGravity;

        @Override public boolean isRotateGesturesEnabled() { return rotate; }
        @Override public boolean isZoomControlsEnabled() { return zoomControls; }
        @Override public void setLayoutParams(android.widget.RelativeLayout.LayoutParams params) { }
        @Override public void setLogoPosition(int position) { logoPosition = position; }
        @Override public void setLogoMargin(int left, int top) { }
        @Override public void setIndoorSwitchEnabled(boolean enable) { indoorSwitch = enable; }
        @Override public void setScrollGesturesEnabled(boolean enable) { scroll = enable; }
        @Override public void setCompassEnabled(boolean enable) { compass = enable; }
        @Override public void setLogoPadding(int start, int top, int end, int bottom, int unit) { }
        @Override public void setMyLocationButtonEnabled(boolean enable) { myLocationButton = enable; }
        @Override public void setZoomControlsPosition(int position) { zoomControlsPosition = position; }
        @Override public void setZoomControlsPadding(int start, int top, int end, int bottom, int unit) { }
        @Override public boolean isTiltGesturesEnabled() { return tilt; }
        @Override public void setDoubleTapEnabled(boolean b) { doubleTap = b; }
        @Override public void setLogoEnabled(boolean enable) { logo = enable; }
        @Override public void setTiltGesturesEnabled(boolean enable) { tilt = enable; }
        @Override public void setZoomControlsEnabled(boolean enable) { zoomControls = enable; }
        @Override public void setCompassGravity(int gravity) { compassGravity = gravity; }
        @Override public void setZoomGesturesEnabled(boolean enable) { zoom = enable; }
        @Override public void setAllGesturesEnabled(boolean enable) { rotate = scroll = tilt = zoom = enable; }
        @Override public void setRotateGesturesEnabled(boolean enable) { rotate = enable; }
        @Override public boolean isZoomGesturesEnabled() { return zoom; }
        @Override public void setScaleControlsEnabled(boolean b) { scaleControls = b; }
        @Override public boolean isScrollGesturesEnabled() { return scroll; }
        public int minZoom, maxZoom;
        public boolean traffic, buildings, satellite;
        @Override public void setMinZoom(int minZoom) { this.minZoom = minZoom; }
        @Override public void setMaxZoom(int maxZoom) { this.maxZoom = maxZoom; }
        @Override public void setCompassMargins(int left, int top, int right, int bottom, int direction) { }
        @Override public boolean isCompassEnabled() { return compass; }
        @Override public boolean isTrafficEnabled() { return traffic; }
        @Override public void setTrafficEnabled(boolean enabled) { traffic = enabled; }
        @Override public void setBuildingsEnabled(boolean enabled) { buildings = enabled; }
        @Override public void setSatelliteEnabled(boolean enabled) { satellite = enabled; }
    }

    @Override public View getView() { return view; }
    @Override public int getMapType() { return mapType; }
    @Override public void setMapType(int mapType) { this.mapType = mapType; }
    @Override public boolean isTrafficEnabled() { return traffic; }
    @Override public void setTrafficEnabled(boolean enabled) { traffic = enabled; }
    @Override public boolean isBuildingsEnabled() { return buildings; }
    @Override public void setBuildingsEnabled(boolean enabled) { buildings = enabled; }
    @Override public boolean isIndoorEnabled() { return indoor; }
    @Override public boolean setIndoorEnabled(boolean enabled) { indoor = enabled; return true; }
    @Override public boolean isMyLocationEnabled() { return myLocation; }
    @Override public void setMyLocationEnabled(boolean enabled) { myLocation = enabled; }
    /** No location source is wired into the stand-in. */
    @Override public Location getMyLocation() { return null; }
    @Override public MapLanguage getLanguage() { return language; }
    @Override public void setLanguage(MapLanguage language) { this.language = language; }

    // ---- listeners ----

    private static <T> void add(List<T> list, T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    @Override public void addOnCameraChangeListener(MapController.OnCameraChangeListener l) { add(cameraListeners, l); }
    @Override public void removeOnCameraChangeListener(MapController.OnCameraChangeListener l) { cameraListeners.remove(l); }
    @Override public void addOnMapClickListener(MapController.OnMapClickListener l) { add(clickListeners, l); }
    @Override public void removeOnMapClickListener(MapController.OnMapClickListener l) { clickListeners.remove(l); }
    @Override public void addOnMapDoubleClickListener(MapController.OnMapDoubleClickListener l) { add(doubleClickListeners, l); }
    @Override public void removeOnMapDoubleClickListener(MapController.OnMapDoubleClickListener l) { doubleClickListeners.remove(l); }
    @Override public void addOnMapLongClickListener(MapController.OnMapLongClickListener l) { add(longClickListeners, l); }
    @Override public void removeOnMapLongClickListener(MapController.OnMapLongClickListener l) { longClickListeners.remove(l); }
    @Override public void addOnMapGestureListener(MapController.OnMapGestureListener l) { add(gestureListeners, l); }
    @Override public void removeOnMapGestureListener(MapController.OnMapGestureListener l) { gestureListeners.remove(l); }
    @Override public void addOnMapAllGestureListener(MapController.OnMapAllGestureListener l) { add(allGestureListeners, l); }
    @Override public void removeOnMapAllGestureListener(MapController.OnMapAllGestureListener l) { allGestureListeners.remove(l); }
    @Override public void addOnFlingListener(MapController.OnFlingListener l) { add(flingListeners, l); }
    @Override public void removeOnFlingListener(MapController.OnFlingListener l) { flingListeners.remove(l); }
    @Override public void addOnScrollListener(MapController.OnScrollListener l) { add(scrollListeners, l); }
    @Override public void removeOnScrollListener(MapController.OnScrollListener l) { scrollListeners.remove(l); }
    @Override public void addOnZoomChangeListener(MapController.OnZoomChangeListener l) { add(zoomListeners, l); }
    @Override public void removeOnZoomChangeListener(MapController.OnZoomChangeListener l) { zoomListeners.remove(l); }
    @Override public void addOnPolygonClickListener(MapController.OnPolygonClickListener l) { add(polygonClickListeners, l); }
    @Override public void removeOnPolygonClickListener(MapController.OnPolygonClickListener l) { polygonClickListeners.remove(l); }
    @Override public void setMapElementClickListener(MapController.OnElementClickListener l) { elementClickListener = l; }
    @Override public void setFrameCallback(MapController.OnFrameCallback callback) { frameCallback = callback; }

    /** A callback added after the map has loaded is told at once. */
    @Override
    public void addOnMapLoadedCallback(MapController.OnMapLoadedCallback callback) {
        add(loadedCallbacks, callback);
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    @Override public void removeOnMapLoadedCallback(MapController.OnMapLoadedCallback callback) { loadedCallbacks.remove(callback); }

    /**
     * A tap at a screen point, as the renderer reports it: the gesture listeners first; then the
     * top-most visible marker under the point gets its click listener, and if none takes the tap,
     * a polygon under it, and then the map click listeners get the point's coordinate.
     */
    public void performTap(float x, float y) {
        for (MapController.OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onSingleTap(x, y);
        }
        for (MapController.OnMapAllGestureListener l : new ArrayList<>(allGestureListeners)) {
            l.onSingleTap(x, y);
        }
        MarkerElement hit = null;
        for (Element e : elements.values()) {
            if (e instanceof MarkerElement && e.visible && ((MarkerElement) e).contains(x, y)
                    && (hit == null || e.zIndex >= hit.zIndex)) {
                hit = (MarkerElement) e;
            }
        }
        if (hit != null) {
            if (elementClickListener != null) {
                elementClickListener.onElementClick(hit.id);
            }
            if (hit.clickListener != null && hit.clickListener.onMarkerClick(hit.owner)) {
                return;
            }
        }
        LatLng latLng = projection.fromScreenLocation(new PointF(x, y));
        for (Element e : elements.values()) {
            if (e instanceof PolygonElement && e.visible && ((PolygonElement) e).contains(latLng)) {
                for (MapController.OnPolygonClickListener l : new ArrayList<>(polygonClickListeners)) {
                    l.onPolygonClick(((PolygonElement) e).owner);
                }
                return;
            }
        }
        for (MapController.OnMapClickListener l : new ArrayList<>(clickListeners)) {
            l.onMapClick(latLng);
        }
    }

    public void performLongPress(float x, float y) {
        for (MapController.OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onLongPress(x, y);
        }
        for (MapController.OnMapAllGestureListener l : new ArrayList<>(allGestureListeners)) {
            l.onLongPress(x, y);
        }
        LatLng latLng = projection.fromScreenLocation(new PointF(x, y));
        for (MapController.OnMapLongClickListener l : new ArrayList<>(longClickListeners)) {
            l.onMapLongClick(latLng);
        }
    }

    public void performDoubleTap(float x, float y) {
        for (MapController.OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onDoubleTap(x, y);
        }
        for (MapController.OnMapAllGestureListener l : new ArrayList<>(allGestureListeners)) {
            l.onDoubleTap(x, y);
        }
        LatLng latLng = projection.fromScreenLocation(new PointF(x, y));
        for (MapController.OnMapDoubleClickListener l : new ArrayList<>(doubleClickListeners)) {
            l.onMapDoubleClick(latLng);
        }
        if (ui.zoom && ui.doubleTap) {
            setCamera(target, zoom + 1, tilt, bearing);
        }
    }

    /** A drag by (dx, dy) pixels: the map follows the finger, then the map is stable again. */
    public void performScroll(float dx, float dy) {
        PointF anchor = anchorPoint();
        for (MapController.OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onScroll(dx, dy);
        }
        for (MapController.OnMapAllGestureListener l : new ArrayList<>(allGestureListeners)) {
            l.onScroll(dx, dy);
        }
        if (ui.scroll) {
            setCamera(projection.fromScreenLocation(new PointF(anchor.x - dx, anchor.y - dy)), zoom, tilt, bearing);
            for (MapController.OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrollChanged();
            }
        }
        stable();
    }

    /** The camera has come to rest, after a drag or a camera move: the gesture listeners hear it once. */
    private void stable() {
        for (MapController.OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onMapStable();
        }
        for (MapController.OnMapAllGestureListener l : new ArrayList<>(allGestureListeners)) {
            l.onMapStable();
        }
    }

    // ---- the rest of the vendor surface ----

    @Override
    public void captureMapView(MapController.OnCaptureListener listener, Bitmap.Config config) {
        if (listener != null) {
            listener.onCaptured(Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), config));
        }
    }

    private boolean infoWindowStillVisible;
    private int lineColorTexture;
    private String aboardPointJson;
    private String userPhoneNum;
    private boolean showTrafficEvent, showFakeTrafficEvent;
    private final Map<String, LatLng> trafficIcons = new LinkedHashMap<>();
    private String contentDescription;

    @Override public void setInfoWindowStillVisible(boolean stillVisible) { infoWindowStillVisible = stillVisible; }
    @Override public void setLineColorTexture(int texture) { lineColorTexture = texture; }
    @Override public void setTrafficIconPosition(int type, String id, LatLng position) { trafficIcons.put(id, position); }
    @Override public void clearRealTrafficIcon() { trafficIcons.clear(); }
    @Override public void clearRouteNameSegments() { }
    @Override public void setAboardPointJson(String json) { aboardPointJson = json; }
    /** The parking-area data last handed in (null once cleared). */
    public byte[] vioParkingRegion;
    @Override public void setVioParkingRegionData(byte[] data, int res) { vioParkingRegion = data; }
    @Override public void setMapElementsRect(Rect[] rects) { }
    @Override public void setShowTrafficEvent(boolean show) { showTrafficEvent = show; }
    @Override public void setShowFakeTrafficEvent(boolean show) { showFakeTrafficEvent = show; }
    @Override public void setUserPhoneNum(String phoneNum) { userPhoneNum = phoneNum; }
    /** No navigation runs on the stand-in, so no car position is reported. */
    @Override public LatLng getReportCarPosition() { return null; }
    @Override public String getRouterEventId() { return ""; }
    @Override public void setContentDescription(String description) { view.setContentDescription(description); }
    @Override public void setZOrderOnTop(boolean onTop) { }
    @Override public void setZOrderMediaOverlay(boolean onTop) { }

    /** The map counts as loaded once it is created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        loaded = true;
        for (MapController.OnMapLoadedCallback c : new ArrayList<>(loadedCallbacks)) {
            c.onMapLoaded();
        }
    }

    @Override public void onStart() { }
    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onStop() { }
    @Override public void onDestroy() { destroy(); }
    @Override public void onLowMemory() { }
    @Override public void onSaveInstanceState(Bundle outState) { }

    @Override
    public void destroy() {
        elements.clear();
        loaded = false;
    }

    // ---- elements kept in memory ----

    /** One element on the map: what every kind keeps. */
    public class Element implements app.map.overlay.Overlay {
        public final String id;
        public int zIndex;
        public boolean visible = true;
        public boolean clickable;
        public Object tag;

        Element(String id) {
            this.id = id;
        }

        @Override public int getZIndex() { return zIndex; }
        @Override public void setZIndex(int zIndex) { this.zIndex = zIndex; }
        @Override public void setVisible(boolean visible) { this.visible = visible; }
        @Override public boolean isVisible() { return visible; }
        @Override public boolean isClickable() { return clickable; }
        @Override public String getId() { return id; }
        @Override public Object getTag2() { return tag; }
        @Override public void remove() { elements.remove(id); }
    }

    public class MarkerElement extends Element implements MarkerOverlay {
        public CarMarker owner;
        public MarkerOverlay iconOverlay;
        public LatLng position;
        public float rotation, alpha = 1, anchorU = 0.5f, anchorV = 1f, infoAnchorU = 0.5f, infoAnchorV = 0f;
        public int offsetX, offsetY, maxWidth;
        public String title, snippet;
        public Bitmap icon;
        public String iconAsset;
        public boolean touchable = true, draggable, flat, highlighted, selectable, infoWindowEnabled = true, infoWindowShown;
        public app.marker.animation.Animation2 animation;
        public app.marker.animation.AnimationListener animationListener;
        public MapController.InfoWindowAdapter infoWindowAdapter;
        public MapController.MarkerStyleProvider styleProvider;
        public MapController.OnInfoWindowListener infoWindowListener;
        public MapController.OnMarkerDragListener dragListener;
        public MapController.OnMarkerClickListener clickListener;
        public View[] infoWindowViews;

        MarkerElement(String id, MarkerOptions3 options) {
            super(id);
            setOptions(options);
        }

        /** The icon's box around the anchor; a marker without a bitmap of its own is 48 by 48. */
        boolean contains(float x, float y) {
            if (position == null) return false;
            PointF p = projection.toScreenLocation(position);
            int w = icon != null ? icon.getWidth() : 48;
            int h = icon != null ? icon.getHeight() : 48;
            float left = p.x + offsetX - anchorU * w;
            float top = p.y + offsetY - anchorV * h;
            return x >= left && x <= left + w && y >= top && y <= top + h;
        }

        @Override
        public void setOptions(MarkerOptions3 o) {
            if (o == null) return;
            position = o.getPosition();
            rotation = o.getRotation();
            alpha = o.getAlpha();
            anchorU = o.getAnchorU();
            anchorV = o.getAnchorV();
            offsetX = o.getOffsetX();
            offsetY = o.getOffsetY();
            title = o.getTitle();
            snippet = o.getSnippet();
            draggable = o.isDraggable();
            flat = o.isFlat();
            zIndex = o.getZIndex();
            visible = o.isVisible();
            clickable = o.isClickable();
            if (o.getIcon() != null) {
                icon = o.getIcon().getBitmap();
                iconAsset = o.getIcon().assetPath;
            }
            if (!o.isInfoWindowShown()) {
                hideInfoWindow();
            }
        }

        @Override public void setTag(String tag) { this.tag = tag; }
        @Override public boolean isTouchable() { return touchable; }
        @Override public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
        @Override public void setTitle(String title) { this.title = title; }
        @Override public void setTouchable(boolean touchable) { this.touchable = touchable; }
        @Override public void setDraggable(boolean draggable) { this.draggable = draggable; }
        @Override public void setSnippet(String snippet) { this.snippet = snippet; }
        @Override public PointF getAnchorPoint() { return new PointF(anchorU, anchorV); }
        @Override public boolean isHighlighted() { return highlighted; }
        @Override public void setAnimation(app.marker.animation.Animation2 animation) { this.animation = animation; }
        @Override public void setAlpha(float alpha) { this.alpha = alpha; }
        @Override public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
        @Override public void setSelectable(boolean enabled) { selectable = enabled; }
        @Override public boolean isInfoWindowEnabled() { return infoWindowEnabled; }
        @Override public void setZOrder(int zOrder) { zIndex = zOrder; }
        @Override public void setInfoWindowEnabled(boolean enabled) { infoWindowEnabled = enabled; }
        @Override public void setFlat(boolean flat) { this.flat = flat; }

        @Override
        public void setIcon(Context context, app.marker.BitmapDescriptor2 descriptor) {
            icon = descriptor == null ? null : descriptor.getBitmap();
            iconAsset = descriptor == null ? null : descriptor.assetPath;
        }

        @Override public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }

        @Override
        public void hideInfoWindow() {
            infoWindowShown = false;
            infoWindowViews = null;
        }

        @Override public void setRotation(float rotation) { this.rotation = rotation; }
        @Override public void setPosition(LatLng latLng) { position = latLng; }
        @Override public void setInfoWindowAnchor(float u, float v) { infoAnchorU = u; infoAnchorV = v; }
        @Override public boolean isInfoWindowShown() { return infoWindowShown; }
        @Override public void setInfoWindowAnchorPoint(PointF point) { infoAnchorU = point.x; infoAnchorV = point.y; }
        @Override public Rect getInfoBounds() { return null; }
        @Override public void setOffset(int left, int top) { offsetX = left; offsetY = top; }
        @Override public void setAnchorPoint(PointF point) { anchorU = point.x; anchorV = point.y; }

        @Override
        public void setInfoWindowVisible(boolean windowVisible) {
            if (windowVisible) showInfoWindow(); else hideInfoWindow();
        }

        @Override public void setAnimationListener(app.marker.animation.AnimationListener listener) { animationListener = listener; }
        @Override public void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter, CarMarker carMarker) { infoWindowAdapter = adapter; }
        @Override public void setMarkerStyleProvider(MapController.MarkerStyleProvider provider, CarMarker carMarker) { styleProvider = provider; }

        @Override
        public void setIcon(LatLngBounds2 latLngBounds, app.marker.BitmapDescriptor2 descriptor) {
            setIcon((Context) null, descriptor);
        }

        @Override public void setOnInfoWindowListener(MapController.OnInfoWindowListener listener, CarMarker carMarker) { infoWindowListener = listener; }

        @Override
        public List<LatLng> getPoints() {
            List<LatLng> points = new ArrayList<>();
            points.add(position);
            return points;
        }

        @Override public void setOnMarkerDragListener(MapController.OnMarkerDragListener listener, CarMarker carMarker) { dragListener = listener; }
        @Override public MapController.OnMarkerDragListener getOnMarkerDragListener(CarMarker carMarker) { return dragListener; }
        @Override public void setOnMarkerClickListener(MapController.OnMarkerClickListener listener, CarMarker carMarker) { clickListener = listener; }
        @Override public MapController.OnMarkerClickListener getOnMarkerClickListener(CarMarker m) { return clickListener; }

        /**
         * Asks the adapter for the views above the marker and tells the info window listener.
         * Without an adapter, or with the info window turned off, nothing shows.
         */
        @Override
        public app.marker.MapConstants showInfoWindow() {
            if (!infoWindowEnabled || infoWindowAdapter == null) {
                return null;
            }
            infoWindowViews = infoWindowAdapter.getAnchoredViews(owner, MapController.InfoWindowAdapter.AnchorPosition.TOP);
            if (infoWindowViews == null) {
                View single = infoWindowAdapter.getAnchoredView(owner, MapController.InfoWindowAdapter.AnchorPosition.TOP);
                infoWindowViews = single == null ? null : new View[]{single};
            }
            if (infoWindowViews == null) {
                return null;
            }
            infoWindowShown = true;
            if (infoWindowListener != null) {
                infoWindowListener.onInfoWindowShown(owner);
            }
            return null;
        }
    }

    public class LineElement extends Element implements app.map.overlay.PolylineOverlay {
        public Polyline2 owner;
        public List<LatLng> points = new ArrayList<>();
        public int color, borderColor, capType, jointType;
        public double width;
        public PolylineOptions2.LegInfo[] borders;
        public Bitmap texture;
        public app.marker.animation.Animation2 animation;
        public app.marker.animation.AnimationListener animationListener;
        public MapController.OnLineClickListener lineClickListener;

        LineElement(String id, PolylineOptions2 options) {
            super(id);
            setOptions(options);
        }

        @Override
        public void setOptions(PolylineOptions2 o) {
            if (o == null) return;
            setPoints(o.getPoints());
            color = o.getColor();
            width = o.getWidth();
            borders = o.getLegs();
            zIndex = o.getZIndex();
            visible = o.isVisible();
            clickable = o.isClickable();
        }

        @Override public void setColor(int color) { this.color = color; }
        @Override public void setWidth(double width) { this.width = width; }
        @Override public void setBorderColor(int color) { borderColor = color; }
        @Override public void setCapType(int capType) { this.capType = capType; }
        @Override public void setJointType(int jointType) { this.jointType = jointType; }
        @Override public void setAnimationListener(app.marker.animation.AnimationListener l) { animationListener = l; }
        @Override public void setAnimation(app.marker.animation.Animation2 animation) { this.animation = animation; }
        @Override public void setOnLineClickListener(MapController.OnLineClickListener l, Polyline2 polyline) { lineClickListener = l; }
        @Override public void setBorders(PolylineOptions2.LegInfo[] legs) { borders = legs; }
        @Override public void setPoints(List<LatLng> points) { this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points); }
        @Override public void setTexture(Bitmap bitmap) { texture = bitmap; }
    }

    public class PolygonElement extends Element implements app.map.overlay.ShapeOverlay {
        public Polygon2 owner;
        public List<LatLng> points = new ArrayList<>();
        public int strokeColor, fillColor, strokeWidth;

        PolygonElement(String id, PolygonOptions2 options) {
            super(id);
            setOptions(options);
        }

        @Override
        public void setOptions(PolygonOptions2 o) {
            if (o == null) return;
            points = new ArrayList<>(o.getPoints());
            strokeColor = o.getStrokeColor();
            fillColor = o.getFillColor();
            strokeWidth = o.getStrokeWidth();
            zIndex = o.getZIndex();
            visible = o.isVisible();
            clickable = o.isClickable();
        }

        /** Ray casting on longitude and latitude. */
        boolean contains(LatLng p) {
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                LatLng a = points.get(i), b = points.get(j);
                if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                        && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                    inside = !inside;
                }
            }
            return inside;
        }

        @Override public void setStrokeColor(int color) { strokeColor = color; }
        @Override public void setFillColor(int color) { fillColor = color; }
        @Override public void setStrokeWidth(int width) { strokeWidth = width; }
    }

    public class CircleElement extends Element implements app.map.overlay.DashedCircleOverlay {
        public LatLng center;
        public double radius;
        public int fillColor, strokeColor;
        public float strokeWidth, dashPhase;

        CircleElement(String id, CircleOptions2 options) {
            super(id);
            setOptions(options);
        }

        @Override
        public void setOptions(CircleOptions2 o) {
            if (o == null) return;
            center = o.getCenter();
            radius = o.getRadius();
            fillColor = o.getFillColor();
            strokeColor = o.getStrokeColor();
            strokeWidth = o.getStrokeWidth();
            zIndex = o.getZIndex();
            visible = o.isVisible();
            clickable = o.isClickable();
        }

        @Override public void setRadius(double radius) { this.radius = radius; }
        @Override public void setFillColor(int color) { fillColor = color; }
        @Override public void setStrokeColor(int color) { strokeColor = color; }
        @Override public void setStrokeWidth(float width) { strokeWidth = width; }
        @Override public void setCenter(LatLng center) { this.center = center; }
        @Override public void setDashPhase(float phase) { dashPhase = phase; }
    }

    public class GroupElement extends Element implements app.map.overlay.OverlayGroup {
        public final Map<String, CarMarker> members = new LinkedHashMap<>();
        public final Map<String, Boolean> memberVisible = new LinkedHashMap<>();
        public boolean labelVisible = true;

        GroupElement(String id) {
            super(id);
        }

        @Override
        public void setItems(List<CarMarker> items) {
            members.clear();
            memberVisible.clear();
            for (CarMarker m : items) {
                addMarker(m, m.getOptions());
            }
        }

        @Override public void setClickable(boolean value) { clickable = value; }
        @Override public boolean isMarkerVisible(String key) { return Boolean.TRUE.equals(memberVisible.get(key)); }
        @Override public boolean containsKey(String key) { return members.containsKey(key); }
        @Override public void removeKey(String key) { members.remove(key); memberVisible.remove(key); }
        @Override public boolean containsMarker(CarMarker marker) { return marker != null && members.containsKey(marker.getId()); }
        @Override public void removeMarker(CarMarker marker) { if (marker != null) removeKey(marker.getId()); }
        @Override public void setLabelVisible(boolean visible) { labelVisible = visible; }

        @Override
        public boolean addMarker(CarMarker marker, MarkerOptions3 markerOptions) {
            if (marker == null || marker.getId() == null) return false;
            members.put(marker.getId(), marker);
            memberVisible.put(marker.getId(), markerOptions == null || markerOptions.isVisible());
            return true;
        }

        @Override public List<String> getKeys() { return new ArrayList<>(members.keySet()); }
        @Override public boolean isMarkerVisible(CarMarker marker) { return marker != null && isMarkerVisible(marker.getId()); }

        /** A key not yet in the group gets a new marker on the map. */
        @Override
        public boolean addMarker(String key, MarkerOptions3 markerOptions) {
            if (key == null || markerOptions == null) return false;
            CarMarker marker = DidiMapDelegate.this.addMarker(markerOptions);
            marker.options = markerOptions;
            members.put(key, marker);
            memberVisible.put(key, markerOptions.isVisible());
            return true;
        }

        @Override
        public boolean setMarkerVisible(String key, boolean visible) {
            CarMarker marker = members.get(key);
            if (marker == null) return false;
            marker.setVisible(visible);
            memberVisible.put(key, visible);
            return true;
        }

        @Override public boolean setMarkerVisible(CarMarker marker, boolean visible) { return marker != null && setMarkerVisible(marker.getId(), visible); }
    }

    public class MaskElement extends Element implements app.map.overlay.AnimatedOverlay {
        public long duration;
        public MarkerExtras extras;

        MaskElement(String id) {
            super(id);
        }

        @Override public void setDuration(long duration) { this.duration = duration; }
        @Override public void setExtras(MarkerExtras extras) { this.extras = extras; if (extras != null) duration = extras.getDuration(); }
    }

    public class HeatElement extends Element implements app.map.overlay.DataOverlay {
        public List<app.marker.WeightedLatLng> data;

        HeatElement(String id, List<app.marker.WeightedLatLng> data) {
            super(id);
            this.data = data;
        }

        @Override public void updateData(List<app.marker.WeightedLatLng> newData) { data = newData; }
    }
}
