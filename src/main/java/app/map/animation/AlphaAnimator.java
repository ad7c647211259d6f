/*
 * Wraps a MapAlphaAnimation that runs from fromAlpha to toAlpha and is created once in the
 * constructor. Each setter first records its value in the BaseAnimator fields and then forwards it
 * to the wrapped animation, so the getters and the running animation agree.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapAlphaAnimation;

public class AlphaAnimator extends BaseAnimator {
    public float fromAlpha;
    public float toAlpha;

    public AlphaAnimator(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        if (animation == null) {
            animation = new MapAlphaAnimation(fromAlpha, toAlpha);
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
        // A null interpolator is stored in the base field but not forwarded, so the wrapped
        // animation keeps the interpolator it already had.
        if (animation == null || interpolator == null) return;
        animation.setInterpolator(interpolator);
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }

}
