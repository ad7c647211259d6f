/*
 * Base adapter for lists of Range items. Each item's getMinimum value is both the layout resource
 * inflated for its row and the key of its view type. Type numbers are rebuilt whenever the items
 * change. getView reuses or inflates a ViewHolder for that layout, then calls the subclass's
 * bindItem. bindItem reaches the row's views through findView, which reads the holder that getView
 * has just set.
 */
package e.u.a.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.address.model2.Range;

import com.sdk.address.R;

import java.util.HashSet;
import java.util.List;

/**
 * 以 pojo 作为对象的 listView 适配器的基类
 *
 * @param <T> 包含的对象必须 extends NaviManager
 */
public abstract class ItemListAdapter<T extends Range> extends BaseAdapter {

    public List<T> items;
    public Context context;
    public String tag;
    public boolean checkable;
    public int selectedTextColor;
    public ViewHolder currentHolder;
    /**
     * Maps each distinct layout id to a type number counted up from 0; getItemViewType reads from
     * it.
     */
    public SparseArray<Integer> viewTypes = new SparseArray<>();

    public ItemListAdapter(Context context, List<T> pojos, String tag,
                                boolean checkable) {
        this.tag = tag;
        this.checkable = checkable;
        this.context = context;
        selectedTextColor = this.context.getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
        this.items = pojos;
        assignViewTypes(pojos);
    }

    /**
     * 设置以 ViewType 的形式进行赋值
     */
    private void assignViewTypes(List<T> items) {
        if (items != null) {
            // The set drops duplicate layouts, so ten items sharing two layouts get types 0 and 1.
            // The numbering follows the set's iteration order, not the order of the list.
            HashSet<Integer> uniqueMins = new HashSet<>();
            for (Range m : items) {
                uniqueMins.add(m.getMinimum());
            }
            // 使用 viewTypes 将布局资源与类型序号进行绑定
            int i = 0;
            for (Integer minimum : uniqueMins) {
                viewTypes.put(minimum, i++);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    public abstract void bindItem(T item, int position, String tag);

    public void setItems(List<T> ad, String t) {
        this.items = ad;
        this.tag = t;
        // Old types are cleared before the rebuild, so layouts from the previous list keep no type
        // number.
        viewTypes.clear();
        assignViewTypes(ad);
        notifyDataSetChanged();
    }

    public View findView(int id) {
        // Returns views of the row most recently built by getView, which makes it usable only from
        // within bindItem.
        return currentHolder == null ? null : currentHolder.findViewById(id);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to -1, the adapter value for a view that should not be recycled.
        return getItem(position) == null ? -1 : viewTypes.get(getItem(position).getMinimum());
    }

    /**
     * 基于 ViewType 构建多种 ViewType 的 getView 方法
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // The item must be non-null. A recycled convertView carries its holder in its tag, so the
        // holder's cached views are reused.
        currentHolder = ViewHolder.obtain(context, convertView, parent, item.getMinimum());
        // currentHolder has to be set before bindItem runs, because findView reads it.
        bindItem(getItem(position), position, tag);
        return currentHolder.getRootView();
    }

    @Override
    public int getViewTypeCount() {
        // Reports at least one type even when the list is empty, since an adapter must report one
        // or more.
        return Math.max(viewTypes.size(), 1);
    }

    public static class ViewHolder {
        public SparseArray<View> viewCache = new SparseArray<>();
        public View rootView;

        public ViewHolder(Context context, ViewGroup parent, int layoutRes) {
            rootView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            // The holder is stored as the root view's tag so that obtain can recover it from a
            // recycled view.
            rootView.setTag(this);
        }

        /**
         * 获得 ViewHolder 的钩子方法，方便外部直接进行创建
         */
        public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layout) {
            return convertView == null ? new ViewHolder(context, parent, layout) : (ViewHolder) convertView.getTag();
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * 使得内部的 ViewCache 可以返回用户期望的 View 的缓存映射
         */
        public View findViewById(int viewId) {
            // The first lookup of an id searches the view tree and caches the view it finds; later
            // calls return the cached view without searching.
            View view = viewCache.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return view;
        }
    }
}
