/*
 * Reads the minimum view level from a remote toggle: when the toggle is allowed, the experiment's
 * min_level parameter is used, defaulting to 14; otherwise the result is 14. isEnabled always
 * returns true.
 */
package app.map.poi;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class ViewLevelConfig {
    public static final String VIEW_LEVEL_KEY = "map_firstpage_android_viewlevel_toplimit";
    public static final String MIN_LEVEL_KEY = "min_level";
    public static final float DEFAULT_MIN_LEVEL = 14f;

    public static float getMinLevel() {
        ConfigEntry configEntry = ToggleManager.getToggle(VIEW_LEVEL_KEY);
        if (configEntry.isAllowed()) {
            return configEntry.getExperiment().getParam(MIN_LEVEL_KEY, Float.valueOf(DEFAULT_MIN_LEVEL)).floatValue();
        }
        return DEFAULT_MIN_LEVEL;
    }
    public static boolean isEnabled() {
        return  true;
    }
}
