/*
 * Combines several animators into one MapAnimationSet built with the fillAfter flag. addChild
 * records each animator in children and adds its wrapped animation to the set. Duration, delay and
 * interpolator set on the group go to the set itself. reset empties both the list and the set.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import app.map.core.MapAnimationSet;

import java.util.ArrayList;
import java.util.List;

public class GroupAnimator extends BaseAnimator {
    public List<BaseAnimator> children = new ArrayList<>();
    public boolean fillAfter = true;

    public GroupAnimator(boolean fillAfter) {
        this.fillAfter = fillAfter;
        if (animation == null) {
            animation = new MapAnimationSet(fillAfter);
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
     * 添加子动画。
     *
     * @param animator 动画
     */
    public boolean addChild(BaseAnimator animator) {
        // The animator is appended before any check, so children also receives null entries and
        // animators without a wrapped animation. The method returns true only when the animation
        // actually reached the set.
        children.add(animator);
        if (animator == null || animator.animation == null) return false;
        if (animation == null) return false;
        ((MapAnimationSet) animation).addAnimation(animator.animation);
        return true;
    }

    public void reset() {
        this.children.clear();
        if (animation == null) return;
        ((MapAnimationSet) animation).clearAnimations();
    }

    public List<BaseAnimator> getChildren() {
        return children;
    }

    public boolean isFillAfter() {
        return fillAfter;
    }
}
