/*
 * Inflates its row layout into itself and keeps three flags: expandable, deleteState and opened.
 * The setters keep deleteState and opened false whenever expandable is false, and turning either
 * flag off closes the row, so the delete button shows only while the row is open. Clicks on the
 * row and on the delete button go straight to the caller's listeners.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;

import e.u.b.g0.fav.CommonAddress;

/**
 * A saved address row (home or company) of the common-address page: its name and address, and a
 * delete button that shows when the row is opened in delete mode.
 */
public class CommonAddressItemView extends LinearLayout {

    public TextView nameView;
    public TextView addressView;
    public TextView deleteView;
    public boolean expandable;
    public boolean deleteState;
    public boolean opened;

    public CommonAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because this view is the root, the layout's children are added directly to it.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_common_address_item, this);
        nameView = (TextView) findViewById(R.id.common_address_item_name);
        addressView = (TextView) findViewById(R.id.common_address_item_address);
        deleteView = (TextView) findViewById(R.id.common_address_item_delete);
    }

    public void setCommonAddress(CommonAddress address) {
        nameView.setText(address.name);
        addressView.setText(address.displayName);
    }

    /**
     * Only a row that holds a saved address can be opened for deleting.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable) {
            close();
        }
    }

    public void setDeleteState(boolean deleteState) {
        // A delete state requested on a row that cannot expand is stored as false: true with
        // expandable false gives false and closes the row.
        this.deleteState = deleteState && expandable;
        if (!this.deleteState) {
            close();
        }
    }

    public boolean getDeleteState() {
        return deleteState;
    }

    public boolean isOpen() {
        return opened;
    }

    public void open() {
        // Opening a row that cannot expand leaves it closed with the delete button hidden;
        // deleteState is not checked here.
        opened = expandable;
        deleteView.setVisibility(opened ? View.VISIBLE : View.GONE);
    }

    public void close() {
        opened = false;
        deleteView.setVisibility(View.GONE);
    }

    public void setDragClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setDeleteClickListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }
}
