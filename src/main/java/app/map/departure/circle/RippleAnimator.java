/*
 * Draws an expanding, fading ring as map circles around a point, one frame every 50 ms on the main
 * thread. Each RingLayer holds a map circle, a Paint and a RingState. Every frame the state
 * advances its counter and yields a radius in screen pixels and an alpha, which the layer converts
 * to metres at the centre latitude and applies to the circle. start adds a fade-out ring and a
 * delayed ring and loops until stop; startTimed animates a single ring and stops itself after
 * DEFAULT_DURATION_MS. stop removes the circles and cancels the pending callbacks.
 */
package app.map.departure.circle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.didimapbusiness.R;

import e.u.a.util.DisplayUtils;
import app.map.recommend.geo.ScoreTable;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import e.g.c.map.SafeProjection;
import map.business.MapBusinessContext;

/**
 * Animates a two-layer expanding-ring effect around a geographic point.
 * Each layer is a {@link RingLayer} driven by its own {@link RingState}; frames are scheduled via a Handler.
 */

public class RippleAnimator {
    public static final int DEFAULT_STEP_COUNT = 12;
    public static final int DEFAULT_RING_SIZE = 48;
    /**
     * Default for currentRadius; divided by stepSize it gives 24 frames per expansion.
     */
    public static float DEFAULT_RADIUS = 1200;
    /**
     * Delay in ms after which startTimed stops the animation, about 16 frames at 50 ms each.
     */
    public static float DEFAULT_DURATION_MS = 800;
    public final int MAX_ALPHA = 255;
    /**
     * Peak opacity share, spread over the duration frames as alphaStep, so a fresh ring starts at
     * 0.6 of MAX_ALPHA (153) and fades to 0.
     */
    public final float fadeFactor = 0.6f;
    public RingLayer[] layers = new RingLayer[2];
    public Context context;
    public MapBusinessContext mapView;
    public LatLng center;
    /**
     * Read at the start of each frame; once false, the frame loop is not rescheduled.
     */
    public volatile boolean running;
    public float currentRadius = DEFAULT_RADIUS;
    /**
     * Ring size in screen pixels that is reached at the end of one expansion.
     */
    public float pixelRadius;
    public Handler handler;
    /**
     * Frame interval in ms, and also the divisor that turns currentRadius into a frame count.
     */
    public final int stepSize = 50;
    /**
     * Frames the delayed ring waits before it grows, and extra frames added to each cycle before
     * the counter wraps.
     */
    public int offset = 8;
    /**
     * A colour resource equal to this value makes initLayers fall back to the default sensing
     * colour.
     */
    public final int noColor = -1;

    /**
     * Passes DEFAULT_STEP_COUNT (12) as the ring size in dp.
     */
    public RippleAnimator(Context ctx, MapBusinessContext mv) {
        this(ctx, mv, R.color.mappoiselect_departure_sensing_circle,
                DEFAULT_RADIUS, DEFAULT_STEP_COUNT);
    }

    /**
     * Uses 1200 as the radius value and a 90 dp ring.
     */
    public RippleAnimator(Context ctx, MapBusinessContext mv, int colorRes) {
        this(ctx, mv, colorRes, 1200.0f, 90.0f);
    }

    /**
     * The string constructor uses its last argument as pixels without conversion, so this ring is
     * 90 px rather than 90 dp.
     */
    public RippleAnimator(Context ctx, MapBusinessContext mv, String colorHex) {
        this(ctx, mv, colorHex, 1200.0f, 90.0f);
    }

    public RippleAnimator(Context ctx, MapBusinessContext mv, int colorRes,
                  float radius, float dp) {
        this.context = ctx.getApplicationContext();
        this.mapView = mv;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        initLayers(colorRes, radius, dp);
    }

    public RippleAnimator(Context ctx, MapBusinessContext mv, String colorHex,
                  float radius, float savedPixels) {
        this.context = ctx.getApplicationContext();
        this.mapView = mv;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        initLayersWithColor(colorHex, radius, savedPixels);
    }

