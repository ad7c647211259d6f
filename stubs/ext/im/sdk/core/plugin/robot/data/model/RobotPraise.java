// Stand-in for the IM SDK's robot praise (a message a robot offers to send; type 1 sends it, type 2 opens the list).
package ext.im.sdk.core.plugin.robot.data.model;

public class RobotPraise {
    public int type;
    public String robotId;
    public String praiseId;
    public String text;
}
