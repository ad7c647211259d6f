/*
 * Hosts the destination pin view beneath a bubble container, both taken from an inflated layout,
 * and adds entrance and bubble-exit animations. Most pin methods only forward to the inner pin
 * view when it was found. The bubble's first child can be removed at once or after a short
 * fade-and-rise. The whole wrapper can also fade in from below.
 */
package com.didi.map.destinationselector.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.map.destinationselector.R;

public class DestinationPinMarkerWrapperView extends RelativeLayout {
    public FrameLayout bubbleLayout = null; // 泡泡
    public DestinationPinMarkerView pinView = null; // 上车 Marker 绘制类
    public Context context = null;

    public DestinationPinMarkerWrapperView(Context context) {
        this(context, null);
    }

    /**
     * Clipping is turned off so children drawn outside the wrapper's bounds while animating stay
     * visible. The inflated layout must give layout_bubble as a FrameLayout and departure_center
     * as a DestinationPinMarkerView, otherwise the casts throw.
     */
    public DestinationPinMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.destination_pin_selector_marker_wrapper, this);
        bubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        pinView = (DestinationPinMarkerView) findViewById(R.id.departure_center);
    }

    public void playArrival(DestinationPinMarkerView.OnFinishListener listener) {
        if (pinView != null) {
            pinView.playArrival(listener);
        }
    }

    public void removeBubble(boolean needAnimation) {
        // Does nothing when the bubble has no content; only the first child is ever removed.
        if (null == bubbleLayout || bubbleLayout.getChildCount() <= 0) {
            return;
        }
        final View child = bubbleLayout.getChildAt(0);
        if (needAnimation) {
            // The child is removed only after the exit animation ends, so it stays on screen while
            // fading.
            child.startAnimation(createExitAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getBubble(DestinationPinMarkerWrapperView.this).removeView(child);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }));
        } else {
            bubbleLayout.removeView(child);
        }
    }

    /**
     * Fades the whole wrapper in while it rises 40 px into place over 500 ms.
     */
    public void playFadeIn() {
        Animator animator = getAlphaAndTranslateAnimator();
        animator.setDuration(500);
        animator.start();
    }

    /**
     * A 300 ms set that moves the view 30 px up while fading it out. fillAfter keeps it
     * transparent until the listener removes it, and one shared accelerate-decelerate interpolator
     * keeps both motions in step.
     */
    private Animation createExitAnimation(Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        long duration = 300;
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -30.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    /**
     * Static accessor used by the exit listener to reach the bubble container.
     */
    public static FrameLayout getBubble(DestinationPinMarkerWrapperView view) {
        return view.bubbleLayout;
    }

    private Animator getAlphaAndTranslateAnimator() {
        // ObjectAnimator resolves these property names to setAlpha and setTranslationY on the
        // wrapper itself.
        PropertyValuesHolder holder0 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", 40.0f, 0);
        return ObjectAnimator.ofPropertyValuesHolder(this, holder0, holder1);
    }

    private Animation getGrowPinAnimation() {
        // Scales from zero to full size around the horizontal centre of the bottom edge over 200
        // ms, so the view grows upward from its base.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return scaleAnimation;
    }

    public void showSuccess() {
        if (pinView != null) {
            pinView.showSuccess();
        }
    }

    public void reset() {
        if (pinView != null) {
            pinView.reset();
        }
    }

    public void startLoading() {
        if (pinView != null) {
            pinView.startLoading();
        }
    }

    public void showBubble(boolean visible) {
        // GONE also takes the bubble out of layout, unlike INVISIBLE.
        bubbleLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public ViewGroup getBubbleLayout() {
        return bubbleLayout;
    }

    public void setText(String name) {
        if (pinView != null) {
            pinView.setText(name);
        }
    }
}
