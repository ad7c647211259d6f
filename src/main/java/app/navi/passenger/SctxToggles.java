/*
 * Holds the names of the feature toggles read through ToggleManager and wraps the common lookups
 * as static helpers. Each is* method looks its toggle up by name on every call, so it reflects
 * whatever ToggleManager currently holds.
 */
package app.navi.passenger;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class SctxToggles {
    public static final String ERASE_ROUTE_TOGGLE_NAME = "android_carpool_sctx_erase_route_toggle";
    public static final String SHOW_TRAFFIC_EVENT_TOGGLE_NAME = "android_passenger_show_traffic_event_in_sctx";
    public static final String TRAFFIC_LIGHT_TOGGLE_NAME = "android_psg_sctx_route_traffic_light_toogle";
    public static final String COUNT_UPLOAD_NAME = "sctx_count_upload";
    public static final String BOBAO_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";


    /**
     * The toggle named here is the one whose config can carry a test IP under TEST_URL_IP_KEY.
     */
    public static final String DEBUG_URL_TOGGLE_NAME = "android_sctx_debug_url_setting_toggle";
    public static final String TEST_URL_IP_KEY = "test_url_ip";

    /**
     * Returns true with no toggle lookup.
     */
    public static boolean alwaysTrue() {
        return true;
    }

    public static boolean isEraseRouteEnabled() {
        return ToggleManager.getToggle(ERASE_ROUTE_TOGGLE_NAME).isEnabled();
    }

    public static boolean isShowTrafficEventEnabled() {
        return ToggleManager.getToggle(SHOW_TRAFFIC_EVENT_TOGGLE_NAME).isEnabled();
    }

    public static boolean isTrafficLightEnabled() {
        return ToggleManager.getToggle(TRAFFIC_LIGHT_TOGGLE_NAME).isEnabled();
    }

    public static boolean isCountUploadEnabled() {
        return ToggleManager.getToggle(COUNT_UPLOAD_NAME).isEnabled();
    }


    public static ConfigEntry getDebugToggle() {
        ConfigEntry toggle = ToggleManager.getToggle(DEBUG_URL_TOGGLE_NAME);
        return toggle;
    }

    /**
     * Returns "" when the toggle is null or disabled. Otherwise it returns the config string under
     * TEST_URL_IP_KEY, or "" if that key is absent.
     */
    public static String getTestUrlIp(ConfigEntry debug) {
        if (debug == null) {
            return "";
        }
        if (!debug.isEnabled()) {
            return "";
        }
        return debug.getConfig().getString(TEST_URL_IP_KEY, "");
    }
}
