package app.picker.wheel;

import android.view.LayoutInflater;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.picker.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one NumberPickerView wheel per column and keeps the selection in selectedIndices. Columns
 * come either as fixed lists from setColumns or as ItemFilters from setFilters, which compute each
 * column from the items chosen to its left. The two modes exclude each other, and the first one
 * set wins. initViews builds the wheels, applies styles and any selection asked for earlier, then
 * sets argumentsLocked so later selection setters are ignored. Scrolling a wheel stores its index,
 * rebuilds the columns to its right in filter mode, calls onChanged and, with liveUpdate,
 * notifyPicked.
 */
public abstract class WheelPickerDialog<T extends PickerItem> extends BasePickerDialog<T> {
    public List<List<T>> columns;
    /**
     * Non-null only in filter mode; filters[i] produces column i.
     */
    public ItemFilter<T>[] filters;

    @Override
    public void initViews() {
        super.initViews();
        createPickers();
        // Locking must follow createPickers, which applies the stored initial selection only while
        // unlocked.
        argumentsLocked = true;
    }

    @Override
    public List<T> getSelectedValues() {
        List<T> selectedValues = new ArrayList<T>();
        for(int i = 0, columnsSize = (columnCount); i < columnsSize; i++) {
            // Each filter receives the items already chosen to its left; it gets the same list
            // object that then grows by one item per column.
            List<T> columnValue = filters != null ? filters[i].filter(selectedValues) : columns.get(i);
            selectedValues.add(columnValue.get(selectedIndices[i]));
        }
        return selectedValues;
    }

    @Override
    public int[] getSelectedIndices() {
        return selectedIndices;
    }

