/*
 * Reads voice settings and test flags from three remote toggles. Each getter fetches its toggle on
 * every call and falls back to a fixed default when the toggle is disabled.
 */
package app.navi.util;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class VoiceConfig {
    public static final String DRIVER_LOCATION_KEY = "android_psgr_sctx_use_driver_loc";
    public static final String SCTX_TEST_KEY = "android_psgr_sctx_test_settings";
    public static final String VOICE_CONFIG_KEY = "navi_start_voice_new";

    public static int getSpeakMode() {
        int speakMode = 0;
        ConfigEntry toggle = ToggleManager.getToggle(VOICE_CONFIG_KEY);
        if (toggle.isEnabled()) {
            // Returns 0 when the toggle is off; otherwise the speak param, with 0 passed to
            // getParam as its default.
            speakMode = toggle.getParams().getParam("speak", 0).intValue();
        }
        return speakMode;
    }

    public static int getDefaultSpeakType() {
        return 1;
    }

    public static int getVoiceTimeout() {
        // 600000 is both the fallback for a disabled toggle and the default passed to getParam for
        // the timeout param.
        int timeout = 600000;
        ConfigEntry toggle = ToggleManager.getToggle(VOICE_CONFIG_KEY);
        if (toggle.isEnabled()) {
            timeout = toggle.getParams().getParam("timeout", 600000).intValue();
        }
        return timeout;
    }

    public static boolean isShowToast() {
        boolean isShow = false;
        ConfigEntry toggle = ToggleManager.getToggle(SCTX_TEST_KEY);
        if (toggle.isEnabled()) {
            Integer intValue = toggle.getParams().getParam("is_showToast", 0);
            // Null-checked before unboxing; only a value of exactly 1 turns the flag on.
            if (intValue != null && intValue.intValue() == 1) {
                isShow = true;
            }
        }
        return isShow;
    }

    public static boolean isDriverLocationEnabled() {
        ConfigEntry toggle = ToggleManager.getToggle(DRIVER_LOCATION_KEY);
        // Only the toggle's enabled state matters; its params are not read.
        return toggle.isEnabled();
    }

    public static boolean isNaviVoiceEnabled() {
        ConfigEntry toggle = ToggleManager.getToggle(VOICE_CONFIG_KEY);
        return toggle.isEnabled();
    }
}
