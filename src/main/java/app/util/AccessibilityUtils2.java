/*
 * Reports TalkBack as on only when an enabled accessibility service gives spoken feedback and
 * touch exploration is also enabled; either one alone gives false.
 */
package app.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils2 {

    /**
     * 判断手机是否打开TalkBack
     */
    public static boolean isTalkBackEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty()
                && am.isTouchExplorationEnabled();
    }
}
