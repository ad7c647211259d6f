/*
 * Draws expanding, fading circles around a map point by adding circle overlays and updating their
 * radius and colour on a main-thread Handler every 50 ms. A constructor builds a Paint and fills
 * two WaveCircle slots with a FadeInWave and a RingWave. start adds an overlay for each slot and
 * begins the frame loop. startAndAutoStop instead runs a single FadeOutWave, empties the second
 * slot and posts stop after DEFAULT_HIDE_DELAY_MS. On each frame every WaveCircle advances its
 * wave counter, turns it into a pixel radius and an alpha, and converts the radius to meters
 * through the map projection; stop removes the overlays and the Handler.
 */
package recommend.departure.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.R;

import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.util.DensityUtils;
import app.map.util.ZoomRatios;

/**
 * 出发点扩散圈动画
 */
public class SensingCircleAnimator {
    /**
     * 默认扩散基本半径大小，单位dp
     */
    public static final int DEFAULT_BASE_DP = 12;
    /**
     * Base radius in dp that RecommendMarker uses for its larger one-shot pulse.
     */
    public static final int LARGE_BASE_DP = 48;

    /**
     * 默认扩散总半径大小
     */
    public static float DEFAULT_MAX_RADIUS = 1200;

    /**
     * 默认自动隐藏耗时
     */
    public static float DEFAULT_HIDE_DELAY_MS = 800;

    private Context context;
    private final MapController map;

    /**
     * 扩散点中心
     */
    private LatLng center;

    /**
     * 多波纹
     */
    private WaveCircle[] waves = new WaveCircle[2];

    private Handler handler;

    /**
     * 最大透明度 0~255
     */
    private final int maxAlpha = 255;

    /**
     * 水波消失系数
     */
    private final float alphaFactor = 0.6f;

    /**
     * Gates the frame loop: advanceFrame and updateAlpha do nothing once it is false.
     */
    private volatile boolean running;

    private final int lastIndex = -1;

    /**
     * This divides the maximum radius to give frames per expansion; it is not a total frame count.
     */
    private final int frameCount = 50;

    /**
     * 扩散范围半径大小
     */
    private float radius = SensingCircleAnimator.DEFAULT_MAX_RADIUS;

    /**
     * 基本半径
     */
    private float baseRadius;

    /**
     * The number of frames RingWave holds before expanding, and also the pixel radius it holds
     * during that time.
     */
    private int ringOffset = 8;

    public SensingCircleAnimator(Context context, MapController map) {
        this(context, map, R.color.mappoiselect_departure_sensing_circle, DEFAULT_MAX_RADIUS, DEFAULT_BASE_DP);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param map     map
     * @param color   颜色
     */
    public SensingCircleAnimator(Context context, MapController map, int color) {
        // This constructor and the String one below use a 1200 maximum radius and a 90 base
        // radius.
        this(context, map, color, 1200f, 90f);
    }

    public SensingCircleAnimator(Context context, MapController map, String color) {
        this(context, map, color, 1200f, 90f);
    }

    /**
     * 构造函数
     *
     * @param context      context
     * @param map          map
     * @param color        颜色
     * @param maxRadius    半径大小
     * @param baseDpRadius 基本半径
     */
    public SensingCircleAnimator(Context context, MapController map, int color, float maxRadius, float baseDpRadius) {
        this.context = context.getApplicationContext();
        this.map = map;
        // The handler is always null at this point, so frames and the auto-stop are posted on the
        // main looper.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        setupColorResource(color, maxRadius, baseDpRadius);
    }

    public SensingCircleAnimator(Context context, MapController map, String color, float maxRadius, float baseRadius) {
        this.context = context.getApplicationContext();
        this.map = map;
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        setupColorString(color, maxRadius, baseRadius);
    }

    private void setupColorResource(int color, float maxRadius, float baseDpRadius) {
        if (this.context == null) {
            return;
        }
        Resources resources = this.context.getResources();
        if (resources == null) {
            return;
        }
        // 波纹
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 空心
        paint.setStyle(Paint.Style.STROKE);
        // A colour id of -1 falls back to the default sensing colour.
        if (color == -1) {
            color = R.color.mappoiselect_departure_sensing_circle;
        }
        // 默认颜色
        paint.setColor(resources.getColor(color));
        // 默认透明度
        paint.setAlpha(102);

        this.radius = maxRadius;
        // 基本半径
        this.baseRadius = DensityUtils.toPx(context, baseDpRadius);

        // fade circle
        this.waves[0] = new WaveCircle(new Paint(paint), new FadeInWave().setElapsed(0));
        // rings
        this.waves[1] = new WaveCircle(new Paint(paint), new RingWave().setElapsed(0));
    }

    private void setupColorString(String color, float maxRadius, float baseRadius) {
        if (this.context == null) {
            return;
        }
        Resources resources = this.context.getResources();
        if (resources == null) {
            return;
        }
        // 波纹
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 空心
        paint.setStyle(Paint.Style.STROKE);
        // 默认颜色
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            paint.setColor(Color.parseColor(color));
        } else {
            paint.setColor(resources.getColor(R.color.mappoiselect_departure_sensing_circle));
        }

        // 默认透明度
        paint.setAlpha(76);

        this.radius = maxRadius;
        // 基本半径
        this.baseRadius = baseRadius;

        // fade circle
        this.waves[0] = new WaveCircle(new Paint(paint), new FadeInWave().setElapsed(0));
        // rings
        this.waves[1] = new WaveCircle(new Paint(paint), new RingWave().setElapsed(0));
    }

