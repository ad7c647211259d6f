/*
 * Builds one row of an address picker: an icon, a city label that can swap to a city input box,
 * and an erasable address input, all inflated from a layout and set up from a WayPointData and a
 * cloned AddressParam. Typing in either input is reported through CityAndAddressListener, and each
 * watcher's enabled flag lets text set from code skip one callback. setRpcPoi and setRpcCity keep
 * the displayed text and the WayPointData in step, with a POI also setting its city. Rows of type
 * 5 remove themselves from their parent when the icon is tapped and then report the removal.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;

import app.address.result.AddressTracker;
import e.u.a.util.AddressUtils;
import e.u.a.util.DisplayUtils;
import e.u.a.util.MapUtils;
import e.u.a.util.AddressLog;
import app.address.model2.AddressParam;
import app.address.model2.WayPointData;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;

/**
 * 起点终点view（城市和地址）
 */
public class WayPointCityAndAddressContainer extends RelativeLayout {

    public static final String TAG = "WayPoint-AddressContainer";

    //图标
    public ImageView addressIcon = null;

    //城市名称view
    public TextView cityText = null;

    //城市下拉图标view
    public ImageView cityDropIcon = null;

    //views divider line
    public View dividerLine = null;

    //views Liner Layout
    public WayPointCityAndAddressLinerLayout addressLayout = null;

    //城市edit
    public EditText cityEdit = null;

    //地址edit
    public WayPointEditTextErasable addressEdit = null;

    /**
     * Receives text and removal events; it is still null while the constructor runs, so text set
     * during initView reaches no listener.
     */
    public CityAndAddressListener itemListener;

    //从城市编辑变为地址编辑模式,或从地址编辑变为城市编辑模式
    public interface ChangeModeListener {
        public void onCityMode();
        public void onAddressMode();
    }

    public interface CityAndAddressListener {
        public void onAddressTextChanged(Editable editable, WayPointCityAndAddressContainer container);
        public void onCityTextChanged(Editable editable, WayPointCityAndAddressContainer container);
        public void onAddressRemoved(WayPointCityAndAddressContainer container);
    }

    public ChangeModeListener modeListener = null;

    //地址文本变化时是否回调listener
    public boolean addressWatcherEnabled = true;

    //城市文本变化时是否回调listener
    public boolean cityWatcherEnabled = true;

    //每一项的配置信息
    public WayPointData info = new WayPointData();

    //是否可以选城
    public boolean selectCityEnabled = true;

    /**
     * Holds the last value computed by getSearchTargetAddress and is overwritten on each call.
     */
    public BaseInfo searchTarget = new BaseInfo();

