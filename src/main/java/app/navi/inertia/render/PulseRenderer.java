/*
 * Draws a repeating two-circle pulse on a map around a fixed point. start adds two zero-radius
 * circles at the given LatLng and, after 1500 ms, begins a frame loop on a main-looper Handler.
 * Each frame advances both circles' waves, converts each wave's pixel radius to meters with the
 * map projection, and restyles the map circles, then reposts itself after frameDelay. A FadeWave
 * and a RingWave share the same step cycle, but the ring's growth starts 8 steps later. stop ends
 * the loop and removes both map circles.
 */
package app.navi.inertia.render;

import androidx.annotation.ColorInt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import app.sdk.core.map.MapController;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;

public class PulseRenderer {
    /**
     * Basis for all timing: interval is split into 32 delays, and the waves split their growth at
     * a quarter (8) and three quarters (24) of it.
     */
    public static final int FRAME_COUNT = 32;
    /**
     * Shared by every instance and created on the main looper by the first constructor, so every
     * frame runs on the main thread.
     */
    public static Handler handler;
    // index 0: fading circle, index 1: ring circle
    public PulseCircle[] circles;
    public Context context;
    public LatLng center;
    public MapView mapView;
    /**
     * Peak circle radius in pixels, converted from PulseOptions.maxRadius; both waves scale from
     * this value.
     */
    public float radius;
    public boolean running;
    public long frameDelay;

