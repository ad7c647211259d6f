/*
 * Wraps one MapView2 and forwards most calls to it, to its renderer, to its engine reference or to
 * its line-item collection, so callers reach the map through a single object. Static helpers test
 * GeoPoints against two MapBoundaryFactory boundaries without needing an instance. Alongside the
 * forwarding it keeps its own center, zoomLevel, followMode and stable-change callback.
 * setZoomLevel and animateTo record zoom and center, and setRotateEnabled later reuses them to
 * re-center the map and pick a level. setRotateEnabled stores the new follow mode only after
 * acting, so what it does depends on the mode left by the previous call.
 */
package map.control;

import androidx.annotation.NonNull;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.MapJNI;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MapBoundaryFactory;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

import app.map.overlay2.MapTask2;
import app.map.overlay2.TaskCallback;
import app.map.render.overlay.BitmapCallback;
import app.map.render.overlay.IconCache;
import app.map.render.overlay.MapCamera;
import app.map.render.overlay.MapEvents;
import app.map.render.overlay.MapView2;
import app.map.render.overlay.MarkerManager;
import app.map.render.overlay.ViewCallback;
import app.map.control2.NaviMap;
import app.map.line.LineEvents;
import app.map.line.MapItem;
import app.map.line.Refreshable;
import map.camera.CameraFitter;
import map.camera.CameraListener;
import map.camera.MapChangeListener;
import map.camera.MapFeatureListener;
import map.camera.MapFrameListener;
import map.camera.MapRenderListener;
import map.camera.MapStateListener;
import map.control.layer.ViewLayer;

import java.util.ArrayList;
import java.util.List;

// MapView wrapper with convenient methods for common map operations.
public class MapController {

    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_READY = 5;

    public static final int LEVEL_MIN = 11;
    public static final int LEVEL_MAX = 16;

    /**
     * DISPLAY_AUTO is -1, which keeps it apart from the non-negative normal, day and night codes.
     */
    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_DAY = 1;
    public static final int DISPLAY_NIGHT = 2;
    public static final int DISPLAY_AUTO = -1;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SATELLITE = 1;

    /**
     * Values held in followMode and switched by setRotateEnabled; FOLLOW_POSITION and
     * FOLLOW_ROTATE also affect what setZoomLevel and animateTo do.
     */
    public static final int FOLLOW_NONE = 0;
    public static final int FOLLOW_POSITION = 1;
    public static final int FOLLOW_ROTATE = 2;
    public static final int FOLLOW_COMPASS = 3;

    /**
     * Copied from MapCamera so callers can read the default zoom from this class.
     */
    public static final float DEFAULT_ZOOM = MapCamera.DEFAULT_ZOOM;

    /**
     * Target of every forwarded call; it is final, so one controller always drives the same view.
     */
    @NonNull
    public final MapView2 delegate;
    /**
     * Coordinates written by animateTo, which copies them in rather than keeping the caller's
     * object; setRotateEnabled and animateTo move the camera to this point.
     */
    public GeoPoint center = new GeoPoint();
    /**
     * Zoom kept locally by setZoomLevel and animateTo; nothing in this class refreshes it from the
     * renderer, so it holds the last requested value.
     */
    public float zoomLevel;
    /**
     * Written only by setRotateEnabled, at the very end, so the switch inside that method still
     * sees the previous mode.
     */
    public int followMode = FOLLOW_NONE;
    /**
     * Called by onStable; while null, onStable does nothing.
     */
    public DidiMapExt.OnMapChangeCallback stableCallback;

    public MapController(@NonNull MapView2 delegate) {
        this.delegate = delegate;
    }

    public static boolean isInsideRegion(GeoPoint point) {
        // Uses boundary 1; contains takes longitude first and latitude second, both in E6 units. A
        // null point throws here, unlike isInsideBounds.
        return MapBoundaryFactory.getBoundary(1).contains(point.getLongitudeE6(), point.getLatitudeE6());
    }

    public static boolean isInsideBounds(GeoPoint point) {
        // Returns false for null before any coordinate is read.
        return point != null && isInsideBoundsE6(point.getLatitudeE6(), point.getLongitudeE6());
    }

    public static boolean isInsideBoundsE6(int latE6, int lngE6) {
        // Receives latitude first but hands longitude first to contains, the same order
        // isInsideRegion uses. Example: 39.9 degrees north and 116.4 degrees east arrive as
        // 39900000 and 116400000.
        return MapBoundaryFactory.getBoundary(2).contains(lngE6, latE6);
    }

