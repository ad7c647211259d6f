/*
 * Wraps a MapEmergeAnimation centred on the given LatLng, which is built in the constructor before
 * center is stored. The setters record duration, delay and interpolator in BaseAnimator and
 * forward them to that animation, but a null interpolator is not forwarded.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapEmergeAnimation;
import com.didi.map.outer.model.LatLng;

public class EmergeAnimator extends BaseAnimator {

    public LatLng center = null;

    public EmergeAnimator(LatLng center) {
        if (animation == null) {
            animation = new MapEmergeAnimation(center);
        }
        this.center = center;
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
     * Returns the LatLng given to the constructor, the same value that was handed to
     * MapEmergeAnimation.
     */
    public LatLng getCenter() {
        return center;
    }
}
