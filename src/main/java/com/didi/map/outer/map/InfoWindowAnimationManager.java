/*
 * Forwards each info window animation setting to the SetInfoWindowAnimate handed in at
 * construction, keeping no state of its own. Every public method is a one-line pass-through, so
 * when an animation takes effect and how it plays is decided entirely by that setter.
 */
package com.didi.map.outer.map;

import app.map.animation.BaseAnimator;

/**
 * Sets the animations of the tapped marker's info window; the map's marker side does the work
 * through the {@link SetInfoWindowAnimate} it hands in.
 */
public class InfoWindowAnimationManager {
    /** The map's marker side that stores and plays the info window animations. */
    public interface SetInfoWindowAnimate {
        void setInfoWindowAnimation(BaseAnimator animator, BaseAnimator.AnimationCallback callback);

        void setInfoWindowAppearAnimate(BaseAnimator animator);

        void setInfoWindowDisAppearAnimate(BaseAnimator animator);

        void setInfoWindowMovingAnimate(BaseAnimator animator);

        void setInfowindowBackEnable(boolean enable);

        void setInfowindowBackSacle(float scale, float alpha);

        void setInfowindowBackColor(int color);

        void startAnimation();
    }

    /**
     * Never checked for null: a null setter fails at the first set call rather than at
     * construction.
     */
    private final SetInfoWindowAnimate setter;

    public InfoWindowAnimationManager(SetInfoWindowAnimate setter) {
        this.setter = setter;
    }

    /** The animation played when the window disappears. */
    public void setInfoWindowDisAppearAnimate(BaseAnimator animator) {
        setter.setInfoWindowDisAppearAnimate(animator);
    }

    /** The animation played when the window appears. */
    public void setInfoWindowAppearAnimate(BaseAnimator animator) {
        setter.setInfoWindowAppearAnimate(animator);
    }

    /** The animation played while the window moves. */
    public void setInfoWindowMovingAnimate(BaseAnimator animator) {
        setter.setInfoWindowMovingAnimate(animator);
    }

    /** The tapped window's own animation and its callback. */
    public void setInfoWindowAnimation(BaseAnimator animator, BaseAnimator.AnimationCallback callback) {
        setter.setInfoWindowAnimation(animator, callback);
    }
}
