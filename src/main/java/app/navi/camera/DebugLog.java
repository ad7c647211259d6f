package app.navi.camera;

import com.didi.util.NavLog;

/**
 * The route code's debug log; statusTag is the tag sent with the car status of a plan request.
 */
public class DebugLog {
    public static String statusTag = "";

    public static void debug(String msg) {
        NavLog.log(msg);
    }
}
