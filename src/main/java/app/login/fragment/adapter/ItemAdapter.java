/*
 * Adapts a list of PromptItem to a BaseAdapter, drawing each row as a single TextView and reusing
 * the recycled row when it is one.
 */
package app.login.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import passport.login.api.model.entity.PromptItem;

/**
 * The rows of a prompt screen's list: each item's title, or its message, then its subtitle.
 */
public class ItemAdapter extends BaseAdapter {

    public Context context;
    public List<PromptItem> items;

    public ItemAdapter(Context context, List<PromptItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PromptItem getItem(int position) {
        // Reads the list directly; getCount reports zero for a null list, so no position is asked
        // for then.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a TextView; otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PromptItem item = getItem(position);
        // An empty or null title falls back to the message: title "" with message "Done" gives
        // "Done".
        String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getMsg();
        // The subtitle goes on a second line only when present: title "A" with subtitle "B" shows
        // A, a line break, then B; with no subtitle just "A".
        view.setText(TextUtils.isEmpty(item.getSubTitle()) ? title : title + "\n" + item.getSubTitle());
        return view;
    }
}
