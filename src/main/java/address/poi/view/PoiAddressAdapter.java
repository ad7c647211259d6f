/*
 * Binds PoiInfo rows into a list and reports taps through OnItemActionListener and
 * OnItemPositionListener. setData stores the rows, mode flag and query; getView reads them on each
 * bind and forwards them unchanged to the action listener. Each row shows a logo, a name with an
 * optional tag, a colored address, a district, a distance, sub-POIs and an optional drop-off
 * entry. The name's width limit comes first from screen-based constants and is then narrowed after
 * layout. As a scroll listener, the adapter also hides the soft keyboard while scrolling.
 */
package address.poi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;

import app.map.poi.route.ExtendInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.RpcPoiBaseInfoTag;
import app.map.poi.route.option.PoiSearchResponse.QueryInfo;
import app.map.poi.route.result.ColorRange;
import e.u.a.util.DisplayUtils;
import e.u.a.view.ListUtils;
import com.bumptech.glide.Glide;
import e.u.a.util.AddressUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiAddressAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Space in dp reserved right of the name; subtracted from the screen width to get
     * normalMaxWidth.
     */
    public static final int RIGHT_MARGIN_DP = 78;

    public final Context context;
    public ArrayList<PoiInfo> items;
    public QueryInfo query;
    /**
     * Gap in pixels (10dp) added to the tag's width when computing the name's room after layout.
     */
    public int tagSpacing = 0;
    public boolean dropOffEnabled = true;
    /**
     * Name max widths in pixels; the drop-off one is 120dp narrower to leave room for the drop-off
     * entry.
     */
    public int normalMaxWidth = 0;
    public int dropOffMaxWidth = 0;
    public boolean commonMode;
    public OnItemActionListener listener;
    public OnItemPositionListener positionListener;

    /**
     * 适配器
     */
    public PoiAddressAdapter(Context context, boolean dropOffEnabled) {
        this.dropOffEnabled = dropOffEnabled;
        this.context = context;
        tagSpacing = DisplayUtils.dpToPx(context, 10);
        // Example: a 1080px screen at density 3 gives 1080 - 234 = 846px, and the drop-off width
        // 846 - 360 = 486px.
        normalMaxWidth = AddressUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, RIGHT_MARGIN_DP);
        dropOffMaxWidth = normalMaxWidth - DisplayUtils.dpToPx(context, 120);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setPositionListener(OnItemPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Only stores the references; notifyDataSetChanged must be called afterwards for the list to
     * rebind.
     */
    public void setData(boolean commonMode, ArrayList<PoiInfo> list, QueryInfo query) {
        this.commonMode = commonMode;
        this.items = list;
        this.query = query;
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public PoiInfo getItem(int position) {
        // Returns null when ListUtils reports the list as empty; otherwise the position indexes
        // the list directly.
        return !ListUtils.isEmpty(items) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent's context serves inflation, Glide and colors; the constructor's context field
        // is still used for the district padding and the keyboard service.
        final Context context = parent.getContext();
        final ViewHolder holder;
        // A new row builds its ViewHolder once and stores it as the tag, and a recycled row reuses
        // it, so each view state set below must be set on every bind to replace the previous row's
        // values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.sug_icon);
            holder.titleLayout = (ViewGroup) convertView.findViewById(R.id.layout_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.sug_name);
            holder.districtView = (TextView) convertView.findViewById(R.id.sug_district);
            holder.addressView = (TextView) convertView.findViewById(R.id.sug_addr);
            holder.tagView = (TextView) convertView.findViewById(R.id.cf_tag);
            holder.distanceView = (TextView) convertView.findViewById(R.id.sug_distance);
            holder.subPoiView = (SubPoiView) convertView.findViewById(R.id.view_subpoi);
            holder.sweepView = (SweepView) convertView.findViewById(R.id.sweep_view);
            holder.dropOffLayout = (ViewGroup) convertView.findViewById(R.id.drop_poi_entrance_layout);
            holder.dropOffText = (TextView) convertView.findViewById(R.id.drop_poi_entrance_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PoiInfo item = getItem(position);
        holder.nameView.setText(item.base_info.displayname);

        ArrayList<RpcPoiBaseInfoTag> poi_tag = item.base_info.poi_tag;
        // Only the first tag is shown; a null or empty tag list hides the tag view.
        if (poi_tag != null && poi_tag.size() > 0) {
            final RpcPoiBaseInfoTag tagInfo = item.base_info.poi_tag.get(0);
            holder.tagView.setText(item.base_info.poi_tag.get(0).name);
            if (!TextUtils.isEmpty(tagInfo.contentColor)) {
                holder.tagView.setTextColor(Color.parseColor(tagInfo.contentColor));
            }
            // The tag background must be a GradientDrawable for this cast; without a background
            // color, the resource default is applied.
            if (!TextUtils.isEmpty(tagInfo.backgroundColor)) {
                ((GradientDrawable) holder.tagView.getBackground()).setColor(Color.parseColor(tagInfo.backgroundColor));
            } else {
                ((GradientDrawable) holder.tagView.getBackground()).setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
            }
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        ExtendInfo extend = item.extend_info;
        if (extend != null) {
            Glide.with(context.getApplicationContext()).load(extend.pre_logo_url)
                    .placeholder(R.drawable.poi_one_address_thumbtack)
                    .error(R.drawable.poi_one_address_thumbtack)
                    .into(holder.icon);
        } else {
            // Without extend info, a null URL is still loaded, replacing any request left on the
            // recycled icon so the thumbtack shows.
            Glide.with(context.getApplicationContext()).load((String) null)
                    .placeholder(R.drawable.poi_one_address_thumbtack)
                    .error(R.drawable.poi_one_address_thumbtack)
                    .into(holder.icon);
        }

        extend = item.extend_info;
        // The sweep row is not expandable; its drag click reports the whole row with -1 as the
        // last argument, while sub-POI clicks pass their index.
        holder.sweepView.setExpandable(false);
        holder.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(commonMode, item, query, position, -1);
                }
            }
        });
        // The 6dp right padding separates district from address only when a district is present.
        if (extend != null && !TextUtils.isEmpty(extend.business_district)) {
            holder.districtView.setText(item.extend_info.business_district);
            holder.districtView.setPadding(0, 0, DisplayUtils.dpToPx(this.context, 6), 0);
        } else {
            holder.districtView.setText("");
            holder.districtView.setPadding(0, 0, 0, 0);
        }

        List<ColorRange> address_attribute = extend != null ? extend.address_attribute : null;
        String address = item.base_info.address;
        // Each ColorRange colors characters from location up to location + length; location 3 with
        // length 4 colors characters 3 to 6. A bad color or an out-of-range span throws, and the
        // catch falls back to the plain address with no spans.
        if (address_attribute != null && !address_attribute.isEmpty()) {
            SpannableString ss = new SpannableString(address);
            try {
                for (ColorRange range : address_attribute) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(range.color));
                    ss.setSpan(span, range.location, range.location + range.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.addressView.setText(ss);
            } catch (Exception e) {
                holder.addressView.setText(address);
            }
        } else {
            holder.addressView.setText(address);
        }

        extend = item.extend_info;
        // Distance shows only when it is non-empty and a district or an address is shown beside
        // it.
        if (extend != null && !TextUtils.isEmpty(extend.distance) && (!TextUtils.isEmpty(extend.business_district) || !TextUtils.isEmpty(address))) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(item.extend_info.distance);
            // Fires for the first bound row that shows a distance, then clears itself, so it
            // reports once per setPositionListener call.
            if (positionListener != null) {
                positionListener.onItemPosition(position);
                positionListener = null; // 只处理一次
            }
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        holder.subPoiView.setSubPoiList(item.sub_poi_list);
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(PoiInfo poiInfo, int index) {
                if (listener != null) {
                    // A sub-POI's displayname is overwritten with its fullname when one exists,
                    // changing that PoiInfo object itself.
                    if (poiInfo != null && !TextUtils.isEmpty(poiInfo.base_info.fullname)) {
                        poiInfo.base_info.displayname = poiInfo.base_info.fullname;
                    }
                    listener.onItemAction(commonMode, poiInfo, query, position, index);
                }
            }
        });
        // The drop-off entry needs the constructor flag, enableEnterConfirmDropOffPage equal to 1,
        // and a non-empty description; the name then narrows to dropOffMaxWidth.
        if (dropOffEnabled && extend != null && extend.enableEnterConfirmDropOffPage == 1 && !TextUtils.isEmpty(extend.drop_Off_right_side_desc)) {
            holder.dropOffLayout.setVisibility(View.VISIBLE);
            holder.dropOffText.setText(item.extend_info.drop_Off_right_side_desc);
            holder.nameView.setMaxWidth(dropOffMaxWidth);
        } else {
            holder.nameView.setMaxWidth(normalMaxWidth);
            holder.dropOffLayout.setVisibility(View.GONE);
        }
        // The widths set above are pre-layout estimates that adjustTitleWidth replaces once the
        // row is laid out.
        adjustTitleWidth(holder);
        return convertView;
    }

    private void adjustTitleWidth(final ViewHolder holder) {
        // A one-shot layout listener: it removes itself on its first call, then sets the name's
        // max width from the measured sizes of the row's other parts.
        holder.titleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.titleLayout.removeOnLayoutChangeListener(this);
                holder.nameView.setMaxWidth(holder.computeTitleMaxWidth());
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling or flinging hides the soft keyboard for the list's window; other states
        // do nothing.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;

            default: break;
        }
    }

    public class ViewHolder {
        public ImageView icon;

        public ViewGroup titleLayout;
        public TextView nameView;
        public TextView tagView;
        public TextView districtView;
        public TextView distanceView;

        public TextView addressView;
        public SubPoiView subPoiView;
        public SweepView sweepView;
        public ViewGroup dropOffLayout;
        public TextView dropOffText;

        /**
         * Name room is the title layout width minus the drop-off text, the tag plus spacing, and
         * the distance; 800 - 200 - (90 + 30) - 100 = 380px. Widths are only real after layout,
         * hence the call from the layout listener.
         */
        public int computeTitleMaxWidth() {
            int offTextLength = dropOffText.getMeasuredWidth();
            int tagViewLength = tagView.getWidth() + tagSpacing;
            int distanceLength = distanceView.getMeasuredWidth();
            return titleLayout.getWidth() - offTextLength - tagViewLength - distanceLength;
        }
    }

    public interface OnItemActionListener {
        /**
         * The last argument is -1 for a main-row click and the sub-POI index for a sub-POI click.
         */
        void onItemAction(boolean commonMode, PoiInfo item, QueryInfo query, int position, int legacy);
    }

    public interface OnItemPositionListener {
        void onItemPosition(int position);
    }
}