    /**
     * setRotateEnabled compares this value with 2 to choose between levels 17 and 18.
     */
    public int getMapLevel() {
        return delegate.getRenderer().getMapLevel();
    }

    public OnMapTransformer getProjectionTransformer() {
        return delegate.getProjection();
    }

    public float getZoomScale() {
        return delegate.getRenderer().getZoomScale();
    }

    public LatLng getCenterLatLng() {
        return delegate.getCenterLatLng();
    }

    public float getMinZoom() {
        return delegate.getRenderer().getMinZoom();
    }

    /**
     * Read by moveToPoint and setRotateEnabled to decide the level they move to.
     */
    public int getMaxZoom() {
        return delegate.getRenderer().getMaxZoom();
    }

    public GeoPoint getCenterGeoPoint() {
        return delegate.getRenderer().getCenterGeoPoint();
    }

    public Rect getViewport() {
        return delegate.getRenderer().getViewport();
    }

    public GeoPoint getTargetGeoPoint() {
        return delegate.getRenderer().getTargetGeoPoint();
    }

    public float getRotation() {
        return delegate.getRenderer().getRotation();
    }

    public List<TrafficEventRoutePoint> getRoutePoints() {
        if (delegate == null) return null;
        // Keeps only points whose accessType is 1. A null list from the delegate gives an empty
        // list, not null.
        List<TrafficEventRoutePoint> all = delegate.getTrafficRoutePoints();
        List<TrafficEventRoutePoint> filtered = new ArrayList<>();
        if (all != null) {
            for (TrafficEventRoutePoint p : all) {
                if (p.accessType == 1) filtered.add(p);
            }
        }
        return filtered;
    }

    public List<TrafficEventRoutePoint> getAllRoutePoints() {
        // Returns the delegate's list unfiltered, null included, so it can hold points that
        // getRoutePoints leaves out.
        return delegate == null ? null : delegate.getTrafficRoutePoints();
    }

    public LatLng getCameraLatLng() {
        return delegate.getCenter();
    }

    public MapCamera.Velocity getMapStatus() {
        return delegate.getRenderer().getMapStatus();
    }

    public int getLayerCount() {
        return delegate.getRenderer().getLayers().getLayerCount();
    }

    /**
     * In FOLLOW_ROTATE, setZoomLevel and animateTo apply the stored zoom as renderer scale only
     * while this is false.
     */
    public boolean isFollowing() {
        return delegate.getRenderer().isFollowing();
    }

    public boolean isTrafficEnabled() {
        return delegate.isStarted();
    }

    public boolean isOverlayEnabled() {
        return delegate.getRenderer().isOverlayEnabled();
    }

    public boolean isBuildingEnabled() {
        return delegate.isIndoor();
    }

    public boolean isLocked() {
        return delegate.isReady();
    }

    public boolean isAnimating() {
        return delegate.getRenderer().isAnimating();
    }

    public boolean isReady() {
        return delegate.isEnabled();
    }

    public void pause()    {
        delegate.pauseEngine();
    }

    public void resume()    {
        delegate.onResume();
    }

    public void clearOverlays() {
        delegate.getRenderer().clearOverlays();
    }

    public void onStable() {
        // Relays to the callback given to setMapChangeCallback; it is skipped until one is set.
        if (stableCallback != null) {
            stableCallback.onMapChanged();
        }
    }

    public double computeRectRatio(Rect rect, Rect mapRect) {
        return delegate.getRenderer().computeRectRatio(rect, mapRect);
    }

    public float metersToPixels(double meters, GeoPoint point) {
        // A null point returns 0 and never reaches the delegate.
        return point == null ? 0.0f : delegate.metersToPixels(meters, point);
    }

    public int getLevel() {
        return delegate.getLevel();
    }

    public int addMaskLayer(int a, int b, int c, int d, int e, float f) {
        return delegate.addMaskLayer(a, b, c, d, e, f);
    }

    public int loadEngineData(int a, byte[] data) {
        return delegate.getEngineRef().loadEngineData(a, data);
    }

    public int addPolygon(MapJNI.Polygon2D polygon) {
        return delegate.addPolygon(polygon);
    }

    public int loadEngineBlocks(byte[] a, int b, byte[] c, int d) {
        return delegate.getEngineRef().loadEngineBlocks(a, b, c, d);
    }

    public String getNameAt(GeoPoint point) {
        return delegate.getNameAt(point);
    }

