/*
 * Hosts map overlays on top of the tile renderer. Every overlay sits in a z-ordered master list
 * and in one of three per-type lists; the overlays are drawn each frame, and taps, presses and
 * long presses are routed through them before the event reaches registered listeners. All overlay
 * lists and the bubble collection are shared by drawing, gesture callbacks and public API calls,
 * so every access goes through overlayLock. Camera-change and map-stable notifications from the
 * engine are posted to mainHandler2, which builds CameraPosition values or forwards the stable
 * event on that handler's thread. A self-reposting runnable refreshes the map on a fixed delay
 * until releaseResources clears the handler, and a screenshot is read once after a frame whenever
 * a screenshot handler is set.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.map.MapJNI;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.adapt.RouteLineOverlay;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import app.util.StringUtils;
import app.map.engine.api.model.MapGestureDispatcher;
import app.map.overlay3.MapGestureListener;
import app.map.engine.api.model.MarkerInfo;
import app.map.overlay3.Polyline2;
import app.map.overlay3.TouchGestureListener;
import app.map.animation.BaseAnimator;
import app.map.control2.NaviMap;
import map.control.GestureConfig;
import app.map.control.NaviMapController;
import app.map.line.LineRegistry;
import app.map.engine.core.render.overlay.GestureListener;
import app.map.render.overlay.MapCamera;
import app.map.render.overlay.MarkerManager;
import app.map.render.overlay.ViewCallback;
import app.map.engine.core.texture.TextureCache;
import app.map.overlay2.IconHolder;
import app.map.engine.model.MapStatus;
import app.map.gl.marker.BaseOverlay;
import app.map.gl.marker.ElementScreenBounds;
import app.map.gl.marker.GLMarker;
import app.map.gl.marker.GenericOverlay;
import app.map.gl.marker.PolygonHandle;
import app.map.control.BubbleCollection;
import app.map.control.InfoWindowMarkerDelegate;
import app.map.control.LevelOffsets;
import app.map.control.MapTouchListener;
import app.map.engine.overlay.view.control.MapViewDelegate;
import app.map.control.SizeChangeListener;
import app.map.engine.overlay.view.control.TouchDispatcher;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图渲染视图，所有地图相关的覆盖物都可在此添加
 */
public class MapOverlayView extends MapTileViewer {
    public static final String TAG = MapOverlayView.class.getSimpleName();

    /**
     * Monitor guarding overlays, routeOverlays, alphaOverlays, otherOverlays and bubblesOverlay;
     * any code that reads or changes these lists should hold it, because drawing and tap handling
     * iterate them.
     */
    public final byte[] overlayLock = new byte[0];
    /**
     * Id of the marker whose info window is treated as the tapped one; empty means none.
     * handleOverlayTap and getOverlay call equals on it directly, so they expect it to be
     * non-null.
     */
    public String markerOnTapedId = "";
    public ElementScreenBounds elementBounds = null;
    /**
     * When true, a tap that is not consumed by a marker hides the screen bounds of every marker it
     * passed on the way down the list.
     */
    public boolean tapInfoWindowHidden = false;
    public MapAnimation zoomInAnimation = null;
    public MapAnimation zoomOutAnimation = null;
    public MapAnimation scrollAnimation = null;
    public MapAnimation skewAnimation = null;
    public BaseAnimator.AnimationCallback animationCallback = null;
    public MapStatus.StatusListener mapEventHandler = null;

    /**
     * Master list in ascending z order, used for drawing and id lookups; addOverlay and
     * setOverlayZIndex keep the order by choosing the insert position.
     */
    public final List<BaseOverlay> overlays = new ArrayList<>();
    /**
     * Bubble collection drawn after all overlays and tapped between markers and route lines;
     * replaced or destroyed only under overlayLock.
     */
    public BubbleCollection bubblesOverlay;
    /**
     * Holds only RouteLineOverlay instances, sorted by z; taps on them are resolved through the
     * engine's tapped element rather than overlay hit tests.
     */
    public final List<BaseOverlay> alphaOverlays = new ArrayList<>();
    /**
     * Holds only GLMarker instances, sorted by z with overlayZComparator, so iterating from the
     * end visits the top-most marker first.
     */
    public final List<BaseOverlay> routeOverlays = new ArrayList<>();
    /**
     * Everything that is neither a GLMarker nor a RouteLineOverlay, sorted by z and tapped last.
     */
    public final List<BaseOverlay> otherOverlays = new ArrayList<>();
    /**
     * Tap handlers looked up by the exact runtime class of an overlay (getClass), so a handler
     * registered for a superclass is not used for its subclasses.
     */
    public Map<Class<? extends BaseOverlay>, MapTouchListener>
            overlayRenderers = new HashMap<>();
    public List<SizeChangeListener> sizeListeners = null;
    public TouchDispatcher touchListeners;
    public MapGestureDispatcher mapRenderListeners = null;
    public NaviMap.OverlayListener longPressListener = null;
    public NaviMap.OverlayListener naviClickListener;
    public NaviMap.MultiRouteClickListener naviPolyLineListener;
    public InfoWindowMarkerDelegate.TouchHandler
            touchEventListener = null;
    public NaviMap.CameraChangeListener cameraListener = null;
    public NaviMap.LatLngListener mapClickListener = null;
    public NaviMap.LabelRouteListener labelRouteListener = null;
    public NaviMap.LabelRouteCallback labelRouteCallback = null;

    public float maxScreenScale = 100;
    public float minScreenScale = 100;

    public boolean compassEnabled = true;
    /**
     * Starts as a dp value; the constructor scales it by screen density and adds half the compass
     * icon width, and isCompassTapped then uses it as the icon centre on both axes.
     */
    public int compassX = 10;
    public int compassPaddingX = 0;
    public int compassPaddingY = 0;
    public IconHolder compassLayer = null;
    //信息窗口是否静止
    public boolean infoWindowStill = false;

    public boolean scrollGestureEnabled = true;
    public boolean zoomGestureEnabled = true;
    public boolean skewGestureEnabled = true;
    public boolean rotateGestureEnabled = true;
    //缩放缩小的最大级别
    public int maxZoomLevel = 22;
    //缩放缩小的最小级别
    public int minZoomLevel = 21;
    public boolean zoomInEnabled = true;
    public boolean zoomOutEnabled = true;
    public DidiMapExt.RenderPerformance renderPerformance;

    public Handler screenshotHandler;
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public TextureCache textureCache;
    /**
     * One-shot flag: requestRenderIfDirty clears it and issues a single render request, so setting
     * it again is needed for another render.
     */
    public boolean needsRender = true;

    /**
     * Orders overlays by ascending z through Float.compare, so NaN and -0.0 get a fixed order; it
     * is used to sort the three per-type lists.
     */
    public Comparator<BaseOverlay> overlayZComparator = new Comparator<BaseOverlay>() {
        public int compareZ(BaseOverlay indoor1, BaseOverlay indoor2) {
            return Float.compare(indoor1.getZIndex(), indoor2.getZIndex());
        }

        public int compare(BaseOverlay indoor1, BaseOverlay indoor2) {
            return compareZ(indoor1, indoor2);
        }
    };

    /**
     * Callback for forEachOverlay; it is called outside overlayLock on a snapshot of the master
     * list.
     */
    public interface OverlayVisitor {
        void visit(BaseOverlay overlay);
    }

    //地图重绘监听
    public final ViewCallback cameraChangeListener = new ViewCallback() {

        // Map status is pushed on the engine's calling thread, while the CameraPosition for
        // cameraListener is built later on mainHandler2 from a message with what = 0.
        @Override
        public void onTargetChanged(MapCamera camera) {
            notifyMapStatus();
            if (cameraListener == null) {
                return;
            }

            getMainHandler(MapOverlayView.this).sendEmptyMessage(0);
        }
    };

