/*
 * Draws a breathing pulse on the map: circles that grow from a centre point and fade out, redrawn
 * every frameCount milliseconds by a main-looper Handler. A constructor builds the paint and two
 * CircleLayer objects. Each layer is driven by a Ring subclass that turns a frame counter into a
 * pixel radius and an alpha. start() or startTimed() adds the map circles and begins the
 * self-rescheduling drawFrame loop, and stop() removes them. Rings read the duration and maximum
 * radius when they are constructed, so both configure methods set those values before building the
 * rings.
 */
package app.map.pin.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.R;

import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import e.g.j.i.l.layout.LayoutDefaults;
import map.util.MapUtils;

/**
 * 地图上实现呼吸气泡动效
 */
public class PulseCircle {
    public Context context;
    public MapController map;
    public volatile boolean running;
    /**
     * Holds the animation duration in milliseconds, not a radius; Ring divides it by frameCount to
     * get the frames per growth cycle, e.g. 1200 / 50 = 24.
     */
    public float radius = DEFAULT_DURATION;// 动画时长（毫秒）
    /**
     * Counted in frames: DelayedRing waits this many frames before growing, and Ring.advance()
     * adds them as idle frames at the end of each cycle.
     */
    public int ringSpacing = 8;// 环之间的间隔
    /**
     * In pixels when set through configureRes, which converts from dp; configureColor stores the
     * value unconverted.
     */
    public float scale;// 最大半径
    public LatLng center;// 中心位置

    /**
     * Index 1 lags index 0 by ringSpacing frames; startTimed() sets index 1 to null, which is why
     * every loop over this array skips null entries.
     */
    public CircleLayer[] rings = new CircleLayer[2];//效果图层
    /**
     * 最大透明度
     */
    public final int MAX_ALPHA = 255;
    /**
     * 透明度比例
     */
    public final float alphaFactor = 0.6f;
    public static final int DEFAULT_GAP = 12;
    public static final int DEFAULT_RADIUS = 48;
    public static float DEFAULT_DURATION = 1200.0f;
    /**
     * Used by RecommendPin.showSensingCircle as the duration, and by startTimed() as the delay
     * before stop(), so the single ring finishes one growth cycle of 16 frames as it is removed.
     */
    public static float SHORT_DURATION = 800;

    /**
     * Runs frameTask and the timed stop on the main thread; stop() sets it to null, after which
     * this instance schedules nothing more.
     */
    public Handler handler;
    /**
     * Passing this value as colorId selects the default sensing-circle colour resource.
     */
    public final int unsetColor = -1;

    public PulseCircle(Context context, MapController map, int colorId) {
        // These defaults are 1200 ms and 90 dp; the two-argument constructor uses DEFAULT_DURATION
        // and DEFAULT_RADIUS (48 dp) instead.
        this(context, map, colorId, 1200.0f, 90.0f);
    }

    public PulseCircle(Context context, MapController map, int colorId, float radius, float scale) {
        this.context = context.getApplicationContext();
        this.map = map;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Fills rings, which start() dereferences without a null check, so an early return here
        // for missing resources leaves start() unusable.
        configureRes(colorId, radius, scale);
    }

    public PulseCircle(Context context, MapController map) {
        this(context, map, R.color.destination_mappoiselect_departure_sensing_circle, DEFAULT_DURATION, DEFAULT_RADIUS);
    }

    public PulseCircle(Context context, MapController map, String color) {
        this(context, map, color, 1200.0f, 90.0f);
    }

    public PulseCircle(Context context, MapController map, String color, float radius, float scale) {
        this.context = context.getApplicationContext();
        this.map = map;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        configureColor(color, radius, scale);
    }