    /**
     * setZoomLevel and animateTo call this with the stored float zoom widened to double.
     */
    public void setScale(double scale) {
        delegate.getRenderer().setScale(scale);
    }

    public void animateView(double a, double b, double c, double d, double e, Runnable runnable) {
        delegate.getRenderer().animateView(a, b, c, d, e, runnable);
    }

    public void setZoomLevel(float zoom) {
        // Stored before the delegate call so that animateTo and setRotateEnabled can reuse it
        // later.
        zoomLevel = zoom;
        if (delegate != null) {
            delegate.setScale(zoomLevel);
            // Only in FOLLOW_ROTATE with the renderer not following is the same value also set as
            // renderer scale, e.g. zoom 15.5 gives scale 15.5.
            if (followMode == FOLLOW_ROTATE && !isFollowing()) {
                setScale((double) zoomLevel);
            }
        }
    }

    public void setOffset(float x, float y) {
        if (delegate != null) {
            delegate.getRenderer().setOffset(x, y);
        }
    }

    public void setPadding(float left, float top, float right, float bottom) {
        delegate.setPadding(left, top, right, bottom);
    }

    public void moveByPixels(float dx, float dy, int a, boolean z) {
        delegate.getRenderer().moveByPixels(dx, dy, z);
    }

    public void moveByPixels(float dx, float dy, boolean z) {
        // Passes 0 as the extra argument of the renderer's four-argument moveByPixels.
        delegate.getRenderer().moveByPixels(dx, dy, 0, z);
    }

    public void setMapMode(int mode) {
        delegate.getRenderer().setMapMode(mode);
    }

    public void setLayerAlpha(int level, float alpha) {
        // Widens alpha to double and always passes true as the renderer's third argument.
        delegate.getRenderer().setLayerAlpha(level, (double) alpha, true);
    }

    public void setCenterOffset(int a, int b) {
        delegate.setCenterOffset(a, b);
    }

    public void setBounds(int a, int b, int c, int d) {
        if (delegate != null) {
            delegate.setBounds(a, b, c, d);
        }
    }

    public void setEngineRegion(int a, int b, int c, int d, int e) {
        delegate.getEngineRef().setEngineRegion(a, b, c, d, e);
    }

    public void setViewBounds(int a, int b, int c, int d, boolean z) {
        delegate.getRenderer().setViewBounds(a, b, c, d, z);
    }

    public void moveToPointAt(int level, GeoPoint point, Runnable runnable, TaskCallback callback) {
        delegate.getRenderer().moveToPointAt(point, level, runnable);
    }

    public void setTimestamp(long time) {
        if (delegate == null) return;
        delegate.setTimestamp(time);
    }

    public void setAnimation(long duration, int a, boolean z) {
        if (delegate == null) return;
        delegate.setAnimation(duration, a, z);
    }

    public void setViewport(Rect rect) {
        delegate.getRenderer().setViewport(rect);
    }

    public void captureRect(Rect rect, int a, int b, BitmapCallback callback) {
        // A null rect falls back to getViewBounds, so the capture then covers the renderer's
        // current view bounds.
        delegate.captureRect(rect == null ? getViewBounds() : rect, a, b, callback);
    }

    public void moveToRect(Rect rect, Rect targetRect, Runnable runnable, TaskCallback callback) {
        delegate.getRenderer().moveToRect(rect, targetRect, runnable, callback);
    }

    /**
     * Each add method in this class has a matching remove method further down that forwards the
     * same listener to the renderer.
     */
    public void addScaleChangedListener(OnMapScaleChangedListener listener) {
        delegate.getRenderer().addScaleChangedListener(listener);
    }

    public void addStableListener(OnMapStabledListener listener) {
        delegate.getRenderer().addStableListener(listener);
    }

    public void addModeListener(OnMapModeListener listener) {
        delegate.getRenderer().addModeListener(listener);
    }

    public void setHeatTileCallback(MapJNICallback.HeatTileLoadCallback callback) {
        delegate.setHeatTileCallback(callback);
    }

    public void setIndoorCallback(MapJNICallback.IndoorBuildingChangedCallback callback) {
        delegate.setIndoorCallback(callback);
    }

