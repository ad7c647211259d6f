package app.picker.wheel;

import java.util.List;

/**
 * Receives the picked items and their per-column indices from notifyPicked.
 */
public interface OnPickedListener<T extends PickerItem> {
    void onPicked(List<T> selectedItems, int[] selectedIndices);
}
