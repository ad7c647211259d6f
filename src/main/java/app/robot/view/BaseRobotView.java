/*
 * Base for robot card views. A static factory picks the subclass from the message type. The
 * constructor inflates the layout and then runs bindViews and bindContent. Subclasses supply those
 * two hooks and the animation controls.
 */
package app.robot.view;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ext.im.sdk.core.plugin.robot.data.model.RobotModel.RobotMessage;
import im.util.LogFormatter;
import im.util.Logger;

/**
 * description：
 * 1. findview
 * 2. set content
 */
public abstract class BaseRobotView {
    public static final String TAG = "a";
    public final Context context;
    @NonNull
    public final RobotMessage robotMessage;

    public static BaseRobotView createRobotView(@NonNull final ViewGroup parent, @NonNull final RobotMessage robotMessage) {
        BaseRobotView robotView;
        // Example: type 1 gives StarCardRobotView, type 0 gives CardRobotView silently, and type 5
        // logs it as invalid, then also gives CardRobotView.
        switch (robotMessage.type) {
            case 1:
                robotView = new StarCardRobotView(parent, robotMessage);
                break;
            case 0:
            default:
                if (robotMessage.type != 0) {
                    Logger.logObjects(TAG, new Object[]{LogFormatter.format("[newRobot] invalid type:", robotMessage.type)});
                }
                robotView = new CardRobotView(parent, robotMessage);
                break;
        }
        return robotView;
    }

    public View rootView;

    public BaseRobotView(@NonNull final ViewGroup parent, @LayoutRes final int layoutResId, @NonNull final RobotMessage robotMessage) {
        this.context = parent.getContext();
        this.robotMessage = robotMessage;
        // Inflated against the parent for layout params but not attached; the caller adds rootView
        // itself.
        this.rootView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Views are found before content is bound because content writes into them. Both hooks run
        // inside this constructor, before any subclass field initializers run.
        bindViews();
        bindContent();
    }

    public abstract void bindViews();

    public abstract void bindContent();

    public abstract void playEnterAnimation();

    public abstract void playDefaultAnimation();

    public abstract void playClickAnimation();

    public abstract void pauseAnimation();

    public abstract void resetAnimation();
}