    private void advanceFrame() {
        if (!this.running) {
            return;
        }
        // Slot 1 is null after startAndAutoStop and is skipped.
        for (WaveCircle wave : waves) {
            if (wave == null) {
                continue;
            }
            wave.updateAlpha();
        }
        if (handler != null) {
            // The same frameTask instance is posted each time, so stop can cancel it with
            // removeCallbacks.
            handler.postDelayed(frameTask, 50);
        }
    }

    /**
     * Resets and removes each overlay and cancels the pending frame. Because the handler is
     * dropped, advanceFrame cannot schedule more frames until the next start.
     */
    public void stop() {
        if (!running) {
            return;
        }
        this.running = false;

        for (WaveCircle wave : waves) {
            if (wave == null) {
                continue;
            }
            wave.resetWave();
            wave.remove();
        }

        if (handler != null) {
            handler.removeCallbacks(frameTask);
            handler = null;
        }
    }

    public void start(LatLng latLng) {
        // center is compared by reference and is not cleared by stop, so passing the same LatLng
        // instance again after stopping is also ignored.
        if (running || center == latLng) {
            return;
        }
        this.running = true;
        this.center = latLng;
        // stop sets the handler to null, so a restart needs a new one.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // After startAndAutoStop, slot 0 gets a fresh FadeInWave and a RingWave is rebuilt with a
        // copy of slot 0's paint.
        if (waves[1] == null) {
            waves[0].setWave(new FadeInWave().setElapsed(0));
            waves[1] = new WaveCircle(new Paint(waves[0].getPaint()), new RingWave().setElapsed(0));
        }

        // 初始化圆圈，默认1
        CircleOptions2 options = new CircleOptions2();
        // The second setStrokeWidth replaces the 0.1f value. The fade circle uses the level-9
        // ratio and the ring uses level 10.
        options.setCenter(latLng).setRadius(0).setStrokeColor(waves[0].getPaint().getColor()).
                setStrokeWidth(0.1f).
                setStrokeWidth(ZoomRatios.getRatioForLevel(9));
        if (map != null) {
            waves[0].setOverlay(map.addCircle(options));
        }

        options = new CircleOptions2();
        options.setCenter(latLng).setRadius(0).setStrokeColor(waves[1].getPaint().getColor()).
                setStrokeWidth(0.1f).
                setStrokeWidth(ZoomRatios.getRatioForLevel(10));
        if (map != null) {
            waves[1].setOverlay(map.addCircle(options));
        }

        // The first frame runs at once, and the rest follow every 50 ms.
        advanceFrame();
    }

