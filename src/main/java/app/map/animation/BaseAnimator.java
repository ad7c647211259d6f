/*
 * Holds the settings shared by the map animators, plus the MapAnimation that each subclass builds
 * in its constructor. Subclasses override the setters to push duration, delay and interpolator
 * into that animation. Callbacks reach the animation through AnimationListenerAdapter, which turns
 * the SDK's start and finish events into AnimationCallback calls.
 */
package app.map.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapAnimation;

/**
 * 动画基类
 */
public abstract class BaseAnimator {
    public long duration;
    public long delay;
    public Interpolator interpolator;
    public AnimationListenerAdapter listener;
    /**
     * Stays null until a subclass constructor assigns it. Every forwarding method checks for null,
     * and when it is null the method only records the value.
     */
    public MapAnimation animation = null;

    public BaseAnimator() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 设置动画的回调，回调只可以设定一个，设置后会被覆盖。
     * {@link AnimationCallback#onAnimationStart()} animation开始的回调
     * {@link AnimationCallback#onFinish()} animation结束的回调
     */
    public void setCallback(AnimationCallback callback) {
        // Passing null still installs an adapter, and that adapter then swallows both events.
        listener = new AnimationListenerAdapter(callback);
        if(animation == null) {
            return;
        }
        animation.setAnimationListener(listener);
    }

    public AnimationCallback getCallback() {
        // Reads through the adapter, so it returns the callback from the last setCallback call, or
        // null if setCallback was never called.
        return listener != null ? listener.callback : null;
    }

    public interface AnimationCallback {
        void onAnimationStart();

        void onFinish();
    }

    public static class AnimationListenerAdapter implements MapAnimation.InnerAnimationListener {
        public AnimationCallback callback;

        public AnimationListenerAdapter(AnimationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart() {
            if (callback != null) {
                callback.onAnimationStart();
            }
        }

        @Override
        public void onAnimationFinish() {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

}
