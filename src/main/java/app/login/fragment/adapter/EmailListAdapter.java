/*
 * Feeds a RecyclerView with a list of strings, one per row, each in a bare TextView built from the
 * stored context; a null list shows as empty.
 */
package app.login.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The lines of the email check, one text each.
 */
public class EmailListAdapter extends RecyclerView.Adapter<EmailListAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView view) {
            super(view);
        }
    }

    public Context context;
    public List<String> items;

    public EmailListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a new plain TextView with no layout inflated, so its look is the default
        // TextView style.
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a bind is never asked for an item.
        return items == null ? 0 : items.size();
    }
}
