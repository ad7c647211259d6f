// Stand-in for the in-house map engine's marker animation: a timed animation that the overlay
// draws frame by frame (drawAnimation), reporting the animated property values to the overlay.
package com.didi.map.core.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.didi.map.core.point.GeoPoint;

public abstract class MapAnimation {

    public interface InnerAnimationListener {
        void onAnimationStart();

        void onAnimationFinish();
    }

    /** Where an animation writes the values of the frame being drawn. */
    public interface SetAnimatePropertyListener {
        void setAlpha(float alpha);

        void setScale(float scaleX, float scaleY);

        void setRotate(float degrees, float x, float y, float z);

        void setRatio(float ratio);

        void setPosition(int latitudeE6, int longitudeE6);
    }

    protected long duration;
    protected long delay;
    protected Interpolator interpolator;
    protected InnerAnimationListener animationListener;
    protected SetAnimatePropertyListener propertyListener;
    protected GeoPoint from;
    protected GeoPoint to;
    private long startTime;
    private boolean running;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(InnerAnimationListener listener) {
        this.animationListener = listener;
    }

    public void setAnimationProperty(SetAnimatePropertyListener listener) {
        this.propertyListener = listener;
    }

    /** Starts from the current time plus the delay; the points are the overlay's start and target. */
    public boolean startAnimation(GeoPoint from, GeoPoint to) {
        this.from = from;
        this.to = to;
        startTime = SystemClock.uptimeMillis() + delay;
        running = true;
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
        return true;
    }

    /** Writes the values for the current time; the frame at or after the end finishes it. */
    public void drawAnimation() {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (now < startTime) {
            return;
        }
        float t = duration <= 0 ? 1f : Math.min(1f, (now - startTime) / (float) duration);
        apply(interpolator == null ? t : interpolator.getInterpolation(t));
        if (t >= 1f) {
            running = false;
            if (animationListener != null) {
                animationListener.onAnimationFinish();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stopAnimation() {
        running = false;
    }

    /** Writes the property values at the given fraction (0 to 1) of the animation. */
    public abstract void apply(float fraction);

    protected static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }

    protected void applyPosition(GeoPoint start, GeoPoint end, float fraction) {
        if (propertyListener == null || start == null || end == null) {
            return;
        }
        propertyListener.setPosition(Math.round(lerp(start.getLatitudeE6(), end.getLatitudeE6(), fraction)),
                Math.round(lerp(start.getLongitudeE6(), end.getLongitudeE6(), fraction)));
    }
}