    private void initLayers(int colorRes, float radius, float dp) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        if (noColor == colorRes) {
            colorRes = R.color.mappoiselect_departure_sensing_circle;
        }
        paint.setColor(res.getColor(colorRes));
        paint.setAlpha(102);
        // Both fields must be set before the ring states are built, because the RingState
        // constructor reads them to derive duration and the per-frame steps.
        currentRadius = radius;
        pixelRadius = DisplayUtils.dpToPx(context, dp);
        // Each layer gets its own Paint copy, so the alpha written on one layer leaves the other
        // unchanged.
        layers[0] = new RingLayer(new Paint(paint),
                new FadeOutRing().setFrame(0));
        layers[1] = new RingLayer(new Paint(paint),
                new DelayedRing().setFrame(0));
    }

    /**
     * Like initLayers, but the colour is parsed from a hex string and savedPixels is used as the
     * pixel size directly.
     */
    private void initLayersWithColor(String hex, float radius, float savedPixels) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        if (hex != null) {
            paint.setColor(Color.parseColor(hex));
        } else {
            paint.setColor(res.getColor(R.color.mappoiselect_departure_sensing_circle));
        }
        paint.setAlpha(76);
        currentRadius = radius;
        pixelRadius = savedPixels;
        layers[0] = new RingLayer(new Paint(paint),
                new FadeOutRing().setFrame(0));
        layers[1] = new RingLayer(new Paint(paint),
                new DelayedRing().setFrame(0));
    }

    /**
     * Draws each present layer, then schedules itself again after stepSize ms. It recreates the
     * handler if stop cleared it.
     */
    private void animateFrame() {
        if (!running) {
            return;
        }
        for (RingLayer layer : layers) {
            if (layer != null) {
                RingLayer.drawLayer(layer);
            }
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(tickRunnable, stepSize);
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            animateFrame();
        }
    };

    private final Runnable timedStopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    /**
     * A second call returns early. Each layer's frame is reset and its circle removed from the
     * map, both runnables are cancelled and the handler is dropped; a later start gets a new
     * handler from animateFrame.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        for (RingLayer rl : layers) {
            if (rl != null) {
                RingLayer.clearLayer(rl);
                rl.remove();
            }
        }
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
            handler.removeCallbacks(timedStopRunnable);
            handler = null;
        }
    }

    /**
     * Ignored while running, and also when loc is the same LatLng instance as the last centre.
     * stop keeps center, so that exact instance stays ignored. Rebuilds layer 1 from layer 0's
     * paint if startTimed removed it.
     */
    public void start(LatLng loc) {
        if (running || (center == loc)) {
            return;
        }
        running = true;
        center = loc;
        if (layers[1] == null) {
            layers[1] = new RingLayer(new Paint(layers[0].getPaint()),
                    new DelayedRing().setFrame(0));
        }
        // The circles start at radius 0; the first frame sets the real radius and colour.
        CircleOptions2 opt1 = new CircleOptions2()
                .setCenter(loc)
                .setRadius(0)
                .setStrokeColor(layers[0].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setZIndex(ScoreTable.scoreForType(9));
        layers[0].setCircle(mapView.getMap().addCircle(opt1));
        CircleOptions2 opt2 = new CircleOptions2()
                .setCenter(loc)
                .setRadius(0)
                .setStrokeColor(layers[1].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setZIndex(ScoreTable.scoreForType(10));
        layers[1].setCircle(mapView.getMap().addCircle(opt2));
        animateFrame();
    }

    /**
     * Puts a fresh FadeOutRingAlt on layer 0 and drops layer 1, so only one ring animates.
     * animateFrame runs before the stop is posted, so any handler it recreates is already there.
     */
    public void startTimed(LatLng loc) {
        if (running || (center == loc)) {
            return;
        }
        running = true;
        center = loc;
        CircleOptions2 opt1 = new CircleOptions2()
                .setCenter(loc)
                .setRadius(0)
                .setStrokeColor(layers[0].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setZIndex(ScoreTable.scoreForType(10));
        layers[0].setCircle(mapView.getMap().addCircle(opt1));
        layers[0].setState(new FadeOutRingAlt().setFrame(0));
        layers[1] = null;
        animateFrame();
        if (handler != null) {
            handler.postDelayed(timedStopRunnable, (long) DEFAULT_DURATION_MS);
        }
    }

    public boolean isActive() {
        return running;
    }

    /**
     * Moves only the existing circles; center, which supplies the latitude for the
     * metres-per-pixel conversion, stays unchanged.
     */
    public void moveLayers(LatLng loc) {
        if (layers == null || layers.length <= 0) {
            return;
        }
        for (RingLayer rl : layers) {
            if (rl != null) {
                RingLayer.moveLayer(rl, loc);
            }
        }
    }

    /**
     * Derives the per-frame steps once, at construction. With currentRadius 1200 and stepSize 50,
     * duration is 24 frames; with a 270 px pixelRadius, radiusStep is 11.25 px and alphaStep is
     * 0.6 / 24 = 0.025. The base curve returns 0.
     */
    public class RingState {
        public int speed = 1;
        public float radiusStep;
        public float alphaStep;
        public float duration;
        public int frame = 0;

        public RingState() {
            duration = getCurrentRadius(RippleAnimator.this) / stepSize;
            radiusStep = getPixelRadius(RippleAnimator.this) / duration;
            alphaStep = fadeFactor / duration;
        }

        public int getAlpha() {
            return 0;
        }

        /**
         * Wraps once the counter passes duration + offset, then adds speed. With 24 and 8, frames
         * run from 1 to 33 and the next call returns to 1, so a cycle lasts 33 frames, about 1.65
         * s.
         */
        public void advance() {
            if (frame > duration + getOffset(RippleAnimator.this)) {
                frame = 0;
            }
            frame += speed;
        }

        public float getRadius() {
            return 0;
        }

        public RingState setAlphaStep(float step) {
            alphaStep = step;
            return this;
        }

        public RingState setSpeed(int spd) {
            speed = spd;
            return this;
        }

        public float getAlphaStep() {
            return alphaStep;
        }

        public RingState setRadiusStep(float rstep) {
            radiusStep = rstep;
            return this;
        }

        public RingState setFrame(int f) {
            frame = f;
            return this;
        }

        public int getSpeed() {
            return speed;
        }

        public int getFrame() {
            return frame;
        }

        public float getRadiusStep() {
            return radiusStep;
        }
    }

    /**
     * For frames up to offset this ring has radius offset (8 px) and alpha 0, so it is invisible.
     * It then grows by radiusStep from frame offset and fades to alpha 0 at duration + offset.
     * Beyond that frame its radius is 0 and its alpha is MAX_ALPHA.
     */
    public class DelayedRing extends RingState {
        @Override
        public int getAlpha() {
            if (frame >= 0 && frame <= getOffset(RippleAnimator.this)) {
                return 0;
            }
            if (frame > getOffset(RippleAnimator.this) &&
                    frame <= duration + getOffset(RippleAnimator.this)) {
                return (int) ((duration + getOffset(RippleAnimator.this) - frame) * MAX_ALPHA * alphaStep);
            }
            return MAX_ALPHA;
        }

        @Override
        public float getRadius() {
            if (frame >= 0 && frame <= getOffset(RippleAnimator.this)) {
                return getOffset(RippleAnimator.this);
            }
            if (frame > getOffset(RippleAnimator.this) &&
                    frame <= duration + getOffset(RippleAnimator.this)) {
                return radiusStep * (frame - getOffset(RippleAnimator.this));
            }
            return 0;
        }
    }

    /**
     * A frame f between 0 and duration gives radius radiusStep * f and alpha (duration - f) * 255
     * * alphaStep; with the numbers above, frame 12 gives 135 px and alpha 76. Later frames draw
     * radius 0 and alpha 0, which leaves a pause of offset frames.
     */
    public class FadeOutRing extends RingState {
        @Override
        public int getAlpha() {
            if (frame >= 0 && frame <= duration) {
                return (int) ((duration - frame) * MAX_ALPHA * alphaStep);
            }
            return 0;
        }

        @Override
        public float getRadius() {
            if (frame >= 0 && frame <= duration) {
                return radiusStep * frame;
            }
            return 0;
        }
    }

    /**
     * Same curve as FadeOutRing and used by startTimed. Its 800 ms stop arrives after about 16 of
     * the 24 frames, before the ring reaches full size.
     */
    public class FadeOutRingAlt extends RingState {
        @Override
        public int getAlpha() {
            if (frame >= 0 && frame <= duration) {
                return (int) ((duration - frame) * MAX_ALPHA * alphaStep);
            }
            return 0;
        }

        @Override
        public float getRadius() {
            if (frame >= 0 && frame <= duration) {
                return radiusStep * frame;
            }
            return 0;
        }
    }

    /**
     * The lock guards circle, so drawing, z-index changes and removal do not interleave on it.
     */
    public class RingLayer {
        public CircleWrapper circle;
        public Paint paint;
        public RingState state;
        public float radius;
        public Object lock = new Object();

        public RingLayer(Paint pt, RingState st) {
            paint = pt;
            state = st;
        }

        public static void drawLayer(RingLayer layer) {
            layer.drawCircle();
        }

        public static void moveLayer(RingLayer layer, LatLng moveTo) {
            layer.setCenter(moveTo);
        }

        public static void clearLayer(RingLayer layer) {
            layer.resetState();
        }

        public RingState getState() {
            return state;
        }

        public RingLayer setRadius(float r) {
            radius = r;
            return this;
        }

        public RingLayer setPaint(Paint pt) {
            paint = pt;
            return this;
        }

        public RingLayer setCircle(CircleWrapper c) {
            circle = c;
            return this;
        }

        public RingLayer setState(RingState st) {
            state = st;
            return this;
        }

        public CircleWrapper getCircle() {
            return circle;
        }

        public RingLayer setZIndex(float z) {
            synchronized (lock) {
                if (circle != null) {
                    circle.setZIndex((int) z);
                }
                return this;
            }
        }

        public Paint getPaint() {
            return paint;
        }

        public float getRadius() {
            return radius;
        }

        /**
         * Resets the frame, then removes the circle from the map when the map is reachable. circle
         * is nulled either way, so later draws return early.
         */
        public RingLayer remove() {
            resetState();
            synchronized (lock) {
                if (circle != null) {
                    if (getMapView(RippleAnimator.this) != null &&
                            getMapView(RippleAnimator.this).getMap() != null) {
                        getMapView(RippleAnimator.this).getMap().removeCircle(circle);
                    }
                    circle = null;
                }
                return this;
            }
        }

        private void resetState() {
            state.setFrame(0);
        }

        private void setCenter(LatLng loc) {
            if (circle != null) {
                circle.setCenter(loc);
            }
        }

        /**
         * Does nothing unless the animator is running and has a centre, a map and a projection.
         */
        private void drawCircle() {
            synchronized (lock) {
                if (circle == null || paint == null || state == null) {
                    return;
                }
                if (getCenter(RippleAnimator.this) != null) {
                    if (isRunning(RippleAnimator.this) && getMapView(RippleAnimator.this) != null &&
                            getMapView(RippleAnimator.this).getMap() != null) {
                        SafeProjection proj = getMapView(RippleAnimator.this).getMap().getProjection();
                        if (proj != null) {
                            // The counter advances before the radius is read, so the first drawn
                            // frame is frame 1.
                            state.advance();
                            this.radius = state.getRadius();
                            try {
                                double px = this.radius;
                                // Pixels are converted to metres at the centre latitude, which
                                // keeps the ring the same size on screen at any zoom: 135 px at
                                // 0.5 m/px gives a 67.5 m circle. If this throws, alpha and colour
                                // keep their old values for this frame.
                                double meterPerPx = proj.metersPerPixel(getCenter(RippleAnimator.this).latitude);
                                circle.setRadius(px * meterPerPx);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            }
                            // Fill and stroke both take the paint colour, including the new alpha.
                            paint.setAlpha(state.getAlpha());
                            circle.setFillColor(paint.getColor());
                            circle.setStrokeColor(paint.getColor());
                        }
                    }
                }
            }
        }
    }

    /**
     * These static accessors let the inner ring classes read the outer animator's fields.
     */
    public static float getCurrentRadius(RippleAnimator anim) {
        return anim.currentRadius;
    }

    public static float getPixelRadius(RippleAnimator anim) {
        return anim.pixelRadius;
    }

    public static LatLng getCenter(RippleAnimator anim) {
        return anim.center;
    }

    public static boolean isRunning(RippleAnimator anim) {
        return anim.running;
    }

    public static MapBusinessContext getMapView(RippleAnimator anim) {
        return anim.mapView;
    }

    public static int getOffset(RippleAnimator anim) {
        return anim.offset;
    }
}
