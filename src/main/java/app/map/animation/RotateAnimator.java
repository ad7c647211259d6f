/*
 * Wraps a MapRotateAnimation that turns from fromAngle to toAngle about the pivot given by pivotX,
 * pivotY and pivotZ, all passed through unchanged in the constructor. Setters store duration,
 * delay and interpolator in BaseAnimator and forward them to the wrapped animation. Only the two
 * angles have getters.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapRotateAnimation;

public class RotateAnimator extends BaseAnimator {
    public float fromAngle = 0;
    public float toAngle = 0;
    public float pivotX = 0;
    public float pivotY = 0;
    public float pivotZ = 0;

    public RotateAnimator(float fromAngle, float toAngle, float pivotX, float pivotY, float pivotZ) {
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        if (animation == null) {
            animation = new MapRotateAnimation(fromAngle, toAngle, pivotX, pivotY, pivotZ);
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
        // A null interpolator is kept in the base field only, and the wrapped animation is left as
        // it was.
        if (animation == null || interpolator == null) return;
        animation.setInterpolator(interpolator);
    }

    public float getFromAngle() {
        return fromAngle;
    }

    public float getToAngle() {
        return toAngle;
    }
}
