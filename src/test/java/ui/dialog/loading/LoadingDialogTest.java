/*
 * Shows dialog fragments inside a fully set-up activity and checks what they draw and how the
 * fragment manager holds them. Each show, dismiss or click is followed by settle, because the
 * fragment work it starts runs later on the main thread and the assertions need that work done.
 */
package ui.dialog.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.base.privatelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * DialogFragment.show and dismiss only commit transactions. Idling the main looper runs the
     * work they posted, and executePendingTransactions runs any commit still queued, so getDialog,
     * getView and isAdded reflect the call afterwards.
     */
    private static void settle(FragmentManager fm) {
        shadowOf(Looper.getMainLooper()).idle();
        fm.executePendingTransactions();
    }

    @Test
    public void showsItsMessageOnceAndHides() {
        // setup takes the activity through create, start and resume, so its fragment manager can
        // commit transactions.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        LoadingDialog dialog = new LoadingDialog();
        dialog.setMessage("Locating…", false);
        dialog.show(fm, null);
        settle(fm);
        assertTrue(dialog.getDialog().isShowing());
        // The dialog is found under its own fixed tag, even though show was given a null tag.
        assertEquals(dialog, fm.findFragmentByTag("__didi_ProgressDialogFragment"));
        assertEquals("Locating…", ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString());
        // A second show while it is added stacks nothing.
        dialog.show(fm, null);
        settle(fm);
        // The activity adds no fragments of its own, so a count of one means only the dialog is
        // held.
        assertEquals(1, fm.getFragments().size());
        dialog.dismiss();
        settle(fm);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void commonDialogShowsItsTextAndHandsItselfToTheButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Records the order in which the button listeners fire.
        java.util.List<String> clicks = new java.util.ArrayList<>();
        // Only a title is set and no message, which is why the message view is expected to be GONE
        // below.
        CommonDialog dialog = new CommonDialog.DialogBuilder(activity)
                .setDefaults()
                .setStyle(DialogType.DialogStyle.INFO)
                .setTitle("Delete account?")
                .setCancelable(true)
                .setNegativeButton("Keep", (d, w) -> clicks.add("keep"))
                .setPositiveButton("Delete", (d, w) -> {
                    // The listener gets the dialog itself as d, so dismissing through d removes
                    // the fragment from the manager.
                    clicks.add("delete");
                    d.dismiss();
                })
                .build();
        dialog.show(fm, null);
        settle(fm);
        assertTrue(dialog.isCancelable());
        assertEquals("Delete account?", ((TextView) dialog.getView().findViewById(R.id.common_dialog_title)).getText().toString());
        assertEquals(android.view.View.GONE, dialog.getView().findViewById(R.id.common_dialog_message).getVisibility());
        // The negative listener does not dismiss, so the dialog is still there for the positive
        // click.
        dialog.negativeButton.performClick();
        dialog.positiveButton.performClick();
        // The dismiss from the positive listener is only committed, so this settle must run before
        // isAdded turns false.
        settle(fm);
        assertEquals(java.util.Arrays.asList("keep", "delete"), clicks);
        assertFalse(dialog.isAdded());
    }
}