    public void createPickers() {
        // With no column data, or before the content view exists, there is nothing to build;
        // initViews calls this again once the view exists.
        if((columns == null && filters == null) || contentView == null) {
            return;
        }
        pickerViews = new NumberPickerView[columnCount];
        for(int i = 0; i < columnCount; i++) {
            pickerViews[i] = (NumberPickerView) LayoutInflater.from(getContext()).inflate(R.layout.picker_wheel, pickerContainer, false);
            pickerContainer.addView(pickerViews[i]);
            final int index = i;
            pickerViews[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
                    // Changes that arrive while the dialog is not attached are ignored.
                    if(!isAdded()) {
                        return;
                    }
                    selectedIndices[index] = newValue;
                    // Columns right of the moved one are rebuilt before onChanged, so the values
                    // reported match the new lists.
                    refreshFrom(WheelPickerDialog.this, index + 1);
                    onChanged(getSelectedValues(), getSelectedIndices());
                    if(liveUpdate) {
                        notifyPicked();
                    }
                }
            });
        }
        // firstStyle goes last, so any field it sets overrides the same field from secondStyle.
        applyStyle(secondStyle);
        applyStyle(firstStyle);
        // Selections requested before the data existed: values first, then indices, so explicit
        // indices win for the columns they cover.
        if(!argumentsLocked) {
            setSelectedValues(initialValues);
            setSelectedIndices(initialIndices);
            setColumnVisibility(initialVisibility, initialVisibleColumns);
        }
        // Fills every wheel with its labels and current index; this also reports onChanged once.
        updateWheels();
    }

    @Override
    public void setSelectedIndices(int... indices) {
        // Ignored once locked, and only stored while no column data exists. Otherwise indices are
        // checked column by column, and the first one out of range ends the loop, leaving that and
        // later columns unchanged. Column sizes 3 and 5 with indices {2, 7} set column 0 to 2 and
        // keep column 1. Indices beyond columnCount are dropped.
        if(argumentsLocked) {
            return;
        }
        if(columns == null && filters == null) {
            this.initialIndices = indices;
            return;
        }
        if(indices != null) {
            List<T> selectedValues = new ArrayList<T>();
            for(int i = 0, length = Math.min(indices.length, columnCount); i < length; i++) {
                // In filter mode the valid range of column i depends on the indices accepted
                // before it.
                if(filters != null) {
                    List<T> filteredItems = filters[i].filter(selectedValues);
                    if(filteredItems == null || indices[i] < 0 || indices[i] >= filteredItems.size()) {
                        break;
                    } else {
                        selectedIndices[i] = indices[i];
                        selectedValues.add(filteredItems.get(indices[i]));
                    }
                } else {
                    if(indices[i] < 0 || indices[i] >= columns.get(i).size()) {
                        break;
                    } else {
                        selectedIndices[i] = indices[i];
                    }
                }
            }
        }
    }

    @Override
    public void setSelectedValues(T... values) {
        // Same locking and storing rules as setSelectedIndices. Filter mode matches by label
        // within the filtered list, columns mode by equals through indexOf, and the first value
        // not found ends the loop.
        if(argumentsLocked) {
            return;
        }
        if(columns == null && filters == null) {
            this.initialValues = values;
            return;
        }
        if(values != null) {
            List<T> selectedValues = new ArrayList<T>();
            for(int i = 0, length = Math.min(values.length, columnCount); i < length; i++) {
                PickerItem value = values[i];
                int idx = -1;
                if(filters != null) {
                    List<T> filteredItems = filters[i].filter(selectedValues);
                    if(filteredItems != null && !filteredItems.isEmpty()) {
                        idx = indexOfItem(filteredItems, (T) value);
                        selectedValues.add(idx >= 0 ? filteredItems.get(idx) : filteredItems.get(0));
                    }
                } else {
                    idx = columns.get(i).indexOf(value);
                }
                if(idx < 0) {
                    break;
                } else {
                    selectedIndices[i] = idx;
                }
            }
        }
    }

    public void setFilters(ItemFilter<T>... itemFilters) {
        // Ignored if either mode is already set or the argument is null; the new index array
        // starts every column at 0.
        if(columns != null || this.filters != null || itemFilters == null) {
            return;
        }
        filters = itemFilters;
        columnCount = filters.length;
        selectedIndices = new int[columnCount];
    }

    public void setColumns(List<List<T>> lists) {
        // Same rules as setFilters: ignored once either mode is set, and every column starts at
        // index 0.
        if(filters != null || this.columns != null || lists == null) {
            return;
        }
        columns = lists;
        columnCount = columns.size();
        selectedIndices = new int[columnCount];
    }

    private int indexOfItem(List<T> filteredItems, T value) {
        // items are considered equal when their labels match
        int idx = -1;
        // Returns the first position whose label equals the value's label, or -1 when none does.
        for(int j = 0; j < filteredItems.size(); j++) {
            if(filteredItems.get(j).getLabel().equals(value.getLabel())) {
                idx = j;
                break;
            }
        }
        return idx;
    }

    /**
     * Static bridge so the wheel listener can reach the private refreshColumnsAfter.
     */
    public static void refreshFrom(WheelPickerDialog dialog, int fromColumn) {
        dialog.refreshColumnsAfter(fromColumn);
    }

    private String[] getLabels(List<T> items) {
        String[] labels = new String[items.size()];
        for(int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getLabel();
        }
        return labels;
    }

    private void refreshColumnsAfter(int from) {
        // Only filter mode needs this, because fixed columns do not depend on each other. Columns
        // left of from are replayed from their stored indices to rebuild the chain. Each later
        // column is then reset to index 0, refilled, and its first item feeds the next filter, so
        // every filtered list must hold at least one item.
        if(filters != null) {
            List<T> selectedItemsInDialog = new ArrayList<T>();
            for(int i = 0; i < from; i++) {
                List<T> filteredItems = filters[i].filter(selectedItemsInDialog);
                selectedItemsInDialog.add(filteredItems.get(selectedIndices[i]));
            }
            for(int i = from; i < (columnCount); i++) {
                selectedIndices[i] = 0;
                List<T> filteredItems = filters[i].filter(selectedItemsInDialog);
                pickerViews[i].setDisplayedValues(getLabels(filteredItems));
                pickerViews[i].setValue(selectedIndices[i]);
                selectedItemsInDialog.add(filteredItems.get(selectedIndices[i]));
            }
        }
    }

    private void updateWheels() {
        List<T> selectedItemsInDialog = new ArrayList<T>();
        for(int i = 0; i < columnCount; i++) {
            List<T> filteredItems;
            if(filters != null) {
                filteredItems = filters[i].filter(selectedItemsInDialog);
            } else {
                filteredItems = columns.get(i);
            }
            // Each stored index must lie within its column; the chosen item feeds the next
            // column's filter.
            selectedItemsInDialog.add(filteredItems.get(selectedIndices[i]));
            pickerViews[i].setDisplayedValues(getLabels(filteredItems));
            pickerViews[i].setValue(selectedIndices[i]);
        }
        onChanged(selectedItemsInDialog, selectedIndices);
    }
}