    public void animateTo(GeoPoint point, float zoom, float rotation, boolean z) {
        zoomLevel = zoom;
        // Copies the coordinates into the existing center object, so later changes to the caller's
        // point do not move center.
        center.setLatitudeE6(point.getLatitudeE6());
        center.setLongitudeE6(point.getLongitudeE6());
        if (delegate != null) {
            // Sends the shared center and the zoom just stored, together with the caller's
            // rotation.
            delegate.animateTo(center, zoomLevel, rotation, z);
            // Both position and rotate follow modes also jump straight to center at the maximum
            // zoom through moveToPoint.
            if (followMode == FOLLOW_POSITION || followMode == FOLLOW_ROTATE) {
                moveToPoint(center, null);
            }
            // Rotate mode without active following also applies the zoom as renderer scale, the
            // same rule setZoomLevel uses.
            if (followMode == FOLLOW_ROTATE && !isFollowing()) {
                setScale((double) zoomLevel);
            }
        }
    }

    public void moveToZoomAt(GeoPoint point, float zoom, TaskCallback callback) {
        delegate.getRenderer().moveToPointZoom(point, zoom, callback);
    }

    public void moveToPointLevel(GeoPoint point, int level, Runnable runnable) {
        delegate.getRenderer().moveToPointLevel(point, level, runnable);
    }

    public void moveToPointInRect(GeoPoint point, Rect rect) {
        delegate.getRenderer().moveToPointInRect(point, rect);
    }

    public void fitRect(GeoPoint point, RectF rf, boolean z) {
        if (delegate != null) {
            delegate.fitRect(point, rf, z);
        }
    }

    public void moveToPointWithCallback(GeoPoint point, TaskCallback callback) {
        delegate.getRenderer().moveToPointWithCallback(point, callback);
    }

    public void moveToPoint(GeoPoint point, Runnable runnable) {
        // Always uses getMaxZoom as the level, so the move targets the renderer's maximum zoom.
        moveToPointImmediate(point, getMaxZoom(), runnable);
    }

    public void moveToPointThen(GeoPoint point, Runnable runnable, TaskCallback callback) {
        delegate.getRenderer().moveToPointThen(point, runnable, callback);
    }

    public void setMapChangeCallback(DidiMapExt.OnMapChangeCallback callback) {
        // Replaces any earlier callback; null turns off onStable notifications.
        stableCallback = callback;
    }

    public void moveToLatLng(LatLng latLng) {
        // Scales degrees by one million and casts to int, which truncates toward zero: 1.5 becomes
        // 1500000 and -2.0000004 becomes -2000000.
        delegate.getRenderer().setCenterE6((int) (latLng.latitude * 1000000.0d), (int) (latLng.longitude * 1000000.0d));
    }

    public void addMapTask(MapTask2 task) {
        delegate.getRenderer().addMapTask(task);
    }

    public void addFrameCallback(FrameCallback callback) {
        delegate.addFrameCallback(callback);
    }

    public boolean isInsideViewport(GeoPoint point) {
        return delegate.getRenderer().isInsideViewport(point);
    }

    public void addCameraListener(CameraListener listener) {
        delegate.getRenderer().addCameraListener(listener);
    }

    public void addMapChangeListener(MapChangeListener listener) {
        delegate.getRenderer().addMapChangeListener(listener);
    }

    public void addStateListener(MapStateListener listener) {
        delegate.getRenderer().addStateListener(listener);
    }

    public void addRenderListener(MapRenderListener listener) {
        delegate.getRenderer().addRenderListener(listener);
    }

    public void addFrameListener(MapFrameListener listener) {
        delegate.getRenderer().addFrameListener(listener);
    }

    public void addLayerListener(MapEvents.LayerListener listener) {
        delegate.getRenderer().addLayerListener(listener);
    }

    public void setViewCallback(ViewCallback callback) {
        delegate.getRenderer().setViewCallback(callback);
    }

    public void setIconCache(MapFeatureListener cache) {
        delegate.getRenderer().setIconCache(cache);
    }

    public void setGestureConfig(GestureConfig config) {
        delegate.getRenderer().setGestureConfig(config);
    }

    public void addLineEvents(LineEvents events) {
        delegate.getLineItems().addLineEvents(events);
    }

    public void addMapItem(MapItem item) {
        delegate.getLineItems().addMapItem(item);
    }

    public void captureOverlay(MapItem item, int a, int b, BitmapCallback callback) {
        delegate.captureOverlay(item, a, b, callback);
    }

    /**
     * Synchronized on this controller, so it never overlaps with swapMapItem; the other item
     * methods here are not synchronized.
     */
    public synchronized void replaceMapItem(MapItem old, MapItem newItem) {
        delegate.getLineItems().replaceMapItem(old, newItem);
    }

    public void addRefreshable(Refreshable refreshable) {
        delegate.getLineItems().addRefreshable(refreshable);
    }

