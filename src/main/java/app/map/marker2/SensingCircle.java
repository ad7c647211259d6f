/*
 * Draws a pulsing effect around a map position with two circle overlays: one grows while fading
 * out, and the other is a ring that appears later in the cycle. showAt adds both overlays, tagged
 * by sensingId and layer index, then starts a main-looper Handler loop after 1.5 s. On each tick,
 * every CircleLayer advances its animation phase, takes an alpha and an offset from it, and sets
 * its overlay's radius and colors in map scale. stop cancels the loop, resets the phases and
 * removes the overlays.
 */
package app.map.marker2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.R;

import app.map.card.support.MapUtil2;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;

import java.util.Locale;

public class SensingCircle {
    private static final String TAG_FORMAT = "car_marker_tag_sensing_circle_%d_%d";//tag组成为int值+int值
    private Context context;
    private MapView mapView;
    private LatLng position;
    private boolean running;
    private int sensingId;
    /**
     * Created on the first construction and shared by every instance; removeCallbacks still
     * removes only this instance's refreshTask.
     */
    private static Handler handler;
    private CircleLayer[] circles = new CircleLayer[2];

    public SensingCircle(Context context, MapView mapView, int sensingId) {
        this.context = context.getApplicationContext();
        this.sensingId = sensingId;
        this.mapView = mapView;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        init();
    }

    private Runnable refreshTask = new Runnable() {
        @Override public void run() {
            refresh();
        }
    };

    /**
     * sensingId 7 and layerId 1 give "car_marker_tag_sensing_circle_7_1", so each instance's two
     * overlays get distinct tags.
     */
    private String markerTag(int sensingId, int layerId) {
        return String.format(Locale.getDefault(), TAG_FORMAT, sensingId, layerId);
    }

    /**
     * Redraws both layers and re-posts itself every 60 ms. stop() clears running and removes the
     * pending post, so the loop ends.
     */
    private void refresh() {
        if (running) {
            for (CircleLayer layer : circles) {
                if (layer != null) {
                    layer.draw();
                }
            }
            handler.postDelayed(refreshTask, 60);
        }
    }

    private void init() {
        createCircles(R.color.mfv_sensing_circle);
    }

