/*
 * Reads the app id from the toggle on every call, so a config reload is seen by the next lookup.
 */
package social.share.support;

import android.content.Context;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;
import share.model.SharePlatform;

/**
 * The app ids of the share platforms from the dynamic config: the "share_platform_config" toggle,
 * one param a platform name. Empty when none is set.
 */
public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId(Context context, SharePlatform platform) {
        ConfigEntry entry = ToggleManager.getToggle("share_platform_config");
        // A disallowed toggle gives "" for every platform, the same result as a platform with no
        // param.
        if (!entry.isAllow()) {
            return "";
        }
        // The param key is the platform's name; for example, "wechat_friend" for WXCHAT_PLATFORM.
        return entry.getParams().getParam(platform.getName(), "");
    }
}