    //地址文本变化listener
    public TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Forwards the change only when a listener exists and the flag allows it, then re-arms the
        // flag, so setAddressText(text, false) silences exactly one change notification, not all
        // later typing.
        @Override
        public void afterTextChanged(Editable editable) {
            if (WayPointCityAndAddressContainer.this.itemListener != null && addressWatcherEnabled) {
                itemListener.onAddressTextChanged(editable, WayPointCityAndAddressContainer.this);
            }
            addressWatcherEnabled = true;
        }
    };

    //城市文本变化listener
    public TextWatcher cityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Tracking uses the cloned config and runs before the listener check, so it happens even
        // when the callback is suppressed; the flag is re-armed afterwards just as in the address
        // watcher.
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                AddressTracker.trackCityQueryInput(config, config.query, editable.toString());
            }

            if (WayPointCityAndAddressContainer.this.itemListener != null && cityWatcherEnabled) {
                itemListener.onCityTextChanged(editable, WayPointCityAndAddressContainer.this);
            }
            cityWatcherEnabled = true;
        }
    };

    /**
     * 城市view点击listener
     */
    public View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCityEditor();
        }
    };

    public AddressParam config;

    /**
     * Order matters: config, selectCityEnabled and info must be set before initView, because
     * initView reads info and the city watcher it attaches reads config. When the data has no city
     * but has a POI, the city is derived from the POI's base_info so the city label can be filled.
     */
    public WayPointCityAndAddressContainer(Context context, WayPointData curInfo, AddressParam config) {
        super(context);
        this.config = config.clone();
        this.selectCityEnabled = config.showSelectCity;
        info = curInfo;
        if (info.rpcCity == null) {
            if (info.rpcPoi != null) {
                info.rpcCity = AddressUtils.toCityModel(info.rpcPoi.base_info);
            }
        }
        initView();
    }

    public void setCityandAddressItemListener(CityAndAddressListener mItemListener) {
        itemListener = mItemListener;
    }

    public void setChangeModeListener(ChangeModeListener mListener) {
        modeListener = mListener;
    }

    /**
     * Inflates the row layout into this view and fixes it at full width and 40 dp height,
     * converted to pixels.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_search_city_and_address_item, this);
        int h = DisplayUtils.dpToPx(getContext(), 40);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        setLayoutParams(layoutParams);

        //address image和 text
        addressLayout = (WayPointCityAndAddressLinerLayout)findViewById(R.id.way_point_city_address_liner_layout);
        // The bottom divider is drawn only for editable rows, and the address type lets the layout
        // skip it for type 2.
        addressLayout.setDrawLine(info.isEnableEdit);
        addressLayout.setAddressType(info.addressType);

        addressIcon = (ImageView)findViewById(R.id.way_point_search_address_item_image_view);
        
        //divider line
        dividerLine = (View)findViewById(R.id.way_point_view_divider_line);

        cityText = (TextView)findViewById(R.id.way_point_text_select_city);
        cityDropIcon = (ImageView)findViewById(R.id.way_point_city_drop_view);
        cityEdit = (EditText)findViewById(R.id.way_point_edit_search_city);

        addressEdit = (WayPointEditTextErasable)findViewById(R.id.way_point_edit_search_address);

        //set text
        if (info.rpcCity != null) {
            setCityViewEditText(info.rpcCity.name);
        }

        //add textwatcher to Edittext for searching text
        addressEdit.addTextChangedListener(addressWatcher);
        cityEdit.addTextChangedListener(cityWatcher);

        // The watcher is already attached here, so this setText runs the address watcher, but
        // itemListener is still null during construction, so nothing is forwarded and the flag
        // stays true.
        if (info.rpcPoi != null && info.rpcPoi.isValid()) {
            addressEdit.setText(info.rpcPoi.base_info.displayname);
        }

        // Applied after the city text is set, because a read-only row hides the city label when
        // there is no city or its cityId is negative.
        updateEditState(info.isEnableEdit);

        setImageInView(info);

        // Only type 5 rows react. The row detaches itself first and only then calls
        // onAddressRemoved, so the listener sees a row with no parent (getIndexFromParent would
        // return -1).
        addressIcon.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //删除途经点
                if (info.addressType == 5) {
                    AddressTracker.trackWaypointDelete();
                    ViewGroup parent = (ViewGroup) getParent();
                    parent.removeView(WayPointCityAndAddressContainer.this);
                    if (itemListener != null) {
                        itemListener.onAddressRemoved(WayPointCityAndAddressContainer.this);
                    }
                }
            }
        });
    }

    /**
     * Sets an icon and a first hint per address type. Type 5 shows the delete icon only when
     * editable. Other types get the green dot and keep the layout's hint.
     */
    private void setImageInView(WayPointData data) {
        switch (data.addressType) {
            case 1 :
                addressIcon.setImageResource(R.drawable.poi_select_report_green_dot);
                addressEdit.setHint(getResources().getText(R.string.base_one_address_from));
                break;
            case 2:
                addressEdit.setHint(getResources().getText(R.string.base_one_address_to));
                addressIcon.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 5:
                addressEdit.setHint(getResources().getText(R.string.base_one_address_to));
                if (data.isEnableEdit) {
                    addressIcon.setImageResource(R.drawable.way_point_delete);
                } else {
                    addressIcon.setImageResource(R.drawable.poi_select_report_blue_dot);
                }
                break;
            default :
                addressIcon.setImageResource(R.drawable.poi_select_report_green_dot);
        }
    }

    /**
     * Read-only rows lose the drop icon and focusability and turn grey. Editable rows get the
     * click listener that opens the city editor. The branches don't undo each other: calling with
     * true after false leaves the drop icon hidden and the grey colors in place.
     */
    private void updateEditState(boolean isEditAble) {
        if (!isEditAble) {
            cityDropIcon.setVisibility(View.GONE);
            addressEdit.setFocusable(false);
            addressEdit.setTextColor(getResources().getColor(R.color.way_point_text_disable_color));
            cityText.setTextColor(getResources().getColor(R.color.way_point_text_disable_color));

            //没有选择城市情况下，"选择城市"不可点击
            if (info.rpcCity == null || (info.rpcCity != null && info.rpcCity.cityId < 0)) {
                dividerLine.setVisibility(View.GONE);
                cityText.setVisibility(View.GONE);
            }
        } else {
            addressEdit.setFocusable(true);
            cityText.setOnClickListener(cityClickListener);
        }
    }

    /**
     * The flag is consumed by the next address watcher callback; passing false hides this one
     * update from itemListener.
     */
    public void setAddressText(String address, boolean enableWatcher) {
        addressWatcherEnabled = enableWatcher;
        addressEdit.setText(address);
    }

    /**
     * 根据数据更新view的显示
     */
    public void updateHint() {
        // Replaces the hints set in setImageInView. For type 5 the row's index in its parent is
        // appended, e.g. a row at child index 2 shows the hint text followed by 2. A detached row
        // gets -1, so call it after the row is added.
        switch (info.addressType) {
            case 1 :
                addressEdit.setHint(getResources().getText(R.string.poi_one_address_way_point_start_hint));
                break;
            case 2:
                addressEdit.setHint(getResources().getText(R.string.poi_one_address_way_point_end_hint));
                break;
            case 5:
                addressEdit.setHint(getResources().getString(R.string.poi_one_address_way_point_hint) + getIndexFromParent());
                break;
            default :

        }
    }

    public void requestAddressFocus() {
        addressEdit.requestFocus();
    }

    /**
     * Unlike showCityText, this honours selectCityEnabled and does nothing when city selection is
     * off.
     */
    public void showCityView() {
        if (selectCityEnabled) {
            cityText.setVisibility(View.VISIBLE);
            cityDropIcon.setVisibility(View.VISIBLE);
            cityEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves cityDropIcon as it is, unlike showCityEditor.
     */
    public void showCityEdit() {
        if (selectCityEnabled) {
            cityText.setVisibility(View.GONE);
            cityEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示城市编辑框（隐藏城市textview，显示城市edit）
     */
    public void showCityEditor() {
        // Not gated by selectCityEnabled. It is the city label's click action and also moves focus
        // to the city input.
        if (cityText != null) {
            cityText.setVisibility(GONE);
            cityDropIcon.setVisibility(GONE);
        }
        if (cityEdit != null) {
            cityEdit.setVisibility(VISIBLE);
            cityEdit.requestFocus();
        }
    }

    /**
     * Reverse of showCityEditor, also ungated; setRpcCity calls it so a newly chosen city returns
     * the row to label mode.
     */
    public void showCityText() {
        if (cityText != null) {
            cityText.setVisibility(VISIBLE);
            cityDropIcon.setVisibility(VISIBLE);
        }
        if (cityEdit != null) {
            cityEdit.setVisibility(GONE);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public WayPointEditTextErasable getSearchAddressEditTextErasable() {
        return addressEdit;
    }

    public EditText getSearchCityEditTextErasable() {
        return cityEdit;
    }

    /**
     * Selects the whole address so the next keystroke replaces it.
     */
    public void selectAllAddressText() {
        addressEdit.requestFocus();
        Selection.selectAll((addressEdit.getText()));
    }

    public void showKeyboard() {
        // The soft keyboard request is posted to run 100 ms later on this view's message queue
        // instead of at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addressEdit, 0);
            }
        }, 100);
    }

    /**
     * A valid POI wins and its base_info is returned as is; otherwise the current city is
     * converted with AddressUtils.toCityInfo.
     */
    public BaseInfo getSearchTargetAddress() {
        if (info != null && info.rpcPoi != null && info.rpcPoi.isValid()) {
            searchTarget = info.rpcPoi.base_info;
        } else {
            searchTarget = AddressUtils.toCityInfo(info.rpcCity, getContext());
        }
        return searchTarget;
    }

    public void setAddressSourceType(String sourceType) {
        if (info != null) {
            info.sourceType = sourceType;
        }
    }

    public int getAddressType() {
        return info.addressType;
    }

    /**
     * 设置城市view文本
     */
    public void setCityViewEditText(String name) {
        // The stripped name is only displayed; info.rpcCity keeps the object it was given.
        name = AddressUtils.stripCityNameSuffix(getContext(), name);
        cityText.setText(name);
    }

    /**
     * 设置城市对象
     */
    public void setRpcCity(City rpcCity, boolean clear) {
        AddressLog.logInfo(TAG, "setRpcCity--rpcCity==" + (rpcCity == null ? "city is empty" : rpcCity));

        // Null, or a city that MapUtils.isSameCity matches to the current one, is ignored, so
        // picking the same city again neither clears the address nor leaves city-edit mode.
        if (rpcCity == null || (MapUtils.isSameCity(rpcCity, info.rpcCity))) {
            return;
        }
        setCityViewEditText(rpcCity.name);

        info.rpcCity = rpcCity;
        showCityText();

        // With clear, the POI is dropped and the address text emptied without notifying
        // itemListener.
        if (clear) {
            setRpcPoi(null);
        }
    }

    /**
     * 设置poi对象
     */
    public void setRpcPoi(PoiInfo RpcPoi) {
        AddressLog.logInfo(TAG, "setRpcPoi--rpcpoi==" + (RpcPoi == null ? "poi is empty" : RpcPoi));

        // Stored first, even when base_info is null; in that case only the address text is emptied
        // and the city stays.
        info.rpcPoi = RpcPoi;
        if (RpcPoi != null && RpcPoi.base_info != null) {
            //设置地址
            setAddressText(RpcPoi.base_info.displayname, false);
            // Caret goes to the end. The city update that follows passes clear=false, because true
            // would call setRpcPoi(null) and wipe the POI just stored.
            addressEdit.setSelection(addressEdit.getText().length());
            //设置城市
            setRpcCity(AddressUtils.toCityModel(RpcPoi.base_info), false);
        } else {
            setAddressText("", false);
        }
    }

    /**
     * 获取view在父view中的顺序
     */
    private int getIndexFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            return parent.indexOfChild(this);
        }
        return -1;
    }

}
