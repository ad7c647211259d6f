/*
 * Provides an address search header with a city selector and an address input, switching between
 * two modes. In city mode the selector and the address input are visible and the city input is
 * hidden; in search-city mode the selector is hidden and the city input is shown, resized and
 * focused. Tapping the selector enters search-city mode and then forwards the tap to the external
 * city listener, while focus on the address input returns to city mode. Each mode switch is
 * reported to an optional ModeChangeListener, and callers attach text watchers, clear and editor
 * listeners through the setters.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;

/**
 * address头部搜索框
 */
public class AddressHeaderView extends RelativeLayout {

        /** 选择城市控件 */
    public ViewGroup selectCityLayout = null;
    public TextView selectCityText = null;
    public ImageView selectCityIcon = null;
    /** 搜索城市输入框 */
    public EditText searchCityEdit = null;
    /** 搜索地址输入框 */
    public EditTextErasable searchAddressEdit = null;
    /** 取消按钮 */
    public TextView clearText = null;
    /**
     * Told about every mode switch; when null, switches happen silently.
     */
    public ModeChangeListener changeModeListener = null;
    /** 城市点击监听器 */
    public View.OnClickListener cityClickListener = null;
    /**
     * Both container widths feed the city input width in showSearchCityMode.
     */
    public ViewGroup searchCityLayout = null;
    public ViewGroup searchAddressLayout = null;

    public AddressHeaderView(Context context) {
        this(context, null);
    }

    public AddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view first, since every findViewById below depends on
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.one_address_view_address_header, this);
        searchCityLayout = (ViewGroup) findViewById(R.id.layout_search_city);
        searchAddressLayout = (ViewGroup) findViewById(R.id.layout_search_address);
        selectCityLayout = (ViewGroup) findViewById(R.id.layout_select_city);
        // Field initialisers run before the constructor body, so selectCityClickListener and
        // focusChangeListener are already set when they are attached here.
        selectCityLayout.setOnClickListener(selectCityClickListener);
        selectCityText = (TextView) findViewById(R.id.text_select_city);
        selectCityIcon = (ImageView) findViewById(R.id.image_select_city);
        searchCityEdit = (EditText) findViewById(R.id.edit_search_city);
        searchAddressEdit = (EditTextErasable) findViewById(R.id.edit_search_address);
        searchAddressEdit.setOnFocusChangeListener(focusChangeListener);
        clearText = (TextView) findViewById(R.id.text_clear);

    }

    public void addSearchAddressTextWatcher(TextWatcher listener) {
        if (null != searchAddressEdit)
            searchAddressEdit.addTextChangedListener(listener);
    }

    public void hideKeyboard() {
        if (null != searchAddressEdit) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The address input's window token identifies the window whose keyboard is hidden;
            // flags are 0.
            imm.hideSoftInputFromWindow(searchAddressEdit.getWindowToken(), 0);
        }
    }

    public void addSearchCityTextWatcher(TextWatcher listener) {
        if (null != searchCityEdit)
            searchCityEdit.addTextChangedListener(listener);
    }


    public void requestSearchAddressFocus() {
        if (null != searchAddressEdit)
            searchAddressEdit.requestFocus();
    }

    /**
     * Returns to city mode and reports onSearchExited.
     */
    public void showCityMode() {
        if (null != selectCityLayout)
            selectCityLayout.setVisibility(View.VISIBLE);

        if (null != searchCityEdit)
            searchCityEdit.setVisibility(View.GONE);

        if (null != searchAddressEdit)
            searchAddressEdit.setVisibility(View.VISIBLE);
        if (null != changeModeListener)
            changeModeListener.onSearchExited();
    }


    public void showSearchCityMode() {
        if (null != selectCityLayout)
            selectCityLayout.setVisibility(View.GONE);

        if (null != searchCityEdit) {
            searchCityEdit.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchCityEdit
                    .getLayoutParams();
            // Half the combined width of both containers, minus the city container's side padding,
            // using integer division; for widths 400 and 600 with padding 20 on each side, 1000 /
            // 2 - 20 - 20 = 460. Widths come from the last layout pass.
            params.width = (searchCityLayout.getWidth() + searchAddressLayout
                    .getWidth())
                    / 2
                    - searchCityLayout.getPaddingLeft()
                    - searchCityLayout.getPaddingRight();
            searchCityEdit.setLayoutParams(params);
            // Focus moves to the city input, so typing goes there right after the mode switch.
            searchCityEdit.requestFocus();
        }

        if (null != changeModeListener)
            changeModeListener.onSearchEntered();
    }

    /**
     * A null Editable becomes an empty string, so callers always get a non-null text.
     */
    public String getSearchAddressEditText() {
        Editable editable = searchAddressEdit.getText();
        if (null == editable)
            return "";
        return editable.toString();
    }

    public String getSearchCityEditText() {
        Editable editable = searchCityEdit.getText();
        if (null == editable)
            return "";
        return editable.toString();
    }

    public void setCancelClickListener(View.OnClickListener onClickListener) {
        if (null != clearText)
            clearText.setOnClickListener(onClickListener);
    }

    public void setChangeModeListener(ModeChangeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    public void setCity(String city) {
        if (null != selectCityText)
            selectCityText.setText(city);
    }

    public void setCityClickListener(View.OnClickListener onClickListener) {
        cityClickListener = onClickListener;
    }


    public void setOnSearchAddressEditActionListener(
            TextView.OnEditorActionListener listener) {
        if (null != searchAddressEdit)
            searchAddressEdit.setOnEditorActionListener(listener);
    }

    public void setSearchAddressEditClearListener(
            EditTextErasable.OnClearListener listener) {
        if (null != searchAddressEdit)
            searchAddressEdit.setClearListener(listener);
    }

    public void setSearchAddressEditHint(String str) {
        if (null != searchAddressEdit)
            searchAddressEdit.setHint(str);
    }

    public void setSearchAddressEditText(String str) {
        // After setting the text, the cursor moves to its end so further typing appends.
        searchAddressEdit.setText(str);
        Editable editable = searchAddressEdit.getText();
        if (null != editable) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * Disabling stops clicks on the selector and hides its icon, so the city can't be changed.
     */
    public void setSelectCityEnable(boolean enable) {
        if (null != selectCityLayout)
            selectCityLayout.setEnabled(enable);
        if (null != selectCityText)
            selectCityText.setEnabled(enable);
        if (null != selectCityIcon)
            selectCityIcon.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The mode switches before the external listener runs, so that listener sees search-city mode
     * already active.
     */
    public OnClickListener selectCityClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showSearchCityMode();
            if (cityClickListener != null)
                cityClickListener.onClick(v);
        }
    };

    /**
     * Only gaining focus reacts; losing focus leaves the mode unchanged.
     */
    public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showCityMode();
            }
        }

    };

    /**
     * Receives onSearchEntered when search-city mode is shown and onSearchExited when city mode is
     * restored.
     */
    public static interface ModeChangeListener {
        public void onSearchEntered();

        public void onSearchExited();
    }

}
