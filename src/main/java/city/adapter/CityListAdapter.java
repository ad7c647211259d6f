/*
 * Binds City rows for a sectioned list with a pinned group header, and maps rows to sections and
 * back for fast index jumps. Section numbers come from getSectionForPosition: 0 for the hot-city
 * group, 1 to 26 for groups starting with 'A' to 'Z', and SECTION_COUNT for anything else.
 * getDividerType and the pinned header both depend on that numbering. The adapter also acts as the
 * list's scroll listener: it moves the pinned header on every scroll and closes the soft keyboard
 * once scrolling starts.
 */
package city.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.widget.PinnedHeaderListView;

import app.map.poi.route.model.City;
import e.u.a.util.TextHighlighter;
import e.u.a.view.ItemListAdapter;

import java.util.List;

/**
 * 城市列表适配器
 *
 */
public class CityListAdapter extends ItemListAdapter<City>
        implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener{
    
    //以#号作为最后一个
    public static int SECTION_COUNT = 27;

    public CityListAdapter(Context context, List<City> cities, String keyword, boolean checkable) {
        super(context, cities, keyword, checkable);
    }

    /**
     * Returns 0 for an out-of-range row or a row whose group is "$". Otherwise it returns 1 when
     * the next row is in the same section and 2 at a section boundary. For example, the last 'A'
     * row followed by a 'B' row gives sections 1 and 2, so it returns 2.
     */
    @Override
    public int getDividerType(int position) {
        if (getCount() > position) {
            if (!items.get(position).group.equals("$")) {
                // On the last row position + 1 is out of range and maps to section 0, so the last row
                // gets 2 unless its own section is 0.
                if (getSectionForPosition(position) != getSectionForPosition(position + 1))
                    return 2;
                return 1;
            }
        }
        return 0;
    }

    /**
     * Fills the pinned header from the group of the given row, so the header text follows
     * whichever row the list reports as on top.
     */
    @Override
    public void bindPinnedHeader(View v, int position, int section) {

        if (position < 0 || null == v){
            return;
        }

        // A position past the last row is ignored instead of throwing from items.get.
        if (null != items && items.size() - 1 < position) {
            return;
        }
        TextView titleView = (TextView) v.findViewById(R.id.search_city_pinned_header);
        String name = items.get(position).group;
        // The hot-city group gets a star drawable on the left, and every other group clears it,
        // because the header view is reused for all groups.
        if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(name)) {
            final Drawable drawable = context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star);
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        titleView.setText(name);

    }

    /**
     * Fills one row: the city name, its group label, an optional country line for extra cities,
     * and a group header shown only on the first row of each group.
     */
    @Override
    public void bindItem(City item, int position, String keyWord) {
        TextView nameView = (TextView) findView(R.id.search_city_name);
        String name = item.name;
        // Highlighting is applied only in checkable mode with a non-empty keyword, using
        // selectedTextColor.
        if (!TextUtils.isEmpty(keyWord) && checkable) {
            nameView.setText(TextHighlighter.highlight(selectedTextColor, name, keyWord));
        } else {
            nameView.setText(name);
        }
        
        TextView groupView = (TextView) findView(R.id.search_group);
        groupView.setText(item.group);

        TextView cityInternationalView = (TextView) findView(R.id.extra_city_country_name);
        // The country line is shown only for extra cities in checkable mode. It reads
        // "country_name extra_city_name", plus ", extra_country_name" when that is non-empty.
        if (item.isExtraCity() && checkable) {
            String extraCityInfo = item.country_name + " " + item.extra_city_name + (TextUtils.isEmpty(item.extra_country_name) ? "" : (", " + item.extra_country_name));
            if (!TextUtils.isEmpty(extraCityInfo)) {
                cityInternationalView.setVisibility(View.VISIBLE);
                cityInternationalView.setText(extraCityInfo);
            }
        } else {
            cityInternationalView.setVisibility(View.GONE);
        }


        // The header shows on row 0 and wherever the group differs from the previous row. This
        // assumes rows arrive already sorted by group.
        if (0 == position) {
            groupView.setVisibility(View.VISIBLE);
        } else {
            if (!items.get(position - 1).group.equals(item.group)) {
                groupView.setVisibility(View.VISIBLE);
                if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(item.group)) {
                    final Drawable drawable = context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star);
                    groupView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    groupView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                groupView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Treats section as a character code. For 65 to 90 ('A' to 'Z') it returns the first row whose
     * group starts with that letter, skipping empty and hot groups. For example, 67 finds the
     * first 'C' row. Any other code returns 0 on the first pass, and -1 is returned when the list
     * is empty or no group matches.
     */
    @Override
    public int getPositionForSection(int section) {
        if (null == items || null == context){
            return 0;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (section <= 90 && section >= 65) { // 如果是英文字母 65~90
                String name = items.get(i).group;
                if (!TextUtils.isEmpty(name) && !name.equals(context
                        .getString(R.string.poi_one_address_search_hot_group_name_without_star))) {
                    if (name.toCharArray()[0] == section) {
                        return i;
                    }
                }
            } else {
                // Out-of-range section codes exit here on the first iteration, so the loop never
                // scans for them.
                return 0;
            }
        }
        return -1;
    }

    /**
     * Example: group "C" has code 67, which gives 67 - 65 + 1 = 3. A null list, an out-of-range
     * position or an empty group all give 0, the same section as hot cities.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (null == items || items.size() <= position || TextUtils.isEmpty(items.get(position).group)) {
            return 0;
        }
        char name = items.get(position).group.toCharArray()[0];
        if (name >= 65 && name <= 90) {
            return name - 65 + 1; // +1是腾出了0 放置热门城市
        } else if (context.getResources()
                .getString(R.string.poi_one_address_star)
                .equals(items.get(position).group)) {
            return 0; // 热门城市是第0个
        } else {
            return SECTION_COUNT;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The cast requires this listener to be attached only to a PinnedHeaderListView.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);

    }

    /**
     * Any non-idle state, whether touch scrolling or a fling, hides the soft keyboard using the
     * list's window token.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(absListView.getWindowToken(), 0);
        }
    }
}
