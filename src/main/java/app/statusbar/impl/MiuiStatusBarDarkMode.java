/*
 * Sets or clears a vendor extra window flag for a dark status bar by reflection. It looks up the
 * flag constant on a vendor LayoutParams class and then calls setExtraFlags on the window. Any
 * failure is only printed.
 */
package app.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.statusbar.StatusBarDarkMode;

public class MiuiStatusBarDarkMode implements StatusBarDarkMode {
    @Override
    public void setStatusBarDarkMode(Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        int darkModeFlag = 0;
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument acts as the mask, so passing 0 as the value clears only that
            // bit.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
