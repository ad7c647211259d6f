/*
 * Supplies address rows to a list widget. setItems replaces the backing list and asks the widget
 * to redraw; getCount and getItem read that list. getView inflates or reuses a row and binds an
 * icon, the name, an optional tag, the district, the address, the distance and a strip of
 * sub-POIs. Clicks on the whole row and on each sub-POI both go to one ItemClickListener with the
 * row position and a location value. Once the row is laid out, the name's maximum width is set to
 * the width of the name area minus the width of the tag.
 */
package address.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.widget.SubPoiView;

import app.address.model.dto.AddressInfo;
import app.util.StringUtils;
import e.u.a.view.ListUtils;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {
    public ArrayList<AddressInfo> items;
    public ItemClickListener listener;


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show on the
     * next redraw; notifyDataSetChanged asks for that redraw.
     */
    public void setItems(ArrayList<AddressInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public AddressInfo getItem(int position) {
        // The position is not range-checked here, so a position outside a non-empty list makes
        // ArrayList.get throw.
        if (!ListUtils.isEmpty(items)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Context context = parent.getContext();
        // A new row view inflates the layout, finds its children once and keeps them in a
        // ViewHolder stored as the view's tag. A recycled view reads that holder back, so later
        // binds skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_address_address_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.sug_icon);
            holder.nameLayout = (ViewGroup) convertView.findViewById(R.id.layout_name);
            holder.nameView = (TextView) convertView.findViewById(R.id.sug_name);
            holder.districtView = (TextView) convertView.findViewById(R.id.sug_district);
            holder.addressView = (TextView) convertView.findViewById(R.id.sug_addr);
            holder.tagView = convertView.findViewById(R.id.cf_tag);
            holder.distanceView = (TextView) convertView.findViewById(R.id.sug_distance);
            holder.subPoiView = (SubPoiView) convertView.findViewById(R.id.view_subpoi);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AddressInfo item = getItem(position);
        // History entries get the history icon and every other entry gets the thumbtack.
        if (item.isHistory()) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.one_address_history));
        }
        else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.one_address_thumbtack));
        }
        holder.nameView.setText(item.getName());
        limitNameWidth(holder);
        if (item.hasTag()) {
            holder.tagView.setVisibility(View.VISIBLE);
        }
        else {
            holder.tagView.setVisibility(View.GONE);
        }
        // The name area is laid out again after the tag may have been shown or hidden, so the
        // width cap uses the new sizes.
        holder.nameLayout.requestLayout();
        // The district shows only when there is a business district and a non-empty address. For
        // example, an item with a district but an empty address hides it.
        if (!item.hasBusinessDistrict() || StringUtils.isEmpty(item.getAddress())) {
            holder.districtView.setVisibility(View.GONE);
        }
        else {
            holder.districtView.setText(item.business_district);
            holder.districtView.setVisibility(View.VISIBLE);
        }
        holder.addressView.setText(item.getAddress());
        if (!StringUtils.isEmpty(item.distance)) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(item.distance);
        }
        else {
            holder.distanceView.setVisibility(View.GONE);
        }

        // A new sub-POI listener is set on every bind, so a recycled row reports the position it
        // holds now, not the one it had before.
        holder.subPoiView.setPoiList(item.subPois);
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(AddressInfo infoClicked, int location) {
                if (AddressListAdapter.this.listener != null) {
                    listener.onItemClick(infoClicked, position, location);
                }
            }
        });
        // A click on the whole row passes location -1, which tells it apart from sub-POI clicks
        // that pass the sub-POI view's own location.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddressListAdapter.this.listener != null) {
                    listener.onItemClick(item, position, -1);
                }
            }
        });
        return convertView;
    }

    /**
     * Adds a one-shot listener: on the name view's next layout it removes itself and caps the name
     * width to the space left beside the tag. For example, a 300 px name area with an 80 px tag
     * gives a cap of 220 px.
     */
    private void limitNameWidth(final ViewHolder holder) {
        holder.nameView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.nameView.removeOnLayoutChangeListener(this);
                holder.nameView.setMaxWidth(holder.getNameMaxWidth());
            }
        });
    }

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    public class ViewHolder {
        public ImageView icon;
        public ViewGroup nameLayout;
        public TextView nameView;
        public TextView districtView;
        public TextView addressView;
        public TextView distanceView;
        public View tagView;
        public SubPoiView subPoiView;

        /**
         * Reads current widths, so the value has meaning only after the row has been laid out.
         */
        public int getNameMaxWidth() {
            return nameLayout.getWidth() - tagView.getWidth();
        }
    }

    /**
     * location is -1 for a whole-row click; otherwise it is the value SubPoiView passes for the
     * clicked sub-POI.
     */
    public interface ItemClickListener {
        void onItemClick(AddressInfo info, int position, int location);
    }
}
