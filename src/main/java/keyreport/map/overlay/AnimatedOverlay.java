package keyreport.map.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Provides combined zoom & fade animation for showing an overlay view inside a container.
 */
public abstract class AnimatedOverlay {

    /**
     * Animation speed factor (lower values means greater speed)
     */
    public int scale = 1;

    /**
     * Creates animated overlay view (which can be a slot for other view hierarchy) inside the
     * specified container.
     *
     * @param container the container where the overlay view should appear
     */
    public AnimatedOverlay(ViewGroup container) {
        // Field initializers run before this body, so duration and fadeDuration already exist
        // here.
        this.container = container;
    }

    public ViewGroup container = null;
    /**
     * Initializers run in declaration order, so scale is still 1 here: duration = 300 ms and
     * fadeDuration = 100 ms. Changing scale later does not change either value.
     */
    public int duration = 300 * scale;
    public int fadeDuration = 100 * scale;

    /**
     * Static accessor used by the delayed Runnable in show to reach this overlay's container.
     */
    public static ViewGroup getContainer(AnimatedOverlay overlay) {
        return overlay.container;
    }

    private AnimationSet createAnimation(int width, int height,
                                         final Animation.AnimationListener animationListener) {
        // Both axes start at 0.66 of the height, so the view starts as a square that grows to full
        // size. Example: a 300x100 view gives from = 0.22 and starts at 66x66.
        float from = (float) height * 0.66f / width;
        float to = 1;
        // The pivot (width/2, height) is the bottom centre in pixels, so the view grows upward
        // from there.
        ScaleAnimation anim = new ScaleAnimation(from, to, 0.66f, 1, width / 2, height);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(fadeDuration);
        //动画组合
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    /**
     * Static, so it is shared by every overlay. One overlay's entrance animation delays another
     * overlay's replacement.
     */
    public static boolean animating = false;

    /**
     * Triggers animated insertion of the overlay view inside the container.
     */
    public synchronized void show() {
        // createView runs on every call, even when the view is only added after a delay.
        final View view = createView(container);
        // An empty container gets the animated entrance. Otherwise the current content is replaced
        // without animation.
        boolean animateScroll = container.getChildCount() > 0;
        if (animateScroll) {
            // While an entrance runs, the swap waits a full duration (300 ms) so the running
            // animation is not cut off. The wait does not depend on how far the animation has got.
            if (animating) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getContainer(AnimatedOverlay.this).removeAllViews();
                        getContainer(AnimatedOverlay.this).addView(view);
                    }
                }, (long) duration);
            } else {
                container.removeAllViews();
                container.addView(view);
            }

        } else {
            // UNSPECIFIED specs give the view's natural size before it is attached.
            // createAnimation needs that size for its scale and pivot.
            int wSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
            view.measure(wSpec, hSpec);

            AnimationSet animation = createAnimation(view.getMeasuredWidth(),
                view.getMeasuredHeight(), new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setAnimating(false);
                        //处理动画结束之后显示布局
                        showContent();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        setAnimating(true);
                    }
                });
            //处理动画开始时不显示布局
            hideContent();
            container.addView(view);
            view.startAnimation(animation);
        }

    }

    /**
     * Provides a View that should be displayed. This method is called on every {@link #show()}.
     *
     * @param container the container where the overlay view should appear, may be used to preload
     *                  parameters from container (like size for example).
     * @return newly created view to embed into a container
     */
    public abstract View createView(ViewGroup container);

    /**
     * Hides useful content of the overlay view while the animation starts.
     */
    public abstract void hideContent();

    /**
     * Shows useful content of the overlay view when the animation ends.
     */
    public abstract void showContent();

    /**
     * Static setter that also returns the value it was given.
     */
    public static boolean setAnimating(boolean animate) {
        animating = animate;
        return animate;
    }
}
