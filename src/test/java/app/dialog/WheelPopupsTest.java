/*
 * Drives the dialog and popup pickers in a bare FragmentActivity. Each one is shown through show,
 * which runs the fragment transaction to completion. A test then clicks the title bar's right
 * (confirm) or left (cancel) view, or a list row, and compares what the listener appended to
 * picked. Index-to-value traces cover the single, double and triple wheels, including how lower
 * levels default when only the first index is set. There are also text-colour and row-recycling
 * checks for the single-choice list, and confirm/cancel for the single picker.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelPopupsTest {
    private FragmentActivity activity;
    /**
     * Every listener appends here. JUnit builds a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Commits the dialog, idles the main looper, then runs pending transactions, so the dialog's
     * views exist before the test touches them.
     */
    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog.isAdded());
    }

    /**
     * Runs the work a click posts, such as the dismiss, so that isAdded reads false afterwards.
     */
    private void settle(DialogFragment dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void simpleWheelShowsItsItemsAtTheInitialIndexAndReturnsTheRawValue() {
        SimpleWheelPopup popup = new SimpleWheelPopup();
        // An empty prefix and a " kg" suffix: the wheel shows "1 kg", "2 kg", "3 kg", but the
        // listener still gets the bare value, "3".
        popup.setDataWithAffixes(Arrays.asList("1", "2", "3"), "", " kg");
        popup.setInitialIndex(2);
        popup.setTitle("Weight");
        popup.setSelectListener((index, obj) -> picked.addAll(Arrays.asList(index, obj)));
        show(popup);
        assertEquals(Arrays.asList("1 kg", "2 kg", "3 kg"), popup.wheel.getData());
        assertEquals(2, popup.wheel.getSelectedIndex());
        // Drawn, the initial item sits in the centre band.
        com.didi.map.flow.station.view.wheel.Wheel wheel = popup.wheel;
        // Width exactly 600. The height spec 0 is UNSPECIFIED with size 0, so the wheel picks its
        // own height.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        wheel.layout(0, 0, 600, wheel.getMeasuredHeight());
        wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(600, wheel.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // After drawing, the selected item's top equals centerOffset. Its text left is 300, half
        // of the 600 width.
        assertEquals(wheel.centerOffset, wheel.items.get(2).getTop(), 0.01f);
        assertEquals(300f, wheel.items.get(2).getTextLeft(), 0.01f);
        // Confirm reports index 2 and raw value "3", then dismisses the popup.
        popup.titleBar.rightView.performClick();
        settle(popup);
        assertEquals(Arrays.asList(2, "3"), picked);
        assertFalse(popup.isAdded());
    }

    @Test
    public void cancelDismissesWithoutAChoice() {
        SimpleWheelPopup popup = new SimpleWheelPopup();
        popup.setData(Arrays.asList("a", "b"));
        popup.setSelectListener((index, obj) -> picked.add(obj));
        // Cancel fires only the left listener. The select listener never runs, so picked holds
        // just "left".
        popup.setLeftListener(v -> picked.add("left"));
        show(popup);
        popup.titleBar.leftView.performClick();
        settle(popup);
        assertEquals(Arrays.asList("left"), picked);
        assertFalse(popup.isAdded());
    }

    @Test
    public void affixedDataSetAfterADataSourceIsWhatTheListenerGets() {
        SimpleWheelPopup popup = new SimpleWheelPopup();
        // This data source is replaced by the affixed data set after it. Confirm with no initial
        // index gives 0 and "5", not "old item".
        popup.setDataSource(new SimpleWheelPopup.WheelDataSource() {
            public int getCount() { return 1; }
            public String getItemText(int position) { return "old"; }
            public Object getItem(int index) { return "old item"; }
        });
        popup.setDataWithAffixes(Arrays.asList("5", "10"), "", " kg");
        popup.setSelectListener((index, obj) -> picked.addAll(Arrays.asList(index, obj)));
        show(popup);
        popup.titleBar.rightView.performClick();
        assertEquals(Arrays.asList(0, "5"), picked);
    }

    @Test
    public void doubleWheelFollowsTheFirstChoice() {
        DoubleWheelDialog dialog = new DoubleWheelDialog();
        // The first wheel's values key into the linked map. With first index 1 ("y"), the second
        // wheel shows y's three items, and second index 2 picks "y3".
        dialog.setItems(Arrays.asList("x", "y"));
        HashMap<String, List<String>> linked = new HashMap<>();
        linked.put("x", Arrays.asList("x1", "x2"));
        linked.put("y", Arrays.asList("y1", "y2", "y3"));
        dialog.setLinkedItems(linked);
        dialog.setFirstIndex(1);
        dialog.setSecondIndex(2);
        dialog.setCallback((i1, o1, i2, o2) -> picked.addAll(Arrays.asList(i1, o1, i2, o2)));
        show(dialog);
        assertEquals(Arrays.asList("y1", "y2", "y3"), dialog.secondWheel.getData());
        dialog.titleBar.rightView.performClick();
        assertEquals(Arrays.asList(1, "y", 2, "y3"), picked);
    }

    @Test
    public void tripleWheelReturnsAllThreeLevels() {
        TripleWheelPopup popup = new TripleWheelPopup();
        // Trace: first index 1 gives "B". The second map gives B1 and B2, and index 1 gives "B2".
        // The third map gives c and d for B2, and index 1 gives "d".
        popup.setData(Arrays.asList("A", "B"));
        HashMap<String, List<String>> second = new HashMap<>();
        second.put("A", Arrays.asList("A1"));
        second.put("B", Arrays.asList("B1", "B2"));
        HashMap<String, List<String>> third = new HashMap<>();
        third.put("A1", Arrays.asList("a"));
        third.put("B1", Arrays.asList("b"));
        third.put("B2", Arrays.asList("c", "d"));
        popup.setSecondMap(second);
        popup.setThirdMap(third);
        popup.setFirstIndex(1);
        popup.setSecondIndex(1);
        popup.setThirdIndex(1);
        popup.setCallback((i1, v1, i2, v2, i3, v3) -> picked.addAll(Arrays.asList(i1, v1, i2, v2, i3, v3)));
        show(popup);
        popup.titleBar.rightView.performClick();
        assertEquals(Arrays.asList(1, "B", 1, "B2", 1, "d"), picked);
    }

    @Test
    public void tripleWheelRestoringOnlyTheFirstLevelShowsAndReturnsItsOwnLowerLevels() {
        TripleWheelPopup popup = new TripleWheelPopup();
        // Only the first index is set. The second level defaults to index 0 of B's list, "B1", and
        // the third to index 0 of B1's list, "b". No list is mapped for B2 here.
        popup.setData(Arrays.asList("A", "B"));
        HashMap<String, List<String>> second = new HashMap<>();
        second.put("A", Arrays.asList("A1"));
        second.put("B", Arrays.asList("B1", "B2"));
        HashMap<String, List<String>> third = new HashMap<>();
        third.put("A1", Arrays.asList("a"));
        third.put("B1", Arrays.asList("b"));
        popup.setSecondMap(second);
        popup.setThirdMap(third);
        popup.setFirstIndex(1);
        popup.setCallback((i1, v1, i2, v2, i3, v3) -> picked.addAll(Arrays.asList(i1, v1, i2, v2, i3, v3)));
        show(popup);
        popup.titleBar.rightView.performClick();
        assertEquals(Arrays.asList(1, "B", 0, "B1", 0, "b"), picked);
    }

    @Test
    public void tripleWheelWithOnlyAFirstLevelRestoresItsIndex() {
        // No second or third map: the lower levels come back as index 0 with an empty string.
        TripleWheelPopup popup = new TripleWheelPopup();
        popup.setData(Arrays.asList("A", "B"));
        popup.setFirstIndex(1);
        popup.setCallback((i1, v1, i2, v2, i3, v3) -> picked.addAll(Arrays.asList(i1, v1, i2, v2, i3, v3)));
        show(popup);
        popup.titleBar.rightView.performClick();
        assertEquals(Arrays.asList(1, "B", 0, "", 0, ""), picked);
    }

    @Test
    public void singleChoiceMarksTheInitialItemAndReturnsTheClickedOne() {
        List<SingleChoicePopup.ChoiceItem> items = new ArrayList<>();
        for (String text : new String[] {"Cash", "Card"}) {
            SingleChoicePopup.ChoiceItem item = new SingleChoicePopup.ChoiceItem();
            item.text = text;
            items.add(item);
        }
        SingleChoicePopup popup = new SingleChoicePopup();
        // The initial index marks row 1 ("Card") as the recommended option.
        popup.setAdapter(new SingleChoicePopup.ChoiceAdapter(activity, items));
        popup.setInitialIndex(1);
        popup.setItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> picked.add(position));
        show(popup);
        // A fresh row view for position 1 is built against the popup's list. Its text uses the
        // recommend-option colour because it is the initial item.
        View second = popup.adapter.getView(1, null, popup.listView);
        assertEquals(activity.getResources().getColor(com.didi.sdk.base.privatelib.R.color.common_dialog_recommend_option_txt_color),
                ((android.widget.TextView) second.findViewById(com.didi.sdk.base.privatelib.R.id.tv_content)).getCurrentTextColor());
        // A row click passes its position, 1, to the item listener and dismisses the popup.
        popup.listView.performItemClick(second, 1, 0);
        settle(popup);
        assertEquals(Arrays.asList(1), picked);
        assertFalse(popup.isAdded());
    }

    @Test
    public void aRecycledChoiceRowDropsTheSubtextAndIconOfItsLastItem() {
        // The first item has a subtext and an icon. The second has neither.
        SingleChoicePopup.ChoiceItem rich = new SingleChoicePopup.ChoiceItem();
        rich.subtext = "2% fee";
        rich.iconRes = android.R.drawable.star_on;
        SingleChoicePopup.ChoiceAdapter adapter = new SingleChoicePopup.ChoiceAdapter(activity,
                Arrays.asList(rich, new SingleChoicePopup.ChoiceItem()));
        android.widget.ListView list = new android.widget.ListView(activity);
        // Row 0's view is passed in as convertView for row 1. The reused row must hide the subtext
        // and icon left over from item 0.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(com.didi.sdk.base.privatelib.R.id.tv_min_content).getVisibility());
        assertEquals(View.GONE, row.findViewById(com.didi.sdk.base.privatelib.R.id.iv_icon).getVisibility());
    }

    @Test
    public void singlePickerConfirmsOrCancels() {
        SinglePickerDialog.PickerListener listener = new SinglePickerDialog.PickerListener() {
            public void onConfirm(int selectedIndex) { picked.add(selectedIndex); }
            public void onCancel() { picked.add("cancel"); }
            public void onSelected(int selectedIndex) { }
        };
        // Built with a title and a listener. Confirm after setSelectedIndex(1) calls onConfirm(1).
        // onSelected is ignored here.
        SinglePickerDialog dialog = SinglePickerDialog.newInstance(Arrays.asList("a", "b", "c"), "Pick", listener);
        dialog.setSelectedIndex(1);
        show(dialog);
        assertEquals("Pick", dialog.titleView.getText().toString());
        dialog.yesView.performClick();
        // The overload without a title. Its cancel view calls onCancel, so picked ends as 1 then
        // "cancel".
        SinglePickerDialog other = SinglePickerDialog.newInstance(Arrays.asList("a"), listener);
        show(other);
        other.cancelView.performClick();
        assertEquals(Arrays.asList(1, "cancel"), picked);
    }
}
