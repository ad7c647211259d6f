/*
 * Applies the superclass's reflective flag first and then a SystemStatusBarDarkMode call; the
 * superclass catches its own exceptions, so the second call always runs.
 */
package app.statusbar.impl;

import android.app.Activity;

public class CompatStatusBarDarkMode extends MiuiStatusBarDarkMode {
    @Override
    public void setStatusBarDarkMode(Activity activity, boolean dark) {
        super.setStatusBarDarkMode(activity, dark);
        new SystemStatusBarDarkMode().setStatusBarDarkMode(activity, dark);
    }
}
