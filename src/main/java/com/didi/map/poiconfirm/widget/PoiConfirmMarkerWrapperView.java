/*
 * Wraps a bubble container and a PoiConfirmMarkerView in a horizontally centred RelativeLayout,
 * inflated from a layout that must provide both ids. Marker calls are passed through with null
 * checks, so they do nothing if the marker id was not found. The bubble container holds
 * caller-supplied bubble views. removeBubbleView takes off its first child, either at once or
 * after a fade-and-lift animation, and animateIn slides the whole wrapper up while fading it in.
 */
package com.didi.map.poiconfirm.widget;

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

import com.didi.map.poiconfirm.R;

public class PoiConfirmMarkerWrapperView extends RelativeLayout {
    public FrameLayout bubbleLayout;
    public Context context;
    public PoiConfirmMarkerView markerView;

    public PoiConfirmMarkerWrapperView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerWrapperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bubbleLayout = null;
        this.markerView = null;
        this.context = null;
        this.context = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Lets children draw outside this layout's bounds instead of being clipped to it.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_marker_wrapper, this);
        // Gives the wrapper wrap-content params, which addView without explicit params will use.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.bubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        this.markerView = (PoiConfirmMarkerView) findViewById(R.id.departure_center);
    }

    /**
     * Static accessor the removal listener uses to reach the container.
     */
    public static FrameLayout bubbleLayoutOf(PoiConfirmMarkerWrapperView view) {
        return view.bubbleLayout;
    }

    private Animator getAlphaAndTranslateAnimator() {
        // Animates alpha from 0 to 1 and translationY from 40 to 0 px together on this view;
        // animateIn gives it 500 ms.
        return ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f}), PropertyValuesHolder.ofFloat("translationY", new float[]{40.0f, 0.0f})});
    }

    /**
     * Scales from zero around the bottom-centre pivot (x 0.5, y 1.0 of its own size) over 200 ms
     * and holds the end state.
     */
    private Animation getGrowPinAnimation() {
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        return scaleAnimation;
    }

    public void startShow(PoiConfirmMarkerView.OnFinishListener listener) {
        if (this.markerView != null) {
            this.markerView.playShow(listener);
        }
    }

    /**
     * Only child 0 is removed, so any other children stay. With animation, the child stays
     * attached until onAnimationEnd, and fillAfter keeps it faded and 30 px up meanwhile. Nothing
     * happens when the container is absent or empty.
     */
    public void removeBubbleView(boolean animated) {
        if (this.bubbleLayout != null && this.bubbleLayout.getChildCount() > 0) {
            final View childAt = this.bubbleLayout.getChildAt(0);
            if (animated) {
                childAt.startAnimation(buildFadeOutAnimation(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        PoiConfirmMarkerWrapperView.bubbleLayoutOf(PoiConfirmMarkerWrapperView.this).removeView(childAt);
                    }
                }));
            } else {
                this.bubbleLayout.removeView(childAt);
            }
        }
    }

    /**
     * The AnimationSet shares its interpolator, so both 300 ms parts follow the one
     * accelerate-decelerate curve. The listener goes on the set, so removal waits for both parts.
     */
    private Animation buildFadeOutAnimation(Animation.AnimationListener animationListener) {
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -30.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    /**
     * Each call creates and starts a new animator; it does not cancel one already running.
     */
    public void animateIn() {
        Animator alphaAndTranslateAnimator = getAlphaAndTranslateAnimator();
        alphaAndTranslateAnimator.setDuration(500);
        alphaAndTranslateAnimator.start();
    }

    public void setBubbleVisible(boolean visible) {
        // Uses GONE, so a hidden bubble area takes no space in the layout.
        bubbleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ViewGroup getBubbleLayout() {
        return this.bubbleLayout;
    }

    public void pin() {
        if (this.markerView != null) {
            this.markerView.pin();
        }
    }

    public void reset() {
        if (this.markerView != null) {
            this.markerView.reset();
        }
    }

    public void setText(String text) {
        if (this.markerView != null) {
            this.markerView.setText(text);
        }
    }

    public void startLoading() {
        if (this.markerView != null) {
            this.markerView.startLoading();
        }
    }
}
