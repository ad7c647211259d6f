/*
 * Contract for switching an activity's status bar icons between dark and light.
 */
package app.statusbar;

import android.app.Activity;

public interface StatusBarDarkMode {
    void setStatusBarDarkMode(Activity activity, boolean darkMode);
}
