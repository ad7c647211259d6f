// Stand-in for the IM SDK's storage keys.
package ext.im.sdk.core;

public class Keys {
    public static String robotClickGuideKey() {
        return "im_robot_click_guide";
    }
}
