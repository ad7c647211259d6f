/*
 * Draws a pulsing ripple of four concentric map circles around a point, driven by a repeating
 * timer. start adds the circles and runs tick, which moves a shared step counter through 0 to 171
 * and back to 0. On each tick every Ring looks up its current phase in its Motion and AlphaStep
 * lists to grow its pixel radius and move its two alphas, then pushes the results to its map
 * circle; the pixel radius is converted to map meters from latitude and zoom. stop removes the
 * circles and ends the loop, and the GOOGLE vendor gets a variant whose start and stop do nothing.
 */
package app.map.overlay4;

import android.graphics.Paint;

import com.didi.common.map.model.LatLng;

import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;

import java.util.ArrayList;
import java.util.List;

public class PulseOverlay {

    /**
     * Bounds for the clamp in applyFillAlpha and applyStrokeAlpha; MIN_ALPHA is also the starting
     * alpha of every ring paint.
     */
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 0;
    /**
     * start loops RING_COUNT times over rings, while initRings always builds exactly four, so the
     * two must agree.
     */
    private static final int RING_COUNT = 4;
    private static final int EARTH_CIRCUMFERENCE_CM = 40076000; // 赤道周长，单位米
    private static final int TILE_SIZE = 256; // 一个地图瓦片的边长
    /**
     * Base colour shared by all ring paints; initRings sets its alpha to MIN_ALPHA and only the
     * alpha changes during the animation.
     */
    private final int color = 0x28A990;

    /**
     * Taken from center in start and read by every Ring's applyRadius for the meters-per-pixel
     * scale.
     */
    private double latitude;

    private LatLng center;

    private MapController map;

    /**
     * tick resets step only after it exceeds 170, so updates see steps 0 through 171, a 172-tick
     * cycle.
     */
    private static final int MAX_STEP = 170;

    /**
     * Cycle position shared by all rings; neither stop nor start resets it, so a restart resumes
     * mid-cycle.
     */
    private int step;
    private Ring[] rings;
    private boolean running;
    /**
     * The most recently scheduled tick; a posted Runnable calls tick only while it is still this
     * one.
     */
    private Runnable pendingTick;


    /**
     * Private so instances come from createOverlay; rings and their schedules are built here,
     * including for the GOOGLE variant.
     */
    private PulseOverlay(MapController map) {
        this.map = map;
        initRings();
    }


    /**
     * Starts each circle at radius 1 with its ring's colours at alpha MIN_ALPHA; the first tick
     * sets the real radius. fillPaint feeds the circle's stroke and strokePaint its fill, the same
     * pairing applyFillAlpha and applyStrokeAlpha keep.
     */
    private CircleWrapper createCircle(int index) {
        CircleOptions2 options = new CircleOptions2()
                .setCenter(center)
                .setRadius(1)
                .setStrokeWidth(2)
                .setStrokeColor(rings[index].fillPaint.getColor())
                .setFillColor(rings[index].strokePaint.getColor())
                .setZIndex2(1);
        return map.addCircle(options);
    }


    public static PulseOverlay createOverlay(MapController map) {
        // On GOOGLE the overlay is inert: start adds no circles and schedules no ticks, and stop
        // has nothing to remove.
        if (map.getMapVendor() == MapProvider.GOOGLE) {
            return new PulseOverlay(map) {
                @Override
                public void stop() {

                }

                @Override
                public void start(LatLng center) {

                }
            };
        } else {
            return new PulseOverlay(map);
        }
    }


    /**
     * Clearing running makes any already posted tick return at once, so nothing updates the
     * removed circles; step and ring radii are left as they are.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        for (Ring ring : rings) {
            if (ring.circle != null) {
                map.remove(ring.circle);
                ring.circle = null;
            }
        }
    }

    /**
     * @param center 涟漪的中心点
     */
    public void start(LatLng center) {
        // A second start while running is ignored, so the center can only change after stop.
        if (running) {
            return;
        }
        this.center = center;
        running = true;
        // center must be non-null; its latitude is fixed here and used for scaling until the next
        // start.
        latitude = this.center.latitude;

        for (int i = 0; i < RING_COUNT; i++) {
            rings[i].circle = createCircle(i);
            rings[i].circle.setZIndex(-100);//涟漪绘制在最底层
        }
        // The first tick runs directly, so the circles get a radius and colours before start
        // returns.
        tick();
    }


