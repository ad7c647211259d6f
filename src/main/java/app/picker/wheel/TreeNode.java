/*
 * Node of the item tree behind CascadePicker: an item plus its children. A null or empty child
 * list marks a leaf, and the longest path sets how many wheels appear.
 */
package app.picker.wheel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class TreeNode<T extends PickerItem> {

    /**
     * 节点项，必须实现PickerItem接口
     */
    @NonNull
    public T item;

    /**
     * 子节点列表
     */
    @Nullable
    public List<TreeNode<T>> children;

    /**
     * Leaves item and children null. The picker reads the item's label when it builds wheels and
     * matches selections.
     */
    public TreeNode() {
    }

    /**
     * 构造节点
     *
     * @param item 节点项
     */
    public TreeNode(@NonNull T item) {
        this(item, null);
    }

    /**
     * 构造节点
     *
     * @param item     节点项
     * @param children 子节点列表
     */
    public TreeNode(@NonNull T item, @Nullable List<TreeNode<T>> children) {
        this.item = item;
        this.children = children;
    }

}
