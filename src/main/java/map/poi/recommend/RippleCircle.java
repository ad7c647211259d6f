/*
 * Animates rings that expand around a map point. Each instance holds two CircleLayers, each
 * pairing a map circle overlay with a Wave that maps a frame counter to a pixel radius and an
 * alpha. scheduleFrame draws each layer and reposts itself on a main-looper Handler every 50 ms
 * while running is set. start adds both overlays and loops until stop. startOnce keeps one layer
 * with ExpandWaveAlt and posts its own stop after DEFAULT_DELAY ms. stop removes the overlays and
 * drops the handler.
 */
package map.poi.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.R;

import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.map.poi.PoiMapUtils;

public class RippleCircle {
    public static final int DEFAULT_SPACING = 12;
    public static final int DEFAULT_SIZE = 48;
    public static float DEFAULT_DURATION = 1200.0f;
    public static float DEFAULT_DELAY = 800.0f;
    public Context context;
    public final int MAX_ALPHA = 255;
    public final float ALPHA_RATIO = 0.6f;
    public CircleLayer[] layers = new CircleLayer[2];

    public final MapController map;
    public final int defaultColor = Color.WHITE;
    /**
     * Holds the duration argument, which Wave divides by stepCount into a frame count, for example
     * 1200 / 50 = 24 frames.
     */
    public float ringWidth = DEFAULT_DURATION;
    public final int stepCount = 50;
    /**
     * Pixels: the int-colour constructors convert the argument from dp, while the String ones keep
     * it as given.
     */
    public float maxRadius;
    /**
     * Set by start and startOnce, which return early when given the same object again, compared by
     * reference.
     */
    public LatLng center;

