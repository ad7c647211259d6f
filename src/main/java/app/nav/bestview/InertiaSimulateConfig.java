/*
 * Reads smoothing-animation limits from one remote toggle entry. Each getter returns the named
 * parameter, with its own default, while the toggle is enabled, and a fixed fallback when it is
 * not.
 */
package app.nav.bestview;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

/**
 * <p>
 * 路线平滑动画的开关和配置读取类
 * 用于控制平滑的具体逻辑和效果
 * <p>
 */
public class InertiaSimulateConfig {

    public static final String TOGGLE_KEY = "global_inertia_simulate_param_toggle_all";

    /**
     * 获取偏移允许的距离
     *
     * @return
     */
    public static int getAllowDistance() {
        ConfigEntry entry = ToggleManager.getEntry(TOGGLE_KEY);
        if (entry.isEnabled()) {
            // With the toggle on but the parameter absent, the default is 150, not the 250 used
            // when the toggle is off.
            return entry.getParams().getParam("allow_dis", 150).intValue();
        } else {
            // 默认距离250
            return 250;
        }
    }

    /**
     * 获取偏移允许的时间
     *
     * @return
     */
    public static long getAllowTime() {
        ConfigEntry entry = ToggleManager.getEntry(TOGGLE_KEY);
        if (entry.isEnabled()) {
            // Read as int and widened to long; values are milliseconds, so 60000 is one minute.
            return entry.getParams().getParam("allow_time", 60000).intValue();
        } else {
            // 默认时间1min
            return 60000;
        }
    }

    /**
     * 获取最大的模拟距离
     *
     * @return
     */
    public static int getMaxMockDistance() {
        ConfigEntry entry = ToggleManager.getEntry(TOGGLE_KEY);
        if (entry.isEnabled()) {
            return entry.getParams().getParam("max_mock_dis", 800).intValue();
        } else {
            // 默认距离800
            return 800;
        }
    }

    /**
     * 获取最大的模拟时间
     *
     * @return
     */
    public static long getMaxMockTime() {
        ConfigEntry entry = ToggleManager.getEntry(TOGGLE_KEY);
        if (entry.isEnabled()) {
            return entry.getParams().getParam("max_mock_time", 120000).intValue();
        } else {
            // 默认时间2min
            return 120000;
        }
    }

    /**
     * 是否开启模拟移动的效果
     *
     * @return
     */
    public static boolean isSimulateEnabled() {
        ConfigEntry entry = ToggleManager.getEntry(TOGGLE_KEY);
        // Simulation needs both the toggle on and the simulate parameter exactly 1; a missing
        // parameter defaults to 0, which is off.
        return entry.isEnabled() && entry.getParams().getParam("simulate", 0).intValue() == 1;
    }
}