    /**
     * Created in the constructor if still null; releaseResources removes all its callbacks, which
     * stops the refresh loop.
     */
    public Handler updateHandler = null;
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing before reposting keeps at most one pending copy of this runnable, so the
            // refresh repeats every 10000 ms instead of multiplying.
            getMap().delayRefresh();
            updateHandler.removeCallbacks(getUpdateRunnableOf(MapOverlayView.this));
            updateHandler.postDelayed(getUpdateRunnableOf(MapOverlayView.this), 10000);
        }
    };

    //分发相机变化与地图稳定回调的Handler
    public final Handler mainHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 comes from cameraChangeListener and message 1 from mapStableListener; any
            // other value is ignored.
            int type = msg.what;
            if (type == 0) { //地图重绘
                NaviMapController mapController = getMap();
                GeoPoint targetPoint = mapController.getTargetPoint();
                if (targetPoint == null) {
                    return;
                }
                if (cameraListener == null) {
                    return;
                }
                LatLng target = MapUtil.getLatLngFromGeoPoint(targetPoint);

                // The value from getZoomScale becomes the bearing; Java % keeps the sign of the
                // dividend, so -90 gives -90 % 360 + 360 = 270 and -450 also gives 270.
                float zoom = mapController.getZoomScale();
                if (zoom < 0) {
                    zoom = zoom % 360 + 360;
                }
                float tilt = mapController.getRotation();
                float maxZoom = mapController.getMaxZoom();
                // Zoom is the controller's max zoom plus log2 of its scale; for example 18 with
                // scale 0.5 gives 18 + (-1) = 17.
                double a = (double) maxZoom;
                double b = Math.log(mapController.getScale()) / Math.log(2);
                double c = a + b;
                maxZoom = (float) c;
                // Clamps the zoom to [minZoomLevel, LevelOffsets.shiftUp(maxZoomLevel) - 1], the
                // same bounds updateZoomEnable uses for the zoom buttons.
                if (maxZoom < getMinZoomOf(MapOverlayView.this)) {
                    maxZoom = getMinZoomOf(MapOverlayView.this);
                } else if (maxZoom > (LevelOffsets.shiftUp(getMaxZoomOf(MapOverlayView.this)) - 1)) {
                    maxZoom = LevelOffsets.shiftUp(getMaxZoomOf(MapOverlayView.this)) - 1;
                }

                // The value from getRotation is passed as tilt, and the normalised value from
                // getZoomScale as bearing.
                CameraPosition cameraPosition = CameraPosition.builder()
                        .zoom(maxZoom).target(target).bearing(zoom).tilt(tilt).build();
                cameraListener.onCameraChange(cameraPosition);
            } else if (type == 1) { //地图静止稳定的回调
                if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                    getMapRenderListenerOf(MapOverlayView.this).onMapStable();
                }
            }
        }
    };
    // 地图级别变化监听
    public final OnMapScaleChangedListener scaleChangeListener = new OnMapScaleChangedListener() {

        @Override
        public void onScaleChanged(ScaleChangedType type) {
            // Only level changes update the zoom state; other scale events are dropped.
            if (type != ScaleChangedType.SCALE_LEVEL_CHANGED) {
                return;
            }
            // updateZoomEnable already sends one type-0 status, and notifyZoomEnable sends the
            // same flags again, so a status listener receives two identical zoom statuses per
            // level change.
            refreshZoomState(MapOverlayView.this);
            notifyZoomState(MapOverlayView.this);

        }
    };

    /**
     * 导航中心点在视图中的位置，占视图宽、高的比例
     */
    public float naviRatioX = 0.5f;
    public float naviRatioY = 0.5f;
    /**
     * 2D状态下导航中心点在视图中的位置，占视图宽、高的比例
     */
    public float naviRatioX2D = 0.5f;
    public float naviRatioY2D = 0.5f;
    /**
     * Cached geo point of the navigation centre; getNaviCenter fills it lazily from the screen fix
     * point and setNaviCenterE6 overwrites it.
     */
    public GeoPoint naviCenter = null;
    public LatLng lastCenterLatLng = null;
    public LatLng naviCenterLatLng = null;
    /**
     * Integer.MIN_VALUE marks the fix point as unset; getNaviCenter then falls back to the view
     * centre.
     */
    public int naviFixX = Integer.MIN_VALUE;
    public int naviFixY = Integer.MIN_VALUE;
    public int naviFixX2DValue = Integer.MIN_VALUE;
    public int naviFixY2DValue = Integer.MIN_VALUE;
    public int naviFixX2D = 0;
    public int naviFixY2D = 0;
    public int unusedX = 0;
    public int unusedY = 0;
    public int unusedSize = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public NaviMap.MapAnimationListener labelLayer = null;

    public final GestureListener mapGestureAdapter = new GestureListener() {

        @Override
        public boolean onDown(float x, float y) {
            boolean draged = false;
            // The press state of marker screen bounds is changed under the lock, because draw code
            // reads the same marker lists; a render is requested only if some bounds reported a
            // change.
            synchronized (overlayLock) {
                List<? extends BaseOverlay> overlays = routeOverlays;
                for (BaseOverlay baseOverlay : overlays) {
                    if (baseOverlay instanceof GLMarker) {
                        GLMarker GLMarker = (GLMarker) baseOverlay;
                        if (GLMarker.hitTest2(x, y)) {
                            ElementScreenBounds bounds =
                                    (ElementScreenBounds) GLMarker.getTarget();
                            if (bounds.onPress(true)) {
                                draged = true;
                            }
                        }
                    }
                }
                if (draged) {
                    requestMapRender();
                }
            }

            // Listeners are called after the lock is released, so they may add or remove overlays
            // without blocking drawing.
            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onDown(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onDown(x, y);
            }
            // Returning false leaves the gesture unconsumed, so the engine keeps its default
            // handling.
            return false;
        }

        @Override
        public boolean onShove(float x, float y) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onShove(x, y);
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onFling(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onFling(x, y);
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            try {
                // Failures inside tap processing are logged and swallowed, so listeners still
                // receive onSingleTap even when hit testing throws.
                processTap(x, y);
            } catch (Exception ex) {
                HWLog.error(1, "hw", "onSingleTap error : " + ex.getMessage());
            }

            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onSingleTap(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onSingleTap(x, y);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onDoubleTap(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onDoubleTap(x, y);
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            // The long-press result is ignored; both listener groups are told of the long press in
            // any case.
            handleLongPressAt(MapOverlayView.this, x, y);
            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onLongPress(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onLongPress(x, y);
            }
            return false;
        }

        @Override
        public boolean onDragStart(float x, float y) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onDragStart(x, y);
            }
            return false;
        }

        @Override
        public boolean onLongTapDrag(float x, float y){
            if(getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onLongTapDrag(x, y);
            }

            return false;
        }

        @Override
        public boolean onLongTapEnd(float x, float y) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onLongTapEnd(x, y);
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onScroll(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onScroll(x, y);
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            boolean isDraging = false;
            synchronized (overlayLock) {
                List<? extends BaseOverlay> markers = routeOverlays;
                for (BaseOverlay baseOverlay : markers) {
                    if (baseOverlay instanceof GLMarker) {
                        GLMarker GLMarker = (GLMarker) baseOverlay;
                        if (GLMarker.hitTest2(x, y)) {
                            ElementScreenBounds bounds =
                                    (ElementScreenBounds) GLMarker.getTarget();
                            // Mirrors onDown with onPress(false), releasing the press state of
                            // marker bounds under the finger.
                            if (bounds.onPress(false)) {
                                isDraging = true;
                            }
                        }
                    }
                }
                if (isDraging) {
                    requestMapRender();
                }
            }
            if (getMapRenderListenerOf(MapOverlayView.this) != null) {
                getMapRenderListenerOf(MapOverlayView.this).onUp(x, y);
            }
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onUp(x, y);
            }
            return false;
        }

        @Override
        public boolean onRotate(float x, float y) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onRotate(x, y);
            }
            return false;
        }

        @Override
        public boolean onTilt(float skewAngle) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onTilt(skewAngle);
            }
            return false;
        }

        @Override
        public boolean onPinch(float scale) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onPinch(scale);
            }
            return false;
        }

        @Override
        public boolean onGestureBegin() {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onGestureBegin();
            }
            return false;
        }

        @Override
        public void onGestureCancel() {
        }

        @Override
        public boolean onGestureEnd() {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this).onGestureEnd();
            }
            return false;
        }

        @Override
        public boolean onTwoFingerScale(PointF ptFocus, PointF ptTranslate, float scale) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this)
                        .onTwoFingerScale(ptFocus, ptTranslate, scale);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerMove(PointF startFingerPos1, PointF startFingerPos2, double nowAngle,
                         double deltTiltAngle) {
            if (getGestureListenerOf(MapOverlayView.this) != null) {
                getGestureListenerOf(MapOverlayView.this)
                        .onTwoFingerMove(startFingerPos1, startFingerPos2, nowAngle, deltTiltAngle);
            }
            return false;
        }
    };

    public OnMapStabledListener mapStableListener = new OnMapStabledListener() {
        @Override
        public void onStable() {
            // Posts message 1 only when render listeners exist; the handler checks again because
            // the listeners may be removed before the message runs.
            if (getMapRenderListenerOf(MapOverlayView.this) == null) {
                return;
            }
            getMainHandler(MapOverlayView.this).sendEmptyMessage(1);
        }
    };

    public NaviMap.CompassListener compassListener = null;
    public MapViewDelegate.OnSurfaceChangedCallback surfaceChangeListener = null;

    public final IconHolder compassBitmapHolder = new IconHolder();

    public MapOverlayView(Context context) {
        super(context);

        // Without the compass asset, compassX stays at its unscaled default and the holder has no
        // icon, so isCompassTapped always returns false.
        Bitmap bm = MapUtil.getBitmapFromAsset(context, "compass.png");
        if (bm != null) {
            bm = MapUtil.adaptFromXhResource(bm);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // With density 2 and a 40 px icon, compassX becomes 10 * 2 = 20, then 20 + 20 = 40.
            compassX = (int) (compassX * metrics.density);
            compassX += bm.getWidth() / 2;
            compassBitmapHolder.setIcon(false, bm, "compass", 1);
        }

        // The zoom bounds are read from the controller's getWidth and getHeight; maxZoomLevel goes
        // through LevelOffsets.shiftDown, and updateZoomEnable undoes that with shiftUp.
        maxZoomLevel = LevelOffsets.shiftDown(getMap().getWidth());
        minZoomLevel = getMap().getHeight();
        addGestureListener(mapGestureAdapter);
        getMap().addMapStableListener(mapStableListener);
        getMap().setGestureConfig(mapGestureListener);
        getMap().addScaleChangedListener(scaleChangeListener);

        // The field initializers run before this body, so updateHandler is always null here and
        // the handler is bound to the constructing thread's looper.
        if(updateHandler == null){
            updateHandler = new Handler();
        }
        updateHandler.postDelayed(updateRunnable, 10000);//10s
    }


    /**
     * 地图重绘回调监听
     */
    public void setCamerChangeListener(boolean disable) {
        // The flag is inverted: false installs the camera callback and true removes it.
        if (!disable) {
            getMap().setViewCallback(cameraChangeListener);
        } else {
            getMap().setViewCallback(null);
        }
    }

    public MapTouchListener getRendererFor(Class<? extends BaseOverlay> overlayCls) {
        return overlayRenderers.get(overlayCls);
    }

    public MarkerInfo getMarkerInfo(String id) {
        // Only GLMarker overlays in the master list return info; an empty or null id
        // short-circuits before taking the lock.
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        synchronized (overlayLock) {
            for (BaseOverlay marker : overlays) {
                if (marker.getId().equals(id) && marker instanceof GLMarker) {
                    GLMarker GLMarker = (GLMarker) marker;
                    return GLMarker.markerInfo;
                }
            }
        }
        return null;
    }

    //查询点对应的地图图标
    public String findTappedMarkerId(float x, float y) {
        synchronized (overlayLock) {
            // Scans from the top of the z order down. It returns an empty string when a
            // GenericOverlay's info window is hit, the overlay id when its body is hit, and null
            // when nothing is hit.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                BaseOverlay overlay = overlays.get(i);
                if (overlay != null && overlay.isVisible() && overlay instanceof GenericOverlay) {
                    GenericOverlay adapter = (GenericOverlay) overlay;
                    if (adapter.hitTest2(x, y)) {
                        return "";
                    } else if (overlay.hitTest(x, y)) {
                        return overlay.getId();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 点击处理
     *
     * @param x 像素坐标-x值
     * @param y 像素坐标-y值
     */
    private boolean processTap(float x, float y) {

        // Tap order: compass, the overlay for the current tapped marker id, markers from top z
        // down, bubbles, route lines, other overlays, and finally the engine's own tap handling
        // and map-click listeners.
        if (isCompassTapped(x, y)) {
            return true;
        }
        // The engine's tapped element is read once before the lock and reused both for route-line
        // hits and for deciding whether map-click listeners fire.
        MapJNI.TappedElement tapped = mapContext.getMapEngine().getTappedElement(x, y);

        synchronized (overlayLock) {
            boolean hit = false;
            // The marker whose info window is open gets the first chance at the tap, ahead of
            // markers that are drawn above it.
            if (markerOnTapedId != null && !markerOnTapedId.equals("")) {
                BaseOverlay baseOverlay = findOverlayById(markerOnTapedId);
                if (baseOverlay != null) {
                    hit = handleOverlayTap(baseOverlay, x, y);
                }
            }
            // The loop runs from the highest index because routeOverlays is sorted by ascending z,
            // so the visually top-most marker wins.
            int count = routeOverlays.size();
            for (int j = count - 1; !hit && j >= 0; j--) {
                BaseOverlay routeOverlay = routeOverlays.get(j);
                hit = handleOverlayTap(routeOverlay, x, y);
                if (hit) {
                    break;
                }

                if (routeOverlay instanceof GLMarker) {
                    GLMarker marker = (GLMarker) routeOverlay;
                    ElementScreenBounds bounds = marker.getTarget();
                    // Only markers checked before a hit reach this point; markers below the hit
                    // keep their info window state.
                    if (tapInfoWindowHidden) {
                        if (bounds != null) {
                            bounds.setShowing(false);
                        }
                    }
                }
            }
            if (hit) {
                requestMapRender();
                return true;
            }
            // Bubbles are tried only after every marker has missed.
            if (bubblesOverlay != null) {
                hit = bubblesOverlay.onTap(getMap().getProjectionTransformer(), x, y);
                if (hit) {
                    requestMapRender();
                    return true;
                }
            }
            for (int j = alphaOverlays.size() - 1; !hit && j >= 0; j--) {
                BaseOverlay baseOverlay = alphaOverlays.get(j);
                // Route lines are matched through the engine's tapped element; other overlays in
                // this list use ordinary hit tests.
                if (baseOverlay instanceof RouteLineOverlay) {
                    hit = tapRouteElement(x, y, (RouteLineOverlay) baseOverlay, tapped);
                } else {
                    hit = handleOverlayTap(baseOverlay, x, y);
                }
                if (hit) {
                    break;
                }
            }
            if (hit) {
                requestMapRender();
                return true;
            }
            for (int k = otherOverlays.size() - 1; !hit && k >= 0; k--) {
                BaseOverlay baseOverlay = otherOverlays.get(k);
                hit = handleOverlayTap(baseOverlay, x, y);
                if (hit) {
                    break;
                }
            }
            if (hit) {
                requestMapRender();
                return true;
            }

        }

        // Reached only when no overlay or bubble consumed the tap; the engine handles it with
        // projection coordinates.
        mapContext.getTapHandler().handleTap(mapContext.getProjection(), x, y, false);

        DoublePoint point = new DoublePoint(x, y);
        GeoPoint geo = getMap().getProjectionTransformer().fromScreenLocation(point);
        GeoPoint latLng = geo;
        LatLng latlng = MapUtil.getLatLngFromGeoPoint(latLng);

        // Map-click listeners fire only when the engine reported no element (type 0 or null); both
        // listeners get the same LatLng.
        if (longPressListener != null && !isElementTapped(tapped)) {
            longPressListener.onMapClick(latlng);
        }
        //导航地图点击回调
        if(naviClickListener != null && !isElementTapped(tapped)) {
            naviClickListener.onMapClick(latlng);
        }
        // Any tap that reaches the map itself hides the bubbles and requests a render.
        synchronized (overlayLock) {
            hideBubbles();
        }
        requestMapRender();
        return false;
    }

    public String getMarkerOnTapedId() {
        return markerOnTapedId;
    }

    public void setMarkerOnTapedId(String id, boolean synced) {
        setMarkerOnTapedId(id, synced, false);
    }

    public void setMarkerOnTapedId(String id, boolean synced, boolean ignore) {
        // synced chooses whether to take overlayLock for the write; ignore = true leaves the id
        // unchanged in both cases.
        if (synced) {
            synchronized (overlayLock) {
                if (!ignore) {
                    markerOnTapedId = id;
                }
            }
        } else if (!ignore) {
            markerOnTapedId = id;
        }
    }

    public GeoPoint getMarkerOnTapedPosition() {
        synchronized (overlayLock) {
            // A blank or whitespace-only id means no tapped marker.
            if (markerOnTapedId == null || markerOnTapedId.trim().length() == 0) {
                return null;
            }
            BaseOverlay baseOverlay = getOverlay(markerOnTapedId);
            if (baseOverlay == null) {
                return null;
            }
            // The overlay found for the id is cast to GLMarker, so the id must belong to a marker
            // or a GenericOverlay target that is one; otherwise the cast throws.
            GLMarker GLMarker = (GLMarker) baseOverlay;
            return GLMarker.getPosition();
        }
    }

    /**
     * 判断点击的标记是否可以展示气泡
     */
    private boolean canShowInfoWindow(ElementScreenBounds bounds, GLMarker marker,
                                      List<GLMarker> markers) {
        // 仅当标记自带气泡时，才判断该区域与其他标记的遮挡关系
        if (marker.markerInfo != null && marker.markerInfo.hasInfoWindow()) {
            // Returns false when the marker has no info window. It returns true when the content
            // rect is clear of other markers, or when the content rect collides but the outer rect
            // does not, and false when both rects collide.
            if (collidesWithOthers(true, bounds, marker, markers)) {
                if (collidesWithOthers(false, bounds, marker, markers)) {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 判断气泡区域是否与其他标记重叠
     *
     * @param checkText true检查内容区域，false检查外框区域
     * @return 是否重叠
     */
    private boolean collidesWithOthers(
            boolean checkText,
            ElementScreenBounds bounds,
            GLMarker marker,
            List<GLMarker> markers) {

        boolean collides = false;
        OnMapTransformer prj = getMap().getProjectionTransformer();
        String id = marker.getId();
        // Only markers whose collision level is in (0, z] are checked; with z = 3, markers at
        // levels 1 to 3 count, and levels 0 or 4 are ignored.
        int z = marker.markerInfo.getCollisionLevel();
        Rect rCheck = checkText ? bounds.getContentRect(prj) : bounds.getOuterRect(prj);
        for (GLMarker other : markers) {
            // The marker is skipped by id, so another overlay with the same id is never treated as
            // an obstacle.
            if (TextUtils.equals(other.getId(), id)) {
                continue;
            }
            MarkerInfo info = other.markerInfo;
            if (info == null) {
                continue;

            }
            int infoZ = info.getCollisionLevel();
            if (infoZ > 0 && infoZ <= z) {
                Rect rb = other.getBoundingRect();
                collides = rectsIntersect(rCheck, rb);
                if (collides) {
                    break;
                }
            }
        }
        return collides;
    }


    //几何相交
    private boolean rectsIntersect(Rect a, Rect b) {
        // A missing rect on either side counts as no collision.
        if (b == null || a == null) {
            return false;
        }
        return Rect.intersects(b, a);
    }

    private boolean isElementTapped(MapJNI.TappedElement element) {
        // Any non-zero element type counts as a tap on a map element, which suppresses the
        // map-click callbacks.
        return element != null && element.type != 0;
    }

    //路线元素点击
    private boolean tapRouteElement(float x, float y, RouteLineOverlay overlay, MapJNI.TappedElement element) {
        if (element == null) {
            return false;
        }
        // Matches only element type 5 whose route id equals this overlay's route id; a null route
        // never matches.
        if (element.type == 5 && overlay.getRoute() != null && element.routeId == overlay.getRoute().getRouteId()) {
            Polyline2 polyline2 = overlay.getPolyline();
            if (naviPolyLineListener != null) {
                naviPolyLineListener.onRouteClick(polyline2, null);
            }
            if (overlay instanceof RouteLineOverlay) {
                overlay.onRouteClicked();
            }
            return true;
        }
        return false;
    }

    private boolean handleOverlayTap(BaseOverlay baseOverlay, float x, float y) {
        if (baseOverlay != null && baseOverlay.isVisible()) {
            if (baseOverlay.isClickable()) {
                // When a tapped marker id is set, a hit on a GenericOverlay's info window fires
                // its info window click and consumes the tap before the body hit test.
                if (baseOverlay instanceof GenericOverlay &&
                        !markerOnTapedId.equals("")) {
                    HWLog.info(1, TAG, "GLOverlay2WithInfoWindow onTapClick");
                    GenericOverlay adapter =
                            (GenericOverlay) baseOverlay;
                    if (adapter.hitTest2(x, y)) {
                        adapter.performInfoWindowClick();
                        HWLog.info(1, TAG, "GLOverlay2WithInfoWindow performInfoWindowClick");
                        return true;
                    }
                }
                // A body hit is consumed only if a renderer exists for the exact class and returns
                // true; with no renderer the tap falls through to the next overlay.
                if (baseOverlay.hitTest(x, y)) { // 点击图标
                    // The renderer receives the tap converted to a geo point through the current
                    // projection.
                    MapTouchListener renderer = overlayRenderers.get(baseOverlay.getClass());
                    if (renderer != null) {
                        return renderer.onOverlayTouch(baseOverlay, true,
                                getMap().getProjectionTransformer().fromScreenLocation(new DoublePoint(x, y)));
                    }
                }
            }
        }
        return false;
    }

    public BaseOverlay findOverlayById(String id) {
        synchronized (overlayLock) {
            int count = routeOverlays.size();
            for (int i = 0; i < count; i++) {
                BaseOverlay overlay = routeOverlays.get(i);
                // Searches only the marker list and returns a GenericOverlay only while it has a
                // target; overlays in the other lists are never returned.
                if (overlay != null && overlay.getId().equals(id) && overlay instanceof GenericOverlay) {
                    GenericOverlay adapter = (GenericOverlay) overlay;
                    if (adapter.getTarget() != null) {
                        return overlay;
                    }
                }
            }
            return null;
        }
    }

    private boolean handleLabelTap(float x, float y) {
        if (touchEventListener != null) {
            // Both an info window hit (empty string) and a miss (null) fall through to the map
            // long-click listener.
            String lable = findTappedMarkerId(x, y);
            if (lable != null && lable.trim().length() != 0) {
                touchEventListener.onMarkerLongPress(lable);
                return true;
            }
        }
        // Runs whenever no marker long press was delivered; the method still returns false after
        // calling onMapLongClick.
        if (mapClickListener != null) {
            //长按位置回调
            DoublePoint point = new DoublePoint(x, y);
            GeoPoint geo = getMap().getProjectionTransformer().fromScreenLocation(point);
            GeoPoint latLng = geo;
            LatLng latlng = MapUtil.getLatLngFromGeoPoint(latLng);
            mapClickListener.onMapLongClick(latlng);
        }

        return false;
    }

    private boolean isZoomEnabledOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.zoomGestureEnabled;
    }

    private boolean isSkewEnabledOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.skewGestureEnabled;
    }

    private boolean isScrollEnabledOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.scrollGestureEnabled;
    }

    private boolean isRotateEnabledOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.rotateGestureEnabled;
    }

    private static int getMinZoomOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.minZoomLevel;
    }

    private static int getMaxZoomOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.maxZoomLevel;
    }

    /**
     * Gesture permission checks passed to the controller; zoom in, zoom out and zoom all read the
     * same zoomGestureEnabled flag, so they cannot be switched separately.
     */
    public GestureConfig mapGestureListener = new GestureConfig() {
        @Override
        public boolean canZoomIn() {
            return isZoomEnabledOf(MapOverlayView.this);
        }

        @Override
        public boolean canZoomOut() {
            return isZoomEnabledOf(MapOverlayView.this);
        }

        @Override
        public boolean canScroll() {
            return isScrollEnabledOf(MapOverlayView.this);
        }

        @Override
        public boolean canSkew() {
            return isSkewEnabledOf(MapOverlayView.this);
        }

        // Fling and long press keep GestureConfig's own decision; no flag in this view changes
        // them.
        @Override
        public boolean canFling() {
            return super.canFling();
        }

        @Override
        public boolean canLongPress() {
            return super.canLongPress();
        }

        @Override
        public boolean canRotate() {
            return isRotateEnabledOf(MapOverlayView.this);
        }

        @Override
        public boolean canZoom() {
            return isZoomEnabledOf(MapOverlayView.this);
        }
    };

    private static boolean handleLongPressAt(MapOverlayView MapOverlayView, float x, float y) {
        return MapOverlayView.handleLabelTap(x, y);
    }

    public BaseOverlay getOverlay(String groundId) {
        synchronized (overlayLock) {
            int size = overlays.size();
            for (int i = 0; i < size; i++) {
                BaseOverlay overlay = overlays.get(i);
                if (overlay == null) {
                    continue;
                }
                // A direct id match wins; otherwise, while a tapped marker id is set, a
                // GenericOverlay's target with that id is returned instead of the wrapper.
                if (TextUtils.equals(overlay.getId(), groundId)) {
                    return overlay;
                } else if (overlay instanceof GenericOverlay &&
                        !markerOnTapedId.equals("")) {
                    GenericOverlay adapter =
                            (GenericOverlay) overlay;
                    BaseOverlay baseOverlay = adapter.getTarget();
                    if (baseOverlay != null &&
                            TextUtils.equals(baseOverlay.getId(), groundId)) {
                        return baseOverlay;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 移除指定的悬浮物
     *
     * @param id            悬浮物id
     * @param needBitmapRef 是否释放被移除的悬浮物
     * @return 被移除的悬浮物，没有找到则为null
     */
    public BaseOverlay removeOverlay(String id, boolean needBitmapRef) {
        // An empty id returns null without taking the lock.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        BaseOverlay overlay = null;
        synchronized (overlayLock) {
            Iterator<BaseOverlay> itr = overlays.iterator();
            while (itr.hasNext()) {
                overlay = itr.next();
                if (overlay != null &&
                        TextUtils.equals(overlay.getId(), id)) {
                    itr.remove();
                    if (needBitmapRef) {
                        overlay.release();
                    }
                    break;
                }
                // Reset on each miss so that overlay is null after the loop when no id matched,
                // which skips the per-type removals.
                overlay = null;
            }
            // The overlay is removed from every per-type list, since only one of them holds it.
            if (overlay != null) {
                routeOverlays.remove(overlay);
                alphaOverlays.remove(overlay);
                otherOverlays.remove(overlay);
            }
        }
        return overlay;
    }

    public MapTouchListener removeOverlayRenderer(Class<? extends BaseOverlay> overlayCls) {
        return overlayRenderers.remove(overlayCls);
    }

    //移除指定类型的所有悬浮物
    public void removeOverlays(Class<? extends BaseOverlay> overlayCls) {
        if (overlayCls == null) {
            return;
        }
        synchronized (overlayLock) {
            Iterator<BaseOverlay> iterator = overlays.iterator();
            while (iterator.hasNext()) {
                BaseOverlay overlay = iterator.next();
                if (overlay == null || !overlayCls.isInstance(overlay)) {
                    continue;
                }
                // Unlike removeOverlay, removal by type always releases each overlay.
                overlay.release();
                iterator.remove();
                routeOverlays.remove(overlay);
                alphaOverlays.remove(overlay);
                otherOverlays.remove(overlay);
            }
        }
        // The map refresh runs after the lock is released.
        getMap().refreshMap();
    }

    //根据overlay的id设置overlay的Z
    public void setOverlayZIndex(String id, float z) {
        // Only the position in the master list changes; the overlay's own z value and its place in
        // the per-type lists stay as they were.
        if (id == null || id.equals("")) {
            return;
        }
        synchronized (overlayLock) {
            int from = -1;
            int index = overlays.size();
            for (int i = 0, N = overlays.size(); i < N; i++) {
                BaseOverlay baseOverlay = overlays.get(i);
                if (baseOverlay == null) {
                    continue;
                }
                // The target index is the first overlay whose z is greater than z, or the end of
                // the list if none is greater.
                if (index == N && baseOverlay.getZIndex() > z) {
                    index = i;
                }
                if (TextUtils.equals(baseOverlay.getId(), id)) {
                    from = i;
                }
            }
            // An id that is not found, or an overlay already at the target index, leaves the list
            // unchanged.
            if (from == -1 || from == index) {
                return;
            }
            // Removing the overlay first shifts later items down by one. For z values [1,2,3,4],
            // moving the first overlay to z 3.5 finds index 3, adjusts it to 2 and gives
            // [2,3,moved,4].
            if (index >= from) {
                index -= 1;
            }
            BaseOverlay overlay = overlays.remove(from);
            if (overlay == null) {
                return;
            }
            overlays.add(index, overlay);
        }
    }

    private void drawOverlays(GL10 gl) {
        synchronized (overlayLock) {
            int size = overlays.size();
            BaseOverlay tappedOverlay = null;
            // 按z值从小到大绘制，z值最大的最后被渲染到最上层，被点击的悬浮物最后绘制
            for (int i = 0; i < size; i++) {
                BaseOverlay overlay = overlays.get(i);
                if (overlay == null) {
                    continue;
                }
                // The tapped overlay is held back and drawn last so it sits above everything else;
                // if it is hidden and infoWindowStill is false, its info window is hidden instead
                // and it is not drawn.
                if (TextUtils.equals(overlay.getId(), markerOnTapedId)) {
                    if (overlay.isVisible() || infoWindowStill) {
                        tappedOverlay = overlay;
                    } else {
                        overlay.hideInfoWindow();
                    }
                } else if (overlay instanceof PolygonHandle) {
                    ((PolygonHandle) overlay).drawProjected(getMap().getRouteConfig(),
                            getMap().getProjectionTransformer(), gl);
                } else {
                    overlay.draw(gl);
                }

            }
            if (tappedOverlay != null) {
                tappedOverlay.draw(gl);
            }

            // Bubbles and then info windows are drawn after every overlay, so info windows appear
            // on top; both run inside overlayLock.
            drawBubbles(gl);
            drawInfoOverlays(gl);
        }
    }

    public BubbleCollection getBubblesOverlay() {
        synchronized (overlayLock) {
            return bubblesOverlay;
        }
    }

    private void drawBubbles(GL10 gl) {
        if (bubblesOverlay == null) {
            return;
        }
        OnMapTransformer transformer = getMap().getProjectionTransformer();
        MarkerManager textureProvider = getMap().getRouteConfig();
        // The bubbles are drawn with the controller's route config as texture provider and the
        // current projection.
        bubblesOverlay.draw(textureProvider, transformer);
    }

    /**
     * After destroy, the field is set to null so the draw and tap paths skip bubbles until
     * setBubblesOverlay installs new ones.
     */
    public void destroyBubbles() {
        synchronized (overlayLock) {
            if (bubblesOverlay != null) {
                bubblesOverlay.destroy();
                bubblesOverlay = null;
            }
        }
    }

    public void hideBubbles() {
        synchronized (overlayLock) {
            if (bubblesOverlay != null) {
                bubblesOverlay.hide();
            }
        }
    }

    public boolean hasBubbles() {
        synchronized (overlayLock) {
            return bubblesOverlay != null;
        }
    }

    /**
     * Called only from drawOverlays, which already holds overlayLock while this loop runs over the
     * master list.
     */
    private void drawInfoOverlays(GL10 gl) {
        for (BaseOverlay overlay : overlays) {
            if (overlay == null) {
                continue;
            }
            if (overlay instanceof GenericOverlay) {
                GenericOverlay adapter = (GenericOverlay) overlay;
                adapter.draw2(gl);

            }
        }
    }

    /**
     * Network setup and the EGL context come first; the texture cache is then stored before
     * labels, rendering and the compass are switched off and routes are cleared.
     */
    public void initMap(Context context) {
        initNetwork(context.getApplicationContext());

        super.configureEglContext();

        textureCache = getTextureCache();
        getMap().setLabelVisible(false);
        getMap().setRenderEnabled(false);
        getMap().setCompassVisible(false);
        getMap().clearRoute();
    }

    /**
     * Static and synchronized so concurrent views initialise the network layer one at a time; a
     * null context is ignored.
     */
    public static synchronized void initNetwork(Context context) {
        if (context == null) {
            return;
        }

        NetUtil.initNet(context, MapUtil.getUserAgent());
    }

    /**
     * The refresh makes a frame draw soon, and onDrawFrame reads the pixels for the handler after
     * that frame.
     */
    public void setScreenshotCallback(Handler handler, Bitmap.Config config) {
        screenshotHandler = handler;
        bitmapConfig = config;
        getMap().refreshMap();
    }

    private void readScreenPixels(GL10 gl) {
        Bitmap screenShot;
        int[] buffer1 = new int[viewWidth * viewHeight];
        int[] buffer2 = new int[viewWidth * viewHeight];
        IntBuffer buffer = IntBuffer.wrap(buffer1);
        buffer.position(0);
        // glReadPixels fills rows from the bottom of the surface in RGBA byte order, so both
        // channel order and row order are converted below.
        gl.glReadPixels(0, 0, viewWidth, viewHeight,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        for (int i = 0; i < viewHeight; i++) {
            for (int k = 0; k < viewWidth; k++) {
                int pix = buffer1[i * viewWidth + k];
                // Swaps bits 0-7 with bits 16-23 and keeps alpha and green; 0x11223344 becomes
                // 0x11443322.
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                // Source row i is written to row viewHeight - i - 1, which flips the image so the
                // top of the screen comes first in the bitmap.
                buffer2[(viewHeight - i - 1) * viewWidth + k] = pix1;
            }
        }
        try {
            // If the bitmap cannot be allocated, the handler still receives a message, with a null
            // object.
            screenShot = Bitmap.createBitmap(buffer2, viewWidth, viewHeight, bitmapConfig);
        } catch (OutOfMemoryError ex) {
            screenShot = null;
        }
        screenshotHandler.sendMessage(
                screenshotHandler.obtainMessage(0, screenShot));
        // Clearing the handler makes each setScreenshotCallback produce exactly one screenshot.
        screenshotHandler = null;
    }

    public void addScaleListener(OnMapScaleChangedListener listener) {
        getMap().addScaleChangedListener(listener);
    }

    public void removeScaleListener(OnMapScaleChangedListener listener) {
        getMap().removeScaleChangedListener(listener);
    }

    public void addModeListener(OnMapModeListener listener) {
        if(listener != null) {
            getMap().addModeListener(listener);
        }
    }

    /**
     * A null collection is ignored, so destroyBubbles is the only way to clear the field.
     */
    public void setBubblesOverlay(BubbleCollection overlay) {
        if (overlay == null) {
            return;
        }
        synchronized (overlayLock) {
            bubblesOverlay = overlay;
        }
    }

    /**
     * The list is created on first use and ignores duplicates; it is not guarded by a lock.
     */
    public void addSizeListener(SizeChangeListener sizeChangedListener) {
        if (sizeChangedListener == null) {
            return;
        }
        if (this.sizeListeners == null) {
            this.sizeListeners = new ArrayList<SizeChangeListener>();
        }
        if (this.sizeListeners.contains(sizeChangedListener)) {
            return;
        }
        this.sizeListeners.add(sizeChangedListener);
    }

    /**
     * Synchronized on the view itself, not overlayLock; the dispatcher is created on first add and
     * kept afterwards.
     */
    public synchronized void addTouchListener(TouchGestureListener listener) {
        if (touchListeners == null) {
            touchListeners = new TouchDispatcher();
        }
        touchListeners.add(listener);
    }

    public synchronized void removeTouchListener(TouchGestureListener listener) {
        if (touchListeners == null) {
            return;
        }
        touchListeners.remove(listener);
    }

    public synchronized void addRenderListener(MapGestureListener listener) {
        if (mapRenderListeners == null) {
            mapRenderListeners = new MapGestureDispatcher();
        }
        mapRenderListeners.add(listener);
    }

    public synchronized void removeRenderListener(MapGestureListener listener) {
        if (mapRenderListeners == null) {
            return;
        }
        mapRenderListeners.remove(listener);
    }

    /**
     * Keyed by the exact overlay class; registering again for the same class replaces the previous
     * handler.
     */
    public void putOverlayRenderer(Class<? extends BaseOverlay> indoor,
                                   MapTouchListener listener) {
        overlayRenderers.put(indoor, listener);
    }

    /**
     * Size listeners are told first, outside the lock, and then each overlay recomputes its
     * view-size state under overlayLock.
     */
    private void onViewportChanged(int width, int height) {
        if (sizeListeners != null) {
            for (int i = 0, N = sizeListeners.size(); i < N; i++) {
                SizeChangeListener listener = sizeListeners.get(i);
                if (listener != null) {
                    listener.onSizeChanged(width, height);
                }
            }
        }
        if (overlayLock == null || overlays == null) {
            return;
        }
        synchronized (overlayLock) {
            for (BaseOverlay overlay : overlays) {
                // Null entries are not skipped here, unlike the other loops over this list.
                overlay.onViewSizeChanged();
            }
        }
    }

    private boolean isCompassTapped(float x, float y) {
        if (compassBitmapHolder == null || compassBitmapHolder.getIcon(false) == null) {
            return false;
        }
        Bitmap compassImg = compassBitmapHolder.getIcon(false).bitmap;
        if (!compassEnabled || compassImg == null) {
            return false;
        }

        NaviMapController mapController = getMap();
        float rotationAngle = mapController.getRotation();
        float zoomScale = mapController.getZoomScale();
        // The compass counts as tappable only while the values from getRotation or getZoomScale
        // are non-zero.
        if (rotationAngle != 0.f || zoomScale != 0.f) {
            // The box is centred on (compassX + compassPaddingX, compassX + compassPaddingY); with
            // compassX 40, a 40 px icon and no padding, x and y must both lie in [20, 60].
            if (x >= compassX + compassPaddingX - compassImg.getWidth() / 2
                    && x <= compassX + compassPaddingX + compassImg.getWidth() / 2
                    && y <= compassX + compassPaddingY + compassImg.getHeight() / 2
                    && y >= compassX + compassPaddingY - compassImg.getHeight() / 2) {
                mapController.startRotate();

                if (compassListener != null) {
                    compassListener.onCompassClick();
                }

                return true;
            }
        }
        return false;
    }

    public boolean isCompassEnable() {
        return compassEnabled;
    }

    /**
     * Sets both the local flag used by tap handling and the engine's compass flag, then refreshes.
     */
    public void setCompassEnable(boolean enabled) {
        compassEnabled = enabled;
        getMap().setCompassEnabled(enabled);
        getMap().refreshMap();
    }

    /**
     * One padding value is used for both axes in the tap test and in the engine.
     */
    public void setCompassExtraPadding(int padding) {
        compassPaddingX = padding;
        compassPaddingY = padding;
        getMap().setCompassPadding(padding, padding);
        requestMapRender();
    }

    public void setCompassPadding(int x, int y) {
        compassPaddingX = x;
        compassPaddingY = y;
        getMap().setCompassPadding(x, y);
        requestMapRender();
    }

    /**
     * Inserts before the first overlay whose z is greater than or equal to the new z; for z values
     * [1,3,3,5], adding z 3 goes to index 1, ahead of existing equal ones.
     */
    public boolean addOverlay(BaseOverlay overlay) {
        if (overlay == null) {
            return false;
        }
        synchronized (overlayLock) {
            int size = overlays.size();
            int index = size;
            boolean inserted = false;
            for (int i = 0; i < size; i++) {
                BaseOverlay baseOverlay = overlays.get(i);
                if (baseOverlay == null) {
                    continue;
                }
                if (!inserted && baseOverlay.getZIndex() >= overlay.getZIndex()) {
                    index = i;
                    inserted = true;
                }
            }
            overlays.add(index, overlay);
            // In the per-type lists the overlay is appended and sorted; the sort is stable, so it
            // lands after equal z values, the opposite tie order from the master list.
            if (overlay instanceof GLMarker) {
                routeOverlays.add(overlay);
                Collections.sort(routeOverlays, overlayZComparator);
            } else if (overlay instanceof RouteLineOverlay) {
                alphaOverlays.add(overlay);
                Collections.sort(alphaOverlays, overlayZComparator);
            } else {
                otherOverlays.add(overlay);
                Collections.sort(otherOverlays, overlayZComparator);
            }
        }
        return true;
    }


    /**
     * Every overlay is released before removal and the per-type lists are emptied in the same
     * locked block.
     */
    public void clearOverlays() {
        synchronized (overlayLock) {
            Iterator<BaseOverlay> iterator = overlays.iterator();
            while (iterator.hasNext()) {
                BaseOverlay overlay = iterator.next();
                if (overlay != null) {
                    overlay.release();
                }
                iterator.remove();
            }
            routeOverlays.clear();
            alphaOverlays.clear();
            otherOverlays.clear();
        }
    }

    public boolean isScrollEnabled() {
        return scrollGestureEnabled;
    }

    public void setScrollGestureEnable(boolean enabled) {
        scrollGestureEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomGestureEnabled;
    }

    public void setZoomGestureEnable(boolean enabled) {
        zoomGestureEnabled = enabled;
    }

    public boolean isSkewEnabled() {
        return skewGestureEnabled;
    }

    public void setSkewGestureEnable(boolean enabled) {
        skewGestureEnabled = enabled;
    }

    public boolean isRotateEnabled() {
        return rotateGestureEnabled;
    }

    public void setRotateGestureEnable(boolean enabled) {
        rotateGestureEnabled = enabled;
    }

    /**
     * getMaxZoom is compared to minZoomLevel and to LevelOffsets.shiftUp(maxZoomLevel) - 1; at or
     * below the minimum zoom-out is off, at or above the maximum zoom-in is off, and otherwise
     * both are on.
     */
    private void updateZoomEnable() {
        MapStatus.StatusListener handler = mapEventHandler;
        int curZoomLevel = getMap().getMaxZoom();

        zoomInEnabled = true;
        zoomOutEnabled = true;
        if (curZoomLevel <= minZoomLevel) {
            zoomOutEnabled = false;
        } else if (curZoomLevel >= (LevelOffsets.shiftUp(maxZoomLevel) - 1)) {
            zoomInEnabled = false;
        }
        if (handler != null) {
            MapStatus status = new MapStatus();
            status.type = 0;
            status.zoomInEnabled = zoomInEnabled;
            status.zoomOutEnabled = zoomOutEnabled;
            handler.onStatusChanged(status);
        }
    }

    public boolean getZoomInEnable() {
        return zoomInEnabled;
    }

    public boolean getZoomOutEnable() {
        return zoomOutEnabled;
    }

    private static Handler getMainHandler(MapOverlayView MapOverlayView) {
        return MapOverlayView.mainHandler2;
    }

    /**
     * Clears the flag before requesting, so a later frame does not request again unless
     * needsRender is set once more.
     */
    public void requestRenderIfDirty() {
        if (needsRender) {
            needsRender = false;
            requestMapRender();
        }
    }

    private static Runnable getUpdateRunnableOf(MapOverlayView MapOverlayView) {
        return MapOverlayView.updateRunnable;
    }

    private static void refreshZoomState(MapOverlayView MapOverlayView) {
        MapOverlayView.updateZoomEnable();
    }

    private static void notifyZoomState(MapOverlayView MapOverlayView) {
        MapOverlayView.notifyZoomEnable();
    }

    private static MapGestureDispatcher getMapRenderListenerOf(
            MapOverlayView MapOverlayView) {
        return MapOverlayView.mapRenderListeners;
    }

    private static TouchDispatcher getGestureListenerOf(
            MapOverlayView MapOverlayView) {
        return MapOverlayView.touchListeners;
    }

    /**
     * 通知缩放状态的更新
     */
    private void notifyZoomEnable() {
        // Sends the stored flags as they stand, without recomputing them from the current level.
        MapStatus.StatusListener handler = mapEventHandler;
        if (handler != null) {
            MapStatus status = new MapStatus();
            status.type = 0;
            status.zoomInEnabled = zoomInEnabled;
            status.zoomOutEnabled = zoomOutEnabled;
            handler.onStatusChanged(status);
        }
    }

    /**
     * 通知地图状态的更新
     */
    public void notifyMapStatus() {
        MapStatus.StatusListener handler = mapEventHandler;
        if (handler != null) {
            MapStatus status = new MapStatus();
            status.type = 1;
            status.level = getMap().getMaxZoom();
            OnMapTransformer transformer = getMap().getProjectionTransformer();
            // Meters per pixel are computed at the target's latitude in degrees; a latitude E6 of
            // 39900000 is passed as 39.9.
            status.metersPerPixel = transformer.metersPerPixel(getMap().getTargetPoint().getLatitudeE6() / 1e6);
            handler.onStatusChanged(status);
        }
    }

    public void setMapEventHandler(MapStatus.StatusListener handler) {
        mapEventHandler = handler;
    }

    public void setOnTapMapViewInfoWindowHidden(boolean hidden) {
        tapInfoWindowHidden = hidden;
    }

    public void setRenderPerformance(DidiMapExt.RenderPerformance performance) {
        renderPerformance = performance;
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // The listener is read into a local once so timing and reporting use the same object even
        // if it is replaced during the frame.
        DidiMapExt.RenderPerformance p = renderPerformance;
        long wPreDrawTime = p != null ? SystemClock.uptimeMillis() : 0L;
        // Overlays are drawn before the base class renders the frame.
        drawOverlays(gl);
        boolean result = super.onDrawFrame(gl);
        // The screenshot is read after the base frame, so it contains overlays and map.
        if (screenshotHandler != null) {
            readScreenPixels(gl);
        }
        // Runs every frame, but issues a render only when needsRender has been set.
        requestRenderIfDirty();
        if (p != null) {
            p.onFrameFinish(SystemClock.uptimeMillis() - wPreDrawTime);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch handler sees every raw event first, whatever the base class does with it.
        if (touchEventListener != null) {
            touchEventListener.onTouch(event);
        }
        return super.onTouchEvent(event);
    }


    public void forEachOverlay(OverlayVisitor visitor) {
        if (visitor == null) {
            return;
        }
        List<BaseOverlay> allOverlays = new ArrayList<>();
        // The master list is copied under the lock and visited outside it, so a visitor may add or
        // remove overlays without affecting this pass or holding up drawing.
        synchronized (overlayLock) {
            allOverlays.addAll(overlays);
        }
        for (int i = 0, N = allOverlays.size(); i < N; i++) {
            BaseOverlay overlay = allOverlays.get(i);
            if (overlay == null) {
                continue;
            }
            visitor.visit(overlay);
        }
    }

    @Override
    public void onLableRouteCallback(List<TextLableOnRoute> list) {
        // Calls labelRouteCallback without a null check, so it must be set before the engine
        // delivers route labels.
        labelRouteCallback.onLableRouteCallback(list);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Listeners and overlays are notified after the base class has handled the new size.
        onViewportChanged(w, h);
    }

    public int getNaviFixX() {
        return naviFixX;
    }

    public int getNaviFixY() {
        return naviFixY;
    }

    /**
     * 设置2D状态的导航点
     */
    public void setNaviFixXY2D(int x, int y) {
        naviFixX2DValue = x;
        naviFixY2DValue = y;
    }

    public int getNaviFixX2D() {
        return naviFixX2DValue;
    }

    public int getNaviFixY2D() {
        return naviFixY2DValue;
    }

    /**
     * 设置导航点中心
     */
    public void setNaviCenterE6(int latE6, int lonE6) {
        // A zero latitude or longitude is ignored and the previous centre is kept.
        if (latE6 == 0 || lonE6 == 0) {
            return;
        }
        // The first call creates a point from the current target and then replaces both
        // coordinates.
        if (naviCenter == null) {
            GeoPoint center = getMap().getTargetPoint();
            naviCenter = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
        }
        naviCenter.setLatitudeE6(latE6);
        naviCenter.setLongitudeE6(lonE6);
    }

    public GeoPoint getNaviCenter() {
        if (naviCenter == null) {
            // Unset fix coordinates fall back to the view centre; with a 1080 x 1920 view that is
            // (540, 960), converted through the current projection and cached.
            if (naviFixX == Integer.MIN_VALUE) {
                naviFixX = viewWidth / 2;
            }
            if (naviFixY == Integer.MIN_VALUE) {
                naviFixY = viewHeight / 2;
            }
            DoublePoint point = new DoublePoint(naviFixX, naviFixY);
            naviCenter = getMap().getProjectionTransformer().fromScreenLocation(point);
        }
        return naviCenter;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        viewWidth = width;
        viewHeight = height;

        // Fix points follow the size through the ratios; 1080 x 1920 with both ratios 0.5 gives
        // (540, 960) for the fix point and for the 2D fix point.
        setNaviFixPoint((int) (viewWidth * naviRatioX), (int) (viewHeight * naviRatioY));
        setNaviFixXY2D((int) (viewWidth * naviRatioX2D), (int) (viewHeight * naviRatioY2D));

        if (surfaceChangeListener != null) {
            surfaceChangeListener.onSurfaceChanged();
        }
    }

    public void setInfoWindowStill(boolean value) {
        infoWindowStill = value;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setNaviFixPoint(int x, int y) {
        naviFixX = x;
        naviFixY = y;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The texture cache is reset after each new surface, since textures tied to the previous
        // surface are no longer usable.
        super.onSurfaceCreated(gl, config);
        //纹理缓存
        textureCache.reset();
    }

    @Override
    public void onRenderRequested() {
        requestMapRender();
    }

    /**
     * The markers are collected under overlayLock, but the collision check runs on that copy after
     * the lock is released.
     */
    public boolean canShowBubble(ElementScreenBounds bound, GLMarker marker) {
        List<GLMarker> markers = new ArrayList<GLMarker>();
        synchronized (overlayLock) {
            for (BaseOverlay overlay : routeOverlays) {
                if (overlay == null || !(overlay instanceof GLMarker)) {
                    continue;
                }
                markers.add((GLMarker) overlay);
            }
        }
        return canShowInfoWindow(bound, marker, markers);
    }

    //释放资源
    public  void releaseResources(){
        // Removing all callbacks stops the periodic refresh; after that size listeners are
        // dropped, overlays are released and renderers are cleared.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
        if (sizeListeners != null) {
            sizeListeners.clear();
            sizeListeners = null;
        }
        clearOverlays();
        if (overlayRenderers != null) {
            overlayRenderers.clear();
        }
    }

    public void setNaviOnMapClickListener(NaviMap.OverlayListener onMapClickListener){
        naviClickListener = onMapClickListener;
    }

    public void setNaviPolyLineListener(NaviMap.MultiRouteClickListener routeClickListener){
        naviPolyLineListener = routeClickListener;
    }

    public void setOnSurfaceChangedListener(MapViewDelegate.OnSurfaceChangedCallback listener) {
        surfaceChangeListener = listener;
    }

    @Override
    public void stopRenderThread() {
        // After the render thread stops, the map controller is destroyed and the shared line
        // registry from LineRegistry is emptied.
        super.stopRenderThread();
        getMap().destroy();
        LineRegistry.getLines().clear();
    }
}