    /**
     * 通过颜色值获取
     */
    private void configureColor(String color, float radius, float scale) {
        if (context == null)
            return;
        Resources resources = context.getResources();
        if (resources == null)
            return;
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Color.parseColor throws IllegalArgumentException for an unparseable string; a null
        // string falls back to the default colour resource.
        if (color != null) {
            circlePaint.setColor(Color.parseColor(color));
        } else {
            circlePaint.setColor(resources.getColor(R.color.destination_mappoiselect_departure_sensing_circle));
        }
        // This alpha only affects the stroke colour passed in start(); every drawn frame
        // overwrites it with the ring's alpha.
        circlePaint.setAlpha(76);
        this.radius = radius;
        this.scale = scale;
        // Each layer gets its own Paint copy because drawFrame writes a per-ring alpha into it
        // every frame.
        rings[0] = new CircleLayer(new Paint(circlePaint), new RingFader().setCounter(0));
        rings[1] = new CircleLayer(new Paint(circlePaint), new DelayedRing().setCounter(0));
    }

    /**
     * 通过资源文件获取
     */
    private void configureRes(int colorId, float radius, float scale) {
        if (context == null)
            return;
        Resources resources = context.getResources();
        if (resources == null)
            return;
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Any value other than unsetColor must be a colour resource id, since getColor resolves
        // it.
        circlePaint.setColor(resources.getColor(unsetColor == colorId ? R.color.destination_mappoiselect_departure_sensing_circle : colorId));
        circlePaint.setAlpha(102);
        this.radius = radius;
        // The Rings divide this pixel value by maxFrames: if it yields 144 px with a 1200 ms
        // duration, each frame grows 144 / 24 = 6 px.
        this.scale = MapUtils.dipToPx(context, scale);
        rings[0] = new CircleLayer(new Paint(circlePaint), new RingFader().setCounter(0));
        rings[1] = new CircleLayer(new Paint(circlePaint), new DelayedRing().setCounter(0));
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Makes a second stop a no-op, so the delayed stop from startTimed does nothing after an
        // explicit stop.
        if (!running) return;
        running = false;
        for (CircleLayer ring : rings) {
            if (ring != null) {
                // reset() rewinds the counter and remove() takes the circle off the map.
                ring.reset();
                ring.remove();
            }
        }
        if (handler != null) {
            // The delayed stop posted by startTimed is not removed here; when it runs it finds
            // running false and returns.
            handler.removeCallbacks(frameTask);
            handler = null;
        }
    }

    /**
     * 开始动画
     *
     * @param center 中心位置
     */
    public void start(LatLng center) {
        // Compares by reference, so passing the same LatLng object as the last start is ignored,
        // while an equal new object is accepted; start(null) on a fresh instance also returns
        // because center is still null.
        if (running || this.center == center) return;
        running = true;
        this.center = center;
        CircleOptions2 circle1Options = new CircleOptions2();
        // The circle starts at radius 0; the first drawFrame sets the real radius and colour.
        circle1Options.setCenter(center).setRadius(0.0D).setStrokeColor(rings[0].getPaint().getColor()).setStrokeWidth(0.1f).setStrokeWidth(LayoutDefaults.valueForLevel(9));
        if (map != null) {
            // With a null map the layer gets no circle, and CircleLayer.drawFrame returns at once,
            // so the loop runs but draws nothing.
            rings[0].setCircle(map.addCircle(circle1Options));
        }
        CircleOptions2 circle2Options = new CircleOptions2();
        circle2Options.setCenter(center).setRadius(0.0D).setStrokeColor(rings[1].getPaint().getColor()).setStrokeWidth(0.1f).setStrokeWidth(LayoutDefaults.valueForLevel(10));
        if (map != null) {
            rings[1].setCircle(map.addCircle(circle2Options));
        }
        drawFrame();
    }

