// Stand-in for the in-house map SDK's accessibility check: whether touch exploration (TalkBack) is on.
package com.didi.map.common;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    public static boolean isAccessibilityTackbackEnable(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