    public void addViewLayer(ViewLayer layer) {
        delegate.getRenderer().addViewLayer(layer);
    }

    public void addOverlayListener(NaviMap.OverlayListener listener) {
        delegate.getLineItems().addOverlayListener(listener);
    }

    public void runOnMap(Runnable runnable) {
        delegate.getRenderer().runOnMap(runnable);
    }

    public void addRoute(List<RouteSectionWithName> sections, long routeId, List<GeoPoint> stops, int mode, int color, String style) {
        if (delegate == null) return;
        delegate.addRoute(sections, routeId, stops, mode, color, style);
    }

    public void setRouteSections(List<RouteSectionWithName> sections, List<GeoPoint> stops, int start, int end) {
        if (delegate == null) return;
        delegate.addRouteSections(sections, stops, start, end);
    }

    public void setTrafficEnabled(boolean enabled) {
        delegate.getRenderer().setTrafficEnabled(enabled);
    }

    public void loadData(byte[] data) {
        if (delegate == null) return;
        delegate.loadMapData(data);
    }

    public void loadDataAt(byte[] data, int level) {
        if (delegate == null) return;
        delegate.loadMapDataAt(data, level);
    }

    public void setRects(Rect[] rects) {
        if (delegate == null) return;
        delegate.setExcludeRects(rects);
    }

    public void setTrafficEvents(TrafficEventModel[] events) {
        if (delegate == null) return;
        delegate.setTrafficEvents(events);
    }

    public boolean hasLayer(String layer) {
        return delegate.hasLayer(layer);
    }

    public boolean saveIconToCache(String name, byte[] data) {
        IconCache cache = delegate.getIconCache();
        // Returns false when the delegate has no icon cache, instead of throwing.
        return cache != null && cache.saveIconToCache(name, data);
    }

    public int[] toScreenPoint(double x, double y) {
        // Returns null when there is no delegate; otherwise it returns the delegate's int array of
        // screen coordinates.
        if (delegate == null) return null;
        return delegate.toScreenPoint(x, y);
    }

    public void startZoomIn() {
        // Goes through the renderer's timer field rather than a renderer method; stopTraffic and
        // getTimestamp use the same timer.
        delegate.getRenderer().timer.startZoomIn();
    }

    public int addLayerFlag(boolean enabled) {
        return delegate.addLayerFlag(enabled);
    }

    public String getIdAt(GeoPoint point) {
        return delegate.getIdAt(point);
    }

    public void setRotateAngle(double angle) {
        delegate.getRenderer().setRotateAngle(angle);
    }

    public void setCenterXY(double x, double y) {
        delegate.getRenderer().setCenterXY(x, y);
    }

    public void setZoomScale(float scale) {
        delegate.getRenderer().setZoomScale(scale);
    }

    public void panBy(float dx, float dy, boolean z) {
        // Makes the same renderer call as the four-argument moveByPixels overload.
        delegate.getRenderer().moveByPixels(dx, dy, z);
    }

    public void setMapOption(int option) {
        delegate.setMapOption(option);
    }

    public void setLevelValue(int level, float value) {
        delegate.setLevelValue(level, value);
    }

    public void setRange(int start, int end) {
        delegate.setRange(start, end);
    }

    public void setBoundsRect(Rect rect) {
        delegate.getRenderer().setBoundsRect(rect);
    }

    public void showRect(Rect rect, Rect targetRect) {
        delegate.getRenderer().showRect(rect, targetRect);
    }

    public void removePolygon(MapJNI.Polygon2D polygon) {
        delegate.removePolygon(polygon);
    }

    public void moveToPointImmediate(GeoPoint point, int level, Runnable runnable) {
        // moveToPoint and setRotateEnabled both end up here to move the camera at once to a chosen
        // level.
        delegate.getRenderer().moveToPointImmediate(point, level, runnable);
    }

    public void removeScaleChangedListener(OnMapScaleChangedListener listener) {
        delegate.getRenderer().removeScaleChangedListener(listener);
    }

    public void removeStableListener(OnMapStabledListener listener) {
        delegate.getRenderer().removeStableListener(listener);
    }

