/*
 * Sets or clears only the light-status-bar bit on the decor view; reading the visibility first
 * keeps the other system UI flags as they are.
 */
package app.statusbar.impl;

import android.app.Activity;
import android.view.View;

import app.statusbar.StatusBarDarkMode;

/**
 * The platform's light-status-bar flag: dark icons and text when darkMode is set.
 */
public class SystemStatusBarDarkMode implements StatusBarDarkMode {
    @Override
    public void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (darkMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }
}
