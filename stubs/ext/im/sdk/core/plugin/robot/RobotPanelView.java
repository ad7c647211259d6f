// Stand-in for the IM SDK's robot-panel view contract, which RobotPanelController drives.
package ext.im.sdk.core.plugin.robot;

import ext.im.sdk.core.plugin.robot.data.model.RobotModel;
import ext.im.sdk.core.plugin.robot.data.model.RobotPraise;

public interface RobotPanelView {
    void onLoadConfigureSuccess(RobotModel.RobotConfig config);

    void onRobotUpdated(RobotModel.RobotMessage robot);

    void onUpdatePraise(RobotPraise praise, boolean showAnime);

    void showErrorView();

    void showUnlockError();

    void onLoadPraiseListSuccess();

    void hideContent();
}
