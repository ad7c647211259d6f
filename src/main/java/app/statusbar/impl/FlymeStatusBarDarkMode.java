/*
 * Switches status bar icons between dark and light. On Android 6.0 (API 23) and above, it clears
 * translucency, lays content out behind the bar, makes the window draw the bar background, and
 * then toggles the light-status-bar flag through setLightStatusBarIcons. Below that level, it
 * reads a vendor bit constant and a flags field from WindowManager.LayoutParams by reflection,
 * sets or clears the bit, and writes the attributes back. Any reflection failure is only printed.
 */
package app.statusbar.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import app.statusbar.StatusBarDarkMode;

public class FlymeStatusBarDarkMode implements StatusBarDarkMode{

     @Override
    public void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This overwrites every existing visibility bit, so setLightStatusBarIcons then starts
            // from exactly LAYOUT_FULLSCREEN | LAYOUT_STABLE.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setLightStatusBarIcons(activity, darkmode);
            return;
        }

        // 6.0 以下通过反射修改魅族私有的 meizuFlags 标志位
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            Class<WindowManager.LayoutParams>  layoutParamsClass = WindowManager.LayoutParams.class;
            Field darkFlagField = layoutParamsClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = layoutParamsClass.getDeclaredField("meizuFlags");

            darkFlagField.setAccessible(true);
            meizuFlagsField.setAccessible(true);

            // The bit is a static constant, hence the null receiver; the flags field belongs to an
            // instance, so it is read from this window's params.
            int bit = darkFlagField.getInt(null);
            int value = meizuFlagsField.getInt(params);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlagsField.setInt(params, value);
            // The modified params take effect only once they are written back to the window.
            activity.getWindow().setAttributes(params);
            darkFlagField.setAccessible(false);
            meizuFlagsField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 设置状态栏字体图标为深色或者白色
     * @param activity 传入Activity
     * @param dark  true为深色,黑色,反之为白色
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setLightStatusBarIcons(Activity activity, boolean dark) {

        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        // When dark is true, this bit is ORed in; when false, it is masked out. All other bits are
        // left as they were.
        int diff = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (dark) {
            vis |= diff;
        } else
            vis &= ~diff;

        decorView.setSystemUiVisibility(vis);
    }


}
