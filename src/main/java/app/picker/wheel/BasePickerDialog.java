/*
 * Holds the shared state of a multi-column wheel picker dialog: the wheel views, the current index
 * per column, two style configs, selection and visibility requested before the views exist, and
 * the pick callbacks. Subclasses supply how the selected values and indices are read and set.
 * notifyPicked collects them and passes them to the onPicked hook, the deprecated callback and the
 * listener in turn. Once argumentsLocked is set, checkNotLocked throws. applyStyle pushes a
 * PickerConfig onto every wheel and the container, and it only has an effect after the wheels are
 * built.
 */
package app.picker.wheel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.sdk.view.picker.NumberPickerView;

import app.dialog.LayoutDialog;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 封装多列选择器的常用操作和样式设置
 */
public abstract class BasePickerDialog<T extends PickerItem> extends LayoutDialog {
    public int columnCount;
    public NumberPickerView[] pickerViews;
    /**
     * Current index per column, one entry for each of columnCount columns; WheelPickerDialog
     * allocates it when column data is set.
     */
    public int[] selectedIndices;
    public PickerConfig firstStyle;
    public PickerConfig secondStyle;
    /**
     * Set once the wheels are built; after that the WheelPickerDialog selection setters ignore new
     * values and checkNotLocked throws.
     */
    public boolean argumentsLocked;
    /**
     * initialVisibility, initialVisibleColumns, initialIndices and initialValues hold what was
     * requested before the views or data existed, so building the wheels can apply it later.
     */
    public int initialVisibility;
    public int[] initialVisibleColumns;
    public int[] initialIndices;
    public T[] initialValues;
    /**
     * When true, every wheel scroll also runs notifyPicked, not only an explicit confirm.
     */
    public boolean liveUpdate;
    public PickedCallback<T> pickedCallback;
    public OnPickedListener<T> pickedListener;
    public LinearLayout pickerContainer;

    /**
     * Subclass hook, called from notifyPicked before the callback and the listener.
     */
    public void onPicked(List<T> selectedItems, int[] selectedIndices) {}

    /**
     * Subclass hook, called whenever the wheels are filled or scrolled.
     */
    public void onChanged(List<T> selectedItems, int[] selectedIndices) {}

    @Override
    public void initViews() {
        pickerContainer = new LinearLayout(getContext());
    }

    public void checkNotLocked() {
        if(argumentsLocked) {
            throw new IllegalStateException("please don't set argument after dialog used");
        }
    }

    /**
     * Reads the selection once and hands the same list and index array to the hook, then the
     * deprecated callback, then the listener, skipping any that is null; the returned list is the
     * one they received.
     */
    public List<T> notifyPicked() {
        List<T> selectedValues = getSelectedValues();
        int[] selectedIndices = getSelectedIndices();
        onPicked(selectedValues, selectedIndices);
        if(pickedCallback != null) {
            pickedCallback.onPicked(selectedValues, selectedIndices);
        }
        if(pickedListener != null) {
            pickedListener.onPicked(selectedValues, selectedIndices);
        }
        return selectedValues;
    }

    public abstract List<T> getSelectedValues();

    public abstract int[] getSelectedIndices();

    /**
     * Before the dialog is added, the request is only stored. Afterwards, column numbers past the
     * last wheel are skipped. GONE is turned into INVISIBLE, so a hidden column keeps its width
     * and the other wheels do not shift.
     */
    public void setColumnVisibility(int visibility, int... columns) {
        if(!isAdded()) {
            this.initialVisibility = visibility;
            this.initialVisibleColumns = columns;
            return;
        }
        if(columns == null) {
            return;
        }
        for(int c : columns) {
            if(c < pickerViews.length) {
                if(visibility == View.GONE) {
                    visibility = View.INVISIBLE;
                }
                pickerViews[c].setVisibility(visibility);
            }
        }
    }

    public void setPickedListener(OnPickedListener<T> listener) {
        this.pickedListener = listener;
    }

    @Deprecated
    public void setPickedCallback(PickedCallback<T> callback) {
        this.pickedCallback = callback;
    }

    /**
     * 尝试设置拾取器的样式，只对创建好数字拾取器控件之后的调用有效
     */
    public void applyStyle(PickerConfig config) {
        // Nothing to do until the wheels and their container have been built.
        if(config == null || pickerViews == null || pickerContainer == null) {
            return;
        }
        // Field use as coded: hints and validationPatterns give per-column suffix text and scope,
        // columnCount a divider color, defaultColumn a selected text color, defaultIndices
        // per-column weights. A value of -1 or null leaves that setting untouched, and each
        // per-column array is read at indices 0 to columnCount - 1.
        for(int i = 0; i < columnCount; i++) {
            NumberPickerView picker = pickerViews[i];
            if(config.hints != null) {
                picker.setSuffixText(config.hints[i]);
            }
            if(config.validationPatterns != null) {
                picker.setSuffixScope(config.validationPatterns[i]);
            }
            if(config.columnCount != -1) {
                picker.setDividerColor(config.columnCount);
            }
            if(config.defaultColumn != -1) {
                picker.setSelectedTextColor(config.defaultColumn);
            }
            // Weights are applied only when there is exactly one per column. The cast holds
            // because each wheel is inflated with pickerContainer, a LinearLayout, as its parent.
            if(config.defaultIndices != null && config.defaultIndices.length == columnCount) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
                params.weight = config.defaultIndices[i];
            }
        }
        // Top padding comes from minValue and bottom padding from maxValue; setting either one
        // applies both values.
        if(config.minValue != -1 || config.maxValue != -1) {
            pickerContainer.setPadding(0, config.minValue, 0, config.maxValue);
        }
        // containerId is used as a background resource for the whole content view.
        if(config.containerId != -1) {
            contentView.setBackgroundResource(config.containerId);
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /**
     * 设置当前例中展示的列表项，超出屏显示范围的部分应该被丢弃
     */
    public abstract void setSelectedValues(T... selectedItems);

    /**
     * 设置当前列表中展示的列表项索引，超出屏显示范围的部分应该被丢弃
     */
    public abstract void setSelectedIndices(int... indices);

    public void setFirstStyle(PickerConfig firstStyle) {
        this.firstStyle = firstStyle;
    }

    public void setSecondStyle(PickerConfig secondStyle) {
        this.secondStyle = secondStyle;
    }

    public void setLiveUpdate(boolean liveUpdate) {
        this.liveUpdate = liveUpdate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Older form of OnPickedListener with the same signature; notifyPicked still calls it, just
     * before the listener.
     */
    @Deprecated
    public interface PickedCallback<T extends PickerItem> {
        void onPicked(List<T> selectedItems, int[] selectedIndices);
    }
}
