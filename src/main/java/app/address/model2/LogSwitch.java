/*
 * Reports whether the remote switch map_log_enable_switcher_2 allows map logging, treating an
 * IncompatibleClassChangeError from the toggle library as off.
 */
package app.address.model2;

import app.toggle.ToggleManager;

/**
 * 读取AB开关
 */
public class LogSwitch {

    public static final String LOG_SWITCH_KEY = "map_log_enable_switcher_2";

    public static boolean isEnabled() {
        try {
            return ToggleManager.getToggle(LOG_SWITCH_KEY).isAllowed();
        } catch (IncompatibleClassChangeError e) {
            return false;
        }
    }

}