    /**
     * A single Runnable per instance, so stop can cancel this renderer's pending frames by
     * identity with removeCallbacks.
     */
    public Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            PulseRenderer.this.drawCircles();
        }
    };

    public PulseRenderer(Context context, MapView mapView, PulseOptions options) {
        this.context = context.getApplicationContext();
        this.mapView = mapView;
        this.circles = new PulseCircle[2];
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        initCircles(options.color);
        // Integer division: the default 1800 ms interval gives a 56 ms delay, and any interval
        // under 32 gives 0.
        this.frameDelay = options.interval / 32;
        // maxRadius is in dp. The default 10 dp becomes 10 times
        // the density, in pixels.
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.maxRadius, context.getResources().getDisplayMetrics());
    }

    private void initCircles(int color) {
        Paint tmpPaint = new Paint();
        tmpPaint.setAntiAlias(true);
        tmpPaint.setStyle(Paint.Style.STROKE);
        tmpPaint.setColor(color);
        // Applied after setColor, so the paint's alpha becomes 76 whatever alpha the option color
        // had; start reads this color for the initial stroke.
        tmpPaint.setAlpha(76);
        // Each circle gets its own Paint copy because draw changes the alpha every frame, which
        // keeps the two circles independent.
        this.circles[0] = new PulseCircle(new Paint(tmpPaint), new FadeWave().setStep(0));
        this.circles[1] = new PulseCircle(new Paint(tmpPaint), new RingWave().setStep(0));
    }

    public void start(LatLng clo) {
        // Ignored while running, or when clo is the same LatLng object as the current center; the
        // check compares references, not coordinates.
        if (!this.running && this.center != clo) {
            this.running = true;
            this.center = clo;
            // Both map circles start at radius 0. The z-index of -100 here and -99 for the ring
            // gives the ring the higher z-index.
            CircleOptions2 circleOption = new CircleOptions2().setCenter(clo).setRadius(0.0d).setStrokeColor(this.circles[0].getPaint().getColor()).setStrokeWidth(0.1f).setZIndex2(-100);
            CircleWrapper fadeCircle = this.mapView.getMap().addCircle(circleOption);
            this.circles[0].setCenter(circleOption);
            this.circles[0].setMarker(fadeCircle);
            CircleOptions2 ringCircleOption = new CircleOptions2().setCenter(clo).setRadius(0.0d).setStrokeColor(this.circles[1].getPaint().getColor()).setStrokeWidth(0.1f).setZIndex2(-99);
            CircleWrapper ringCircle = this.mapView.getMap().addCircle(ringCircleOption);
            this.circles[1].setCenter(ringCircleOption);
            this.circles[1].setMarker(ringCircle);
            // The first frame comes 1500 ms after start, not after frameDelay.
            handler.postDelayed(this.frameTask, 1500L);
        }
    }

    /**
     * Removes any already-posted frame and sets running to false, which ends the loop.
     */
    public void stop() {
        if (this.running) {
            this.running = false;
            handler.removeCallbacks(this.frameTask);
            PulseCircle[] circleArray = this.circles;
            for (PulseCircle circle : circleArray) {
                if (circle != null) {
                    circle.reset();
                    circle.clear();
                }
            }
        }
    }

    /**
     * Runs once per frame on the shared handler: it draws both circles, then reposts itself until
     * running is false or the task is removed.
     */
    private void drawCircles() {
        if (this.running) {
            PulseCircle[] circleArray = this.circles;
            for (PulseCircle circle : circleArray) {
                if (circle != null) {
                    circle.draw();
                }
            }
            // Reposted even when a draw returned early or caught an exception, so one failed frame
            // does not end the loop.
            handler.postDelayed(this.frameTask, this.frameDelay);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Binds one map circle (marker) to a Paint and a PulseWave. draw and clear synchronize on lock
     * so a marker is not restyled while it is being removed.
     */
    public class PulseCircle {
        /**
         * The CircleOptions2 the marker was created from; the latitude used for scaling comes from
         * the outer center instead.
         */
        public CircleOptions2 center;
        public Paint paint;
        public CircleWrapper marker;
        public String tag;
        /**
         * Pixel radius from the wave's last frame, before conversion to meters.
         */
        public float radius;
        public PulseWave wave;
        public Object lock = new Object();

        public PulseCircle(Paint paint, PulseWave wave) {
            this.paint = paint;
            this.wave = wave;
        }

        public PulseWave getWave() {
            return this.wave;
        }

        public PulseCircle setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public PulseCircle setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public PulseCircle setCenter(CircleOptions2 clo) {
            this.center = clo;
            return this;
        }

        public PulseCircle setWave(PulseWave wave) {
            this.wave = wave;
            return this;
        }

        public void setMarker(CircleWrapper circle) {
            this.marker = circle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public CircleOptions2 getCenter() {
            return this.center;
        }

        public Paint getPaint() {
            return this.paint;
        }

        public float getRadius() {
            return this.radius;
        }

        /**
         * Sets step back to 0 so the next advance starts a fresh cycle at step 1.
         */
        private void reset() {
            this.wave.setStep(0);
        }

        /**
         * Resets the wave, then removes the map circle once; later calls find marker null and only
         * reset.
         */
        public PulseCircle clear() {
            reset();
            synchronized (this.lock) {
                if (this.marker != null) {
                    MapView mapView = PulseRenderer.this.mapView;
                    mapView.getMap().removeCircle(this.marker);
                    this.marker = null;
                }
            }
            return this;
        }

        /**
         * Returns silently when any part is missing, including after clear has set marker to null.
         * Otherwise it advances the wave, takes the wave's pixel radius and alpha, and restyles
         * the map circle.
         */
        private void draw() {
            synchronized (this.lock) {
                if (this.marker != null && this.paint != null && this.wave != null && PulseRenderer.this.center != null) {
                    if (PulseRenderer.this.mapView.getMap() == null) {
                        return;
                    }
                    try {
                        this.wave.advance();
                        this.radius = this.wave.getRadius();
                        this.paint.setAlpha(this.wave.getAlpha());
                        // Map radius equals pixel radius × 2 × meters-per-pixel at the center's
                        // latitude. Example: 30 px at 0.5 m/px gives 30 × 2 × 0.5 = 30. With no
                        // projection, scaleFor returns 0 and the circle shrinks to radius 0.
                        double distanceInMeter = this.radius * 2.0d * PulseRenderer.scaleFor(PulseRenderer.this.mapView.getMap(), PulseRenderer.this.center.latitude);
                        // setAlpha has just changed the paint's color, so fill and stroke both
                        // carry the wave's alpha.
                        int nColor = this.paint.getColor();
                        applyStyle(distanceInMeter, nColor, nColor);
                    } catch (Exception e) {
                        Throwable th = e;
                        th.printStackTrace();
                    }
                }
            }
        }

        private void applyStyle(double radius, int fillColor, int strokeColor) {
            this.marker.setRadius(radius);
            this.marker.setFillColor(fillColor);
            this.marker.setStrokeColor(strokeColor);
        }
    }

    /**
     * Base wave holding the step counter; its getRadius and getAlpha return 0 and are overridden
     * by FadeWave and RingWave.
     */
    public class PulseWave {
        public float alphaStep;
        public float scale;
        public int step;

        public PulseWave() {
            this.step = 0;
            this.scale = 1.75f;
            // The alpha drop per step is 255 × 0.025 = 6.375, used by both subclasses.
            this.alphaStep = 0.025f;
        }

        public PulseWave setAlphaStep(float alphaStep) {
            this.alphaStep = alphaStep;
            return this;
        }

        public PulseWave setStep(int step) {
            this.step = step;
            return this;
        }

        public float getAlphaStep() {
            return this.alphaStep;
        }

        public PulseWave setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public int getStep() {
            return this.step;
        }

        public float getScale() {
            return this.scale;
        }

        public float getRadius() {
            return 0.0f;
        }

        /**
         * Steps run from 1 to 33: once step exceeds 32 it wraps to 0 before the increment, so the
         * value after 33 is 1. At the default 56 ms delay one cycle takes 33 × 56 = 1848 ms.
         */
        public void advance() {
            if (this.step > 32) {
                this.step = 0;
            }
            this.step++;
        }

        public int getAlpha() {
            return 0;
        }
    }

    /**
     * Grows from 0 to full radius over steps 0 to 24 while fading out, then has radius 0 and alpha
     * 0 for steps 25 to 33.
     */
    public final class FadeWave extends PulseWave {

        public FadeWave() {
        }

        @Override
        public int getAlpha() {
            int frameCount = FRAME_COUNT - (FRAME_COUNT / 4);
            if (this.step < 0 || this.step > frameCount) {
                return 0;
            }
            // Example: step 1 gives (24 − 1) × 255 × 0.025 = 146.6, truncated to 146; step 24
            // gives 0.
            return (int) ((frameCount - this.step) * 255.0f * getAlphaStep());
        }

        @Override
        public float getRadius() {
            int frameCount = FRAME_COUNT - (FRAME_COUNT / 4);
            if (this.step >= 0 && this.step <= frameCount) {
                // Example: step 12 gives 12 / 24, half the radius.
                return (PulseRenderer.this.radius * this.step) / frameCount;
            }
            return 0.0f;
        }
    }

    /**
     * Has alpha 0 at a quarter radius for steps 0 to 8. It then grows from radius/24 to full
     * radius over steps 9 to 32 while fading.
     */
    public final class RingWave extends PulseWave {

        public RingWave() {
        }

        @Override
        public int getAlpha() {
            int startCount = FRAME_COUNT / 4;
            if (this.step >= 0 && this.step <= startCount) {
                return 0;
            }
            // With 0 to 8 handled above, this catches negative steps and step 33, the last of
            // advance's cycle, which gets alpha 255.
            if (this.step <= startCount || this.step > FRAME_COUNT) {
                return 255;
            }
            // Example: step 9 gives (32 − 9) × 6.375 = 146.6, truncated to 146; step 32 gives 0.
            return (int) ((FRAME_COUNT - this.step) * 255.0f * getAlphaStep());
        }

        @Override
        public float getRadius() {
            int startCount = FRAME_COUNT / 4;
            int endCount = FRAME_COUNT - (FRAME_COUNT / 4);
            if (this.step >= 0 && this.step <= startCount) {
                return PulseRenderer.this.radius / 4.0f;
            }
            // Step 33 lands here, so its radius is 0.
            if (this.step <= startCount || this.step > FRAME_COUNT) {
                return 0.0f;
            }
            // Example: step 20 gives radius × 12 / 24, half the radius; step 32 gives the full
            // radius.
            return (PulseRenderer.this.radius * (this.step - startCount)) / endCount;
        }
    }

    /**
     * Meters per screen pixel at the given latitude, from the map projection. It is 0 when there
     * is no projection, which makes draw set radius 0.
     */
    public static double scaleFor(MapController mapController, double latitude) {
        if (mapController.getProjection() != null) {
            return mapController.getProjection().metersPerPixel(latitude);
        }
        return 0.0d;
    }

    /**
     * interval is one pulse period in milliseconds, spread across 32 frame delays; maxRadius is in
     * dp. initCircles replaces the alpha of color with 76.
     */
    public static class PulseOptions {
        public int color;
        public long interval;
        public float maxRadius;

        public PulseOptions() {
            this.interval = 1800L;
            this.color = Color.parseColor("#FF7F41");
            this.maxRadius = 10.0f;
        }

        public PulseOptions setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public PulseOptions setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public PulseOptions setMaxRadius(float radius) {
            this.maxRadius = radius;
            return this;
        }
    }
}
