/*
 * A search header for a city list: it inflates its own layout, keeps the search box and the clear
 * text view, and lets callers attach a text watcher, read the typed query and set the clear
 * button's click handler. Each helper does nothing, or returns null for the query, when its view
 * was not found in the layout.
 */
package com.didi.sdk.address.city.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;

public class CityHeaderView extends RelativeLayout {

    /**
     * 搜索框
     */
    public EditText searchInput = null;

    /**
     * 取消按钮
     */
    public TextView clearButton = null;

    public CityHeaderView(Context context) {
        this(context, null);
    }

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children before the findViewById
        // calls below; without it both lookups would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.one_address_view_city_header, this);

        this.searchInput = (EditText)findViewById(R.id.edit_search_city);
        this.clearButton = (TextView)findViewById(R.id.text_clear);
    }

    /**
     * 添加TextWatcher监控searchInput
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        if(null != searchInput) {
            searchInput.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 获取搜索框的信息
     */
    public String getQueryMessage() {
        if (null != searchInput) {
            return searchInput.getText().toString();
        }
        return null;
    }

    /**
     * 清除按钮点击事件
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        if(null != clearButton) {
            clearButton.setOnClickListener(listener);
        }
    }
}
