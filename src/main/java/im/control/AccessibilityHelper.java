/*
 * Lazily creates one shared holder of the system AccessibilityManager, fetched through AppContext,
 * and reports whether accessibility is enabled, answering false when the manager could not be
 * obtained.
 */
package im.control;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import app.login.store.AppContext;

public class AccessibilityHelper {

    public static AccessibilityHelper instance = null;
    public AccessibilityManager accessibilityManager;

    public AccessibilityHelper() {
        try {
            // Any exception from this lookup is printed and swallowed, which leaves
            // accessibilityManager null so isAccessibilityEnabled returns false.
            accessibilityManager = (AccessibilityManager) AppContext.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AccessibilityHelper getInstance() {
        if (instance == null) {
            instance = new AccessibilityHelper();
        }
        return instance;
    }

    public boolean isAccessibilityEnabled() {
        if (accessibilityManager != null)
            return accessibilityManager.isEnabled();
        else
            return false;
    }

}
