/*
 * Hosts the map engine on an OpenGL ES 2.0 surface. init sets up the EGL context factory, creates
 * the MapView2 engine and its MapController, and binds the gesture handler to the engine. The
 * factory starts one RenderThread with the first EGL context it creates. Renderer callbacks,
 * touches and pause/resume are forwarded to the engine, the render thread and the gesture handler.
 * animateZoom steps the shared scale field over ten frames through the view's Handler.
 */
package com.didi.map.core.base.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGL14;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.gl.MapGLSurfaceView;
import com.didi.map.core.point.GeoPoint;

import app.map.overlay2.GlUtils;
import lib.map.engine.view.MapContext;
import map.control.MapController;
import app.map.render.overlay.DeviceModelChecker;
import lib.map.engine.view.gl.render.GestureHandler;
import lib.map.engine.view.gl.render.MapGestureListener;
import app.map.render.overlay.MapView2;
import app.map.render.overlay.RenderThread;
import app.map.render.overlay.RouteLabelListener;
import map.resource.ResourceReader;
import lib.map.engine.view.texture.TextureCache;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Map drawing surface
 */
public class MapSurfaceView extends MapGLSurfaceView
        implements RouteLabelListener, MapGLSurfaceView.GLRenderer {

    public GestureHandler gestureHandler;
    public MapView2 engine;

    public RenderThread renderThread = null;
    public MapController map;

    /**
     * Current zoom value that animateZoom steps from, so each animation starts from whatever value
     * the last one left.
     */
    public float scale = 0.5f;
    public Handler handler = new Handler();
    /**
     * Counts animation steps and is reset by every animateZoom call, so a new call also restarts
     * the count of a running one.
     */
    public int frameCount = 0;
    /**
     * Result of GlUtils.setPreserveEglContext; onPause and onResume call the superclass only when
     * it is true.
     */
    public boolean lifecycleHooked;

    public int language = 0;

    public MapSurfaceView(Context pContext) {
        super(pContext);
        init();
    }

    /**
     * Converts a zoom level to the renderer's scale, 2^(zoom - 20) for zoom levels of 4 and above.
     *
     * @param zoom the zoom value
     * @return the scale
     */
    private float scaleFromZoom(final float zoom) {
        int z = (int) zoom;
        float trail = zoom - z;
        // Example: zoom 20 gives 1 << 16 times 2^-16, which is 1; zoom 5.5 gives 2 × 2^-16 × √2,
        // about 4.32e-5.
        return (1 << z - 4) * 1.5258789e-05f * pow2(trail);
    }

    /**
     * Passes the zoom to the renderer with a fixed 0.5 as the first argument, then asks for a new
     * frame so the change is drawn.
     */
    private void applyZoom(final float x, final float zoom, boolean animFlag) {
        engine.getRenderer().updateScale(0.5f, zoom, 0, animFlag);
        requestRender();
    }

    private float pow2(float x) {
        // Computes 2^x as e^(x·ln 2); for x = 0.5 this is about 1.414.
        return (float) Math.pow(Math.E, x * Math.log(2));
    }

    private void configureEglContext() {
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEGLContextFactory(new MapGLSurfaceView.ContextFactory() {
            @Override
            public EGLContext createContext(EGL10 pEgl, EGLDisplay pDisplay, EGLConfig pEglConfig) {
                // Attribute list asking for an ES 2 client context, ended by EGL_NONE as EGL
                // requires.
                int[] attrList = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};

                EGLContext mainContext = pEgl.eglCreateContext(pDisplay, pEglConfig, EGL10.EGL_NO_CONTEXT, attrList);
                // Only the first created context starts a RenderThread, built with the same
                // display, config and context; later contexts reuse the running thread until
                // stopRenderThread clears the field.
                if (renderThread == null) {
                    renderThread = new RenderThread(pEgl, mainContext, pDisplay, pEglConfig, engine, DeviceModelChecker.isKnownModel());
                    renderThread.start();
                }
                return mainContext;
            }

            @Override
            public void destroyContext(EGL10 pEgl, EGLDisplay pDisplay, EGLContext pContext) {
                pEgl.eglDestroyContext(pDisplay, pContext);
            }
        });
    }

    /**
     * Initialize the class.
     */
    private void init() {
        configureEglContext();
        setRenderer(this);
        setRenderMode(0);
        gestureHandler = new GestureHandler();

        // Create the engine and the controller
        engine = new MapView2(this.getContext().getApplicationContext(), this);
        map = new MapController(engine);

        gestureHandler.bindEngine(engine);

        lifecycleHooked = GlUtils.setPreserveEglContext(this, true);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The initial view size is the whole display; onSurfaceChanged later resizes the engine to
        // the real surface.
        int viewWidth = (int)windowManager.getDefaultDisplay().getWidth();
        int viewHeight = (int)windowManager.getDefaultDisplay().getHeight();

        engine.setViewSize(viewWidth, viewHeight);
    }

    @Override
    public void addListener(MapGestureListener pListener) {
        gestureHandler.addListener(pListener);
    }

    @Override
    public void removeListener(MapGestureListener pListener) {
        gestureHandler.removeListener(pListener);
    }

    public void animateZoom(final float x, final float zoom,
            final float deltaScale) {
        if (engine == null || handler == null) {
            return;
        }
        // animFlag is true when the renderer's animation scale differs from the one for deltaScale
        // by more than 0.0001.
        float curAnimScale = engine.getRenderer().getAnimScale();
        final float dstAnimScale = scaleFromZoom(deltaScale);
        final boolean animFlag = Math.abs(curAnimScale - dstAnimScale) > 0.0001 ? true : false;

        frameCount = 0;
        // Ten equal steps: scale 0.5 and zoom 1.5 give 0.1 per frame.
        final float step = (zoom - scale) / 10;
        handler.post(new Runnable() {

            @Override
            public void run() {
                scale += step;
                applyZoom(x, scale, true);
                if (++frameCount < 10) {
                    // View.postDelayed reschedules this runnable about every 16 ms, so the
                    // animation spans roughly ten frames; the last call then applies the exact
                    // target.
                    postDelayed(this, 16);
                } else {
                    applyZoom(x, zoom, true);
                    // Only levels 4 to 22 touch the animation scale. When it changed,
                    // changeZoomLevel runs first and the scale is set in its callback; otherwise
                    // it is set at once.
                    if (deltaScale >= 4f && deltaScale <= 22f) {
                        if (animFlag) {
                            engine.getRenderer().changeZoomLevel((int) deltaScale, new Runnable() {
                                @Override
                                public void run() {
                                    engine.getRenderer().setAnimScale(dstAnimScale);
                                }
                            }, false);
                        } else {
                            engine.getRenderer().setAnimScale(dstAnimScale);
                        }
                    }
                }
            }
        });
    }

    public void moveTo(GeoPoint pPoint, float scale, float tilt, boolean animated) {
        if (null == engine) {
            return;
        }
        engine.animateTo(pPoint, scale, tilt, animated);
    }

    public void setCompassMarkerHidden(boolean pHidden) {
        if (null == engine) {
            return;
        }
        engine.getRenderer().setCompass(!pHidden);
    }

    /**
     * Initializes the map with the given config and resources and refreshes
     * the renderer when that succeeds.
     *
     * @param pConfig map config
     * @param pReader resource reader
     */
    public void applyConfig(MapContext pConfig, ResourceReader pReader) {
        if (engine.initMap(getContext().getApplicationContext(), pConfig, pReader)) {
            engine.getRenderer().refresh();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 param1GL10, int param1Int1, int param1Int2) {
        engine.resize(param1Int1, param1Int2);
    }

    @Override
    public void onSurfaceCreated(GL10 param1GL10, EGLConfig param1EGLConfig) {
        engine.onSurfaceCreated(param1GL10);
    }

    @Override
    public boolean onDrawFrame(GL10 param1GL10) {
        return engine.drawFrame(param1GL10);
    }

    @Override
    public void onPause() {
        if (this.lifecycleHooked) {
            super.onPause();
        }
        if (renderThread != null) {
            renderThread.pause();
        }
        engine.onPause();
    }

    @Override
    public void onResume() {
        if (lifecycleHooked) {
            super.onResume();
        }
        if (renderThread != null) {
            renderThread.resume();
        }
        engine.onResume();
    }

    public void stopRenderThread() {
        if (renderThread != null) {
            // Engine teardown is handed to quit as a callback; clearing the field lets a later
            // createContext start a new thread.
            renderThread.quit(new Runnable() {
                @Override
                public void run() {
                    if (engine != null) {
                        engine.destroy();
                    }
                }
            });
            renderThread = null;
        }
    }

    public int getLanguage() {
        return language;
    }

    public MapController getMap() {
        return map;
    }

    @Override
    public void onRequestRender() {
        // Render requests from the engine are dropped while the view is not visible.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        requestRender();
    }

    @Override
    public void onLableRouteCallback(List<TextLableOnRoute> pInfos) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        if (null != gestureHandler) {
            // Touches go to the gesture handler that init bound to the engine; without one the
            // event is not consumed.
            return gestureHandler.onTouch(this, pEvent);
        }
        return false;
    }

    public void setLanguage(int pLanguage) {
        language = pLanguage;
        // The language code is passed to the engine as its display mode, batch mode is switched
        // on, and a redraw is requested.
        engine.setDisplayMode(pLanguage);
        engine.setBatchMode(true);
        requestRender();
    }

    public TextureCache getTextureCache() {
        return engine.getLabelCache();
    }

}
