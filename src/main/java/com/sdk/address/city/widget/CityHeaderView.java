/*
 * Inflates the header layout into itself and exposes the search text and the cancel click through
 * small delegating methods, so callers never touch the inner views. All of these methods need the
 * constructor to have run first.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;

/**
 * The city page's header: the city search box and the cancel button.
 */
public class CityHeaderView extends RelativeLayout {

    public EditText searchInput;

    /**
     * This is the view that setCancelClickListener wires.
     */
    public TextView clearButton;

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_city_header, this);
        searchInput = (EditText) findViewById(R.id.edit_search_city);
        clearButton = (TextView) findViewById(R.id.text_clear);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        searchInput.addTextChangedListener(textWatcher);
    }

    public String getQueryMessage() {
        // Returns the raw text without trimming it; an empty box gives an empty string.
        return searchInput.getText().toString();
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        clearButton.setOnClickListener(listener);
    }
}