    /**
     * 开始扩散动画并自动结束
     *
     * @param latLng 地理位置
     */
    public void startAndAutoStop(LatLng latLng) {
        if (running || center == latLng) {
            return;
        }
        this.running = true;
        this.center = latLng;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // 初始化圆圈，默认1
        CircleOptions2 options = new CircleOptions2();
        options.setCenter(latLng).setRadius(0).setStrokeColor(waves[0].getPaint().getColor()).
                setStrokeWidth(0.1f).
                setStrokeWidth(ZoomRatios.getRatioForLevel(10));
        if (map != null) {
            waves[0].setOverlay(map.addCircle(options));
        }
        // The one-shot run uses only slot 0 with a FadeOutWave, so frames and stop skip the
        // emptied slot 1.
        waves[0].setWave(new FadeOutWave().setElapsed(0));
        waves[1] = null;

        advanceFrame();
        if (handler != null) {
            // This Runnable is separate from frameTask and calls stop after DEFAULT_HIDE_DELAY_MS.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, (long) DEFAULT_HIDE_DELAY_MS);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only the overlays move; the center field, whose latitude drives the meters-per-pixel
     * conversion, keeps the value given at start.
     */
    public void updateCenter(LatLng center) {
        if (waves == null || waves.length <= 0) {
            return;
        }
        for (int i = 0, len = waves.length; i < len; i++) {
            if (waves[i] != null) {
                waves[i].updateCenter(center);
            }
        }
    }

    /**
     * The field initialisers read the outer radius and baseRadius when the wave is created, so
     * setup assigns those first. With the defaults, maxFrames = 1200 / 50 = 24, radiusStep =
     * baseRadius / 24 and alphaStep = 0.6 / 24 = 0.025.
     */
    private class WaveBase {
        int step = 1;
        int elapsed = 0;
        float maxFrames = radius / frameCount;
        float radiusStep = baseRadius / maxFrames;
        float alphaStep = alphaFactor / maxFrames;

        /**
         * The base class reports 0 for both alpha and radius; each subclass overrides them.
         */
        int getAlpha() {
            return 0;
        }

        WaveBase setAlphaStep(float alphaStep) {
            this.alphaStep = alphaStep;
            return this;
        }

        WaveBase setStep(int step) {
            this.step = step;
            return this;
        }

        float getAlphaStep() {
            return alphaStep;
        }

        WaveBase setRadiusStep(float radiusStep) {
            this.radiusStep = radiusStep;
            return this;
        }

        WaveBase setElapsed(int elapsed) {
            this.elapsed = elapsed;
            return this;
        }

        int getStep() {
            return step;
        }

        int getElapsed() {
            return elapsed;
        }

        float getRadiusStep() {
            return radiusStep;
        }

        float getRadius() {
            return 0f;
        }

        void advance() {
            // The wrap check runs before the increment. With the defaults (24 + 8 = 32) the
            // counter climbs from 1 to 33, and the next call sets it back to 1.
            if (elapsed > maxFrames + ringOffset) {
                elapsed = 0;
            }
            elapsed += step;
        }
    }

    /**
     * 初次进入的扩散波
     */
    private class FadeInWave extends WaveBase {
        @Override
        float getRadius() {
            // The radius grows linearly to baseRadius at frame 24. Frames 25 to 33 give radius 0,
            // which leaves a pause before the next cycle.
            if (elapsed >= 0 && elapsed <= maxFrames) {
                return radiusStep * elapsed;
            }
            return 0f;
        }

        @Override
        int getAlpha() {
            // fade
            if (elapsed >= 0 && elapsed <= maxFrames) {
                // The alpha falls linearly from 0.6 of 255: at elapsed 1 it is (24 - 1) * 255 *
                // 0.025 = 146, and at 24 it is 0.
                float dif = maxFrames - elapsed;
                // 透明度逐步消失
                return (int) (dif * (maxAlpha) * alphaStep);
            }
            return 0;
        }
    }

    /**
     * 初次进入的扩散波，开始停留在中心圈，然后是扩散波
     */
    private class RingWave extends WaveBase {
        @Override
        float getRadius() {
            // center
            if (elapsed >= 0 && elapsed <= ringOffset) {
                // For elapsed 0 to 8 the ring holds an 8-pixel radius with alpha 0, so it is not
                // visible yet.
                return ringOffset;
            }
            if (elapsed > ringOffset && elapsed <= maxFrames + ringOffset) {
                // After that it expands from 0, reaching baseRadius at elapsed 32, which is
                // maxFrames + ringOffset.
                return (elapsed - ringOffset) * radiusStep;
            }
            return 0f;
        }

        @Override
        int getAlpha() {
            // center
            if (elapsed >= 0 && elapsed <= ringOffset) {
                return 0;
            }
            if (elapsed > ringOffset && elapsed <= maxFrames + ringOffset) {
                float dif = maxFrames + ringOffset - elapsed;
                // 透明度逐步消失
                return (int) (dif * (maxAlpha) * alphaStep);
            }
            // Beyond the expansion window the radius is 0 and the alpha is full.
            return maxAlpha;
        }
    }

    /**
     * 直接放在某个点的扩散波
     */
    private class FadeOutWave extends WaveBase {
        @Override
        float getRadius() {
            if (elapsed >= 0 && elapsed <= maxFrames) {
                // The radius and alpha follow the same formulas as FadeInWave. With the 800 radius
                // passed by RecommendMarker, maxFrames is 16.
                return elapsed * radiusStep;
            }
            return 0f;
        }

        @Override
        int getAlpha() {
            // fade
            if (elapsed >= 0 && elapsed <= maxFrames) {
                float diff = maxFrames - elapsed;
                return (int) (diff * (maxAlpha) * alphaStep);
            }
            return 0;
        }
    }

    public class WaveCircle {
        private float radius;
        private CircleWrapper overlay;
        private Paint paint;
        private WaveBase wave;
        /**
         * The lock guards the overlay across updateAlpha, setZIndex and remove.
         */
        private Object lock = new Object();

        public WaveCircle(Paint paint, WaveBase wave) {
            this.paint = paint;
            this.wave = wave;
        }

        void updateCenter(LatLng center) {
            if (overlay != null) {
                overlay.setCenter(center);
            }
        }

        void updateAlpha() {
            synchronized (lock) {
                // A slot without an overlay, for example when the map was null at start, is
                // skipped.
                if (overlay == null || paint == null || wave == null || SensingCircleAnimator.this.center == null) {
                    return;
                }
                if (!running) {
                    return;
                }

                if (map == null) {
                    return;
                }

                // 半径按当前投影换算为米
                SafeProjection projection = map.getProjection();
                if (projection == null) {
                    return;
                }

                // The counter advances before it is read, so the first frame shows elapsed 1.
                wave.advance();
                radius = wave.getRadius();
                try {
                    // The pixel radius is converted to meters at the centre's latitude for the
                    // overlay; for example, 40 px at 2 m/px sets 80 m. If this throws, the alpha
                    // and colour are not updated on that frame, but the loop goes on.
                    double radiusInMeters = radius * projection.metersPerPixel(SensingCircleAnimator.this.center.latitude);
                    overlay.setRadius(radiusInMeters);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The wave's alpha goes into the paint, and the resulting colour is applied to
                // both fill and stroke.
                paint.setAlpha(wave.getAlpha());
                overlay.setFillColor(paint.getColor());
                overlay.setStrokeColor(paint.getColor());
            }
        }

        void resetWave() {
            wave.setElapsed(0);
        }

        public WaveBase getWave() {
            return wave;
        }

        public WaveCircle setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public WaveCircle setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public WaveCircle setOverlay(CircleWrapper overlay) {
            this.overlay = overlay;
            return this;
        }

        public WaveCircle setWave(WaveBase wave) {
            this.wave = wave;
            return this;
        }

        public CircleWrapper getOverlay() {
            return overlay;
        }

        public WaveCircle setZIndex(float zIndex) {
            synchronized (lock) {
                if (overlay != null) {
                    overlay.setZIndex((int) zIndex);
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

        public WaveCircle remove() {
            // The counter is reset and the overlay detached, so a later start can reuse this
            // WaveCircle with a new overlay.
            resetWave();
            synchronized (lock) {
                if (overlay != null) {
                    if (map != null) {
                        map.removeCircle(overlay);
                    }
                    overlay = null;
                }
                return this;
            }
        }
    }

    /**
     * A single instance, so removeCallbacks in stop can cancel the pending frame.
     */
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            advanceFrame();
        }
    };
}
