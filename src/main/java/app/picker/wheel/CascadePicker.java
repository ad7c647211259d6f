/*
 * Shows a tree of items as a row of wheel pickers, one column per tree level, where each column
 * lists the children of the item selected in the column before it. setItems takes the tree once
 * and sizes the columns to its deepest path, and initViews then inflates the wheels and locks the
 * two setters. The whole selection lives in one int array, selectedIndices. buildColumns walks the
 * tree along that array to derive the visible columns, and applyColumns pushes them into the
 * wheels and reports them through onChanged. Scrolling a wheel goes through selectIndex, which
 * tries to keep deeper selections by label.
 */
package app.picker.wheel;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.picker.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 级联选择器基类 支持无限级联
 */
public abstract class CascadePicker<T extends PickerItem> extends BasePickerDialog<T> {

    /**
     * Top level of the tree. It stays null until setItems receives a non-null list, and while it
     * is null the setters queue their arguments instead of applying them.
     */
    public List<TreeNode<T>> roots;

    /**
     * One wheel is inflated for every possible column, even when the current path is shorter, and
     * applyColumns later hides the wheels that have no data. Each listener captures its column
     * index so that a scroll reaches selectIndex for that column. Scrolls are ignored once the
     * fragment is no longer added.
     */
    private void createPickers() {
        if (roots == null) return;
        pickerViews = new NumberPickerView[columnCount];
        for (int i = 0; i < columnCount; i++) {
            pickerViews[i] = (NumberPickerView) LayoutInflater.from(getContext()).inflate(R.layout.picker_wheel, pickerContainer, false);
            pickerContainer.addView(pickerViews[i]);
            final int index = i;
            pickerViews[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    if (!isAdded()) return;
                    selectIndex(index, newVal);
                    if (liveUpdate) {
                        notifyPicked();
                    }
                }
            });
        }
        applyStyle(secondStyle);
        applyStyle(firstStyle);
        // Selections requested before setItems were queued; they are replayed here because both
        // setters return early once argumentsLocked is set in initViews.
        if (!argumentsLocked) {
            // Values are replayed before indices, so when both were queued the indices win for the
            // columns they cover.
            setSelectedValues(initialValues);
            setSelectedIndices(initialIndices);
            setColumnVisibility(initialVisibility, initialVisibleColumns);
        }
        // Fills the wheels from selectedIndices, which is all zeros unless a replayed setter
        // changed it.
        applyColumns(buildColumns());
    }

    private List<Column<T>> buildColumns() {
        return buildColumns(selectedIndices);
    }

    /**
     * Matches by label, not by equals. Returns the first match, or -1 when siblings is null or
     * holds no match.
     */
    private int indexOfItem(List<TreeNode<T>> siblings, T item) {
        if (siblings != null) {
            for (int i = 0; i < siblings.size(); i++) {
                if (siblings.get(i).item.getLabel().equals(item.getLabel())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void initDepth(List<TreeNode<T>> siblings) {
        updateDepth(siblings, 0);
    }

    /**
     * Depth-first walk that raises columnCount to the longest path found, where depth counts the
     * non-empty levels above a leaf. Example: roots [A with children [B], C] gives 2 from the path
     * A, B and 1 from C, so columnCount becomes 2 unless it was already larger. A null node
     * anywhere makes it throw.
     */
    private void updateDepth(List<TreeNode<T>> siblings, int depth) {
        if (siblings == null || siblings.isEmpty()) {
            columnCount = (depth > columnCount) ? depth : columnCount;
        } else {
            depth++;
            for (TreeNode<T> child : siblings) {
                if (child == null) {
                    throw new IllegalArgumentException();
                }
                updateDepth(child.children, depth);
            }
        }
    }

    /**
     * Walks down from roots along the given indices and emits one column per level. It stops at
     * columnCount, at the end of the array or at a leaf. An index past the end of its level still
     * yields a column but ends the walk. Example: roots [A with children [B, C], D] with indices
     * [0, 1] give columns [A, D] and [B, C]. Indices [1, 0] give only [A, D], because D has no
     * children.
     */
    private List<Column<T>> buildColumns(int[] selectedIndices) {
        List<Column<T>> columns = new ArrayList<Column<T>>();
        List<TreeNode<T>> siblings = roots;
        for (int selectedIndex : selectedIndices) {
            if (columns.size() >= columnCount
                    || siblings == null || siblings.isEmpty()) {
                break;
            }
            List<T> items = new ArrayList<T>();
            for (TreeNode<T> node : siblings) {
                items.add(node.item);
            }
            Column<T> column = new Column<T>();
            column.items = items;
            column.selectedIndex = selectedIndex;
            columns.add(column);
            if (selectedIndex < siblings.size()) {
                siblings = siblings.get(selectedIndex).children;
            } else {
                siblings = null;
            }
        }
        return columns;
    }

    /**
     * Wheels beyond the derived columns are hidden, so the number of wheels shown follows the
     * depth of the current path. currentIndices is sized to the shown columns, not to columnCount.
     */
    private void applyColumns(List<Column<T>> newColumns) {
        List<T> newSelectedItems = new ArrayList<T>();
        int[] currentIndices = new int[newColumns.size()];
        for (int i = 0; i < columnCount; i++) {
            if (i < newColumns.size()) {
                Column<T> column = newColumns.get(i);
                pickerViews[i].setDisplayedValues(column.getItemNameArray());
                pickerViews[i].setValue(column.selectedIndex);
                pickerViews[i].show();
                newSelectedItems.add(column.items.get(column.selectedIndex));
                currentIndices[i] = column.selectedIndex;
            } else {
                pickerViews[i].hide();
            }
        }
        onChanged(newSelectedItems, currentIndices);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must run before argumentsLocked is set so that queued selections still apply.
        createPickers();
        // Once this is set, setSelectedValues and setSelectedIndices do nothing, and later changes
        // must go through selectIndex or selectIndices.
        argumentsLocked = true;
    }

    /**
     * 获取级联选中的item
     */
    @Override
    public List<T> getSelectedValues() {
        // Returns one item per column on the current path, so the list can be shorter than
        // columnCount.
        List<Column<T>> columns = buildColumns();
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < columns.size(); i++) {
            Column<T> column = columns.get(i);
            items.add(column.items.get(selectedIndices[i]));
        }
        return items;
    }


    /**
     * 获取当前的indices
     */
    @Override
    public int[] getSelectedIndices() {
        // The length equals the depth of the current path, not columnCount, and entries of
        // selectedIndices below a leaf are left out.
        List<Column<T>> columns = buildColumns();
        int indices[] = new int[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            Column<T> column = columns.get(i);
            indices[i] = column.selectedIndex;
        }
        return indices;
    }

    /**
     * 设置选中的item
     */
    @Override
    public void setSelectedValues(T... items) {
        if (argumentsLocked) {
            return;
        }
        // Before setItems, the items are queued in initialValues and replayed later by
        // createPickers.
        List<TreeNode<T>> siblings = roots;
        if (siblings == null) {
            initialValues = items;
            return;
        }
        if (items == null) {
            return;
        }
        // Each item is looked up by label among the children of the previous match. The first miss
        // stops the loop but keeps the levels matched so far. Deeper entries of selectedIndices
        // keep their old values, and nothing is redrawn here.
        for (int i = 0; i < Math.min(columnCount, items.length); i++) {
            if (siblings == null || siblings.isEmpty()) {
                return;
            }
            T item = items[i];
            int index = indexOfItem(siblings, item);
            if (index < 0) {
                return;
            }
            selectedIndices[i] = index;
            siblings = siblings.get(index).children;
        }
    }

    /**
     * 设置选中的items index
     */
    @Override
    public void setSelectedIndices(int... indices) {
        if (argumentsLocked) {
            return;
        }
        List<TreeNode<T>> siblings = roots;
        if (siblings == null) {
            initialIndices = indices;
            return;
        }
        if (indices == null) {
            return;
        }
        // Same walk as setSelectedValues, except that an index outside its level stops the loop
        // instead of a failed label lookup.
        for (int i = 0; i < Math.min(columnCount, indices.length); i++) {
            if (siblings == null || siblings.isEmpty()
                    || indices[i] < 0 || indices[i] >= siblings.size()) {
                return;
            }
            selectedIndices[i] = indices[i];
            siblings = siblings.get(indices[i]).children;
        }
    }

    /**
     * Applies the indices column by column from the first, so each later index is checked against
     * the children chosen by the earlier ones. Every step redraws the wheels.
     */
    public void selectIndices(int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            selectIndex(i, indices[i]);
        }
    }

    /**
     * Snapshot of one level as built by buildColumns: the items shown in one wheel and the index
     * chosen in it.
     */
    public static class Column<T extends PickerItem> {
        @NonNull
        public List<T> items;
        public int selectedIndex;

        /**
         * Compares labels and returns the first match, or -1 when there is none.
         */
        public int indexOfItem(T item) {
            List<String> itemNames = getItemNames();
            return itemNames.indexOf(item.getLabel());
        }

        @NonNull
        public String[] getItemNameArray() {
            List<String> itemNames = getItemNames();
            return itemNames.toArray(new String[0]);
        }

        @NonNull
        public List<String> getItemNames() {
            List<String> itemNames = new ArrayList<String>();
            for (T item : items) {
                itemNames.add(item.getLabel());
            }
            return itemNames;
        }
    }

    /**
     * 设置一级
     */
    public void setItems(List<TreeNode<T>> items) {
        // Only the first non-null list is taken, and later calls are ignored. The depth walk runs
        // before roots is assigned, so a null node makes the call throw and leaves roots null.
        // selectedIndices starts as all zeros, which is the first item at every level.
        if (roots == null && items != null) {
            initDepth(items);
            roots = items;
            selectedIndices = new int[columnCount];
        }
    }

    /**
     * Out-of-range column or item indices are ignored. After the change, each deeper column tries
     * to keep the item it showed by finding the same label among its new siblings. The first
     * column where that fails, and every column after it, resets to 0.
     */
    public void selectIndex(int columnIndex, int selectedIndex) {
        List<Column<T>> columns = buildColumns();
        if (columnIndex >= 0 && columnIndex < columns.size()) {
            Column<T> column = columns.get(columnIndex);
            if (selectedIndex >= 0 && selectedIndex < column.items.size()) {
                selectedIndices[columnIndex] = selectedIndex;
                boolean itemRemoved = false;
                // Example: with day, hour and minute columns, moving the day to another entry
                // whose hours also contain "10" moves the hour index to where "10" sits there. If
                // "10" is absent, both hour and minute become 0.
                for (int nextIndex = columnIndex + 1; nextIndex < columnCount; nextIndex++) {
                    if (itemRemoved) {
                        selectedIndices[nextIndex] = 0;
                        continue;
                    }
                    if (columns.size() > nextIndex) {
                        // columns was built before the change, so this is the item the wheel
                        // showed until now.
                        T nextItem = columns.get(nextIndex).items.get(selectedIndices[nextIndex]);
                        int[] newSelectedIndices = new int[nextIndex + 1];
                        System.arraycopy(selectedIndices, 0, newSelectedIndices, 0, newSelectedIndices.length);
                        // Rebuilds only down to nextIndex using the updated prefix. If the path
                        // ends earlier there is no column to search, and the item counts as
                        // removed.
                        List<Column<T>> nextColumns = buildColumns(newSelectedIndices);
                        if (nextColumns.size() == newSelectedIndices.length) {
                            int nextItemIndex = nextColumns.get(nextIndex).indexOfItem(nextItem);
                            if (nextItemIndex >= 0) {
                                selectedIndices[nextIndex] = nextItemIndex;
                                continue;
                            }
                        }
                    }
                    itemRemoved = true;
                    selectedIndices[nextIndex] = 0;
                }
                applyColumns(buildColumns(selectedIndices));
            }
        }
    }


    /**
     * 获取第level列的items，该列不存在时取最后一列
     */
    public List<T> getItemsUpTo(int level) {
        // Picks the column at level, or the last column on the path when level is deeper. Returns
        // an empty list when there are no columns or level is negative.
        List<Column<T>> columns = buildColumns();
        Column<T> column = null;
        for (int i = 0; i <= level; i++) {
            if (i < columns.size()) {
                column = columns.get(i);
            }
        }
        return column != null ? column.items : new ArrayList<T>();
    }

}
