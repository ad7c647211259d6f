/*
 * Builds and maintains a vertical stack of editable address rows (start, way points, end) inside
 * addressContainer and relays their focus and text events to a NavigationCallback. setWayPointData
 * turns the AddressParam's WayPointData list into rows and appends an end row when none is given.
 * It then insets the background and focuses the first row that lacks a POI. After that, the add
 * button inserts way-point rows just before the last row until four rows exist. pairData and
 * currentFocusItem are shared by all rows' listeners: focusing or typing in an address field
 * copies the focused row's search target into pairData before showWayPoint is called. Several
 * handlers call poiSelectListener without a null check, so setPoiSelectHeaderViewListener must run
 * before any row can take focus.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.R;

import e.u.a.view.ListUtils;
import app.navigation.NavigationCallback;
import app.address.result.AddressTracker;
import e.u.a.util.AddressUtils;
import app.address.model2.Logger;
import app.address.model2.AddressParam;
import app.address.model2.WayPointData;
import app.map.poi.route.PoiInfo;

import java.util.ArrayList;

public class WayPointHeaderView extends ConstraintLayout {

    public static final String TAG = "WayPointHeaderView";
    public ViewGroup addressContainer = null;
    /**
     * Shared with every row and passed to showWayPoint; its targetAddress and city_id are
     * overwritten from a row's search target when that row's address field gains focus or its text
     * changes.
     */
    public AddressParam pairData = null;
    /**
     * Last row whose city or address field gained focus; stays null until then and is read by
     * hasDuplicatePoi, refreshCurrentItem and the address text handler.
     */
    public WayPointCityAndAddressContainer currentFocusItem = null;
    public ImageView addButton = null;
    public NavigationCallback poiSelectListener = null;
    /**
     * The container's own background, cast to LayerDrawable; only layer 0's insets are changed, by
     * setBackGroundView.
     */
    public LayerDrawable backgroundDrawable = null;
    /**
     * Left inset of 48 dp for background layer 0; field initializers run after the superclass
     * constructor, so getContext() is already set here.
     */
    public int startInset = AddressUtils.dpToPx(getContext(), 48);
    /**
     * Rows report switching modes: city mode shows the guide and address mode clears the map
     * markers.
     */
    public WayPointCityAndAddressContainer.ChangeModeListener changeModeListener = new WayPointCityAndAddressContainer.ChangeModeListener() {
        @Override
        public void onCityMode() {
            poiSelectListener.showGuide();
        }

        @Override
        public void onAddressMode() {
            poiSelectListener.clearMarkers();
        }
    };
    public WayPointCityAndAddressContainer.CityAndAddressListener cityAndAddressListener = new WayPointCityAndAddressContainer.CityAndAddressListener() {
        // With 3 rows left after a removal, the count is back below the 4-row cap, so the button
        // returns and way-point hints are recomputed for the new list; the guide is hidden on
        // every removal.
        @Override
        public void onAddressRemoved(WayPointCityAndAddressContainer child) {
            // an item was removed from a full list, so adding is possible again
            if (addressContainer.getChildCount() == 3) {
                addButton.setVisibility(VISIBLE);
                refreshWayPointItems();
            }
            if (poiSelectListener != null) {
                poiSelectListener.hideGuide();
            }
        }

        // City typing is forwarded with the row's addressType; a null Editable is sent as an empty
        // string.
        @Override
        public void onCityTextChanged(Editable editable, WayPointCityAndAddressContainer addressItem) {
            if (poiSelectListener != null) {
                poiSelectListener.showMessage(addressItem.info.addressType, editable == null ? "" : editable.toString());
            }
        }

        // The focused row, not necessarily the row that fired, supplies the search target copied
        // into pairData, so showWayPoint searches with that target's city_id.
        @Override
        public void onAddressTextChanged(Editable editable, WayPointCityAndAddressContainer addressItem) {
            if (getCurrentFocusCityAddressItem().getSearchTargetAddress() != null) {
                pairData.targetAddress = getCurrentFocusCityAddressItem().getSearchTargetAddress();
                pairData.city_id = pairData.targetAddress.city_id;
            }
            poiSelectListener.showWayPoint(addressItem.info.addressType, pairData, editable == null ? "" : editable.toString());
        }
    };

    public WayPointHeaderView(Context context) {
        super(context);
        initViews();
    }

    public WayPointHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WayPointHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Rows are appended to whatever addressContainer already holds; nothing is removed first.
     */
    public void setWayPointData(AddressParam addressPairData) {
        this.pairData = addressPairData;
        generateAddressItems(addressPairData.wayPointDataPairList);
    }

    private void generateAddressItems(ArrayList<WayPointData> plist) {
        // Does nothing for a null or empty list. Example: a non-editable start plus an editable
        // way point gives two rows with no end type, so an editable end row is appended (3 rows).
        // The background is inset by 40 dp for the one locked row, the add button stays visible
        // and focus moves to the first row with no rpcPoi.
        Logger.logInfo(TAG,
                "generateAddressItem ==" + (ListUtils.isEmpty(plist) ? "PairList is empty" : AddressUtils.toDebugString(plist)));
        if (ListUtils.isEmpty(plist)) {
            return;
        }
        // Tracks whether the input already holds an end entry and how many entries are locked
        // against editing.
        boolean isRpcEndInserted = false;
        int disableEditCount = 0;
        for (int i = 0; i < plist.size(); i++) {
            addAddressItem(plist.get(i), false);
            // 2: end address
            if (plist.get(i).addressType == 2) {
                isRpcEndInserted = true;
            }
            if (!plist.get(i).isEnableEdit) {
                disableEditCount++;
            }
        }

        // The list was non-empty, so child 0 exists and its rpcCity can seed the new end row.
        if (!isRpcEndInserted) {
            WayPointData tmpPair = new WayPointData();
            tmpPair.addressType = 2;
            //added a end dest need set the city
            tmpPair.rpcCity = ((WayPointCityAndAddressContainer) addressContainer.getChildAt(0)).info.rpcCity;
            tmpPair.isEnableEdit = true;
            addAddressItem(tmpPair, false);
        }

        // Each non-editable row shifts background layer 0 by 40 dp.
        setBackGroundView(disableEditCount);
        // Four rows is the cap; >= also hides the button when the input alone supplies more.
        if (getAddressItemCount() >= 4) {
            addButton.setVisibility(GONE);
        }
        focusFirstEmptyItem();
    }

    /**
     * Both POIs must be non-null and valid and share a case-insensitively equal poi_id; an empty
     * id on the first POI never matches.
     */
    private boolean isSamePoi(PoiInfo poiInfo1, PoiInfo poiInfo2) {
        return poiInfo1 != null && poiInfo1.isValid() && poiInfo2 != null && poiInfo2.isValid()
                && !TextUtils.isEmpty(poiInfo1.base_info.poi_id) && poiInfo1.base_info.poi_id.equalsIgnoreCase(poiInfo2.base_info.poi_id);
    }

    /**
     * Re-runs updateHint on way-point rows only, so their hints follow the changed row count.
     */
    private void refreshWayPointItems() {
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            WayPointCityAndAddressContainer addressItem = (WayPointCityAndAddressContainer) addressContainer.getChildAt(i);
            // 5: way point
            if (addressItem.info.addressType == 5) {
                addressItem.updateHint();
            }
        }
    }

    /**
     * Runs from every constructor: inflates the header layout into this view and caches the
     * container, its background and the add button.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_city_address_header, this);
        addressContainer = findViewById(R.id.way_point_address_container);
        backgroundDrawable = (LayerDrawable) addressContainer.getBackground();
        addButton = findViewById(R.id.way_point_add_button);
        addButton.setOnClickListener(new OnClickListener() {
            // Each click creates a blank way-point row (type 5) that addAddressItem places before
            // the last row; the button hides once exactly four rows exist.
            @Override
            public void onClick(View v) {
                WayPointData wayPoint = new WayPointData();
                wayPoint.addressType = 5;
                addAddressItem(wayPoint, true);
                if (getAddressItemCount() == 4) {
                    addButton.setVisibility(GONE);
                }
                AddressTracker.trackWaypointAddClick();
            }
        });
    }

    /**
     * Example: with 2 locked rows and startInset of 48 dp, layer 0 gets left 48 dp and 80 dp in
     * the second position; setLayerInset takes (index, left, top, right, bottom), so the value
     * named bottom is applied as the top inset.
     */
    private void setBackGroundView(int disEnableEditCount) {

        int bottom = AddressUtils.dpToPx(getContext(), 40) * disEnableEditCount;
        backgroundDrawable.setLayerInset(0, startInset, bottom, 0, 0);
    }

    /**
     * Creates one row for the given data, wires its listeners and inserts it. Rows added by the
     * button take row 0's rpcCity and go before the last child, so the final row stays last; other
     * rows are appended. Button adds need at least one existing child.
     */
    public void addAddressItem(final WayPointData endItemPair, boolean isClickAddView) {
        if (isClickAddView) {
            //added a end dest need set the city
            endItemPair.rpcCity = ((WayPointCityAndAddressContainer) (addressContainer.getChildAt(0))).info.rpcCity;
        }
        final WayPointCityAndAddressContainer addressItem = new WayPointCityAndAddressContainer(getContext(), endItemPair, pairData);
        //传入监听者
        addressItem.setCityandAddressItemListener(cityAndAddressListener);
        addressItem.setChangeModeListener(changeModeListener);
        addressItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            // Focus on the city field makes this row current, enables city search on that field
            // and clears markers; losing focus switches the row back to its city view.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusItem = addressItem;
                    poiSelectListener.setSearchEnabled(true, addressItem.getSearchCityEditTextErasable());
                    poiSelectListener.clearMarkers();
                } else {
                    addressItem.showCityView();
                }
            }
        });
        addressItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            // Focus on the address field makes this row current, shows the guide and syncs
            // pairData from the row's search target. It also shows the clear icon only when text
            // exists and starts an empty-query showWayPoint.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusItem = addressItem;
                    poiSelectListener.showGuide();
                    if (addressItem.getSearchTargetAddress() != null) {
                        pairData.targetAddress = addressItem.getSearchTargetAddress();
                        pairData.city_id = pairData.targetAddress.city_id;
                    }
                    Editable editable = addressItem.getSearchAddressEditTextErasable().getText();
                    addressItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(editable));
                    poiSelectListener.showWayPoint(addressItem.info.addressType, pairData, "");
                } else { /*!!!!!!!这里没有clear search key word !!!!!*/
                    addressItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                    addressItem.setRpcPoi(endItemPair.rpcPoi);
                }
            }
        });

        // Button adds use index count-1 so the new row lands ahead of the final row, then focus
        // goes to the first empty row and loading is shown.
        if (isClickAddView) {
            // 在最后添加键 previous
            addressContainer.addView(addressItem, addressContainer.getChildCount() - 1);
            focusFirstEmptyItem();
            if (poiSelectListener != null) {
                poiSelectListener.showLoading();
            }
        } else {
            addressContainer.addView(addressItem);
        }
        addressItem.updateHint();
    }

    /**
     * Only the focused row's immediate neighbours are compared. Example: rows A, B, C with B
     * focused (index 1) check A and C; a match two rows away is not detected. With no focused row
     * the index is -1, so only row 0 is checked, as the next item.
     */
    public boolean hasDuplicatePoi(PoiInfo poiInfo) {
        int index = addressContainer.indexOfChild(currentFocusItem);
        PoiInfo previousItem = null;
        PoiInfo nextItem = null;
        if (index > 0) {
            previousItem = ((WayPointCityAndAddressContainer) addressContainer.getChildAt(index - 1)).info.rpcPoi;
        }
        if (index < getAddressItemCount() - 1) {
            nextItem = ((WayPointCityAndAddressContainer) addressContainer.getChildAt(index + 1)).info.rpcPoi;
        }
        return isSamePoi(poiInfo, previousItem) || isSamePoi(poiInfo, nextItem);
    }

    /**
     * True when every row has an rpcPoi, and also when there are no rows.
     */
    public boolean isFull() {
        return getFirstEmptyChildIndex() == -1;
    }

    public boolean hasWayPoints() {
        return getWayPointCount() > 0;
    }

    /**
     * Does nothing when every row already has an rpcPoi.
     */
    public void focusFirstEmptyItem() {
        int index = getFirstEmptyChildIndex();
        if (index != -1) {
            WayPointCityAndAddressContainer firstEmptyItem = (WayPointCityAndAddressContainer) addressContainer.getChildAt(index);
            firstEmptyItem.requestAddressFocus();
        }
    }

    /**
     * Re-opens the keyboard for the focused row; no-op before any row has had focus.
     */
    public void refreshCurrentItem() {
        if (currentFocusItem != null) {
            currentFocusItem.showKeyboard();
        }
    }

    public int getAddressItemCount() {
        return addressContainer.getChildCount();
    }

    public WayPointCityAndAddressContainer getCurrentFocusCityAddressItem() {
        return currentFocusItem;
    }

    /**
     * Only a null rpcPoi counts as empty, so a row holding an invalid POI counts as filled here
     * yet is left out by getWaytPointPairList.
     */
    public int getFirstEmptyChildIndex() {
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            if (((WayPointCityAndAddressContainer) addressContainer.getChildAt(i)).info.rpcPoi == null) {
                return i;
            }
        }
        return -1;
    }

    public int getWayPointCount() {
        int wayPointCount = 0;
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            if (((WayPointCityAndAddressContainer) addressContainer.getChildAt(i)).info.addressType == 5) {
                wayPointCount++;
            }
        }
        return wayPointCount;
    }

    /**
     * Collects, in row order, the info objects of rows whose POI is non-null and valid; the list
     * holds the rows' own info references, so edits to them reach the rows.
     */
    public ArrayList<WayPointData> getWaytPointPairList() {
        ArrayList<WayPointData> list = new ArrayList<>();
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            WayPointCityAndAddressContainer addressItem = (WayPointCityAndAddressContainer) addressContainer.getChildAt(i);
            PoiInfo currentPoi = addressItem.info.rpcPoi;
            if (currentPoi != null && currentPoi.isValid()) {
                list.add(addressItem.info);
            }
        }

        return list;
    }

    public void setPoiSelectHeaderViewListener(NavigationCallback poiSelectListener) {
        this.poiSelectListener = poiSelectListener;
    }
}
