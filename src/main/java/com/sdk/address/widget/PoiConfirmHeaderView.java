/*
 * Inflates its layout into itself and keeps the three inner views as public fields for callers to
 * wire. The two texts are set through setters.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;

/**
 * The drop-off confirm page's header: a back button, the chosen address (tapped to search again)
 * and its city.
 */
public class PoiConfirmHeaderView extends LinearLayout {
    public View backView;
    public TextView addressTextView;
    public TextView cityTextView;

    public PoiConfirmHeaderView(Context context) {
        // This constructor is for creation in code; a null attribute set gives the layout's own
        // defaults.
        this(context, null);
    }

    public PoiConfirmHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_confirm_header_view, this);
        backView = findViewById(R.id.poi_confirm_header_back);
        addressTextView = (TextView) findViewById(R.id.poi_confirm_header_address);
        cityTextView = (TextView) findViewById(R.id.poi_confirm_header_city);
    }

    public void setAddressTextName(String name) {
        // Only the shown text changes; no listener is touched here.
        addressTextView.setText(name);
    }

    public void setCityDisplayName(String city) {
        cityTextView.setText(city);
    }
}
