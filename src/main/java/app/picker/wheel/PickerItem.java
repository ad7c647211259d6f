package app.picker.wheel;

/**
 * 带有显示标签的拾取器列表项
 */
public interface PickerItem {
    /**
     * Text shown on the wheel. Filtered columns also match values by this label.
     */
    String getLabel();
}
