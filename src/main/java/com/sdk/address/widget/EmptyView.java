/*
 * Shows the empty or error state of an address search: an error layout with a title, an add-one
 * button, a map-select entrance and a list of suggestion items. Clicks are routed to two optional
 * listeners: emptyClickListener for the error area and some list items, and emptyAddressListener
 * for adding or picking an address. The listener setters can be called at any time, since each
 * handler reads the listener fields when the click happens.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.address.R;

import app.address.view.AddressItem;
import app.address.result.AddressTracker;

import java.util.ArrayList;

public class EmptyView<T> extends FrameLayout {

    public View errorLayout = null;
    public TextView errorTitle = null;
    public TextView addOneButton = null;
    public TextView mapSelectEntrance = null;
    public ListView errorList = null;
    public OnClickListener emptyClickListener = null;
    public EmptyAddressListener emptyAddressListener = null;
    public ArrayList<AddressItem> emptyItems = null;
    /**
     * Gates only the error-layout click; list items of type 2 reach emptyClickListener regardless.
     */
    public boolean errorClickEnabled = true;

    public EmptyView(Context context) {
        this(context,null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_view_empty, this);

        errorLayout = findViewById(R.id.layout_error);
        // Fires only when a listener is set and clicks are enabled.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyClickListener != null && errorClickEnabled) {
                    emptyClickListener.onClick(view);
                }
            }
        });
        errorTitle = findViewById(R.id.text_error_title);
        addOneButton = findViewById(R.id.text_add_one);
        addOneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-result event is tracked on every tap, even when no listener is set.
                AddressTracker.trackNoResult();
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddOneClick();
                }
            }
        });
        mapSelectEntrance = findViewById(R.id.text_add_map_select_entrance);
        errorList = findViewById(R.id.list_error);
        // Routes by the item's emptyViewType: 2 goes to emptyClickListener with the tapped row
        // view, while 1 and 3 pass the item's address to onAddressSelected; other values do
        // nothing. Any exception, such as an adapter item that is not an AddressItem, is caught
        // and the tap is dropped.
        errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AddressItem addressItem = (AddressItem) parent.getAdapter().getItem(position);
                    if (addressItem != null) {
                        if (addressItem.emptyViewType == 2)
                        {
                            if (emptyClickListener != null) {
                                emptyClickListener.onClick(view);
                            }
                        } else if (addressItem.emptyViewType == 1) {
                            if (emptyAddressListener == null)
                                return;
                            emptyAddressListener.onAddressSelected(addressItem.address);
                        } else if (addressItem.emptyViewType == 3) {
                            if (emptyAddressListener == null)
                                return;
                            emptyAddressListener.onAddressSelected(addressItem.address);
                        }
                    }
                } catch (Exception ex) {
                }

            }
        });
    }


    /**
     * Shows the error layout with the message and hides the suggestion list.
     */
    public void showError(CharSequence message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(message);
        errorList.setVisibility(View.GONE);
    }

    public void setAddAddressVisable(boolean visable) {
        if (addOneButton != null) {
            addOneButton.setVisibility(visable ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyAddressListener(EmptyAddressListener emptyListener) {
        this.emptyAddressListener = emptyListener;
    }

    public void setEmptyClickListener(OnClickListener clickListener) {
        this.emptyClickListener = clickListener;
    }

    public void setEnsbleErrorViewClick(boolean isEnable) {
        errorClickEnabled = isEnable;
    }

    /**
     * A null listener is ignored, so an existing one cannot be cleared through this method.
     */
    public void setMapSelectEntranceListener(OnClickListener listener) {
        if (listener != null && mapSelectEntrance != null) {
            mapSelectEntrance.setOnClickListener(listener);
        }
    }

    public void setSelectEndInMapEntranceVisible(boolean visable) {
        if (mapSelectEntrance != null) {
            mapSelectEntrance.setVisibility(visable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the add-one tap and addresses picked from the list; EmptyView holds it as a raw
     * type, so the address is passed unchecked.
     */
    public interface EmptyAddressListener<T> {
        void onAddOneClick();

        void onAddressSelected(T address);
    }

}
