/*
 * Maps a type number onto the selected state and one of two text colours.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sdk.address.R;

/**
 * A tab title of the city page: type 2 is the selected tab, type 1 the other one.
 */
public class CityTabTextView extends TextView {

    public CityTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        // Any value other than 2, including 0 or a negative number, gives the unselected look.
        boolean selected = type == 2;
        setSelected(selected);
        setTextColor(getResources().getColor(selected ? R.color.poi_one_address_city_tab_text_selected_color
                : R.color.poi_one_address_city_tab_text_color));
    }
}