    /**
     * Updates all rings at the current step, then advances it; at step 171 the update still runs,
     * after which step and every pixel radius return to 0. Alphas are not reset here: each ring's
     * last AlphaStep brings them to 0 before step 171, so a full cycle restarts from transparent.
     */
    private void tick() {
        if (!running) {
            return;
        }
        for (Ring ring : rings) {
            ring.update();
        }
        if (step > MAX_STEP) {
            step = 0;
            for (Ring ring : rings) {
                ring.resetRadius();
            }
        } else {
            step++;
        }
        // A new Runnable per tick lets a stale one recognise itself: if stop and then start happen
        // before it fires, start's own tick has replaced pendingTick, so the old Runnable does
        // nothing and only one loop runs.
        pendingTick = new Runnable() {
            @Override
            public void run() {
                if (pendingTick == this) {
                    tick();
                }
            }
        };
        ThreadUtils.postDelayed(pendingTick, 50);
    }

    /**
     * 米/像素
     *
     * @return 每像素对应的实际制图米数
     */
    private double metersPerPixel(double latitude, double zoomLevel) {
        // Ground resolution in the Web Mercator scheme: circumference over the world's pixel width
        // at this zoom, scaled by cos(latitude). At zoom 15 and latitude 0, 40076000 / (32768 *
        // 256) gives about 4.78 m per pixel; at latitude 60 the cosine 0.5 halves it to about
        // 2.39.
        double mpp = EARTH_CIRCUMFERENCE_CM / (Math.pow(2, zoomLevel) * TILE_SIZE)
                * Math.cos(latitude * Math.PI / 180);
        return mpp;
    }

    private double currentZoom() {
        // Falls back to zoom 15 while the map has no camera position.
        if (map.getCameraPosition() != null) {
            return map.getCameraPosition().zoom;
        } else {
            return 15;
        }
    }


    /**
     * Each ring gets its own Paint copies, so changing one ring's alpha leaves the others
     * untouched; the two templates only supply colour and style. The three schedule builders below
     * index rings, so they must run after it is filled.
     */
    private void initRings() {
        Paint fillPainter = new Paint();
        fillPainter.setAntiAlias(true);
        fillPainter.setStyle(Paint.Style.STROKE);
        fillPainter.setColor(color);
        fillPainter.setAlpha(MIN_ALPHA);
        Paint strokePainter = new Paint();
        strokePainter.setStyle(Paint.Style.STROKE);
        strokePainter.setColor(color);
        strokePainter.setAlpha(MIN_ALPHA);
        rings = new Ring[]{new Ring(), new Ring(), new Ring(), new Ring()};
        //每一层涟漪的画笔
        rings[0].fillPaint = new Paint(fillPainter);
        rings[0].strokePaint = new Paint(strokePainter);
        //每一层涟漪的画笔
        rings[1].fillPaint = new Paint(fillPainter);
        rings[1].strokePaint = new Paint(strokePainter);
        //每一层涟漪的画笔
        rings[2].fillPaint = new Paint(fillPainter);
        rings[2].strokePaint = new Paint(strokePainter);
        //每一层涟漪的画笔
        rings[3].fillPaint = new Paint(fillPainter);
        rings[3].strokePaint = new Paint(strokePainter);
        //初始化半径变化时长/V/A
        initRadiusMotions();
        //初始化透明度变化时长/V/A
        initFillAlphaSteps();
        //初始化透明度变化时长/V/A
        initStrokeAlphaSteps();
    }

