/*
 * Reads named feature switches through ToggleManager: each boolean getter returns isAllowed of its
 * toggle, while isEnabled is fixed at true. The debug URL toggle is handed out as a ConfigEntry so
 * that getTestUrlIp can read the test_url_ip parameter from its experiment.
 */
package app.navigation.passenger2.support;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

/**
 * sctx 相关的开关配置
 */
public class SctxConfig {

    public static final String HWI_NAVI_BOBAO_TOGGLE = "didimap_android_hwi_navi_bobao_toggle";
    public static final String CARPOOL_SCTX_ERASE_ROUTE_TOGGLE = "android_carpool_sctx_erase_route_toggle";
    public static final String SCTX_COUNT_UPLOAD = "sctx_count_upload";
    public static final String SCTX_DEBUG_URL_SETTING_TOGGLE = "android_sctx_debug_url_setting_toggle";
    public static final String TEST_URL_IP = "test_url_ip";

    public static final String PSG_SCTX_ROUTE_TRAFFIC_LIGHT_TOGGLE = "android_psg_sctx_route_traffic_light_toogle";


    /**
     * Returns the entry itself rather than a boolean, so its experiment parameters stay readable.
     */
    public static ConfigEntry getDebugUrlToggle() {
        return ToggleManager.getToggle(SCTX_DEBUG_URL_SETTING_TOGGLE);
    }

    /**
     * 获取测试环境的ip信息
     */
    public static String getTestUrlIp(ConfigEntry configEntry) {
        // A null entry and a disallowed one both give the empty string, so callers only need to
        // test for emptiness.
        if (configEntry == null) {
            return "";
        }

        if (configEntry.isAllowed()) {
            return configEntry.getExperiment().getParam(TEST_URL_IP, "");
        }
        return "";
    }

    /**
     * Consults no toggle and always returns true.
     */
    public static boolean isEnabled() {
        return true;
    }


    /**
     * 顺风车-是否开启 sctx 擦除路线功能
     */
    public static boolean isCarpoolEraseRouteEnabled() {
        return ToggleManager.getToggle(CARPOOL_SCTX_ERASE_ROUTE_TOGGLE).isAllowed();
    }

    /**
     * sctx-是否开启路线红绿灯功能
     */
    public static boolean isTrafficLightEnabled() {
        return ToggleManager.getToggle(PSG_SCTX_ROUTE_TRAFFIC_LIGHT_TOGGLE).isAllowed();
    }

    /**
     * 是否开启 sctx 计数上报
     */
    public static boolean isCountUploadEnabled() {
        return ToggleManager.getToggle(SCTX_COUNT_UPLOAD).isAllowed();
    }
}
