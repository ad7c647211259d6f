/*
 * setStatusBar colours the bar, then picks a dark-mode setter from the device manufacturer and
 * lets it switch the bar's text colour.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import app.statusbar.impl.CompatStatusBarDarkMode;
import app.statusbar.impl.FlymeStatusBarDarkMode;
import app.statusbar.impl.SystemStatusBarDarkMode;

/**
 * Colours the status bar and sets its dark-text mode the way the phone's ROM takes it.
 */
public class StatusBarUtil {

    public static void setStatusBar(Activity activity, boolean darkMode, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the system-bar background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        darkModeFor(Build.MANUFACTURER).setStatusBarDarkMode(activity, darkMode);
    }

    /** MIUI and Flyme get their own setters; every other phone the platform flag. */
    static StatusBarDarkMode darkModeFor(String manufacturer) {
        // The manufacturer is compared ignoring case, and a null one falls through to the platform
        // setter because equalsIgnoreCase answers false.
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            return new CompatStatusBarDarkMode();
        }
        if ("Meizu".equalsIgnoreCase(manufacturer)) {
            return new FlymeStatusBarDarkMode();
        }
        return new SystemStatusBarDarkMode();
    }
}