    /**
     * Stroke-paint schedule, which colours the circle fill: move toward alpha 10 over the ring's
     * first-motion length (20, 25, 30, 35 ticks), hold at 10, then fade to 0 over 15 ticks. Totals
     * are 165, 155, 145 and 135 ticks, so outer rings are transparent earlier in the cycle.
     */
    private void initStrokeAlphaSteps() {
        rings[0].strokeAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 20;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[0].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 130;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[0].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[0].strokeAlphaSteps.add(alphaStep);
        }
        rings[1].strokeAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 25;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[1].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 115;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[1].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[1].strokeAlphaSteps.add(alphaStep);
        }
        rings[2].strokeAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 30;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[2].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 100;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[2].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[2].strokeAlphaSteps.add(alphaStep);
        }
        rings[3].strokeAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 35;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[3].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 85;
                alphaStep.startTick = 10;
                alphaStep.sign = -1;
            }
            rings[3].strokeAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[3].strokeAlphaSteps.add(alphaStep);
        }

    }

    /**
     * Same timing as the stroke schedule, but the first two steps converge on alpha 30 instead of
     * 10; since fillPaint colours the circle outline, the outline is drawn more opaque than the
     * interior.
     */
    private void initFillAlphaSteps() {
        rings[0].fillAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 20;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[0].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 130;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[0].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[0].fillAlphaSteps.add(alphaStep);
        }
        rings[1].fillAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 25;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[1].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 115;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[1].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[1].fillAlphaSteps.add(alphaStep);
        }
        rings[2].fillAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 30;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[2].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 100;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[2].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[2].fillAlphaSteps.add(alphaStep);
        }
        rings[3].fillAlphaSteps = new ArrayList<>();
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 35;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[3].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 85;
                alphaStep.startTick = 30;
                alphaStep.sign = -1;
            }
            rings[3].fillAlphaSteps.add(alphaStep);
        }
        {
            AlphaStep alphaStep = new AlphaStep();
            {
                alphaStep.duration = 15;
                alphaStep.startTick = 0;
                alphaStep.sign = -1;
            }
            rings[3].fillAlphaSteps.add(alphaStep);
        }

    }

    /**
     * Each ring first decelerates to rest, then grows one pixel per tick, and both phases together
     * last 165 ticks for every ring. With acceleration k·R/d² and the countdown in applyRadius,
     * phase one adds about k·R/2, so the rings reach roughly 0.5R, 1.5R, 3R and 5R before the
     * linear phase.
     */
    private void initRadiusMotions() {
        // Pixel scale from screen width, divided as integers first: a 1080-pixel-wide screen gives
        // 1080/16 + 30 = 97.
        int radiusOfLargestCircle = ScreenUtils.getScreenWidth(map.getContext()) / 16 + 30;
        //动画1
        rings[0].radiusMotions = new ArrayList<>();
        {
            Motion motion = new Motion();
            {
                motion.duration = 20;
                // With R = 97 the acceleration is 97/400 ≈ 0.2425, so at step 0 (20 ticks left)
                // the radius grows by 0.2425·39/2 ≈ 4.73 px, and each later tick adds less.
                motion.acceleration = radiusOfLargestCircle / (float) Math.pow(motion.duration, 2);
            }
            rings[0].radiusMotions.add(motion);
        }
        {
            Motion motion = new Motion();
            {
                motion.duration = 145;

                // With no acceleration, advance returns velocity, so this phase adds exactly one
                // pixel per tick.
                motion.velocity = 1;
            }
            rings[0].radiusMotions.add(motion);
        }

        //动画2
        rings[1].radiusMotions = new ArrayList<>();
        {
            Motion motion = new Motion();
            {
                motion.duration = 25;
                motion.acceleration = radiusOfLargestCircle * 3 / (float) Math.pow(motion.duration, 2);
            }
            rings[1].radiusMotions.add(motion);
        }
        {
            Motion motion = new Motion();
            {
                motion.duration = 140;

                motion.velocity = 1;
            }
            rings[1].radiusMotions.add(motion);
        }
        //动画3
        rings[2].radiusMotions = new ArrayList<>();
        {
            Motion motion = new Motion();
            {
                motion.duration = 30;
                motion.acceleration = radiusOfLargestCircle * 6 / (float) Math.pow(motion.duration, 2);
            }
            rings[2].radiusMotions.add(motion);
        }
        {
            Motion motion = new Motion();
            {
                motion.duration = 135;

                motion.velocity = 1;
            }
            rings[2].radiusMotions.add(motion);
        }
        //动画4
        rings[3].radiusMotions = new ArrayList<>();
        {
            Motion motion = new Motion();
            {
                motion.duration = 35;
                motion.acceleration = radiusOfLargestCircle * 10 / (float) Math.pow(motion.duration, 2);
            }
            rings[3].radiusMotions.add(motion);
        }
        {
            Motion motion = new Motion();
            {
                motion.duration = 130;

                motion.velocity = 1;
            }
            rings[3].radiusMotions.add(motion);
        }
    }

    /**
     * One ripple circle: its pixel radius, two paints whose full colours are pushed to the map
     * circle, and three phase lists selected by step. circle is non-null whenever tick runs,
     * because start creates it before the first tick and stop clears running before nulling it.
     */
    private class Ring {
        List<Motion> radiusMotions;
        List<AlphaStep> fillAlphaSteps;
        List<AlphaStep> strokeAlphaSteps;
        float radius;
        Paint fillPaint;
        Paint strokePaint;
        CircleWrapper circle;

        private void update() {
            applyRadius();
            applyFillAlpha();
            applyStrokeAlpha();
        }

        /**
         * Finds the AlphaStep whose cumulative range holds step; remaining ticks is that step's
         * end minus step, at least 1 because of the strict comparison. The new alpha is clamped to
         * 0..255. Past the last step nothing matches and alpha stays put, but the colour is still
         * pushed to the circle.
         */
        private void applyStrokeAlpha() {
            if (strokePaint == null || strokeAlphaSteps == null) {
                return;
            }
            int step = PulseOverlay.this.step;
            int duration = 0;
            for (AlphaStep alphaStep : strokeAlphaSteps) {
                if (duration + alphaStep.duration > step) {
                    int currentAlpha = strokePaint.getAlpha();
                    int newAlpha = currentAlpha
                            + (int) alphaStep.advance(alphaStep.duration + duration - step, currentAlpha);
                    if (newAlpha > MAX_ALPHA) {
                        strokePaint.setAlpha(MAX_ALPHA);
                    } else if (newAlpha < MIN_ALPHA) {
                        strokePaint.setAlpha(MIN_ALPHA);
                    } else {
                        strokePaint.setAlpha(newAlpha);
                    }
                    break;
                } else {
                    duration += alphaStep.duration;
                }
            }
            //直接给图面设置颜色值，不单指透明度
            circle.setFillColor(strokePaint.getColor());
        }

        /**
         * Example for ring 0 at step 0: alpha 0 with 20 ticks left gives (0 - 30) / 20 = -1 in
         * integer math, so alpha becomes 1; with one tick left it lands exactly on 30.
         */
        private void applyFillAlpha() {
            if (fillPaint == null || fillAlphaSteps == null) {
                return;
            }
            int step = PulseOverlay.this.step;
            int duration = 0;
            for (AlphaStep alphaStep : fillAlphaSteps) {
                if (duration + alphaStep.duration > step) {
                    int currentAlpha = fillPaint.getAlpha();
                    int newAlpha = currentAlpha
                            + (int) alphaStep.advance(alphaStep.duration + duration - step, currentAlpha);
                    if (newAlpha > MAX_ALPHA) {
                        fillPaint.setAlpha(MAX_ALPHA);
                    } else if (newAlpha < MIN_ALPHA) {
                        fillPaint.setAlpha(MIN_ALPHA);
                    } else {
                        fillPaint.setAlpha(newAlpha);
                    }
                    break;
                } else {
                    duration += alphaStep.duration;
                }
            }
            //直接给图面设置颜色值，不单指透明度
            circle.setStrokeColor(fillPaint.getColor());
        }

        /**
         * Uses >= unlike the alpha methods, so a boundary step still belongs to the earlier Motion
         * with 0 ticks left, a change of -acceleration/2 there. Past the last Motion the radius
         * stays fixed. The pixel radius is converted to meters at the current zoom on every tick,
         * so the ripple keeps its on-screen size when the camera zooms.
         */
        private void applyRadius() {
            if (radiusMotions == null) {
                return;
            }
            int step = PulseOverlay.this.step;
            int duration = 0;
            for (Motion motion : radiusMotions) {
                if (duration + motion.duration >= step) {
                    radius += motion.advance(motion.duration + duration - step, radius);
                    break;
                } else {
                    duration += motion.duration;
                }
            }
            circle.setRadius(radius * metersPerPixel(PulseOverlay.this.latitude, currentZoom()));
        }

        /**
         * Only the pixel radius; the map circle keeps its old size until the next applyRadius.
         */
        private void resetRadius() {
            this.radius = 0;
        }
    }

    /**
     * startTick acts as a target alpha: velocity is (current - startTick) / ticks in integer
     * division, and sign -1 turns that into a move of about (startTick - current) / ticks toward
     * it, so with one tick left it lands on startTick exactly. It divides by ticks, which the
     * strict comparisons in the alpha methods keep at 1 or more.
     */
    private class AlphaStep extends Motion {
        private int startTick;

        @Override
        public float advance(int ticks, float v) {
            velocity = ((int) v - startTick) / ticks;
            return super.advance(ticks, v);
        }
    }

    /**
     * One animation phase; sign multiplies every result and defaults to 1.
     */
    private class Motion {
        float velocity;
        float acceleration;
        int duration;
        int sign = 1;

        /**
         * Change over one tick of uniformly accelerated motion, position(n) - position(n-1) with n
         * the remaining ticks, which simplifies to (velocity + acceleration·(2n-1)/2)·sign.
         * Because callers pass a countdown, the acceleration term shrinks as a phase ends, giving
         * a decelerating curve.
         */
        float advance(int remainTicks, float v) {
            return (velocity * remainTicks + acceleration * remainTicks * remainTicks / 2 - (velocity * (remainTicks - 1)
                    + acceleration * (remainTicks - 1) * (remainTicks - 1) / 2)) * sign;
        }
    }

}
