/*
 * WheelPickerDialog calls one filter per column, passing the items chosen further left.
 */
package app.picker.wheel;

import java.util.List;

/**
 * 根据前面各列已选中的项，返回当前列的列表项
 */
public interface ItemFilter<T extends PickerItem> {
    List<T> filter(List<T> selectedItems);
}
