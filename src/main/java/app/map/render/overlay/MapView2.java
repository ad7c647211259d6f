/*
 * Wraps a native map engine wrapper with the helpers built around it: a camera, a projection, an
 * element manager, a controller, a screenshot manager and a task queue. Most public methods check
 * for an engine and forward one call to it, returning -1, null, an empty string, false or zero
 * when there is none. onPause and onResume toggle needsRedraw and the controller, and pause or
 * resume the traffic layer only when the view is enabled and a traffic layer is set. The
 * constructor builds the parts in dependency order, registering the controller as the engine's
 * listener last.
 */
package app.map.render.overlay;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.MapApolloHawaii;
import com.didi.map.MapJNI;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MapSurfaceView;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import app.util.StringUtils;
import map.gesture.ConfigDirInitializer;
import map.control.FrameCallback;
import app.map.render.core.MapConfig;
import map.control.MapIconSource;
import app.map.render.core.gl.MapProjection;
import app.map.render.core.gl.MapRenderContext;
import app.map.line.MapItem;
import app.map.line.MapItemGroup;
import app.map.render.core.label.LabelCache;
import map.resource.ResourceReader;
import app.map.overlay2.BitmapCache2;
import app.map.overlay2.MapConfigHelper;
import app.map.overlay2.TrafficManager;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

public class MapView2 implements MapRenderContext, Observer {
    public MapController renderer;
    /**
     * Thread-safe queue, created as a LinkedBlockingQueue in the constructor, so tasks can be
     * offered from one thread and drained on another.
     */
    public Queue<GlTask> pendingTasks;
    public final MapSurfaceView surface;
    @NonNull
    public final MapJniWrapper mapEngine;
    public StringProvider mapOptions;
    public Rect viewport;
    public RouteLabelListener settings;
    /**
     * Starts true; onPause and onResume touch the traffic layer only while this is set.
     */
    public boolean enabled;
    public float scaleFactor;
    public MapCamera mapInfo;
    public MapElementManager overlayManager;
    public MapProjection projection;
    /**
     * When true, onResume also resets the engine's route cache.
     */
    public boolean started;
    public LabelCache labelCache;
    public ScreenshotManager screenshotManager;
    public MarkerManager overlayDrawer;
    /**
     * Set true by onResume and cleared by onPause before the controller is paused.
     */
    public boolean needsRedraw;
    public TrafficManager trafficLayer;
    /**
     * applyMapStyle locks and unlocks this without a null check, so it must be assigned before
     * mapOptions is set while an engine exists.
     */
    public IconCache resourceLoader;
    public FrameCallback mapListener;
    public MapConfig mapConfig;
    public Context context;

    public MapView2(Context context, MapSurfaceView mapView) {
        this.enabled = true;
        this.scaleFactor = 0.0F;
        this.needsRedraw = false;
        this.context = context;
        this.settings = mapView;
        this.mapEngine = new MapJniWrapper(this.getContext(), this);
        this.mapInfo = new MapCamera(this);
        this.viewport = new Rect();
        this.overlayManager = new MapElementManager(this);
        // The projection takes the camera, so mapInfo must be built before this line.
        this.projection = new MapProjection(this.mapInfo, this);
        this.renderer = new MapController(this, mapView);
        this.surface = mapView;
        // The controller is created just above, so it exists before it is registered as the
        // engine's listener.
        this.mapEngine.setMapListener(this.renderer);

        this.screenshotManager = new ScreenshotManager();
        this.pendingTasks = new LinkedBlockingQueue();
    }

    private void resumeEngine() {
        if (this.mapEngine != null) {
            this.mapEngine.clearRouteMarks();
        }

    }

    private void suspendEngine() {
        if (this.mapEngine != null) {
            this.mapEngine.resetRouteState();
        }

    }

    private Context getContext() {
        return this.context;
    }

