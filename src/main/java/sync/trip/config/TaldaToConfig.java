/*
 * Reads feature toggles and their parameters from ToggleManager and turns them into polling
 * intervals, on/off flags, a walk line type and a test URL for trip sync. Every method looks its
 * toggle up again on each call, and nothing is cached in this class. The interval getters go
 * through getPushInterval or getHttpInterval, which scale a seconds parameter to milliseconds and
 * return -1 when the gating toggle is off. isWalkLineEnabled maps a service id to a per-service
 * parameter key and treats anything it cannot resolve as enabled.
 */
package sync.trip.config;

import android.text.TextUtils;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class TaldaToConfig {
    /**
     * Parameter keys under WALKLINE_TOGGLE, one per service id that isWalkLineEnabled maps.
     */
    public static final String FLASH_NORMAL_KEY = "flash_normal";
    public static final String FLASH_CARPOOL_KEY = "flash_carpool";
    public static final String TAXI_KEY = "taxi";
    public static final String PREMIUM_KEY = "premium";
    public static final String WALKLINE_TYPE_KEY = "walkline_type";
    public static final String WALKLINE_TOGGLE = "android_passenger_map_walkline_toggle";
    /**
     * 开启后台轮询
     */
    public static final String BACKGROUND_LOOP_TOGGLE = "android_p_sctx_background_loop_toggle";
    public static final String ON_TRIP_PUSH_KEY = "onTrip_Push";
    /**
     * 获取等待接驾轮询push间隔
     */
    public static final String WAIT_PICK_PUSH_KEY = "waitPick_Push";
    /**
     * 进行中轮询http间隔
     */
    public static final String ON_TRIP_HTTP_KEY = "onTrip_Http";
    /**
     * 等待接驾轮询http间隔
     */
    public static final String WAIT_PICK_HTTP_KEY = "waitPick_Http";
    public static final String PUSH_LOOP_INTERVAL_TOGGLE = "android_p_sctx_pushloop_interval_toggle";
    public static final String HTTP_LOOP_INTERVAL_TOGGLE = "android_p_sctx_httploop_interval_toggle";
    /**
     * Parameter keys under HTTP_LOOP_INTERVAL_TOGGLE, read by getOnTripInterval and
     * getWaitPickInterval.
     */
    public static final String WAIT_PICK_STATE = "waitPick";
    public static final String ON_TRIP_STATE = "onTrip";
    /**
     * 测试接口ip
     */
    public static final String TEST_URL_IP_KEY = "test_url_ip";
    public static final String DEBUG_URL_SETTING_TOGGLE = "android_sctx_debug_url_setting_toggle";
    /**
     * A toggle name in its own right, passed straight to getToggle by isCountUploadEnabled, which
     * gates both TaldaToTracker events.
     */
    public static final String COUNT_UPLOAD_KEY = "sctx_count_upload";

    /**
     * @return 单位毫秒
     */
    public static int getPushInterval(String key) {
        // The toggle must be enabled before any parameter is read; when it is off, every push
        // interval getter returns -1.
        ConfigEntry configEntry = ToggleManager.getToggle(PUSH_LOOP_INTERVAL_TOGGLE);
        if (configEntry.isEnabled()) {
            // The parameter is in seconds: a value of 3 gives 3000. If the key is absent, the
            // default -1 is scaled too, giving -1000, so the off and missing cases are both
            // negative.
            return configEntry.getParams().getValue(key, -1) * 1000;
        }
        return -1;
    }

    /**
     * @return 单位毫秒
     */
    public static int getHttpInterval(String key) {
        // Works like getPushInterval but is gated by HTTP_LOOP_INTERVAL_TOGGLE; for example, a
        // parameter of 10 gives 10000.
        ConfigEntry configEntry = ToggleManager.getToggle(HTTP_LOOP_INTERVAL_TOGGLE);
        if (configEntry.isEnabled()) {
            return configEntry.getParams().getValue(key, -1) * 1000;
        }
        return -1;
    }

    /**
     * Checks the same toggle that gates getPushInterval, so when this returns false every push
     * interval getter yields -1.
     */
    public static boolean isPushLoopEnabled() {
        ConfigEntry configEntry = ToggleManager.getToggle(PUSH_LOOP_INTERVAL_TOGGLE);
        return configEntry.isEnabled();
    }

    /**
     * @return 单位毫秒
     */
    public static int getOnTripPushInterval() {
        return getPushInterval(ON_TRIP_PUSH_KEY);
    }

    /**
     * @return 单位毫秒
     */
    public static int getWaitPickPushInterval() {
        return getPushInterval(WAIT_PICK_PUSH_KEY);
    }

    /**
     * @return 单位毫秒
     */
    public static int getOnTripHttpInterval() {
        return getPushInterval(ON_TRIP_HTTP_KEY);
    }

    /**
     * @return 单位毫秒
     */
    public static int getWaitPickHttpInterval() {
        return getPushInterval(WAIT_PICK_HTTP_KEY);
    }

    /**
     * @return 单位毫秒,-1表示关闭
     */
    public static int getOnTripInterval() {
        // Passes the plain state key "onTrip" rather than a *_Http key, so the parameter is looked
        // up under that name in the HTTP-loop toggle.
        return getHttpInterval(ON_TRIP_STATE);
    }

    /**
     * @return 单位毫秒
     */
    public static int getWaitPickInterval() {
        return getHttpInterval(WAIT_PICK_STATE);
    }

    public static boolean isBackgroundLoopEnabled() {
        ConfigEntry configEntry = ToggleManager.getToggle(BACKGROUND_LOOP_TOGGLE);
        return configEntry.isEnabled();
    }

    /**
     * 获取 walkline 类型
     */
    public static int getWalkLineType() {
        // Unlike the interval getters, this value is returned unscaled; it is -1 when the toggle
        // is off or the key is missing.
        ConfigEntry configEntry = ToggleManager.getToggle(WALKLINE_TOGGLE);
        if (configEntry.isEnabled()) {
            return configEntry.getParams().getValue(WALKLINE_TYPE_KEY, -1);
        }
        return -1;
    }

    /**
     * 测试环境api ip设置开关
     */
    public static ConfigEntry getDebugUrlSetting() {
        // Returns the entry itself so the caller can pass it to getTestUrlIp.
        return ToggleManager.getToggle(DEBUG_URL_SETTING_TOGGLE);
    }

    /**
     * Returns an empty string for a null entry, a disabled entry or a missing key, and returns the
     * parameter only when all three are present.
     */
    public static String getTestUrlIp(ConfigEntry configEntry) {
        if (configEntry == null) {
            return "";
        }
        if (configEntry.isEnabled()) {
            return configEntry.getParams().getValue(TEST_URL_IP_KEY, "");
        }
        return "";
    }

    /**
     * 是否开启 walk line 操作
     */
    public static boolean isWalkLineEnabled(int serviceId) {
        // Only four service ids get a key: 2601 maps to flash_normal, 2602 to flash_carpool, 258
        // to premium and 257 to taxi; any other id leaves the key empty.
        String walkLineTypeKey = "";
        if (serviceId == 2601) {
            walkLineTypeKey = FLASH_NORMAL_KEY;
        } else if (serviceId == 2602) {
            walkLineTypeKey = FLASH_CARPOOL_KEY;
        } else if (serviceId == 258) {
            walkLineTypeKey = PREMIUM_KEY;
        } else if (serviceId == 257) {
            walkLineTypeKey = TAXI_KEY;
        }
        ConfigEntry configEntry = ToggleManager.getToggle(WALKLINE_TOGGLE);
        // The parameter decides the result only when the toggle is enabled and the id was mapped.
        // A missing parameter defaults to 0, which gives false. For example, id 257 with taxi=1
        // gives true, and with taxi=0 or no taxi entry gives false.
        if (configEntry.isEnabled() && !TextUtils.isEmpty(walkLineTypeKey)) {
            return configEntry.getParams().getValue(walkLineTypeKey, 0) == 1;
        }
        // 默认开启
        return true;
    }

    /**
     * 是否开启count上传
     */
    public static boolean isCountUploadEnabled() {
        ConfigEntry configEntry = ToggleManager.getToggle(COUNT_UPLOAD_KEY);
        return configEntry.isEnabled();
    }
}
