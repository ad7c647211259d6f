/*
 * Fields are plain statics with no locking. The ints read 0 and the four switches read true until
 * some code writes them, and every navigator shares the same values.
 */
package navi.route.dynamic;

/**
 * Process-wide guidance modes, kept in static fields that every navigator reads: the map modes
 * (1 is 3D, 2 follows no car), the guidance state, and whether voice, guidance and rerouting run.
 */
public class NaviState {
    public static int mode;
    public static int naviMode;
    public static int currentMode;
    public static int naviMapState;
    public static int state;
    public static boolean voiceEnabled = true;
    public static boolean guideEnabled = true;
    public static boolean autoRoute = true;
    public static boolean reRoute = true;
}
