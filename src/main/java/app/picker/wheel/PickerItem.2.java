package app.picker.wheel;

/**
 * 选择器选项
 */
public interface PickerItem {
    /**
     * 获取选项的文本表示
     */
    String getLabel();
}
