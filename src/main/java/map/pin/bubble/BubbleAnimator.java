/*
 * Base for pin bubbles that pop into a container. Subclasses build the view and hide or show its
 * content, while showBubble adds that view and replaces any children already there. On a first
 * animated show into an empty container, it plays a scale-up with a fade-in. The animating flag is
 * static and shared by every bubble: it is set when that animation starts and cleared at its end,
 * just before showContent runs. While it is set, a replacement waits scaleDuration before swapping
 * the views.
 */
package map.pin.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 泡泡性动画相关类
 */
public abstract class BubbleAnimator {
  public static final int DEFAULT_SPACING = 30;
  public ViewGroup container = null;

  /**
   * Because the flag is static, one bubble's running animation also delays replacements requested
   * on any other bubble.
   */
  public static boolean animating;

  // 动画间隔
  public int durationScale = 1;
  /**
   * Computed once at construction with durationScale equal to 1; changing durationScale afterwards
   * does not update either duration.
   */
  public int scaleDuration = 400 * durationScale;
  public int alphaDuration = 400 * durationScale;

  public BubbleAnimator(ViewGroup container) {
    this.container = container;
  }

  /**
   * 根据扩展类的不同，返回需要在container中添加的view
   */
  public abstract View createView(ViewGroup container);

  /**
   * The view starts as a square of side 0.66 times its height (x factor 0.66*h/w, y factor 0.66)
   * and grows to full size about its bottom centre. A 200x100 view starts as a 66x66 box.
   * AnimationSet(false) lets each animation keep its own interpolator.
   */
  private AnimationSet createAnimationSet(int width, int height,
          Animation.AnimationListener animationListener) {
    ScaleAnimation scale = new ScaleAnimation(0.66f * (float) height / width, 1, 0.66f, 1,
            width / 2, height);
    scale.setDuration(scaleDuration);
    scale.setInterpolator(new AccelerateDecelerateInterpolator());

    AlphaAnimation alpha = new AlphaAnimation(0, 1);
    alpha.setDuration(alphaDuration);
    alpha.setInterpolator(new AccelerateDecelerateInterpolator());

    AnimationSet as = new AnimationSet(false);
    as.addAnimation(scale);
    as.addAnimation(alpha);
    as.setAnimationListener(animationListener);
    return as;
  }

  public synchronized void show() {
    showBubble(true);
  }

  /**
   * The new view is always created first, even when it is only added later.
   */
  public synchronized void showBubble(final boolean animate) {
    final View view = createView(container);
    boolean hasChild = container.getChildCount() > 0;
    if (hasChild) {
      // During an animation the swap is posted after scaleDuration and happens without an
      // animation of its own; the view created above is the one added then.
      if (animating) {
        container.postDelayed(new Runnable() {
          @Override
          public void run() {
            clearViews(BubbleAnimator.this, container);
            container.addView(view);
          }
        }, scaleDuration);
      } else {
        removeChildViews(container);
        container.addView(view);
      }
    } else {
      container.addView(view);
      if (animate) {
        // Measuring with UNSPECIFIED gives the view's natural size before layout, and the scale
        // animation needs that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        AnimationSet as =
                createAnimationSet(view.getMeasuredWidth(), view.getMeasuredHeight(), new Animation.AnimationListener() {
                  @Override
                  public void onAnimationEnd(Animation animation) {
                    setAnimating(false);
                    showContent();
                  }

                  @Override
                  public void onAnimationRepeat(Animation animation) {}

                  @Override
                  public void onAnimationStart(Animation animation) {
                    setAnimating(true);
                  }
                });
        // Content stays hidden while the bubble grows and is shown again by onAnimationEnd.
        hideContent();
        view.startAnimation(as);
      }
    }
  }

  /**
   * 在显示气泡动画时隐藏掉自定义气泡内容
   */
  public abstract void hideContent();

  /**
   * 显示自定义气泡内容
   */
  public abstract void showContent();

  /**
   * Animations are cleared before removal so that any running animation stops along with its view.
   */
  private void removeChildViews(ViewGroup container) {
    int childCount = container.getChildCount();
    for (int i = 0; i < childCount; i++) {
      container.getChildAt(i).clearAnimation();
    }
    container.removeAllViews();
  }

  /**
   * Returns the value just set.
   */
  public static boolean setAnimating(boolean animating) {
    BubbleAnimator.animating = animating;
    return animating;
  }

  public static void clearViews(BubbleAnimator animator, ViewGroup container) {
    animator.removeChildViews(container);
  }

  public static ViewGroup getContainer(BubbleAnimator animator) {
    return animator.container;
  }
}
