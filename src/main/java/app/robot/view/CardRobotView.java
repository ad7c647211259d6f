/*
 * Lottie-backed robot card. bindViews finds the views and loads the enter composition without
 * playing it. Enter and click each run once and then chain into the looping default animation
 * through end listeners. resetAnimation clears all listeners and pauses before every load, so an
 * earlier chain cannot fire into a newer animation. Below API 21, click plays a scale bounce on
 * the root view instead of Lottie.
 */
package app.robot.view;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.chat.im.plugin.robot.animation.LockAnimHelper;
import app.robot.animation.LottieAnimHelper;
import ext.im.sdk.core.plugin.robot.data.model.RobotModel.RobotMessage;
import com.didi.beatles.im.plugin.robot.R;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

public class CardRobotView extends BaseRobotView {
    public static final String TAG = "b";

    //卡片类型Lottie
    public LottieAnimationView lottieView;
    public ImageView lockImage;

    //抖动动画，API 21 以下
    public AnimatorSet scaleAnimator;


    /**
     * Lets subclasses inflate their own layout; the two-argument constructor uses the plain card
     * layout.
     */
    public CardRobotView(@NonNull final ViewGroup parent, @LayoutRes final int layoutResId, @NonNull final RobotMessage robotMessage) {
        super(parent, layoutResId, robotMessage);
    }

    public CardRobotView(@NonNull final ViewGroup parent, @NonNull final RobotMessage robotMessage) {
        this(parent, R.layout.im_plugin_robot_card_view, robotMessage);
    }


    /**
     * Resets, loads the click composition, plays it once, then cardEndListenerBackup starts the
     * default loop when it ends.
     */
    private void playLottieClickAnimation() {
        if (lottieView == null) {
            return;
        }
        resetAnimation();
        LottieAnimHelper.loadAnimation(context, lottieView, robotMessage.theme, LottieAnimHelper.ACTION_CLICK, new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition LottieComposition) {
                // Checked again because this callback runs after an asynchronous load.
                if (lottieView != null) {
                    lottieView.setRepeatCount(0);
                    // Added after reset removed every listener, so this is the only listener on
                    // the view.
                    lottieView.addAnimatorListener(cardEndListenerBackup);
                    lottieView.playAnimation();
                }
            }
        }, null);
    }

    private void playScaleAnimation() {
        // Built once and reused, so each click restarts the same set. Both axes go 1 to 0.8 and
        // back to 1 over 400 ms.
        if (scaleAnimator == null) {
            final AnimatorSet scaleAnim = new AnimatorSet();
            ObjectAnimator oAnim2X = ObjectAnimator.ofFloat(rootView, "scaleX", new float[]{1f, 0.8f, 1f});
            ObjectAnimator oAnim2Y = ObjectAnimator.ofFloat(rootView, "scaleY", new float[]{1f, 0.8f, 1f});
            scaleAnim.playTogether(oAnim2X, oAnim2Y);
            scaleAnim.setDuration(400);
            scaleAnimator = scaleAnim;
        }
        scaleAnimator.start();
    }

    @Override
    public void bindViews() {
        this.lottieView = rootView.findViewById(R.id.im_plugin_robot_card_lottie);
        this.lockImage = rootView.findViewById(R.id.im_plugin_robot_lock);
        // Loads the enter composition at bind time with no listeners, so the view holds it before
        // any play call.
        LottieAnimHelper.loadAnimation(context, lottieView, robotMessage.theme, LottieAnimHelper.ACTION_ENTER, null, null);
    }

    @Override
    public void bindContent() {
        // The lock icon follows the message's locked state each time content is bound.
        boolean isLocked = robotMessage.isLocked();
        if (isLocked) {
            LockAnimHelper.showLocked(lockImage);
        } else {
            LockAnimHelper.showUnlocked(lockImage);
        }
    }

    /**
     * Android calls onAnimationCancel and then onAnimationEnd when an animation is cancelled. The
     * flag skips the default chain for that end and then clears itself, so the next natural end
     * chains again.
     */
    public Animator.AnimatorListener cardEndListener = new AnimatorListenerAdapter() {

        private boolean cancelled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!cancelled) {
                playDefaultAnimation();
            }
            cancelled = false;
        }
    };

    /**
     * Same logic as cardEndListener, but a separate instance with its own flag, used by the click
     * path.
     */
    public Animator.AnimatorListener cardEndListenerBackup = new AnimatorListenerAdapter() {

        private boolean cancelled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!cancelled) {
                playDefaultAnimation();
            }
            cancelled = false;
        }
    };

    /**
     * enter动画播完后播default动画
     */
    @Override
    public void playEnterAnimation() {
        if (lottieView == null) {
            return;
        }
        // Clears any listener left from a previous chain so that only this one fires when the
        // enter run finishes.
        resetAnimation();
        LottieAnimHelper.loadAnimation(context, lottieView, robotMessage.theme, LottieAnimHelper.ACTION_ENTER, new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition LottieComposition) {
                if (lottieView != null) {
                    // A repeat count of 0 means a single run, so the end event fires and the
                    // default animation follows.
                    lottieView.setRepeatCount(0);
                    lottieView.addAnimatorListener(cardEndListener);
                    lottieView.playAnimation();
                }
            }
        }, null);
    }

    @Override
    public void playDefaultAnimation() {
        if (lottieView == null) {
            return;
        }
        resetAnimation();
        LottieAnimHelper.loadAnimation(context, lottieView, robotMessage.theme, LottieAnimHelper.ACTION_DEFAULT, new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition LottieComposition) {
                if (lottieView != null) {
                    // The default animation repeats without end. Enter and click use 0 for a
                    // single run that then chains into default.
                    lottieView.setRepeatCount(LottieDrawable.INFINITE);
                    lottieView.playAnimation();
                }
            }
        }, null);
    }

    @Override
    public void playClickAnimation() {
        // API 21 and above use the Lottie click animation; older versions use the scale bounce.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playLottieClickAnimation();
        } else {
            playScaleAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if (lottieView != null) {
            // Pausing does not end the animation, so no end listener fires and the chain stops
            // where it is.
            lottieView.pauseAnimation();
        }
    }


    @Override
    public void resetAnimation() {
        if (lottieView != null) {
            // Removing listeners first keeps a stale chain listener from later starting the
            // default loop. Pausing is done only while the view is playing.
            lottieView.removeAllAnimatorListeners();
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
            }
        }
    }
}
