/*
 * Feeds a list of report-reason strings to a list view, one text row per reason. Each row's
 * background depends on its position: the first and last rows get their own drawables, and the
 * rows between them are plain white.
 */
package e.u.a.report;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.address.R;

import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {

    public Context context;
    public List<String> reasons;

    /**
     * The list is kept by reference, so changes made to it later show up once the view refreshes.
     */
    public ReportReasonAdapter(Context context, @NonNull List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; getView reads the row text straight from reasons.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the list's layout params are not applied to the row
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_item, null);
            holder.reasonView = convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.reasonView.setText(reasons.get(position));
        int res;
        // The first-position test runs before the last-position test, so in a list with one reason
        // that row gets the first-item background.
        if (position == 0) {
            res = R.drawable.list_first_item;
        } else if (position == reasons.size() - 1) {
            res = R.drawable.list_last_item;
        } else {
            res = R.color.white;
        }

        holder.reasonView.setBackgroundResource(res);

        return convertView;
    }

    public static class ViewHolder {
        public TextView reasonView;
    }
}
