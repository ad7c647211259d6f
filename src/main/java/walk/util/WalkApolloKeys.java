/*
 * Reads feature toggles from ToggleManager for the walk line and the polling loops, and turns each
 * toggle and its parameters into plain values. Each getter fetches its toggle on every call, so
 * results follow the current configuration. When a toggle is not allowed, getters fall back to -1,
 * false or an empty string, and the per-biz walk line check falls back to true. Interval getters
 * convert configured seconds to milliseconds, and the stage-specific getters only choose which
 * toggle and parameter key to read.
 */
package walk.util;

import android.text.TextUtils;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class WalkApolloKeys {
    //Apollo配置变量的key
    public static final String WALKLINE_TYPE_KEY = "walkline_type";
    public static final String DEBUG_URL_TOGGLE_KEY = "android_sctx_debug_url_setting_toggle_global";
    public static final String BACKGROUND_LOOP_KEY = "android_p_sctx_background_loop_toggle_global";
    public static final String WALKLINE_TOGGLE_KEY = "android_passenger_map_walkline_toggle_global";
    public static final String PUSH_LOOP_INTERVAL_KEY = "android_p_sctx_pushloop_interval_toggle_global";
    public static final String COUNT_UPLOAD_KEY = "sctx_count_upload";
    public static final String GLOBAL_DEBUG_URL_KEY = "global_debug_url";
    public static final String HTTP_LOOP_INTERVAL_KEY = "android_p_sctx_httploop_interval_toggle_global";
    public static final String WAIT_PICK_KEY = "waitPick";
    public static final String ON_TRIP_KEY = "onTrip";
    //两个环的配置
    public static final String WAIT_PICK_PUSH_KEY = "waitPick_Push";
    public static final String ON_TRIP_PUSH_KEY = "onTrip_Push";
    public static final String WAIT_PICK_HTTP_KEY = "waitPick_Http";
    public static final String ON_TRIP_HTTP_KEY = "onTrip_Http";
    public static final String FLASH_CARPOOL_BIZ = "flash_carpool";
    public static final String FLASH_NORMAL_BIZ = "flash_normal";
    public static final String TAXI_BIZ = "taxi";
    public static final String PREMIUM_BIZ = "premium";

    /**
     * Returns the walkline_type parameter of the walk line toggle, or -1 when the toggle is off or
     * the parameter is absent.
     */
    public static int getWalkLineType() {
        ConfigEntry entry = ToggleManager.getToggle(WALKLINE_TOGGLE_KEY);// 绘制路线开关

        if (entry.isAllowed()) {
            int selectType = (int) entry.getParams().getValue(WALKLINE_TYPE_KEY, -1);

            return selectType;
        }
        return -1;
    }

    public static boolean isPushLoopEnabled() {
        ConfigEntry entry = ToggleManager.getToggle(PUSH_LOOP_INTERVAL_KEY);
        return entry.isAllowed();
    }

    public static boolean isCountUploadEnabled() {
        ConfigEntry entry = ToggleManager.getToggle(COUNT_UPLOAD_KEY);
        return entry.isAllowed();
    }

    public static ConfigEntry getDebugUrlSetting() {
        return ToggleManager.getToggle(DEBUG_URL_TOGGLE_KEY);
    }

    /**
     * Gives an empty string for a null entry, a disallowed toggle or a missing global_debug_url
     * parameter.
     */
    public static String getDebugUrl(ConfigEntry entry) {
        if (entry == null) {
            return "";
        }
        if (entry.isAllowed()) {
            return entry.getParams().getValue(GLOBAL_DEBUG_URL_KEY, "");
        } else {
            return "";
        }
    }

    /**
     * The cast applies before the multiplication, so a parameter of 5 gives 5000. The -1 default
     * is multiplied too: an allowed toggle without the stage key gives -1000, while a disallowed
     * toggle gives -1.
     */
    public static int getHttpLoopInterval(String stage) {
        ConfigEntry configEntry = ToggleManager.getToggle(HTTP_LOOP_INTERVAL_KEY);
        int value = -1;
        if (configEntry.isAllowed()) {
            value = (int) configEntry.getParams().getValue(stage, -1) * 1000;
        }
        return value;
    }

    /**
     * Same conversion and defaults as getHttpLoopInterval, but reading the push-loop toggle.
     */
    public static int getPushLoopInterval(String pushName) {
        ConfigEntry configEntry = ToggleManager.getToggle(PUSH_LOOP_INTERVAL_KEY);
        int value = -1;
        if (configEntry.isAllowed()) {
            value = (int) configEntry.getParams().getValue(pushName, -1) * 1000;
        }
        return value;
    }
    /**
     * getWaitPickInterval and getOnTripInterval read the HTTP-loop toggle. The getters whose keys
     * end in _Http or _Push all read the push-loop toggle.
     */
    public static int getWaitPickInterval(){
        return getHttpLoopInterval(WAIT_PICK_KEY);
    }
    public static int getWaitPickHttpInterval(){
        return getPushLoopInterval(WAIT_PICK_HTTP_KEY);
    }
    public static int getOnTripInterval(){
        return getHttpLoopInterval(ON_TRIP_KEY);
    }
    public static int getOnTripPushInterval(){
        return getPushLoopInterval(ON_TRIP_PUSH_KEY);
    }
    public static int getOnTripHttpInterval(){
        return getPushLoopInterval(ON_TRIP_HTTP_KEY);
    }
    public static int getWaitPickPushInterval(){
        return getPushLoopInterval(WAIT_PICK_PUSH_KEY);
    }
    public static boolean isBackgroundLoopEnabled() {
        ConfigEntry entry = ToggleManager.getToggle(BACKGROUND_LOOP_KEY);
        return entry.isAllowed();
    }



    /**
     * Only biz ids 257, 258, 2601 and 2602 have a parameter key, and any other id or a disallowed
     * toggle returns true. For a mapped id the parameter must equal 1, and a missing parameter
     * defaults to 0, so 258 with the toggle on but no premium entry returns false.
     */
    public static boolean isBizWalkLineEnabled(int bizId) {
        String bizKey = "";
        if (bizId == 257) {
            bizKey = TAXI_BIZ;
        } else if (bizId == 258) {
            bizKey = PREMIUM_BIZ;
        } else if (bizId == 2601) {
            bizKey = FLASH_NORMAL_BIZ;
        } else if (bizId == 2602) {
            bizKey = FLASH_CARPOOL_BIZ;

        }

        ConfigEntry walkLineConfig = ToggleManager.getToggle(WALKLINE_TOGGLE_KEY);// 绘制路线开关
        if (walkLineConfig.isAllowed() && !TextUtils.isEmpty(bizKey)) {
            int flag = (int) walkLineConfig.getParams().getValue(bizKey, 0);
            return flag == 1;
        }

        return true;
    }

}
