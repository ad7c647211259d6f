/*
 * Adapts a list of AddressItem entries to a list widget, using each item's emptyViewType as the
 * row view type. getView inflates one of three layouts by type on first use and stores a
 * ViewHolder as the row's tag. Only address rows keep text views in the holder, and only they get
 * title and content bound from the item's BaseInfo.
 */
package app.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.address.R;

import app.map.poi.route.BaseInfo;

import e.u.a.view.ListUtils;

import java.util.ArrayList;

/**
 * 控件列表
 */
public class AddressListAdapter extends BaseAdapter {
    public ArrayList<AddressItem> addresses;

    public AddressListAdapter(ArrayList<AddressItem> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return ListUtils.size(addresses);
    }

    @Override
    public AddressItem getItem(int position) {
        if (!ListUtils.isEmpty(addresses)) {
            // There is no bounds check here, so position must be below getCount.
            return addresses.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        AddressItem item = getItem(position);
        if (item != null) {
            return item.emptyViewType;
        }
        return AddressItem.TYPE_TIP;
    }

    @Override
    public int getViewTypeCount() {
        // Android expects view types from 0 to getViewTypeCount() - 1. The three types 1, 2 and 3
        // fit within 0 to 3, leaving 0 unused.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context = parent.getContext();
        AddressItem item = getItem(position);
        if (item == null) {
            // A null item comes from an empty list or a null element. The recycled view is
            // returned as is, possibly null.
            return convertView;
        }
        if (null == convertView) {
            holder = new ViewHolder();
            switch (item.emptyViewType) {
                case AddressItem.TYPE_START:
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.poi_one_address_empty_view_item_start, parent, false);
                    break;
                case AddressItem.TYPE_TIP:
                default:
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.poi_one_address_empty_view_item_tip, parent, false);
                    break;
                case AddressItem.TYPE_ADDRESS:
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.poi_one_address_empty_view_item, parent, false);
                    holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
                    holder.contentView = (TextView) convertView.findViewById(R.id.text_content);

                    break;
            }

            convertView.setTag(holder);
        } else {
            // Recycled views come back with the same view type, so the tag's holder has text views
            // exactly when this row is TYPE_ADDRESS.
            holder = (ViewHolder) convertView.getTag();
        }

        switch (item.emptyViewType) {
            case AddressItem.TYPE_START:
                break;
            case AddressItem.TYPE_TIP:
            default:
                break;
            case AddressItem.TYPE_ADDRESS:
                // Address rows must carry a BaseInfo payload, or this cast throws
                // ClassCastException.
                BaseInfo baseInfo = (BaseInfo) item.address;
                if (baseInfo != null) {
                    holder.titleView.setText(baseInfo.displayname);
                    holder.contentView.setText(baseInfo.address);
                } else {
                    // Reached for a TYPE_ADDRESS item built with the type-only constructor.
                    // Clearing the text stops a recycled row from showing the previous address.
                    holder.titleView.setText(null);
                    holder.contentView.setText(null);
                }
                break;
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView titleView = null;
        public TextView contentView = null;
    }

}
