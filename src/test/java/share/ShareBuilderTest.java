/*
 * Checks the share panel end to end under Robolectric. showShare with two platforms must lay out
 * one labelled TextView per platform, in list order. Clicking the SMS entry must start an smsto
 * intent, report start then success to the listener, and dismiss the dialog.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import share.dialog.fragment.ShareDialogFragment;
import share.listener.ShareListener;
import share.model.ShareParams;
import share.model.SharePlatform;

@RunWith(RobolectricTestRunner.class)
public class ShareBuilderTest {

    @Test
    public void thePanelOffersEachPlatformAndSharesThePickedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareParams params = new ShareParams();
        params.platforms = Arrays.asList(SharePlatform.WXCHAT_PLATFORM, SharePlatform.SYSTEM_MESSAGE);
        params.title = "Ride ";
        params.content = "home";
        params.phone = "10086";
        final List<String> heard = new ArrayList<>();
        ShareDialogFragment dialog = ShareBuilder.showShare(activity, params, new ShareListener.ShareStartListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onCancel(SharePlatform platform) {
                heard.add("cancel");
            }

            @Override
            public void onSuccess(SharePlatform platform) {
                heard.add("success");
            }

            @Override
            public void onFail(SharePlatform platform) {
                heard.add("fail");
            }
        });
        // Idling the main looper runs the pending fragment transaction, so the dialog's view
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup panel = (ViewGroup) dialog.getView();
        assertEquals(2, panel.getChildCount());
        TextView wechat = (TextView) panel.getChildAt(0);
        assertEquals("WeChat", wechat.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, so the icon sits above the label.
        assertNotNull(wechat.getCompoundDrawables()[1]);
        TextView sms = (TextView) panel.getChildAt(1);
        assertEquals("system_message", sms.getText().toString());
        sms.performClick();
        // The click's work may be posted to the main looper; idling again runs it before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:10086", sent.getDataString());
        // The body is title and content joined with nothing between: "Ride " plus "home" gives
        // "Ride home", so the space comes from the title.
        assertEquals("Ride home", sent.getStringExtra("sms_body"));
        // Only start and success are heard, in that order; cancel and fail must not fire.
        assertEquals(Arrays.asList("start", "success"), heard);
        assertFalse(dialog.isAdded());
    }
}
