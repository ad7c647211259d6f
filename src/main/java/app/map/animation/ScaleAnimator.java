/*
 * Wraps a MapScaleAnimation built from startX, startY, endX and endY, passed in exactly that
 * order. Setters record duration, delay and interpolator in BaseAnimator and forward them to the
 * wrapped animation. A null interpolator is stored but not forwarded.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapScaleAnimation;

public class ScaleAnimator extends BaseAnimator {
    public float startX = 0;
    public float startY = 0;
    public float endX = 0;
    public float endY = 0;

    public ScaleAnimator(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        if (animation == null) {
            animation = new MapScaleAnimation(startX, startY, endX, endY);
        }
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        if (animation == null) return;
        animation.setDuration(duration);
    }

    @Override
    public void setDelay(long delay) {
        super.setDelay(delay);
        if (animation == null) return;
        animation.setDelay(delay);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);
        if (animation == null || interpolator == null) return;
        animation.setInterpolator(interpolator);
    }

    /**
     * The four getters return the constructor values unchanged, and nothing in this class updates
     * them later.
     */
    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndY() {
        return endY;
    }
}
