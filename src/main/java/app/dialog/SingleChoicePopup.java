/*
 * A single-choice list dialog built on LayoutDialog. Callers supply the title, message, an
 * optional left-button listener, a ChoiceAdapter and an initial index, and initViews binds them to
 * the title bar and ListView. Clicking any row forwards the click to itemClickListener and then
 * dismisses the dialog. ChoiceAdapter draws each ChoiceItem as a row with text, optional subtext
 * and an optional icon, reuses row views through a ViewHolder stored as the view tag, and gives
 * the row at selectedPosition its own text color. The adapter must be set before initViews,
 * because bindViews calls it directly.
 */
package app.dialog;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import java.util.List;

/**
 * 单选列表弹窗
 */
public class SingleChoicePopup extends LayoutDialog {

    /**
     * Receives the raw row position; callers map it to an item through the adapter.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public CommonPopupTitleBar titleBar;

    public String title;

    public String message;

    public ListView listView;

    public ChoiceAdapter adapter;

    /**
     * When set, this listener replaces the default dismiss handler entirely, so the dialog stays
     * open unless the listener closes it itself.
     */
    public View.OnClickListener leftListener;

    /**
     * -1 highlights no row, since no position equals -1.
     */
    public int initialIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.v_common_single_choice_popup;
    }

    @Override
    public void initViews() {
        bindViews(contentView);
    }

    private void bindViews(View root) {
        titleBar = (CommonPopupTitleBar)root.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        // A handler that only dismisses is created just when the caller gave none.
        View.OnClickListener left = leftListener;
        if (left == null) {
            left = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        titleBar.setLeft(left);
        // Pushed into the adapter before setAdapter, so the first draw already highlights the row;
        // adapter must not be null at this point.
        adapter.setSelectedPosition(initialIndex);
        listView = (ListView)root.findViewById(R.id.lv_content_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // Every row click closes the dialog, after the listener has run.
                dismiss();
            }
        });
    }

    /**
     * Turns a list of ChoiceItem into list rows and highlights the row at selectedPosition.
     */
    public static class ChoiceAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;

        public List<ChoiceItem> items;

        /**
         * -1 means no highlighted row; the value is set by the popup from its initialIndex.
         */
        public int selectedPosition = -1;

        /**
         * Keeps the four child views of an inflated row, so findViewById runs only once per row
         * view.
         */
        public static class ViewHolder {
            public TextView content;
            public TextView minContent;
            public ImageView icon;
            public LinearLayout root;
            public ViewHolder(View root) {
                this.root = (LinearLayout)root.findViewById(R.id.ll_root);
                icon = (ImageView)root.findViewById(R.id.iv_icon);
                content = (TextView)root.findViewById(R.id.tv_content);
                minContent = (TextView)root.findViewById(R.id.tv_min_content);
            }
        }

        /**
         * The activity serves as the context, both for the inflater and for color lookups in
         * getView.
         */
        public ChoiceAdapter(@NonNull Activity activity, @NonNull List<ChoiceItem> items) {
            this.context = activity;
            inflater = LayoutInflater.from(context);
            this.items = items;


        }

        /**
         * Applied to every row's root layout params; a subclass can override it to realign rows.
         */
        public int getGravity() {
            return Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public ChoiceItem getItem(int position) {
            // Returns null for a null list or an out-of-range position, and getView then leaves
            // that row's content as it was.
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so the id passed to click listeners carries no information; use the
            // position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the cached
            // holder is taken from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v_common_pop_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            ChoiceItem item = getItem(position);
            if (item != null) {
                holder.content.setText(item.text);
                // The subtext is shown only when it is non-empty. It is set to GONE otherwise, so
                // a recycled row does not keep stale subtext.
                if (!TextUtils.isEmpty(item.subtext)) {
                    holder.minContent.setVisibility(View.VISIBLE);
                    holder.minContent.setText(item.subtext);
                } else {
                    holder.minContent.setVisibility(View.GONE);
                }

                // iconRes > 0 counts as an icon. With 0, the default, the image is cleared and
                // hidden for the same recycling reason.
                if (item.iconRes > 0) {
                    holder.icon.setImageResource(item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setImageDrawable(null);
                    holder.icon.setVisibility(View.GONE);
                }

                // The cast requires the row root to sit inside a FrameLayout; the gravity is
                // reapplied on every bind.
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.root
                        .getLayoutParams();
                param.gravity = getGravity();
                holder.root.setLayoutParams(param);

                // Both branches set a color, so a recycled row that was highlighted goes back to
                // dark_gray.
                if (position == selectedPosition) {
                    holder.content.setTextColor(context.getResources().getColor(
                            R.color.common_dialog_recommend_option_txt_color));
                } else {
                    holder.content.setTextColor(context.getResources().getColor(
                            R.color.dark_gray));
                }
            }
            return convertView;
        }
    }


    /**
     * text defaults to "", a null or empty subtext hides the second line, and iconRes 0 hides the
     * icon.
     */
    public static class ChoiceItem {
        public String text = "";
        public String subtext;
        public int iconRes = 0;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLeftListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Must be called before initViews; bindViews uses the adapter without a null check.
     */
    public void setAdapter(@NonNull ChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置初始选中值
     *
     * @param index 需要选中的值在适配器中下标
     */
    public void setInitialIndex(int index) {
        // Passed to the adapter in bindViews as a position in the adapter's list.
        this.initialIndex = index;
    }
}
