// Stand-in for the IM SDK's robot-panel controller. The robot service is not reachable here, so a
// configuration load ends in the panel's error view, and no robot or praise is ever loaded.
package ext.im.sdk.core.plugin.robot;

import android.content.Context;

import ext.im.sdk.core.plugin.robot.data.model.RobotModel;
import ext.im.sdk.core.plugin.robot.data.model.RobotPraise;

public class RobotPanelController {
    public final RobotPanelView view;
    public final Context context;
    public RobotModel.RobotConfig config;
    public int currentPosition = -1;

    public RobotPanelController(RobotPanelView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void loadConfigure() {
        view.hideContent();
        view.showErrorView();
    }

    public void selectRobot(int position, boolean firstLoad) {
        currentPosition = position;
    }

    public boolean isCurrentPosition(int position) {
        return position == currentPosition;
    }

    public RobotModel.RobotMessage getRobot(int position) {
        if (config == null || config.robotList == null || position < 0 || position >= config.robotList.size()) {
            return null;
        }
        return config.robotList.get(position);
    }

    public RobotModel.RobotMessage getCurrentRobot() {
        return getRobot(currentPosition);
    }

    public RobotPraise getPraise(int position) {
        return null;
    }

    public void updatePraise(RobotPraise praise, boolean anonymous) {
    }

    public void loadPraiseList() {
    }
}
