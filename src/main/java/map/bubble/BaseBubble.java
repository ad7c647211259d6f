/*
 * Shows a bubble view inside a container ViewGroup. Subclasses inflate the view and show or hide
 * its inner content, while show() decides how the view enters. The first bubble in an empty
 * container scales up from its bottom centre and fades in, with its content hidden until the
 * animation ends. Later bubbles replace the current child without animation, waiting one duration
 * if an entrance is still running.
 */
package map.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public abstract class BaseBubble {

    /**
     * Static, so an entrance running for one bubble also delays replacements made through every
     * other bubble instance.
     */
    public static boolean animating = false;

    public ViewGroup container = null;
    public int duration;
    public int fadeDuration;
    public int durationScale = 1;

    public BaseBubble(ViewGroup container) {
        // durationScale is still 1 when the constructor runs, so duration is 300 ms and
        // fadeDuration 100 ms; changing durationScale afterwards does not update them.
        duration = 300 * durationScale;
        fadeDuration = 100 * durationScale;
        this.container = container;
    }

    public abstract View createView(ViewGroup rootView);

    public abstract void hideContent();

    public abstract void showContent();

    /**
     * 创建动画
     */
    private AnimationSet createAnimation(int width, int height, Animation.AnimationListener listener) {
        // Starts at 0.66 × height in both directions, pivoting on the bottom centre in pixels: for
        // a 200 × 100 view the x scale is 0.33 and the y scale 0.66, giving a 66 × 66 start.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.66f * (float) height / (float) width, 1, 0.66f, 1, (width / 2), height);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(fadeDuration);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(listener);

        return animationSet;
    }

    public synchronized void show() {
        final View view = createView(container);
        boolean exist = container.getChildCount() > 0;
        if (exist) {
            // While an entrance runs, the swap waits one duration so that the running animation is
            // not replaced midway.
            if (animating) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        container.addView(view);
                    }
                }, duration);
            } else {
                container.removeAllViews();
                container.addView(view);
            }
        } else {
            // Measured without constraints because the view is not laid out yet, and the animation
            // needs its natural width and height.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            AnimationSet animationSet = createAnimation(view.getMeasuredWidth(), view.getMeasuredHeight(), new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setAnimating(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setAnimating(false);
                    showContent();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The content stays invisible until onAnimationEnd calls showContent.
            hideContent();
            container.addView(view);
            view.startAnimation(animationSet);
        }
    }

    public static boolean setAnimating(boolean animating) {
        return BaseBubble.animating = animating;
    }

    public static ViewGroup getContainer(BaseBubble baseBubble) {
        return baseBubble.container;
    }

}
