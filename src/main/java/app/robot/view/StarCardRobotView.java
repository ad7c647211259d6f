/*
 * Star-image variant of the card. It shows an image loaded from the message and a lock icon, and
 * never touches the parent's Lottie view. Enter, default, pause and reset are empty, so click is
 * its only animation: a scale bounce.
 */
package app.robot.view;

import androidx.annotation.NonNull;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.chat.im.plugin.robot.animation.LockAnimHelper;
import ext.im.sdk.core.plugin.robot.data.model.RobotModel.RobotMessage;
import ext.im.sdk.core.util.image.ImageLoader;
import com.didi.beatles.im.plugin.robot.R;

public class StarCardRobotView extends CardRobotView {
    public static final String TAG = "c";

    //ai卡片图片
    public ImageView starImage;
    public ImageView lockImage2;

    //抖动动画
    public AnimatorSet scaleAnimator2;

    public StarCardRobotView(@NonNull final ViewGroup parent, @NonNull final RobotMessage robotMessage) {
        super(parent, R.layout.im_plugin_robot_star_card_view, robotMessage);
    }


    @Override
    public void bindViews() {
        // Overrides the parent's bindViews, so lottieView and lockImage stay null and no enter
        // composition is loaded. The lock icon is held in lockImage2 instead.
        starImage = rootView.findViewById(R.id.im_plugin_robot_star);
        lockImage2 = rootView.findViewById(R.id.im_plugin_robot_lock);
    }

    @Override
    public void bindContent() {
        // Loading of the startImg image into starImage is handed to the shared ImageLoader.
        ImageLoader.getInstance().load(robotMessage.startImg, starImage);
        boolean isLocked = robotMessage.isLocked();
        if (isLocked) {
            LockAnimHelper.showLocked(lockImage2);
        } else {
            LockAnimHelper.showUnlocked(lockImage2);
        }
    }

    /**
     * Empty: enter and default calls have no effect on this card.
     */
    @Override
    public void playEnterAnimation() {
    }

    @Override
    public void playDefaultAnimation() {
    }

    @Override
    public void playClickAnimation() {
        // Built once and reused. It uses the same 1 to 0.8 to 1 bounce over 400 ms as the parent's
        // older-API path, but here on every API level.
        if (scaleAnimator2 == null) {
            final AnimatorSet scaleAnim = new AnimatorSet();
            ObjectAnimator oAnim2X = ObjectAnimator.ofFloat(rootView, "scaleX", new float[]{1f, 0.8f, 1f});
            ObjectAnimator oAnim2Y = ObjectAnimator.ofFloat(rootView, "scaleY", new float[]{1f, 0.8f, 1f});
            scaleAnim.playTogether(oAnim2X, oAnim2Y);
            scaleAnim.setDuration(400);
            scaleAnimator2 = scaleAnim;
        }
        scaleAnimator2.start();
    }

    @Override
    public void pauseAnimation() {
    }

    @Override
    public void resetAnimation() {}
}