    /**
     * 开始动画，SHORT_DURATION 后自动停止
     *
     * @param center 中心位置
     */
    public void startTimed(LatLng center) {
        if (running || this.center == center) return;
        running = true;
        this.center = center;
        CircleOptions2 circle1Options = new CircleOptions2();
        circle1Options.setCenter(center).setRadius(0.0D).setStrokeColor(rings[0].getPaint().getColor()).setStrokeWidth(0.1f).setStrokeWidth(LayoutDefaults.valueForLevel(10));
        if (map != null) {
            rings[0].setCircle(map.addCircle(circle1Options));
        }
        // FadeOutRing reads the current duration and scale, so with 800 ms the ring grows over 16
        // frames.
        rings[0].setAnimation(new FadeOutRing().setCounter(0));

        // Only one circle is shown from here on; nothing in this class restores the second layer.
        rings[1] = null;
        drawFrame();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stop() removes the circle and cancels the frame loop.
                    stop();
                }
            }, (long) SHORT_DURATION);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Each call draws one frame of every ring and reposts frameTask, so the loop continues until
     * running is false or handler is null.
     */
    private void drawFrame() {
        if (!running) return;
        for (CircleLayer ring : rings) {
            if (ring != null) {
                ring.drawFrame();
            }
        }
        if (handler != null) {
            // frameCount is used as the delay here, so it is an interval in milliseconds.
            handler.postDelayed(frameTask, frameCount);
        }
    }

    public final int frameCount = 50;// 帧间隔（毫秒）

    public Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };

    /**
     * Pairs one map circle with the Paint holding its colour and the Ring deciding its radius and
     * alpha; lock serialises frame drawing with removal and z-index changes.
     */
    public class CircleLayer {
        public Object lock = new Object();
        public Paint paint;//画笔
        public float radius;//半径
        public CircleWrapper circle;//圆边界
        public Ring animation;//环

        public CircleLayer(Paint paint, Ring animation) {
            this.paint = paint;
            this.animation = animation;
        }

        private void drawFrame() {
            synchronized (lock) {
                // Skips the frame if the circle was removed or no centre was ever set.
                if (circle == null || paint == null || animation == null || center == null)
                    return;
                if (running) {
                    if (map != null) {
                        SafeProjection projection = map.getProjection();
                        if (projection != null) {
                            // Advancing before reading means the first drawn frame uses counter 1,
                            // not 0.
                            animation.advance();
                            radius = animation.radius();
                            try {
                                // The Ring works in screen pixels; multiplying by metres per pixel
                                // at the centre latitude converts it for the map, e.g. 6 px at 2
                                // m/px gives a 12 m circle.
                                circle.setRadius(radius * projection.metersPerPixel(center.latitude));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure the alpha and colour update is skipped too; the next
                                // frame tries again.
                                return;
                            }
                            paint.setAlpha(animation.alpha());
                            // Fill and stroke share the colour, so the whole disc fades with the
                            // ring's alpha.
                            circle.setFillColor(paint.getColor());
                            circle.setStrokeColor(paint.getColor());
                        }
                    }
                }
            }
        }

        private void reset() {
            animation.setCounter(0);
        }

        public CircleLayer setCircle(CircleWrapper circle) {
            this.circle = circle;
            return this;
        }

        public CircleWrapper getCircle() {
            return circle;
        }

        public Paint getPaint() {
            return paint;
        }

        public CircleLayer setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public CircleLayer setAnimation(Ring animation) {
            this.animation = animation;
            return this;
        }

        public Ring getAnimation() {
            return animation;
        }

        public float getRadius() {
            return radius;
        }

        public CircleLayer setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public CircleLayer remove() {
            reset();
            synchronized (lock) {
                if (circle != null) {
                    if (map != null) {
                        map.removeCircle(circle);
                    }
                    // A null circle turns later drawFrame and setZIndex calls into no-ops.
                    circle = null;
                }
            }
            return this;
        }

        public CircleLayer setZIndex(float zIndex) {
            synchronized (lock) {
                if (circle != null) {
                    // The z-index is truncated to an int, e.g. 2.7 becomes 2.
                    circle.setZIndex((int) zIndex);
                }
                return this;
            }
        }

        /**
         * Moves only the map circle; PulseCircle.center keeps its start value, which drawFrame
         * still uses for the metres-per-pixel latitude.
         */
        private void moveCenter(LatLng center) {
            if (circle != null) {
                circle.setCenter(center);
            }
        }
    }

    /**
     * Base animation mapping a frame counter to a pixel radius and an alpha; this base returns 0
     * for both, so only the subclasses draw a visible ring.
     */
    public class Ring {
        public int increment = 1;
        public float growth;
        public float alphaStep;
        public int counter = 0;
        /**
         * Read from the outer duration when the Ring is constructed, e.g. 1200 / 50 = 24 frames,
         * or 16 for 800 ms.
         */
        public float maxFrames = radius / frameCount;

        public Ring() {
            // E.g. scale 144 px over 24 frames gives 6 px per frame, and alphaStep is 0.6 / 24 =
            // 0.025.
            growth = scale / maxFrames;
            alphaStep = alphaFactor / maxFrames;
        }

        public float radius() {
            return 0;
        }

        public int alpha() {
            return 0;
        }

        public Ring setAlphaStep(float alphaStep) {
            this.alphaStep = alphaStep;
            return this;
        }

        public float getAlphaStep() {
            return alphaStep;
        }

        public Ring setGrowth(float growth) {
            this.growth = growth;
            return this;
        }

        public float getGrowth() {
            return growth;
        }

        public Ring setIncrement(int increment) {
            this.increment = increment;
            return this;
        }

        public int getIncrement() {
            return increment;
        }

        public Ring setCounter(int counter) {
            this.counter = counter;
            return this;
        }

        public int getCounter() {
            return counter;
        }

        public void advance() {
            // The counter runs 1 through maxFrames + ringSpacing + 1, then wraps: with 24 and 8,
            // counter 32 advances to 33, and counter 33 resets to 0 and becomes 1.
            if (counter > maxFrames + ringSpacing) {
                counter = 0;
            }
            counter += increment;
        }
    }

    /**
     * Grows linearly up to maxFrames and fades out; for counters past maxFrames it returns 0 for
     * radius and alpha, which gives a pause before the next wave.
     */
    public class RingFader extends Ring {
        public RingFader() {
            super();
        }

        @Override
        public float radius() {
            if (counter < 0 || counter > maxFrames) {
                return 0;
            }
            return growth * counter;
        }

        @Override
        public int alpha() {
            if (counter < 0 || counter > maxFrames) {
                return 0;
            }
            // E.g. with 24 frames, counter 1 gives (24 − 1) × 255 × 0.025 = 146.6, truncated to
            // 146; counter 24 gives 0.
            return (int) ((maxFrames - counter) * MAX_ALPHA * alphaStep);
        }
    }

    /**
     * Holds for ringSpacing frames, then grows and fades like RingFader shifted by ringSpacing.
     */
    public class DelayedRing extends Ring {
        public DelayedRing() {
            super();
        }

        @Override
        public float radius() {
            if (counter < 0) {
                return 0;
            } else if (counter <= ringSpacing) {
                // While waiting it reports ringSpacing as a pixel radius, but alpha() returns 0
                // for these counters.
                return ringSpacing;
            } else if (counter > ringSpacing && counter <= (maxFrames + ringSpacing)) {
                return growth * (counter - ringSpacing);
            }
            return 0;
        }

        @Override
        public int alpha() {
            if (counter >= 0 && counter <= ringSpacing) {
                return 0;
            } else if (counter > ringSpacing && counter <= (maxFrames + ringSpacing)) {
                // E.g. maxFrames 24, ringSpacing 8, counter 20: (32 − 20) × 255 × 0.025 = 76.5,
                // giving 76.
                return (int) ((maxFrames + ringSpacing - counter) * MAX_ALPHA * alphaStep);
            }
            // Reached for negative counters and those above maxFrames + ringSpacing, where
            // radius() returns 0.
            return MAX_ALPHA;
        }
    }

    public class FadeOutRing extends Ring {
        public FadeOutRing() {
            super();
        }

        @Override
        public float radius() {
            if (counter < 0 || counter > maxFrames) {
                return 0;
            }
            return growth * counter;
        }

        @Override
        public int alpha() {
            if (counter < 0 || counter > maxFrames) {
                return 0;
            }
            return (int) ((maxFrames - counter) * MAX_ALPHA * alphaStep);
        }
    }

    /**
     * Moves every existing circle without restarting the animation; before start() the layers have
     * no circle, so nothing moves.
     */
    public void moveRings(LatLng center) {
        if (rings != null && rings.length > 0) {
            for (int i = 0, len = rings.length; i < len; i++) {
                if (rings[i] != null) {
                    rings[i].moveCenter(center);
                }
            }
        }
    }
}
