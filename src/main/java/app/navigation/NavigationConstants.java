/*
 * Navigation constants: start, middle and end mode numbers 1 to 3, a way point marker tag, a
 * default step count, an animation switch and a start action.
 */
package app.navigation;

public class NavigationConstants {

    // 开始/中间/结束
    public static int MODE_START = 1;
    public static int MODE_MIDDLE = 2;
    public static int MODE_END = 3;

    public static final String WAYPOINT_MARKERS_TAG = "waypoint_markers_tag";

    public static final int MODE_DEFAULT_STEPS = 4;
    public static final boolean ENABLE_ANIMATION = false;
    public static final String START_ACTION = "start";
}
