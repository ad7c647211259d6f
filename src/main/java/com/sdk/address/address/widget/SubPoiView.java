/*
 * Fills a fixed grid of six inflated text slots from a list, putting entry i in slot i with the
 * top row first. The bottom row is shown only when there are more than bottomThreshold entries.
 * The click listener is read at tap time, so it may be set before or after the list.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;

import java.util.ArrayList;

import app.map.poi.route.PoiInfo;

/**
 * The sub-places of a search result (gates, terminals...): up to six names in two rows of three,
 * each reported to the listener with its index when tapped.
 */
public class SubPoiView extends LinearLayout {

    public final int bottomThreshold = 3;
    public ViewGroup bottomLayout;
    public TextView[] slots;
    public ArrayList<PoiInfo> poiList;
    public OnItemClickListener itemClickListener;

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_sub_poi, this);
        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        // This order is the index reported on click: 0 to 2 are the top row from left to right,
        // and 3 to 5 are the bottom row.
        slots = new TextView[]{(TextView) findViewById(R.id.tv_top_left), (TextView) findViewById(R.id.tv_top_middle),
                (TextView) findViewById(R.id.tv_top_right), (TextView) findViewById(R.id.tv_bottom_left),
                (TextView) findViewById(R.id.tv_bottom_middle), (TextView) findViewById(R.id.tv_bottom_right)};
    }

    public void setSubPoiList(ArrayList<PoiInfo> list) {
        poiList = list;
        // A null or empty list hides the whole view and leaves the slots as they were.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The loop runs over the slots, not the list, so any entries past the sixth are dropped.
        for (int i = 0; i < slots.length; i++) {
            TextView view = slots[i];
            if (i < list.size()) {
                final PoiInfo info = list.get(i);
                final int position = i;
                // A null entry, or one without base_info, gets an empty text but stays tappable
                // and reports null.
                view.setText(info != null && info.base_info != null ? info.base_info.displayname : "");
                view.setVisibility(VISIBLE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(info, position);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the other slots in their columns, and clearing
                // the listener makes an empty slot report nothing.
                view.setVisibility(INVISIBLE);
                view.setOnClickListener(null);
            }
        }
        // With 4 entries the bottom row shows slot 3 and hides slots 4 and 5; with 3 or fewer the
        // bottom row is GONE.
        bottomLayout.setVisibility(list.size() > bottomThreshold ? VISIBLE : GONE);
    }

    public void setOnItemClickLister(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PoiInfo poiInfo, int index);
    }
}
