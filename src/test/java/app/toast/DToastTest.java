/*
 * Checks how DToast shows a TipsConfig's view. With an animation and a current activity from
 * AppConfig's activityHolder, the view is placed by the configured position and shown at most once
 * per interval; otherwise it becomes a centred plain toast. The activityHolder is a field on a
 * shared singleton, so it is cleared after each test to keep one test's activity from reaching the
 * next.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.TipsConfig;
import ui.dialog.loading.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class DToastTest {

    @After
    public void reset() {
        AppConfig.getInstance().activityHolder = null;
    }

    /**
     * Builds a config around a fresh TextView with the given position and animation; an animation
     * of 0 means none.
     */
    private static TipsConfig tips(Activity activity, TipsConfig.TipsPosition position, int animation) {
        TipsConfig config = new TipsConfig();
        TextView text = new TextView(activity);
        text.setText("Driver arriving");
        config.view = text;
        config.position = position;
        config.animation = animation;
        return config;
    }

    @Test
    public void showsItsViewWhereTheTipsSayOncePerInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().activityHolder = () -> activity;
        TipsConfig config = tips(activity, TipsConfig.TipsPosition.TOP, android.R.style.Animation_Toast);
        DToast toast = new DToast(activity, config);
        toast.show();
        Toast shown = ShadowToast.getLatestToast();
        assertSame(config.view, shown.getView());
        // The TOP position maps to top gravity, centred horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, shown.getGravity());
        // A second show right away is suppressed, so the shadow still counts one toast.
        toast.show();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutAnimationOrActivityItFallsBackToACentredPlainToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsConfig config = tips(activity, TipsConfig.TipsPosition.BOTTON, 0);
        // With no activity holder set, the toast still carries the config's own view.
        new DToast(activity, config).show();
        assertSame(config.view, ShadowToast.getLatestToast().getView());
        AppConfig.getInstance().activityHolder = () -> activity;
        // Even with an activity available, an animation of 0 gives centred gravity rather than the
        // configured bottom position.
        new DToast(activity, config).show();
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
