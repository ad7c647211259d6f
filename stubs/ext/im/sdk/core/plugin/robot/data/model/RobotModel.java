// Stand-in for the IM SDK's robot-panel models (the robots a panel offers and its configuration).
package ext.im.sdk.core.plugin.robot.data.model;

import java.util.List;

public class RobotModel {

    public static class RobotMessage {
        /** 0: an animated card, 1: a star card with a picture. */
        public int type;
        public int theme;
        public String robotId;
        public String name;
        public String icon;
        public String startImg;
        public boolean locked;

        public boolean isLocked() {
            return locked;
        }
    }

    public static class RobotConfig {
        public List<RobotMessage> robotList;
        public String defaultRobotId;
        public boolean anonymous;

        public boolean isAnonymous() {
            return anonymous;
        }
    }
}
