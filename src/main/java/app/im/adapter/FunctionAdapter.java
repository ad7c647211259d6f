/*
 * Displays function items in a RecyclerView from two lists, the built-in list followed by the
 * externally set list, which together form one sequence of positions. Positions below items.size()
 * index into items, and the rest index into extraItems shifted by items.size(). getItemCount,
 * onBindViewHolder and removeItem all depend on that order. Enabled items are fully opaque, may
 * show a dot and pass icon taps to the listener; disabled items are dimmed and lose their click
 * listener.
 */
package app.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.views.imageView.IMNetworkImageView;

import app.im.core.common.panel.function.FunctionItem;
import im.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * im 功能项适配器
 */
public class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Displayed first. It is never null after construction, because a null argument is replaced by
     * an immutable empty list and setItems ignores null.
     */
    public List<FunctionItem> items;      // 固有数据
    /**
     * Starts as an immutable empty list and is displayed after items.
     */
    public List<FunctionItem> extraItems; // 外部设置数据
    public OnFunctionClickListener listener;
    public Context context;

    public FunctionAdapter(Context context, List<FunctionItem> functionItems, OnFunctionClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = functionItems;
        if (functionItems == null) {
            items = Collections.emptyList();
        }
        extraItems = Collections.emptyList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's own layout_ attributes have no parent to build
        // LayoutParams from, so the RecyclerView's layout manager supplies default params when the
        // view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.im_func_item, null);
        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Picks the list and rebases the index; for example, with 3 items and 2 extras, position 4
        // falls past items, so it reads extraItems at index 4 - 3 = 1.
        List<FunctionItem> count = position < items.size() ? items : extraItems;
        if (position >= items.size()) {
            position -= items.size();
        }
        final FunctionItem item = count.get(position);
        FunctionViewHolder holder = (FunctionViewHolder) viewHolder;

        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.name);
        // The dot is hidden first because holders are reused, and a view that showed a dot for an
        // earlier item must not keep it.
        ViewUtils.hide(holder.dot);
        if (item.enabled) {
            holder.itemView.setAlpha(1f);
            // The dot appears only for enabled items whose actionCheck exists and returns true for
            // the item view's context.
            if (item.actionCheck != null && item.actionCheck.check(holder.itemView.getContext())) {
                ViewUtils.show(holder.dot);
            }
            // 点击事件
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        } else {
            // Clearing the click listener stops a reused holder from keeping the click handler of
            // an enabled item it showed earlier.
            holder.itemView.setAlpha(0.4f);
            holder.icon.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + extraItems.size();
    }

    /**
     * 设置数据
     */
    public void setItems(List<FunctionItem> functionItems) {
        // A null list is ignored and the previous list stays; a non-null list is stored by
        // reference, so later changes to it show up on the next bind.
        if (functionItems == null) {
            return;
        }
        items = functionItems;
        notifyDataSetChanged();
    }

    /**
     * 返回所有数据
     */
    public List<FunctionItem> getAllItems() {
        // Extras are added before items, which is the reverse of display order, so indexes in this
        // result do not match adapter positions.
        List<FunctionItem> result = new ArrayList<>();
        if (extraItems != null) {
            result.addAll(extraItems);
        }
        if (items != null) {
            result.addAll(items);
        }
        return result;
    }

    /**
     * 设置外部扩展数据
     */
    public void setExtraItems(List<FunctionItem> items) {
        // A null list is ignored; otherwise the list is stored by reference and the whole view is
        // refreshed.
        if (items == null) {
            return;
        }
        extraItems = items;
        notifyDataSetChanged();
    }

    /**
     * 移除item
     */
    public void removeItem(FunctionItem item) {
        // Searches items first, then extraItems, and removes only the first match found by equals.
        // For an extra, the adapter position is its index plus items.size(); for example, extra
        // index 1 with 3 items notifies position 4. The list that holds the item must accept
        // remove. If the item is not found, nothing is removed and nothing is notified.
        int position = items != null ? items.indexOf(item) : -1;
        if (position >= 0) {
            items.remove(position);
        } else {
            if (extraItems != null) {
                position = extraItems.indexOf(item);
                if (position >= 0) {
                    extraItems.remove(position);
                    position += items == null ? 0 : items.size();
                }
            }
        }
        if (position >= 0) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Looks up the icon, title and dot views once per inflated item so that binding only sets
     * values.
     */
    public class FunctionViewHolder extends RecyclerView.ViewHolder {
        public IMNetworkImageView icon;
        public TextView title;
        public View dot;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.im_func_item_iv);
            title = itemView.findViewById(R.id.im_func_item_tv);
            dot = itemView.findViewById(R.id.im_func_item_dot);
        }
    }

    /**
     * Called with the bound item when an enabled item's icon is tapped.
     */
    public interface OnFunctionClickListener {
        void onItemClick(FunctionItem item);
    }
}
