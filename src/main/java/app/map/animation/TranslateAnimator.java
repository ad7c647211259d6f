/*
 * Wraps a MapTranslateAnimation that moves towards a target LatLng, which MapUtil converts to a
 * GeoPoint before the animation is built. Setters store duration, delay and interpolator in
 * BaseAnimator and forward them to the wrapped animation, skipping a null interpolator.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.animation.MapTranslateAnimation;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

public class TranslateAnimator extends BaseAnimator {
    public LatLng from = null;
    public LatLng to = null;

    /**
     * Leaves from null, so getFrom returns null for animators built this way.
     */
    public TranslateAnimator(LatLng to){
        this.to=to;
        GeoPoint geoPointTo= MapUtil.getGeoPointFromLatLng(to);
        if(animation == null) {
            animation = new MapTranslateAnimation(geoPointTo);
        }
    }

    /**
     * from is only stored so that getFrom can return it. Like the one-argument constructor, this
     * one passes just the converted target to MapTranslateAnimation.
     */
    public TranslateAnimator(LatLng from,LatLng to) {
        this.from=from;
        this.to=to;
        GeoPoint geoPointTo= MapUtil.getGeoPointFromLatLng(to);
        if(animation == null) {
            animation = new MapTranslateAnimation(geoPointTo);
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

    public LatLng getFrom() {
        return from;
    }

    public LatLng getTo() {
        return to;
    }
}