    // Center followed by the four corners of the rectangle.
    private Point[] rectToPoints(Rect rect) {
        // Order is center, top-left, bottom-left, top-right, bottom-right; Rect(0, 0, 100, 50)
        // gives (50,25), (0,0), (0,50), (100,0), (100,50).
        Point[] ps = new Point[]{new Point(rect.centerX(), rect.centerY()), new Point(rect.left, rect.top), new Point(rect.left, rect.bottom), new Point(rect.right, rect.top), new Point(rect.right, rect.bottom)};
        return ps;
    }

    public LabelCache getLabelCache() {
        return this.labelCache;
    }

    public List<TrafficEventRoutePoint> getTrafficRoutePoints() {
        // Null when there is no engine, not an empty list.
        return this.mapEngine == null ? null : this.mapEngine.getTrafficEventRoutePoints();
    }

    public LatLng getCenter() {
        // The center is read from the engine's marker coordinate.
        return this.mapEngine.getMarkerCoordinate();
    }

    public boolean isReady() {
        // Reports false when there is no engine.
        return this.mapEngine != null ? this.mapEngine.isMapEnabled() : false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void refresh() {
        if (this.mapEngine != null) {
            this.mapEngine.resetCameraState();
        }

    }

    public void applyMapStyle() {
        if (this.mapOptions != null && this.mapEngine != null) {
            // The two option strings are passed to the engine in this order, getPhone first, then
            // getAddress.
            String code = this.mapOptions.getPhone();
            String version = this.mapOptions.getAddress();
            // The icon cache stays locked for the whole engine call and is unlocked right after
            // it.
            this.resourceLoader.lockCache();
            this.mapEngine.onAppInfo(code, version);
            this.resourceLoader.unlockCache();
        }

    }

    public void onPause() {
        if (this.mapEngine == null) {
            return;
        }

        this.needsRedraw = false;
        this.renderer.pause();
        this.mapEngine.releaseRouteBuffers();
        // Traffic is paused only when enabled and a traffic layer exists; otherwise only the
        // controller and route buffers are affected.
        if (this.enabled && this.trafficLayer != null) {
            this.trafficLayer.pause();
        }

    }

    public void pauseEngine() {
        if (this.mapEngine != null) {
            this.mapEngine.removeAllLocalTrafficIcons();
        }

    }

    public void requestRender() {
        this.renderer.requestRender();
    }

    public void onResume() {
        if (this.mapEngine == null) {
            return;
        }

        this.needsRedraw = true;
        this.renderer.resume();
        // The route cache is reset only once started is set; the first resume skips it.
        if (this.started) {
            this.mapEngine.resetRouteCache();
        }

        if (this.enabled && this.trafficLayer != null) {
            this.trafficLayer.resume();
        }

    }

    public void clearScreenshots() {
        this.screenshotManager.clearRequests();
    }

    public void clearNativeCache() {
        if (this.mapEngine != null) {
            this.mapEngine.resetCameraLock();
        }

    }

    // Converts a distance in meters to screen pixels at the latitude of the given point.
    public float metersToPixels(double meters, GeoPoint point) {
        if (point != null && this.mapInfo != null && this.projection != null) {
            // The latitude is stored in millionths of a degree, so 39900000 becomes 39.9 before
            // the meters-per-pixel lookup.
            double metersPerPixel = this.projection.metersPerPixel((double) point.getLatitudeE6() / 1E06);
            // A zero ratio, like a null point, camera or projection, yields 0 instead of dividing;
            // for example 100 m at 0.5 m per pixel gives 200 px.
            if (metersPerPixel != 0.0) {
                return (float) (meters / metersPerPixel);
            }
        }

        return 0.0F;
    }

    /**
     * Returns -1 without an engine; each color channel and alpha is clamped to 0..255 first, so
     * red 300 becomes 255 and alpha -10 becomes 0, stored as 255 after inversion.
     */
    public int addMaskLayer(int red, int green, int blue, int alpha, int layer, float zIndex) {
        if (this.mapEngine == null) {
            return -1;
        }

        if (red < 0) {
            red = 0;
        }

        if (red > 255) {
            red = 255;
        }

        if (green < 0) {
            green = 0;
        }

        if (green > 255) {
            green = 255;
        }

        if (blue < 0) {
            blue = 0;
        }

        if (blue > 255) {
            blue = 255;
        }

        if (alpha < 0) {
            alpha = 0;
        }

        int clampedAlpha = alpha > 255 ? 255 : alpha;
        MapJNI.MaskLayer maskLayer = new MapJNI.MaskLayer();
        // The engine expects transparency, so the alpha is inverted.
        maskLayer.color = new int[]{red, green, blue, 255 - clampedAlpha};
        // Without a viewport, width and height keep whatever defaults MaskLayer has.
        if (this.viewport != null) {
            maskLayer.width = this.viewport.width();
            maskLayer.height = this.viewport.height();
        }

        maskLayer.zIndex = zIndex;
        maskLayer.layer = layer;
        int id = this.mapEngine.addMaskLayer(maskLayer);
        // -1 from the engine is passed straight back, and the layer is not bound.
        if (id == -1) {
            return id;
        }

        // A layer of -1 means the mask is created but not bound in the element manager.
        if (layer != -1) {
            this.overlayManager.bindMaskLayer(id, layer);
        }

        return id;
    }

    public int addPolygon(MapJNI.Polygon2D polygon) {
        // -1 when either the engine or the polygon is missing.
        if (this.mapEngine != null && polygon != null) {
            return this.mapEngine.addPolygon(polygon);
        }

        return -1;
    }

    public int setMode(boolean mode) {
        return this.mapEngine.setMode(mode);
    }

    @Override
    public Rect getViewport() {
        return this.viewport;
    }

    public String getNameAt(GeoPoint point) {
        // The icon source from the config is asked first; its name wins only when non-null.
        if (this.mapConfig != null) {
            MapIconSource iconSource = this.mapConfig.getIconSource();
            if (iconSource != null) {
                String name = iconSource.getName(point);
                if (name != null) {
                    return name;
                }
            }
        }

        // Falls back to the engine; the result is an empty string when there is no engine.
        return this.mapEngine == null ? "" : this.mapEngine.getNameAt(point);
    }

    public void setScale(float scale) {
        if (this.mapEngine != null) {
            this.mapEngine.setScale(scale);
        }

    }

    public void setInsets(float left, float top, float right, float bottom) {
        if (this.mapEngine != null) {
            this.mapEngine.setInsets(left, top, right, bottom);
        }

    }

    public void setTheme(int theme) {
        if (this.mapEngine != null) {
            this.mapEngine.setTheme(theme);
        }

    }

    public void setLayerValue(int layer, float value) {
        if (this.mapEngine != null) {
            this.mapEngine.setLayerValue(layer, value);
        }

    }

    public void setCenterOffset(int x, int y) {
        if (this.mapEngine != null) {
            this.mapEngine.setCenterOffset(x, y);
        }

    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (this.mapEngine != null) {
            this.mapEngine.setPadding(left, top, right, bottom);
        }

    }

    public void selectRoute(long routeId) {
        // Route calls are dropped without error when there is no engine.
        if (this.mapEngine == null) {
            return;
        }

        this.mapEngine.selectRoute(routeId);
    }

    public void updateRoute(long routeId, int value, boolean flag) {
        if (this.mapEngine == null) {
            return;
        }

        this.mapEngine.updateRoute(routeId, value, flag);
    }

    public void captureRect(Rect bounds, int width, int height, BitmapCallback callback) {
        // Requests with null bounds or callback, or a non-positive size, are dropped without
        // calling the callback; valid ones pass null as the first argument.
        if (bounds != null && width > 0 && height > 0 && callback != null) {
            screenshotManager.capture(null, bounds, callback, width, height);
        }
    }

    /**
     * Always returns false; nothing is initialised here.
     */
    @TargetApi11Removed
    public boolean initMap(Context context, MapConfig config, ResourceReader styleLoader) {
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