    public Handler handler;
    /**
     * Number of frames HoldWave waits before expanding; also extra frames in the Wave cycle before
     * time wraps.
     */
    public int frameDelay = 8;

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleFrame();
        }
    };
    /**
     * Read by draw and scheduleFrame on each frame; clearing it ends the repost loop.
     */
    public volatile boolean running;

    public RippleCircle(Context context, MapController map) {
        // Uses DEFAULT_SPACING (12) as the maximum radius in dp.
        this(context, map, R.color.poi_confirm_drop_off_sensing_circle, DEFAULT_DURATION, DEFAULT_SPACING);
    }

    public RippleCircle(Context context, MapController map, int colorResId) {
        this(context, map, colorResId, 1200.0f, 90.0f);
    }

    public RippleCircle(Context context, MapController map, int colorResId, float duration, float maxRadius) {
        this.context = context.getApplicationContext();
        this.map = map;
        // handler is always null inside a constructor, so every instance gets its own main-thread
        // handler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        initLayers(colorResId, duration, maxRadius);
    }


    public RippleCircle(Context context, MapController map, String colorString) {
        this(context, map, colorString, 1200.0f, 90.0f);
    }

    public RippleCircle(Context context, MapController map, String colorString, float duration, float maxRadius) {
        this.context = context.getApplicationContext();
        this.map = map;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        initLayers(colorString, duration, maxRadius);
    }

    /**
     * Early returns leave layers null, and start then fails on layers[0].
     */
    private void initLayers(int colorResId, float duration, float maxRadius) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // 不设置颜色，取默认颜色
        if (defaultColor == colorResId) {
            colorResId = R.color.poi_confirm_drop_off_sensing_circle;
        }
        paint.setColor(resources.getColor(colorResId));
        paint.setAlpha(102);
        // ringWidth and maxRadius must be set before the layers are built, because each Wave
        // constructor reads them.
        ringWidth = duration;
        this.maxRadius = PoiMapUtils.dpToPx(context, maxRadius);
        // Each layer gets its own Paint copy, so alpha changes on one layer leave the other
        // unchanged.
        layers[0] = new CircleLayer(new Paint(paint), new ExpandWave().setTime(0));
        layers[1] = new CircleLayer(new Paint(paint), new HoldWave().setTime(0));
    }

    private void initLayers(String color, float duration, float maxRadius) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        if (color != null) {
            paint.setColor(Color.parseColor(color));
        } else {
            paint.setColor(resources.getColor(R.color.poi_confirm_drop_off_sensing_circle));
        }

        paint.setAlpha(76);
        ringWidth = duration;
        this.maxRadius = maxRadius;
        layers[0] = new CircleLayer(new Paint(paint), new ExpandWave().setTime(0));
        layers[1] = new CircleLayer(new Paint(paint), new HoldWave().setTime(0));
    }


    /**
     * Draws then reposts the same runnable, giving about 20 frames a second. Clearing running ends
     * the loop at its next run.
     */
    private void scheduleFrame() {
        if (!running) {
            return;
        }
        for (CircleLayer layer : layers) {
            if (layer != null) {
                layer.draw();
            }
        }

        if (handler != null) {
            handler.postDelayed(frameRunnable, 50);
        }
    }

    /**
     * Does nothing when not running. It rewinds and removes both layers, cancels pending frames
     * and nulls the handler.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        for (CircleLayer layer : layers) {
            if (layer != null) {
                layer.resetWave();
                layer.remove();
            }
        }
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
            handler = null;
        }
    }

    public void start(LatLng center) {
        if (running) {
            return;
        }
        // Reference comparison: an equal but distinct LatLng still starts.
        if (this.center == center) {
            return;
        }
        running = true;
        this.center = center;

        CircleOptions2 build = new CircleOptions2();
        // The second setStrokeWidth overrides the first. Both overlays begin with radius 0 and are
        // sized by draw.
        build.setCenter(center)
                .setRadius(0.0)
                .setStrokeColor(layers[0].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setStrokeWidth(PoiMapUtils.getLevelSize(9));

        if (map != null) {
            layers[0].setOverlay(map.addCircle(build));
        }

        CircleOptions2 build2 = new CircleOptions2();
        build2.setCenter(center)
                .setRadius(0.0)
                .setStrokeColor(layers[1].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setStrokeWidth(PoiMapUtils.getLevelSize(10));

        if (map != null) {
            layers[1].setOverlay(map.addCircle(build2));
        }
        scheduleFrame();
    }

    public void startOnce(LatLng center) {
        if (running) {
            return;
        }
        if (this.center == center) {
            return;
        }
        running = true;
        this.center = center;

        CircleOptions2 build = new CircleOptions2();
        build.setCenter(center)
                .setRadius(0.0)
                .setStrokeColor(layers[0].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setStrokeWidth(PoiMapUtils.getLevelSize(10));
        // Dropping the second layer leaves a single ring, which draw and stop skip because they
        // check for null.
        layers[1] = null;
        if (map != null) {
            layers[0].setOverlay(map.addCircle(build));
        }

        // With playDropOff's duration of 800 the wave spans 800 / 50 = 16 frames, so about one
        // expansion fits before the stop posted below.
        layers[0].setWave(new ExpandWaveAlt().setTime(0));

        scheduleFrame();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, (long) DEFAULT_DELAY);
        }
    }

    public boolean isActive() {
        return running;
    }

    /**
     * Moves the overlays but not the center field, so draw keeps using the old latitude for
     * metersPerPixel.
     */
    public void updateLayers(LatLng center) {
        if (layers != null && layers.length > 0) {
            for (CircleLayer layer : layers) {
                if (layer != null) {
                    layer.moveOverlay(center);
                }
            }
        }

    }

    /**
     * Frame-based timing: duration is a frame count, radius is pixels per frame and scale is alpha
     * fraction per frame. With ringWidth 1200 and maxRadius 90 px this gives duration 24, radius
     * 3.75 and scale 0.025.
     */
    public class Wave {
        public float radius;
        public float scale;
        public int time;
        public int step;
        public float duration;

        public Wave() {
            step = 1;
            time = 0;
            duration = (ringWidth / stepCount);
            this.radius = maxRadius / duration;
            this.scale = (ALPHA_RATIO / duration);
        }

        public int getAlpha() {
            return 0;
        }

        public float computeRadius() {
            return 0.0f;
        }

        public Wave setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Wave setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Wave setTime(int time) {
            this.time = time;
            return this;
        }

        public Wave setStep(int step) {
            this.step = step;
            return this;
        }

        public float getRadius() {
            return radius;
        }

        public float getScale() {
            return scale;
        }

        public int getTime() {
            return time;
        }

        public int getStep() {
            return step;
        }

        public void advance() {
            // time cycles from 1 up to duration + frameDelay + 1 and then restarts. With 24 and 8
            // it runs 1..33, wrapping once 33 exceeds 32.
            if (time > duration + frameDelay) {
                time = 0;
            }
            time += step;
        }
    }

    public class ExpandWave extends Wave {
        public ExpandWave() {
            super();
        }

        @Override
        public int getAlpha() {
            if (time >= 0 && time <= duration) {
                return (int) ((duration - time) * 255.0f * scale);
            }
            return 0;
        }

        @Override
        public float computeRadius() {
            if (time >= 0 && time <= duration) {
                return time * radius;
            }
            return 0.0f;
        }
    }

    public class ExpandWaveAlt extends Wave {
        public ExpandWaveAlt() {
            super();
        }

        @Override
        public int getAlpha() {
            if (time >= 0 && time <= duration) {
                return (int) ((duration - time) * 255.0f * scale);
            }
            return 0;
        }

        @Override
        public float computeRadius() {
            if (time >= 0 && time <= duration) {
                return time * radius;
            }
            return 0.0f;
        }
    }

    /**
     * The same ramp as ExpandWave, started frameDelay frames later. During the delay it holds a
     * radius of frameDelay pixels at alpha 0.
     */
    public class HoldWave extends Wave {

        @Override
        public int getAlpha() {
            if (time >= 0 && time <= frameDelay) {
                return 0;
            } else if (time > frameDelay && time <= duration + frameDelay) {
                return (int) ((duration + frameDelay - time) * 255.0f * scale);
            }
            // Reached only on the frame after duration + frameDelay, where the radius is 0.
            return MAX_ALPHA;
        }

        @Override
        public float computeRadius() {
            if (time >= 0 && time <= frameDelay) {
                return frameDelay;
            } else if (time > frameDelay && time <= duration + frameDelay) {
                return (time - frameDelay) * radius;
            }
            return 0.0f;
        }
    }

    /**
     * lock keeps draw, setZIndex and remove from working on the overlay at the same time.
     */
    public class CircleLayer {
        public Paint paint;
        public Wave wave;
        public float currentRadius;
        public CircleWrapper overlay;
        public Object lock = new Object();

        public CircleLayer(Paint paint, Wave wave) {
            this.paint = paint;
            this.wave = wave;
        }

        /**
         * Advances the wave and converts its pixel radius to metres at the centre's latitude. It
         * then applies the wave alpha to both fill and stroke colour. If setRadius throws, the
         * colours are left unchanged for that frame.
         */
        private void draw() {
            synchronized (lock) {
                if (overlay == null || paint == null || wave == null || center == null) {
                    return;
                }
                if (!running) {
                    return;
                }
                if (RippleCircle.this.map == null) {
                    return;
                }
                SafeProjection projection = RippleCircle.this.map.getProjection();
                if (projection == null) {
                    return;
                }
                wave.advance();
                currentRadius = wave.computeRadius();
                try {
                    overlay.setRadius(currentRadius * projection.metersPerPixel(center.latitude));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                paint.setAlpha(wave.getAlpha());
                overlay.setFillColor(paint.getColor());
                overlay.setStrokeColor(paint.getColor());
            }
        }

        private void resetWave() {
            wave.setTime(0);
        }

        private void moveOverlay(LatLng center) {
            if (overlay != null) {
                overlay.setCenter(center);
            }
        }

        public CircleLayer setCurrentRadius(float radius) {
            this.currentRadius = radius;
            return this;
        }

        public CircleLayer setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public CircleLayer setWave(Wave wave) {
            this.wave = wave;
            return this;
        }

        public CircleLayer setOverlay(CircleWrapper overlay) {
            this.overlay = overlay;
            return this;
        }

        public CircleLayer setZIndex(float zIndex) {
            synchronized (lock) {
                if (overlay != null) {
                    overlay.setZIndex(((int) zIndex));
                }
            }
            return this;
        }

        public Wave getWave() {
            return wave;
        }

        public Paint getPaint() {
            return paint;
        }

        public CircleWrapper getOverlay() {
            return overlay;
        }

        public float getCurrentRadius() {
            return currentRadius;
        }

        /**
         * Rewinds the wave, then removes the overlay from the map at most once by nulling it.
         */
        public CircleLayer remove() {
            resetWave();
            synchronized (lock) {
                if (overlay != null) {
                    if (RippleCircle.this.map != null) {
                        RippleCircle.this.map.removeCircle(overlay);
                    }
                    overlay = null;
                }
                return this;
            }
        }
    }
}
