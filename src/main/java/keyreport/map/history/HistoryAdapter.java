/*
 * Feeds a ListView with a flat list of history rows of two kinds, title rows and report rows, each
 * inflated from its own layout. The row kind comes from each HistoryItem's ItemType value (0 or
 * 1). getView reuses the recycled view and its holder from HistoryItems, then binds the item only
 * when its class matches the layout.
 */
package keyreport.map.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.sdk.keyreport.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    public List<HistoryItems.HistoryItem> items;
    public Activity activity;

    public HistoryAdapter(Activity activity, List<HistoryItems.HistoryItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * This must stay equal to the number of ItemType values, because the list keeps one recycle
     * pool per type index (0 and 1).
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to BaseAdapter's type 0, so it gets a title layout, and binding
        // is then skipped by the instanceof check.
        HistoryItems.HistoryItem item = items.get(position);
        if (item != null) {
            return item.getType().getValue();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are read without a null check on the list, unlike getCount and getItem.
        HistoryItems.HistoryItem item = items.get(position);

        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (getItemViewType(position)) {
            case 0: {
                HistoryItems.TitleHolder titleHolder;
                // A recycled convertView always has the same view type, so its tag holds the
                // matching holder class and the cast is safe.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.reported_list_title, parent, false);
                    titleHolder = new HistoryItems.TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (HistoryItems.TitleHolder) convertView.getTag();
                }
                if (item instanceof HistoryItems.TitleItem) {
                    titleHolder.bind((HistoryItems.TitleItem) item);
                }
                break;
            }
            case 1: {
                HistoryItems.ItemHolder itemHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.reported_list_item, parent, false);
                    itemHolder = new HistoryItems.ItemHolder(convertView);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (HistoryItems.ItemHolder) convertView.getTag();
                }
                // The background is set on every call because recycled rows keep their old one.
                // For example, with [title, report, report] only position 2 gets the bottom
                // selector, and position 1 gets the middle one.
                if (position == items.size() - 1) {
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_middle);
                }
                if (item instanceof HistoryItems.ReportItem) {
                    itemHolder.bind((HistoryItems.ReportItem) item);
                }
                break;
            }
        }
        return convertView;
    }
}