    public void removeModeListener(OnMapModeListener listener) {
        delegate.getRenderer().removeModeListener(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        delegate.getRenderer().removeCameraListener(listener);
    }

    public void removeMapChangeListener(MapChangeListener listener) {
        delegate.getRenderer().removeMapChangeListener(listener);
    }

    public void removeStateListener(MapStateListener listener) {
        delegate.getRenderer().removeStateListener(listener);
    }

    public void removeRenderListener(MapRenderListener listener) {
        delegate.getRenderer().removeRenderListener(listener);
    }

    public void removeFrameListener(MapFrameListener listener) {
        delegate.getRenderer().removeFrameListener(listener);
    }

    public void removeIconCache(MapFeatureListener cache) {
        delegate.getRenderer().removeIconCache(cache);
    }

    public void removeMapItem(MapItem item) {
        delegate.getLineItems().removeMapItem(item);
    }

    public synchronized void swapMapItem(MapItem old, MapItem newItem) {
        // Shares this controller's lock with replaceMapItem, so the two item swaps run one at a
        // time.
        delegate.getLineItems().swapMapItem(old, newItem);
    }

    public void clearRefreshable(Refreshable unused) {
        delegate.getLineItems().addRefreshable((Refreshable) null);
    }

    public void removeViewLayer(ViewLayer layer) {
        delegate.getRenderer().removeViewLayer(layer);
    }

    public void clearOverlayListener(NaviMap.OverlayListener unused) {
        delegate.getLineItems().addOverlayListener((NaviMap.OverlayListener) null);
    }

    public void cancelRunOnMap(Runnable runnable) {
        delegate.getRenderer().cancelRunOnMap(runnable);
    }

    public void setStyleName(String name) {
        if (delegate == null) return;
        delegate.setStyleName(name);
    }

    public boolean isValid() {
        // Returns true whatever the delegate's state is.
        return true;
    }

    public boolean saveIconToAltCache(String name, byte[] data) {
        IconCache cache = delegate.getIconCache();
        // Same null-cache handling as saveIconToCache, but writes to the alternate cache.
        return cache != null && cache.saveIconToAltCache(name, data);
    }

    public void stopZoomIn() {
        delegate.getRenderer().stopZoomIn();
    }

    public void updateEngine() {
        delegate.getRenderer().updateEngine();
    }

    public void setZoomRatio(float ratio) {
        delegate.getRenderer().setZoomRatio(ratio);
    }

    public void setTiltAngle(double angle) {
        delegate.getRenderer().setTiltAngle(angle);
    }

    public void setMapType(int type) {
        delegate.setMapType(type);
    }

    public void setViewOffset(int x, int y) {
        delegate.getRenderer().setViewOffset(x, y);
    }

    public void updateMapItem(MapItem item) {
        delegate.getLineItems().updateMapItem(item);
    }

    public void removeLayer(String layer) {
        delegate.getEngineRef().removeLayer(layer);
    }

    public void setCompassEnabled(boolean enabled) {
        delegate.setLabelVisible(enabled);
    }

    public void stopAnimation() {
        delegate.getRenderer().stopAnimation();
    }

    public float getScaleAt(int level) {
        // Reads the scale from the renderer's layer set, indexed by level.
        return delegate.getRenderer().getLayers().getScaleAt(level);
    }

    public void destroyLayers() {
        delegate.destroyLayers();
    }

    public void setScaleRatio(float ratio) {
        delegate.getRenderer().setScaleRatio(ratio);
    }

    public void setViewSize(int width, int height) {
        delegate.getRenderer().setCenterE6(width, height);
    }

    public void moveIfInBounds(GeoPoint point) {
        if (isInsideBounds(point)) {
            // Ignores null points and points outside boundary 2, since isInsideBounds rejects
            // both.
            delegate.getRenderer().moveTo(point);
        }
    }

    public void invalidateMapItem(MapItem item) {
        delegate.getLineItems().invalidateMapItem(item);
    }

    public void setLayer(String layer) {
        delegate.removeItem(layer);
    }

    public void setEngineEnabled(boolean enabled) {
        delegate.getEngineRef().setEngineEnabled(enabled);
    }

    public void resetViewport() {
        delegate.getRenderer().resetViewport();
    }

    public void updateEngineLater() {
        delegate.updateEngineLater();
    }

    public void setRotation(int rot) {
        delegate.setRotation(rot);
    }

    public void setRegion(int a, int b) {
        delegate.setRegion(a, b);
    }

    public void moveToCenter(GeoPoint point) {
        // Passes latitude then longitude in E6 units, the same order moveToLatLng uses.
        delegate.getRenderer().setCenterE6(point.getLatitudeE6(), point.getLongitudeE6());
    }

    public void setBuildingEnabled(boolean enabled) {
        if (delegate == null) return;
        delegate.setBuildings(enabled);
    }

    public void reloadTiles() {
        if (delegate == null) return;
        delegate.reloadTiles();
    }

    public void clearLabels() {
        if (delegate == null) return;
        delegate.clearLabels();
    }

    public void setOverlayLevel(int level) {
        delegate.setOverlayLevel(level);
    }

    public void setAlphaLayer(int layer, int alpha) {
        if (delegate == null) return;
        delegate.setAlphaLayer(layer, alpha);
    }

    public void setLabels(boolean visible) {
        if (delegate == null) return;
        delegate.setLabels(visible);
    }

    public void startAnimation() {
        delegate.getRenderer().startAnimation();
    }

    public MapCamera getCamera() {
        return delegate.getRenderer().getCamera();
    }

    public void setZoomLevelValue(int level) {
        delegate.setZoomLevel(level);
    }

    public void setMaskAlpha(int layer, int alpha) {
        delegate.setMaskAlpha(layer, alpha);
    }

    public void setLocked(boolean locked) {
        delegate.setTrafficVisible(locked);
    }

    public int switchLayer(boolean on) {
        return delegate.switchLayer(on);
    }

    public void reloadMap() {
        if (delegate == null) return;
        delegate.reloadMap();
    }

    public void setLevel(int level) {
        delegate.getRenderer().getCache().setLevel(level);
    }

    public void stopRotate() {
        delegate.stopRotate();
    }

    public void setAnimating(boolean animating) {
        delegate.setRedraw(animating);
    }

    public void clearCache() {
        delegate.getRenderer().getCache().clearCache();
    }

    public void setMaxZoom(int maxZoom) {
        delegate.setMaxZoom(maxZoom);
    }

    public String describe() {
        return delegate.toString();
    }

    public void refresh() {
        delegate.getRenderer().refresh();
    }

    @Deprecated
    public OnMapTransformer getLegacyProjection() {
        // Builds a new CameraFitter over the delegate on each call, unlike
        // getProjectionTransformer, which returns the delegate's projection.
        return new CameraFitter(delegate);
    }

    public void setEngineMode(int mode) {
        delegate.getEngineRef().setEngineMode(mode);
    }

    public void setCompassVisible(boolean visible) {
        delegate.getRenderer().setCompass(visible);
    }

    public void stopTraffic() {
        delegate.getRenderer().timer.stopTraffic();
    }

    public GeoPoint getTargetPoint() {
        return delegate.getRenderer().getTargetPoint();
    }

    public void setFontScale(int scale) {
        delegate.setFontScale(scale);
    }

    public void setLabelVisible(boolean visible) {
        delegate.getRenderer().setLabels(visible);
    }

    public void resetView() {
        delegate.getRenderer().resetView();
    }

    // Applies a follow mode; position and rotate modes also adjust the zoom level.
    public void setRotateEnabled(int mode) {
        // Returns before followMode is written, so a skipped call leaves the previous mode in
        // place.
        if (delegate == null) return;
        int mapLevel;
        switch (mode) {
            case FOLLOW_POSITION:
                // Clears all four delegate flags; of all the cases, only FOLLOW_COMPASS sets the
                // fourth one.
                delegate.setFlags(false, false, false, false);
                mapLevel = getMapLevel();
                // Picks 17 when the current map level is 2 and 18 otherwise.
                if (mapLevel != 2) {
                    mapLevel = 18;
                } else {
                    mapLevel = 17;
                }
                // One below that level, so 16 or 17.
                int displayLevel = mapLevel - 1;
                // followMode still holds the previous mode here: switching from FOLLOW_ROTATE only
                // changes the map mode and leaves the camera where it is.
                if (followMode == FOLLOW_ROTATE) {
                    setMapMode(displayLevel);
                } else {
                    // Otherwise jumps to center at the larger of getMaxZoom and displayLevel, e.g.
                    // with displayLevel 17, max zoom 20 gives 20 and max zoom 15 gives 17.
                    int maxZoom = getMaxZoom();
                    if (maxZoom > displayLevel) {
                        mapLevel = maxZoom;
                    } else {
                        mapLevel = displayLevel;
                    }
                    moveToPointImmediate(center, mapLevel, null);
                }
                break;
            case FOLLOW_ROTATE:
                delegate.setFlags(false, false, false, false);
                mapLevel = getMapLevel();
                if (mapLevel != 2) {
                    mapLevel = 18;
                } else {
                    mapLevel = 17;
                }
                // Takes the larger of getMaxZoom and the 17-or-18 level; on a tie the level is
                // used, which is the same value.
                int targetZoom = getMaxZoom();
                if (targetZoom <= mapLevel) {
                    targetZoom = mapLevel;
                }
                // Skips re-centering while center's latitude in E6 units is exactly 0.
                if (center.getLatitudeE6() != 0) {
                    delegate.getRenderer().moveCenterE6(center.getLatitudeE6(), center.getLongitudeE6(), 2);
                }
                // Passes targetZoom as the level and the stored zoomLevel as the alpha to
                // setLayerAlpha, which widens it and passes true.
                setLayerAlpha(targetZoom, zoomLevel);
                break;
            case FOLLOW_COMPASS:
                // Compass mode sets the fourth flag and does not touch the camera or the zoom.
                delegate.setFlags(false, false, false, true);
                break;
            case FOLLOW_NONE:
                delegate.setFlags(false, false, false, false);
                break;
        }
        // A value that matches no case changes no flags but is still stored.
        followMode = mode;
    }

    public void setTrafficLayer(boolean enabled) {
        delegate.getRenderer().setTrafficVisibleFlag(enabled);
    }

    public String[] getVersionNames() {
        return delegate.getVersionNames();
    }

    public void stopCompass() {
        delegate.getRenderer().stopCompass();
    }

    public String getVersionName() {
        return delegate.getVersionName();
    }

    public void setEngineLevel(int level) {
        delegate.getEngineRef().setEngineLevel(level);
    }

    public void setTraffic(boolean enabled) {
        if (delegate == null) return;
        delegate.setTrafficVisibleFlag(enabled);
    }

    public void stopRender() {
        delegate.getRenderer().stopRender();
    }

    public int getMapLevelCount() {
        // Returns the renderer's maximum zoom, the same value getMaxZoom gives.
        return delegate.getRenderer().getMaxZoom();
    }

    public void setRenderLevel(int level) {
        delegate.getRenderer().setRenderLevel(level);
    }

    public void setOverlayVisible(boolean visible) {
        delegate.setOverlayVisible(visible);
    }

    public void clearRoute() {
        delegate.getRenderer().clearRoute();
    }

    public Rect getViewBounds() {
        // captureRect also uses this when it is given a null rect.
        return delegate.getRenderer().getViewBounds();
    }

    public void setMinZoom(int minZoom) {
        delegate.setMinZoom(minZoom);
    }

    public void setFollowEnabled(boolean enabled) {
        delegate.getRenderer().setFollowEnabled(enabled);
    }

    public void destroyMap() {
        delegate.destroyMap();
    }

    public long getTimestamp() {
        // Read from the renderer's timer field, the same timer startZoomIn and stopTraffic use.
        return delegate.getRenderer().timer.getTime();
    }

    public void setRenderLevelAt(int level) {
        // Makes the same renderer call as setRenderLevel.
        delegate.getRenderer().setRenderLevel(level);
    }

    public void setFollowing(boolean following) {
        // true starts following on the delegate and false stops it; followMode is not changed
        // either way.
        if (following) {
            delegate.startFollow();
        } else {
            delegate.stopFollow();
        }
    }

    public void releaseMap() {
        delegate.releaseMap();
    }

    public float getScale() {
        return delegate.getRenderer().getScale();
    }

    public void setBuildingVisible(boolean visible) {
        delegate.setBuildingVisible(visible);
    }

    public int getFrameCount() {
        return delegate.getEngineRef().getFrameCount();
    }

    public void setIndoorEnabled(boolean enabled) {
        delegate.getRenderer().setIndoorEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        delegate.getRenderer().setZoomEnabled(enabled);
    }

    public String[] getLayerNames() {
        return delegate.getLayerNames();
    }

    public int getFollowModeValue() {
        // Returns the local field only; the renderer's isFollowing is not consulted.
        return followMode;
    }

    public MarkerManager getRouteConfig() {
        return delegate.getOverlayDrawer();
    }

    public Rect getPaddingRect() {
        return delegate.getRenderer().getPaddingRect();
    }

    public MapCamera getStyle() {
        return delegate.getMapInfo();
    }

    public Rect getVisibleRect() {
        // Makes the same renderer call as getViewport.
        return delegate.getRenderer().getViewport();
    }

    public int getWidth() {
        // Width and height both come from the delegate's map info, not from the renderer viewport.
        return delegate.getMapInfo().getWidth();
    }

    public int getHeight() {
        return delegate.getMapInfo().getHeight();
    }
}
