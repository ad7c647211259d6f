/*
 * Reads the home-map minimum zoom level from a remote toggle and falls back to 14 when the toggle
 * is off; isFirstPageEnabled is a constant switch that always answers true.
 */
package map.util;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

/**
 * 首页地图层级配置
 * 中文注释：通过开关读取地图最小层级参数。
 */
public class MapLevelConfig {

    // 开关名
    public static final String VIEW_LEVEL_CONFIG_KEY = "map_firstpage_android_viewlevel_toplimit";
    // 参数名
    public static final String MIN_LEVEL_KEY = "min_level";

    // 默认最小层级
    public static final float DEFAULT_MIN_LEVEL = 14.0f;

    /**
     * 首页层级配置是否启用。
     * 中文注释：固定返回 true。
     */
    public static boolean isFirstPageEnabled() {
        return true;
    }

    /**
     * 获取地图最小缩放层级。
     * 中文注释：开关开启时读取实验参数 min_level，否则返回默认值。
     */
    public static float getMinLevel() {
        ConfigEntry entry = ToggleManager.getToggle(VIEW_LEVEL_CONFIG_KEY);
        // Only an allowed toggle's experiment is consulted, and the default is passed along to
        // getParam as well.
        if (entry.isAllowed()) {
            return entry.getExperiment().getParam(MIN_LEVEL_KEY, DEFAULT_MIN_LEVEL);
        }
        return DEFAULT_MIN_LEVEL;
    }
}
