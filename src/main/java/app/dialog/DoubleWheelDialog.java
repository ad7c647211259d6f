/*
 * Shows two linked picker wheels: each raw first-level item is a key into linkedItems, and the
 * list found for the selected key fills the second wheel. Items, the link map, start indices and
 * listeners must be set before initViews runs. initViews then fills the first wheel with display
 * text, wires the title bar and both wheels, and restores the start selection. Confirm reports
 * both selected indices and their raw items, then dismisses.
 */
package app.dialog;

import androidx.annotation.NonNull;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.map.flow.station.view.wheel.Wheel;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级联动弹框
 */
public class DoubleWheelDialog extends LayoutDialog {
    // data and adapter
    public SimpleWheelPopup.WheelDataSource adapter;
    /**
     * Display strings for the first wheel; these may carry a prefix and postfix around the entries
     * of firstItems.
     */
    public List<String> allFirstItems;
    /**
     * Raw first-level values, used as keys into linkedItems and passed to the confirm callback.
     */
    public List<String> firstItems;
    public List<String> secondItems;
    public HashMap<String, List<String>> linkedItems;
    /**
     * Start positions used by restoreSelection; any negative value leaves that wheel's selection
     * untouched.
     */
    public int firstIndex = -1;
    public int secondIndex = -1;

    // 回调监听
    public OnConfirmListener callback;
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;

    // views
    public Wheel firstWheel;
    public Wheel secondWheel;
    public String title;
    public String message;
    public CommonPopupTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.double_wheel_popup;
    }

    @Override
    public void initViews() {
        firstWheel = contentView.findViewById(R.id.wheel_first);
        firstWheel.setData(allFirstItems);
        secondWheel = contentView.findViewById(R.id.wheel_second);
        initTitleBar();
        // bindWheels sets secondItems from item 0 first. If the start index is invalid,
        // restoreSelection checks secondIndex against that list.
        bindWheels();
        restoreSelection();

    }

    /**
     * init title bar
     */
    private void initTitleBar() {
        titleBar = contentView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        // The message is shown only when both title and message are non-empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message))
            titleBar.setMessage(message);

        // The left button runs the optional left listener and then dismisses without calling the
        // confirm callback.
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                dismiss();
            }
        });
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                if (callback != null) {
                    int firstSelectedIndex = firstWheel.getSelectedIndex();
                    int secondSelectedIndex = secondWheel.getSelectedIndex();
                    if (firstItems != null) {
                        if (secondItems != null) {
                            // Items come from the raw lists, so a prefix or postfix added for
                            // display is not included.
                            callback.onConfirm(firstSelectedIndex,
                                    firstItems.get(firstSelectedIndex), secondSelectedIndex,
                                    secondItems.get(secondSelectedIndex));
                        } else {
                            // With no second list, the second index is reported as 0 and its item
                            // as null.
                            callback.onConfirm(firstSelectedIndex,
                                    firstItems.get(firstSelectedIndex), 0, null);
                        }
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * bind wheels
     */
    private void bindWheels() {
        // When the first selection changes, the second wheel is refilled from linkedItems. A
        // missing entry becomes one blank row.
        firstWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String firstSelectedItem = firstItems.get(index);
                List<String> items = linkedItems.get(firstSelectedItem);
                if (items == null) {
                    items = new ArrayList<>();
                    items.add("");
                }
                secondWheel.setData(items);
                secondItems = items;
                // The selected text becomes the content description, and the hover event exposes
                // the new choice to accessibility services.
                firstWheel.setContentDescription(getFirstSelectedItem());
                firstWheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });

        // init second wheel
        String firstItem = firstItems.get(0);
        List<String> secondAdapter = linkedItems.get(firstItem);
        secondWheel.setData(secondAdapter);
        secondItems = secondAdapter;
        secondWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                secondWheel.setContentDescription(getSecondSelectedItem());
                secondWheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
    }

    /**
     * restore selection
     */
    private void restoreSelection() {
        // Loads the matching second list directly. For example, firstIndex 2 selects firstItems[2]
        // and fills the second wheel with the list linked to that value.
        if (firstItems != null && firstIndex >= 0 && firstIndex < firstItems.size()) {
            firstWheel.setSelectedIndex(firstIndex);
            String firstItem = firstItems.get(firstIndex);
            secondItems = linkedItems.get(firstItem);
            secondWheel.setData(secondItems);
        }
        // For example, secondIndex 5 against a three-item list is ignored.
        if (secondItems != null && secondIndex >= 0 && secondIndex < secondItems.size()) {
            secondWheel.setSelectedIndex(secondIndex);
        }
    }

    public int getFirstSelectedIndex() {
        return firstWheel.getSelectedIndex();
    }

    public String getFirstSelectedItem() {
        return firstItems.get(getFirstSelectedIndex());
    }

    public int getSecondIndex() {
        return secondWheel.getSelectedIndex();
    }

    public String getSecondSelectedItem() {
        if (secondItems == null) {
            return "";
        }
        return secondItems.get(getSecondIndex());
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(@NonNull SimpleWheelPopup.WheelDataSource adapter) {
        this.adapter = adapter;
        // Copies the adapter's texts in index order into a new list that serves as both raw and
        // displayed items.
        int count = this.adapter.getCount();
        List<String> items = new ArrayList(count);
        for (int i = 0; i < count; ++i) {
            items.add(i, adapter.getItemText(i));
        }
        setItems(items);
    }

    public void setLinkedItems(HashMap<String, List<String>> items) {
        linkedItems = items;
    }

    public void setFormattedItems(@NonNull List<String> items,
                                  String prefix, String postfix) {
        firstItems = items;
        // With neither affix, the displayed list is the same list object as firstItems.
        if (StringUtils.isEmpty(prefix) && StringUtils.isEmpty(postfix)) {
            allFirstItems = items;
        } else {
            if (items != null) {
                allFirstItems = new ArrayList<>(items.size());
                // A null affix counts as empty; for example, prefix null and postfix "km" turn "5"
                // into "5km".
                prefix = (prefix == null) ? "" : prefix;
                postfix = (postfix == null) ? "" : postfix;
                for (int j = 0; j < items.size(); ++j) {
                    allFirstItems.add(j,
                            prefix + items.get(j) + postfix);
                }
            }
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    public void setItems(@NonNull List<String> items) {
        firstItems = items;
        allFirstItems = items;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public void setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Indices and items arrive as Object; the second item is null when there is no second list.
     */
    public interface OnConfirmListener {
        void onConfirm(int firstIndex, Object firstItem, int secondIndex,
                       Object secondItem);
    }
}
