/*
 * Reads remote feature toggles from ToggleManager by key and turns them into booleans, numbers and
 * strings for the navigation code. The abnormal-monitor getters each read one entry and pull named
 * params from it, falling back to built-in defaults whenever that entry is disabled. The debug URL
 * pair feeds MapUrls.getTestUrl: that method fetches the entry first, then reads its IP param.
 */
package app.navigation.passenger;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class SctxToggles {
    public static final String HWI_NAVI_TOGGLE_KEY = "didimap_android_hwi_navi_bobao_toggle";
    public static final String ERASE_ROUTE_TOGGLE_KEY = "android_carpool_sctx_erase_route_toggle";
    public static final String COUNT_UPLOAD_KEY = "sctx_count_upload";
    public static final String DEBUG_URL_TOGGLE_KEY = "android_sctx_debug_url_setting_toggle";
    public static final String TEST_URL_IP_KEY = "test_url_ip";
    public static final String ROUTE_TRAFFIC_LIGHT_KEY = "android_psg_sctx_route_traffic_light_toogle";
    public static final String TRAFFIC_EVENT_KEY = "android_passenger_show_traffic_event_in_sctx";
    public static final String SHOW_ROUTE_NAME_KEY = "android_passenger_sctx_show_route_name";
    public static final String NET_CAR_SHOW_ROUTE_KEY = "android_passenger_net_car_platform_show_route";

    // 异常监控配置项
    public static final String ABNORMAL_MONITOR_KEY = "android_sctx_abnormal_monitor";
    // 异常指标周期(s)
    public static final String INTERVAL_KEY = "interval";
    // 擦除路线未成功指标
    public static final String ERASE_FAIL_KEY = "eraseFail";
    // 车与路线分离指标
    public static final String CAR_LINE_SEPARATE_KEY = "carLineSeparate";

    /******************* sctx toggle ****************/
    public static boolean isSctxEnabled() {
        // Hard-wired to true; no toggle is consulted.
        return true;
    }



    /******************* erase route toggle ****************/
    public static boolean isEraseRouteEnabled() {
        return ToggleManager.getToggle(ERASE_ROUTE_TOGGLE_KEY).isEnabled();
    }


    /******************* sctx abnormal monitor toggle ****************/
    public static boolean isAbnormalMonitorEnabled() {
        return ToggleManager.getToggle(ABNORMAL_MONITOR_KEY).isEnabled();
    }

    /**
     * Params hold seconds and the result is milliseconds: a configured 5 gives 5000, while a
     * disabled entry, 0 or a negative value gives the default 3000.
     */
    public static int getMonitorIntervalMillis() {
        ConfigEntry configEntry = ToggleManager.getToggle(ABNORMAL_MONITOR_KEY);
        if (configEntry.isEnabled()) {
            int interval = configEntry.getParams().getParam(INTERVAL_KEY, 3);
            if (interval >= 1) {
                return interval * 1000;
            }
        }
        return 3 * 1000;
    }

    /**
     * Returned as configured with no range check, unlike the interval; 20 when the entry is
     * disabled.
     */
    public static int getCarLineSeparateThreshold() {
        ConfigEntry configEntry = ToggleManager.getToggle(ABNORMAL_MONITOR_KEY);

        if (configEntry.isEnabled()) {
            return configEntry.getParams().getParam(CAR_LINE_SEPARATE_KEY, 20);
        }
        return 20;
    }

    /**
     * AbnormalMonitor compares this against the integer distance between the first two route
     * points; 20 when the entry is disabled, otherwise the configured value unchecked.
     */
    public static int getEraseFailThreshold() {
        ConfigEntry configEntry = ToggleManager.getToggle(ABNORMAL_MONITOR_KEY);

        if (configEntry.isEnabled()) {
            return configEntry.getParams().getParam(ERASE_FAIL_KEY, 20);
        }
        return 20;
    }

    /******************* count upload toggle ****************/
    public static boolean isCountUploadEnabled() {
        return ToggleManager.getToggle(COUNT_UPLOAD_KEY).isEnabled();
    }


    public static ConfigEntry getDebugUrlToggle() {
        return ToggleManager.getToggle(DEBUG_URL_TOGGLE_KEY);
    }

    /**
     * Returns an empty string for a null or disabled toggle, so callers only need an emptiness
     * check to fall back to the plain staging host.
     */
    public static String getTestUrlIp(ConfigEntry toggle) {
        if (toggle == null) {
            return "";
        }

        String ip = "";
        if (toggle.isEnabled()) {
            // The empty default also covers an enabled toggle that lacks the IP param.
            ip = toggle.getParams().getParam(TEST_URL_IP_KEY, "");
        }

        return ip;
    }

    /******************* sctx route traffic light toggle ****************/
    public static boolean isTrafficLightEnabled() {
        // Like the other boolean getters, this looks the entry up on every call rather than
        // caching it here.
        return ToggleManager.getToggle(ROUTE_TRAFFIC_LIGHT_KEY).isEnabled();
    }

    public static boolean isTrafficEventEnabled() {
        return ToggleManager.getToggle(TRAFFIC_EVENT_KEY).isEnabled();
    }

    public static boolean isShowRouteNameEnabled() {
        return ToggleManager.getToggle(SHOW_ROUTE_NAME_KEY).isEnabled();
    }

    public static boolean isNetCarShowRouteEnabled() {
        return ToggleManager.getToggle(NET_CAR_SHOW_ROUTE_KEY).isEnabled();
    }

}
