/*
 * Exercises StatusBarUtil.setStatusBar on Robolectric activities, reading back the window's status
 * bar colour and whether the light-status-bar flag is set. One test overwrites Build.MANUFACTURER
 * to reach manufacturer-specific branches. The original value is captured when the test instance
 * is built and written back after every test, so later tests see the default value.
 */
package app.statusbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {
    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /**
     * True only when the decor view's system UI visibility has the light-status-bar bit, which is
     * what requests dark status bar text.
     */
    private static boolean darkText(Activity a) {
        return (a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void setsTheColourAndTheDarkTextMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtil.setStatusBar(activity, true, Color.WHITE);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertEquals(true, darkText(activity));
        StatusBarUtil.setStatusBar(activity, false, 0);
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(false, darkText(activity));
    }

    @Test
    public void miuiAndFlymeBranchesFallBackToThePlatformFlag() {
        // The manufacturer field is set before each fresh activity is built. For either value,
        // dark text must still end up set through the platform flag.
        for (String maker : new String[] {"Xiaomi", "Meizu"}) {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            StatusBarUtil.setStatusBar(activity, true, Color.BLACK);
            assertEquals(maker, true, darkText(activity));
        }
    }
}