    public void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(refreshTask);
            for (CircleLayer circle : circles) {
                if (circle != null) {
                    circle.resetAnimation();
                    circle.clear();
                }
            }
        }
    }

    /**
     * Both layers start from one stroke Paint at alpha 76 (0.3 × 255, truncated). Each layer gets
     * its own copy, so alpha changes in one layer never touch the other. If the context or its
     * resources are null, the array is left as it was.
     */
    public void createCircles(int color) {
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
        paint.setColor(res.getColor(color));
        paint.setAlpha((int) (0.3f * 255));
        circles[0] = new CircleLayer(new Paint(paint), new FadeAnimation().setPhase(0));
        circles[1] = new CircleLayer(new Paint(paint), new RingAnimation().setPhase(0));
    }

    /**
     * Ignored while running, or when carLocation is the same object as the last shown position.
     * The check compares references, so an equal but distinct LatLng still passes; stop does not
     * clear position.
     */
    public void showAt(LatLng carLocation) {
        if (running || position == carLocation) {
            return;
        }
        running = true;
        position = carLocation;
        // Overlays start at radius 0, and draw sets the real radius later. Layer 1 gets z-index
        // -99, one above layer 0.
        CircleOptions2 co = new CircleOptions2().setCenter(carLocation)
                .setRadius(0.0d).setStrokeColor(circles[0].getPaint().getColor())
                .setStrokeWidth(0.1f).setZIndex2(-100);
        String circleTag = markerTag(sensingId, 0);
        CircleWrapper cWrapper = mapView.getMap().addCircleWithTag(circleTag, co);
        circles[0].setMarker(co);
        circles[0].setMarkerId(circleTag);
        circles[0].setOverlay(cWrapper);

        co = new CircleOptions2().setCenter(carLocation)
                .setRadius(0.0d).setStrokeColor(circles[1].getPaint().getColor())
                .setStrokeWidth(0.1f).setZIndex2(-99);
        String circleTag1 = markerTag(sensingId, 1);
        cWrapper = mapView.getMap().addCircleWithTag(circleTag1, co);
        circles[1].setMarker(co);
        circles[1].setMarkerId(circleTag1);
        circles[1].setOverlay(cWrapper);

        // The first redraw waits 1.5 s; after that, refresh reposts itself every 60 ms.
        handler.postDelayed(refreshTask, 1500);
    }

    public boolean isRunning() {
        return running;
    }

    public class CircleLayer {

        private String markerId;
        private CircleOptions2 marker;
        private Paint paint;
        private float radius;
        private CircleAnimation animation;
        /**
         * draw and clear both lock on this object, so an overlay is not removed while it is being
         * styled.
         */
        private Object lock = new Object();
        private CircleWrapper overlay;

        public CircleLayer(Paint paint, CircleAnimation animation) {
            this.paint = paint;
            this.animation = animation;
        }

        private void applyStyle(double radius, int fill, int stroke) {
            overlay.setRadius(radius);
            overlay.setFillColor(fill);
            overlay.setStrokeColor(stroke);
        }

        /**
         * Returns without drawing when the overlay, paint, animation, position or map is missing,
         * which is always the case after clear has nulled the overlay.
         */
        private void draw() {
            synchronized (lock) {
                if (overlay == null || paint == null || animation == null
                        || position == null) {
                    return;
                }
                if (mapView.getMap() == null) {
                    return;
                }


                try {
                    animation.advance();
                    radius = animation.getOffset();
                    // Setting the alpha on the Paint changes the alpha byte that getColor returns,
                    // so the overlay's fill and stroke carry the animated transparency.
                    paint.setAlpha(animation.getAlpha());

                    // The offset is doubled and then multiplied by the scale MapUtil2 gives for
                    // the map at the position's latitude. For example, fade phase 4 gives offset
                    // 7, so the radius is 14 times that scale.
                    double pixels = radius * 2.0;

                    double mScale1 = MapUtil2.getMapScale(mapView.getMap(),
                            position.latitude);
                    applyStyle(pixels * mScale1, paint.getColor(), paint.getColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void resetAnimation() {
            animation.setPhase(0);
        }

        public CircleAnimation getAnimation() {
            return animation;
        }

        public CircleLayer setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public CircleLayer setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public CircleLayer setMarker(CircleOptions2 marker) {
            this.marker = marker;
            return this;
        }

        public CircleLayer setAnimation(CircleAnimation animation) {
            this.animation = animation;
            return this;
        }

        public void setOverlay(CircleWrapper circleWrapper) {
            this.overlay = circleWrapper;
        }

        public void setMarkerId(String markerId) {
            this.markerId = markerId;
        }

        public CircleOptions2 getMarker() {
            return marker;
        }

        public Paint getPaint() {
            return paint;
        }

        public float getRadius() {
            return radius;
        }

        /**
         * Resets the phase, then removes the overlay from the map and nulls it so that later draws
         * return early.
         */
        public CircleLayer clear() {
            resetAnimation();
            synchronized (lock) {
                if (overlay != null) {
                    mapView.getMap().removeElement(overlay);
                    overlay = null;
                }
            }
            return this;
        }
    }

    /**
     * The base class gives zero alpha and zero offset, and subclasses map the phase to both. fade
     * is the alpha per phase step (0.025 × 255 = 6.375), and width is the offset per step.
     */
    public class CircleAnimation {
        protected int step = 1;
        protected int phase = 0;
        protected float fade = 0.025f;
        protected float width = 1.75f;

        public CircleAnimation() { }

        public int getAlpha() {
            return 0;
        }

        public float getOffset() {
            return 0.0f;
        }

        public CircleAnimation setFade(float fade) {
            this.fade = fade;
            return this;
        }

        public CircleAnimation setStep(int step) {
            this.step = step;
            return this;
        }

        public float getFade() {
            return fade;
        }

        public CircleAnimation setWidth(float gap) {
            this.width = gap;
            return this;
        }

        public CircleAnimation setPhase(int phase) {
            this.phase = phase;
            return this;
        }

        public int getStep() {
            return step;
        }

        public int getPhase() {
            return phase;
        }

        public float getWidth() {
            return width;
        }

        /**
         * With step 1, the phase cycles from 1 to 33: once it passes 32 it resets to 0 and is
         * incremented before use.
         */
        public void advance() {
            if (phase > 32) {
                phase = 0;
            }
            phase += step;
        }
    }

    public final class FadeAnimation extends CircleAnimation {
        public FadeAnimation() { }

        /**
         * Phase 1 gives (24 − 1) × 255 × 0.025 = 146.6, truncated to 146; phase 24 and later give
         * 0.
         */
        @Override public int getAlpha() {
            return (phase >= 0 && phase <= 24) ?
                    (int)((24 - phase) * 255 * fade) : 0;
        }

        /**
         * Grows by 1.75 per phase up to 42 at phase 24, then is 0 until the cycle restarts.
         */
        @Override public float getOffset() {
            return (phase >= 0 && phase <= 24) ?
                    width * phase : 0;
        }
    }

    public final class RingAnimation extends CircleAnimation {
        public RingAnimation() { }

        /**
         * Hidden through phase 8, then fades from 146 at phase 9 to 0 at phase 32; phase 33, the
         * last of the cycle, returns 255.
         */
        @Override public int getAlpha() {
            if (phase >= 0 && phase <= 8) {
                return 0;
            }
            return (phase > 8 && phase <= 32) ?
                    (int)((32 - phase) * 255f * fade) : 255;
        }

        /**
         * Stays at 8 through phase 8, then grows from 1.75 at phase 9 to 42 at phase 32, and is 0
         * beyond that.
         */
        @Override public float getOffset() {
            return (phase >= 0 && phase <= 8) ? 8 : ((phase > 8) && phase <= 32) ?
                    width * (phase - 8.0f) : 0;
        }
    }

}
