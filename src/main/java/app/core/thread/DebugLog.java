/*
 * Reports whether debug logging is on by reading a fixed-key toggle on every call.
 */
package app.core.thread;

import app.toggle.ToggleManager;

public class DebugLog {
    public static final String DEBUG_LOG_KEY = "map_biz_interface_debug_log";
    // 调试日志
    public static boolean isEnabled() {
        return ToggleManager.getToggle(DEBUG_LOG_KEY).isEnabled();
    }
}
