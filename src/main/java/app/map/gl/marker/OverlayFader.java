/*
 * Fades a coloured mask layer on the map in and out. The mask colour comes from the style as a
 * packed ARGB int, which the inner Fade splits into 0–1 floats. Fade then drives a Handler that
 * changes alpha in equal steps and calls back into applyFade, which creates the mask layer on
 * first use and sets its alpha. Fade-out ends by removing the layer and calling reset, which drops
 * the map view, style and fade, so later calls on this fader no longer act.
 */
package app.map.gl.marker;

import android.os.Handler;
import android.os.Message;

import app.map.overlay3.MaskLayerOptions;

import com.didi.map.overlay.MapOverlayView;

public class OverlayFader {
    public MapOverlayView mapView;
    public MaskLayerOptions style;
    /**
     * Starts at 0 and is set to -1 on removal; any value of 0 or below makes applyFade add a new
     * layer.
     */
    public int layerId = 0;
    public Fade fade;

    public OverlayFader(MapOverlayView mapView, MaskLayerOptions style) {
        this.mapView = mapView;
        this.style = style;
    }

    private void removeLayer() {
        if(mapView != null) {
            mapView.getMap().removeMaskLayer(layerId);
            mapView.getMap().requestRender();
            // -1 makes the next applyFade create a fresh layer.
            layerId = -1;
        }
    }

    private void addLayer(int red, int green, int blue, int alpha) {
        if(mapView == null || style == null)
            return;

        layerId = mapView.getMap().addMaskLayer(red, green, blue, alpha, -1, style.getZIndex());
        mapView.requestRefresh();
    }

    private void applyFade(float red, float green, float blue, float alpha) {
        if(mapView == null)
            return;

        if(layerId <= 0)
            addLayer((int)(red * 255), (int)(green * 255), (int)(blue * 255), 0);

        mapView.getMap().setMaskLayerAlpha(layerId, (int)(alpha * 255));
        mapView.getMap().requestRender();
    }

    /**
     * Extracts the top byte of an ARGB int; for example, 0x80FF0000 gives alpha 128 and red 255.
     */
    private int getAlpha(int color) {
        return (color >> 24) & 0xFF;
    }

    private int getGreen(int color) {
        return (color >> 8) & 0xFF;
    }

    private int getBlue(int color) {
        return (color) & 0xFF;
    }

    public int getRed(int color) {
        return (color >> 16) & 0xFF;
    }

    public void reset() {
        fade = null;
        // After this, applyFade and removeLayer return without acting, and startFadeIn returns
        // false.
        mapView = null;
        style = null;
    }

    public void setVisible(boolean visible) {
        if(visible) {
            startFadeIn();
        }
        else {
            // Hiding stops pending steps and removes the layer but keeps the Fade, so showing
            // again reuses its colour.
            if(fade != null)
                fade.cancelPending();

            removeLayer();
        }
    }

    public void onLayerChanged(int layerId) {

    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * 启动渐显效果
     */
    public boolean startFadeIn() {
        if(style == null)
            return false;

        int color = style.getColor();

        // The Fade is built once, so colour changes in the style after the first fade-in are not
        // picked up.
        if(fade == null) {
            fade = new Fade(getRed(color), getGreen(color), getBlue(color), getAlpha(color), -1);
        }

        fade.fadeIn(style.getLayerId());
        return true;
    }

    /**
     * 启动渐隐效果
     */
    public void startFade(long delay) {
        // With a positive delay and an existing Fade, fades out from the current alpha over that
        // delay; otherwise it removes the layer at once and resets.
        if(delay > 0L && fade != null)
            fade.fadeOut(delay);
        else {
            if(fade != null)
                fade.cancelPending();

            removeLayer();
            reset();
        }
    }

    public static void removeLayerOf(OverlayFader fader) {
        fader.removeLayer();
    }

    public static void applyFadeOf(OverlayFader fader, float red, float green, float blue, float alpha) {
        fader.applyFade(red, green, blue, alpha);
    }

    public class Fade {
        public float red = 0.0F;
        public float green = 0.0F;
        public float blue = 0.0F;
        public float alpha = 0.0F;
        public int layerId = -1;
        public int frameCount = 1;
        public int stepDelay = 0;
        public float stepAmount = 0.0F;
        public float current = 0.0F;
        public int step = 0;
        public boolean fadingOut = false;

        /**
         * Created with the no-argument constructor, so messages run on the looper of the thread
         * that built the Fade. Each message adds one step to current, and after frameCount
         * messages current reaches the end alpha.
         */
        public Handler handler= new Handler() {

            @Override
            public void handleMessage(Message msg) {
                current += stepAmount;
                applyFadeOf(getOverlay(), red, green, blue, current);
                // step counts the messages handled. With 50 frames, the 50th message has step 49,
                // which is not below 49, so it ends the run.
                if (step++ < frameCount - 1) {
                    handler.sendEmptyMessageDelayed(0, stepDelay);
                } else if(fadingOut) {
                    removeLayerOf(getOverlay());
                    finish();
                } else {
                    // Sets the exact target alpha so float rounding in the steps cannot leave the
                    // layer short of it.
                    applyFadeOf(getOverlay(), red, green, blue, alpha);
                }
            }
        };

        /**
         * Clamps each channel to 0–255 and stores it as a fraction; for example, 230 becomes about
         * 0.902.
         */
        public Fade(int red, int green, int blue, int alpha, int layerId) {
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
            if (alpha > 255) {
                alpha = 255;
            }

            this.red = red / 255f;
            this.green = green / 255f;
            this.blue = blue / 255f;
            this.alpha = alpha / 255f;
            this.layerId = layerId;
        }

        private void start(float startAlpha, float endAlpha, long delay) {
            if(handler == null)
                return;

            // Drops steps left from an earlier run so two fades never interleave.
            cancelPending();
            float alpha1 = startAlpha;
            if (alpha1 < 0) {
                alpha1 = 0;
            }
            if (alpha1 > 1) {
                alpha1 = 1;
            }
            float alpha2 = endAlpha;
            if (alpha2 < 0) {
                alpha2 = 0;
            }
            if (alpha2 > 1) {
                alpha2 = 1;
            }
            long elapsed = delay;
            if (elapsed < 0) {
                elapsed = 0;
            }
            // 50 frames per whole second of duration, at least one frame
            frameCount = 1;
            if (elapsed > 0) {
                // For example, 1500 ms gives 50 frames 30 ms apart, since 1500 / 1000 is 1. 800 ms
                // gives 0, raised to 1, so the whole change happens in the first message.
                frameCount = (int) (50L * (elapsed / 1000));
            }
            if (frameCount == 0) {
                frameCount = 1;
            }
            stepDelay = (int) (elapsed / frameCount);
            // The first message is sent with no delay, so the first step lands immediately.
            stepAmount = ((alpha2 - alpha1) / frameCount);
            current = alpha1;
            step = 0;
            handler.sendEmptyMessage(0);
        }

        private void finish() {
            // Clearing the handler makes later start and cancelPending calls return without
            // acting; the reset called here is the outer fader's.
            handler = null;
            reset();
        }

        public void cancelPending() {
            if (handler != null) {
                handler.removeMessages(0);
            }
        }

        public void fadeIn(long duration) {
            fadingOut = false;
            start(0, alpha, duration);
        }

        public void fadeOut(long duration) {
            fadingOut = true;
            // Starts from the alpha reached so far, so a fade-out that interrupts a fade-in has no
            // jump.
            start(current, 0, duration);
        }

        final OverlayFader getOverlay() {
            return OverlayFader.this;
        }
    }
}
