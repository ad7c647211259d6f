/*
 * Adapts CityInfo items to a pinned-header list with group labels, a letter index and keyboard
 * dismissal on scroll. A row shows its group label only when it starts a new group. The group
 * equal to the hot-group string resource gets a star drawable, and the floating header mirrors the
 * group of the first visible row. getSectionForPosition maps A–Z to 1–26, the star group to 0 and
 * anything else to 27, and getPinnedHeaderState compares the sections of adjacent rows.
 */
package address.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.view.PinnedHeaderListView;

import address.city.model.CityInfo;
import net.rallaro.view.adapter.BaseAdapter;

import java.util.List;

public class CityListAdapter extends BaseAdapter<CityInfo> implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Section for groups whose first character is neither A–Z nor the star group; it is one past
     * Z's section, 26.
     */
    private static int sectionCount = 27;

    public CityListAdapter(Context context, List<CityInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 past the end or for the "$" group, 1 when the next row is in the same section,
        // and 2 when the next row starts a new section.
        if (getCount() <= position || items.get(position).group.equals("$")) {
            return 0;
        }
        if (getSectionForPosition(position) == getSectionForPosition(position + 1)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void bindView(CityInfo data, int position) {
        ((TextView) findViewById(R.id.search_city_name)).setText(data.name);
        TextView groupName = (TextView) findViewById(R.id.search_group);
        groupName.setText(data.group);
        // The first row always shows its label, and later rows show it only when their group
        // differs from the previous row; for example, groups A, A, B show labels on rows 0 and 2.
        if (position == 0) {
            groupName.setVisibility(View.VISIBLE);
        } else if (!items.get(position - 1).group.equals(data.group)) {
            groupName.setVisibility(View.VISIBLE);
            if (context.getString(R.string.one_address_search_hot_group_name_without_star).equals(data.group)) {
                groupName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.one_address_hot_city_star), null, null, null);
            } else {
                groupName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            groupName.setVisibility(View.GONE);
        }
    }

    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        if (position < 0 || view == null) {
            return;
        }
        TextView groupName = (TextView) view.findViewById(R.id.search_city_pinned_header);
        String name = items.get(position).group;
        if (context.getString(R.string.one_address_search_hot_group_name_without_star).equals(name)) {
            groupName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.one_address_hot_city_star), null, null, null);
        } else {
            groupName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        groupName.setText(name);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose group starts with the requested letter, skipping empty
        // groups and the hot group. With rows present, a section outside 'A'–'Z' gives 0, and a
        // letter with no rows gives -1. Here section is a character code, for example 'C' (67),
        // unlike the 1–26 numbers from getSectionForPosition.
        if (items == null || context == null) {
            return 0;
        }

        int count = items.size();
        String sectionStr;
        for (int i = 0; i < count; i++) {
            if (section > 'Z' || section < 'A') {
                return 0;
            }
            sectionStr = items.get(i).group;
            if (!TextUtils.isEmpty(sectionStr) && !sectionStr.equals(context.getString(R.string.one_address_search_hot_group_name_without_star))) {
                char firstChar = sectionStr.toCharArray()[0];
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end of the list, and rows with an empty group, fall through to
        // section 0.
        if (items != null && items.size() > position) {
            if (TextUtils.isEmpty(items.get(position).group)) {
                return 0;
            }
            // For example, group "C" gives 'C' - 'A' + 1 = 3.
            char firstChar = items.get(position).group.toCharArray()[0];
            if (firstChar >= 'A' && firstChar <= 'Z') {
                return firstChar - 'A' + 1;
            } else if (context.getResources().getString(R.string.star).equals(items.get(position).group)) {
                return 0;
            } else {
                return sectionCount;
            }
        }
        return 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Hides the soft keyboard as soon as the list leaves the idle state, whether scrolling or
        // flinging.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(absListView.getWindowToken(), 0);
        }
    }

    /**
     * Updates the pinned header for the first visible row on every scroll callback; the list
     * passed in must be a PinnedHeaderListView for the cast to succeed.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((PinnedHeaderListView) absListView).configureHeaderView(firstVisibleItem);
    }
}
