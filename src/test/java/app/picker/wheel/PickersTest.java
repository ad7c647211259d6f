/*
 * Tests the wheel picker dialogs by showing each one on a Robolectric activity and reading its
 * wheel columns, title views and buttons. They cover a flat label picker, a cascading picker over
 * a tree of TextItem nodes, a global variant that confirms from its own row, and day/time pickers.
 * show() idles the main looper and runs pending fragment transactions, so the dialog's views exist
 * before any assertion. Picks and close events go into the shared picked list, which each test
 * checks at the end.
 */
package app.picker.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.base.privatelib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private FragmentActivity activity;
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show(DialogFragment dialog) {
        // The null tag means the dialog is added with no fragment tag.
        dialog.show(activity.getSupportFragmentManager(), null);
        // Idling and then running pending transactions lets the dialog create its views before the
        // fields below are read.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog.isAdded());
    }

    /**
     * A leaf gets null children, not an empty list, and the cascade uses that to end a column.
     */
    private static TreeNode<TextItem> node(String label, TreeNode<TextItem>... children) {
        return new TreeNode<>(new TextItem(label), children.length == 0 ? null : new ArrayList<>(Arrays.asList(children)));
    }

    private static List<TreeNode<TextItem>> tree() {
        // Builds a two-level tree: A with child a1, and B with children b1 and b2.
        return new ArrayList<>(Arrays.asList(node("A", node("a1")), node("B", node("b1"), node("b2"))));
    }

    @Test
    public void simplePickerShowsTheLabelsAtTheInitialIndexAndReturnsThePick() {
        SimplePickerDialog dialog = new SimplePickerDialog();
        dialog.setLabels(Arrays.asList("red", "green", "blue"));
        // Index 2 selects "blue", which is later returned with the index.
        dialog.setSelectedIndices(2);
        dialog.setTitles("Colour", "", "OK");
        dialog.setValueListener((index, obj) -> picked.addAll(Arrays.asList(index, obj)));
        show(dialog);
        assertArrayEquals(new String[] {"red", "green", "blue"}, dialog.pickerViews[0].getDisplayedValues());
        assertEquals(2, dialog.pickerViews[0].getValue());
        assertEquals("Colour", dialog.titleView.getText().toString());
        // An empty subtitle hides the subtitle view altogether.
        assertEquals(View.GONE, dialog.subtitleView.getVisibility());
        dialog.confirmButton.performClick();
        // Confirming hands the listener both the selected index and its label.
        assertEquals(Arrays.asList(2, "blue"), picked);
    }

    @Test
    public void simplePickerWithoutLabelsHasNoWheelAndCloseGivesNoPick() {
        SimplePickerDialog dialog = new SimplePickerDialog();
        dialog.setLabels(new ArrayList<>());
        dialog.setValueListener((index, obj) -> picked.add(obj));
        dialog.setCloseListener(() -> picked.add("closed"));
        show(dialog);
        // With an empty label list no wheel column is created at all.
        assertNull(dialog.pickerViews);
        // The close button calls the close listener, and the value listener never receives a pick.
        dialog.topView.findViewById(R.id.iv_dialog_close).performClick();
        assertEquals(Arrays.asList("closed"), picked);
    }

    @Test
    public void cascadePickerFollowsTheTreeAndReturnsThePath() {
        CommonPickerDialog<TextItem> dialog = new CommonPickerDialog<>();
        dialog.setItems(tree());
        // The initial values are matched against the tree by TextItem, so B and b2 put the second
        // column on B's children at index 1.
        dialog.setSelectedValues(new TextItem("B"), new TextItem("b2"));
        dialog.setTitle("Where");
        dialog.setPickedListener((items, indices) -> picked.add(items.toString() + Arrays.toString(indices)));
        show(dialog);
        assertArrayEquals(new String[] {"b1", "b2"}, dialog.pickerViews[1].getDisplayedValues());
        assertEquals(1, dialog.pickerViews[1].getValue());
        // Normal scope: the title bar confirms, the global confirm row is hidden.
        assertEquals(View.GONE, dialog.contentView.findViewById(R.id.tv_confirm2).getVisibility());
        // Choosing index 0 in the first column rebuilds the second column from A's children and
        // resets it to a1.
        dialog.selectIndex(0, 0);
        assertArrayEquals(new String[] {"a1"}, dialog.pickerViews[1].getDisplayedValues());
        dialog.titleBar.rightView.performClick();
        // The listener gets the picked items and their indices, [A, a1] and [0, 0].
        assertEquals(Arrays.asList("[A, a1][0, 0]"), picked);
    }

    @Test
    public void globalPickerConfirmsFromItsOwnRow() {
        GlobalPickerDialog<TextItem> dialog = new GlobalPickerDialog<>();
        dialog.setItems(tree());
        // Indices 1, 0 select B in the first column and b1 in the second.
        dialog.setSelectedIndices(1, 0);
        dialog.setTitle("Where");
        dialog.setPickedListener((items, indices) -> picked.add(items.toString()));
        show(dialog);
        assertEquals("Where", ((android.widget.TextView) dialog.contentView.findViewById(R.id.title_bar2)).getText().toString());
        // The standard title bar is hidden, and the title is shown in title_bar2 instead.
        assertEquals(View.GONE, dialog.titleBar.getVisibility());
        dialog.contentView.findViewById(R.id.tv_confirm2).performClick();
        assertEquals(Arrays.asList("[B, b1]"), picked);
    }

    @Test
    public void dayTimePickerOffersNowThenDaysHoursAndMinutes() {
        TitleBarDialog dialog = new TitleBarDialog();
        // With "now" enabled, the first row of the day column is the "now" label.
        dialog.setNowEnabled(true);
        dialog.setTitle("Pick-up time");
        dialog.setPickedListener((items, indices) -> picked.add(items.get(0).getLabel()));
        show(dialog);
        String[] days = dialog.pickerViews[0].getDisplayedValues();
        assertEquals(activity.getString(R.string.now), days[0]);
        // There are three columns: day, hour and minute.
        assertEquals(3, dialog.columnCount);
        dialog.confirmButton.performClick();
        assertEquals(Arrays.asList(activity.getString(R.string.now)), picked);
        // A "now" pick gives a computed time of 0 instead of a clock time.
        assertEquals(0, dialog.computeTime(dialog.TimeClock.getCalendar(), dialog.getSelectedValues(), dialog.getSelectedIndices()));
    }

    @Test
    public void dayTimePickerTurnsTheRowsIntoATime() {
        DayTimePicker dialog = new DayTimePicker();
        // An advance of 0 minutes keeps the first selectable time at the clock's current time, so
        // the expected value below matches.
        dialog.TimeClock.setAdvanceMinutes(0);
        show(dialog);
        // The next day keeps the hour and minute rows of the first one.
        dialog.selectIndex(0, 1);
        Calendar expected = dialog.TimeClock.getCalendar();
        // Worked example: with dayOffset 0, picking day row 1 gives the current time plus one day.
        expected.add(Calendar.DAY_OF_MONTH, 1 + dialog.dayOffset);
        assertEquals(expected.getTimeInMillis(), dialog.computeTime(dialog.TimeClock.getCalendar(), dialog.getSelectedValues(), dialog.getSelectedIndices()));
        // The hour column carries its suffix on the numeric rows.
        assertEquals("0" + activity.getString(R.string.time_picker_hour), dialog.pickerViews[1].getDisplayedValues()[0]);
        // The first day row always has a label, even when "now" is not enabled.
        assertFalse(dialog.pickerViews[0].getDisplayedValues()[0].isEmpty());
    }
}
