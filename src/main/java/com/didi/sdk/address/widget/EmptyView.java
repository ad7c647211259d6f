/*
 * Shows either a message panel or a list of addresses in place of normal content, with the state
 * field recording which one is up. showRetry and showKeywordError show the panel with a message;
 * setEndItems and showAddresses show the list, and fall back to the retry panel when given an
 * empty list. Panel taps reach the empty click listener only in the retry state. Taps on list rows
 * are routed by each row's emptyViewType to either the empty click listener or the address
 * selection listener. The state value is carried through instance-state save and restore by
 * SavedState.
 */
package com.didi.sdk.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.address.R;

import app.address.model.dto.AddressInfo;
import shared.lib.app.address.list.AddressItem;
import shared.lib.app.address.list.AddressListAdapter;
import shared.lib.app.common.util.ListUtils;

import java.util.ArrayList;

public class EmptyView extends FrameLayout {

    /**
     * 页面状态
     */
    public final static int STATE_RETRY = 1;
    /**
     * The same three values also serve as row types in AddressItem.emptyViewType, which the item
     * click handler compares against them.
     */
    public final static int STATE_KEYWORD = 2;
    public final static int STATE_LIST = 3;

    public View errorLayout = null;

    /**
     * TextView
     */
    public TextView errorTitle = null;

    /**
     *ListView
     */
    public ListView errorList = null;

    public OnClickListener emptyClickListener = null;
    public SelectAddressListener selectAddressListener = null;

    /**
     * 空页面点击事件
     */
    public void setEmptyClickListener(OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    /**
     * 搜索结果点击事件
     */
    public void setSelectAddressListener(SelectAddressListener listener) {
        this.selectAddressListener = listener;
    }

    public ArrayList<AddressItem> items = null;

    /**
     * Starts as retry, so panel taps reach the empty click listener even before any show method
     * has run.
     */
    public int state = STATE_RETRY;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.one_address_view_empty, this);

        errorLayout = findViewById(R.id.layout_error);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the keyword or list state, panel taps have no effect.
                if (state == STATE_RETRY) {
                    if (null != emptyClickListener) {
                        emptyClickListener.onClick(v);
                    }
                }
            }
        });
        errorTitle = (TextView)findViewById(R.id.text_error_title);

        /**
         * 错误列表
         */
        errorList = (ListView)findViewById(R.id.list_error);
        errorList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long id) {
                // Any exception from the cast or the adapter lookup is caught and ignored, so the
                // tap then does nothing.
                try {
                    AddressItem item = (AddressItem) adapterView.getAdapter().getItem(position);
                    if (null != item) {
                        // A keyword-typed row acts like the retry panel and calls the empty click
                        // listener; retry-typed and list-typed rows both pass their address to the
                        // selection listener.
                        if (item.emptyViewType == STATE_KEYWORD) {
                            if (null != emptyClickListener) {
                                emptyClickListener.onClick(view);
                            }
                        } else {
                            if (item.emptyViewType == STATE_RETRY) {
                                if (null != selectAddressListener) {
                                    selectAddressListener.onAddressSelected(item.address);
                                }
                            } else if (item.emptyViewType == STATE_LIST && null != selectAddressListener) {
                                selectAddressListener.onAddressSelected(item.address);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 选择地址
     *
     */
    public interface SelectAddressListener {
        void onAddressSelected(AddressInfo addressInfo);
    }

    /**
     * 显示地址列表
     */
    public void setEndItems(ArrayList<AddressInfo> items) {
        // An empty result shows the retry panel instead of an empty list.
        if (!ListUtils.isEmpty(items)) {
            state = STATE_LIST;
            errorLayout.setVisibility(View.GONE);
            errorList.setVisibility(View.VISIBLE);

            ArrayList<AddressItem> addressItems = new ArrayList<AddressItem>();

            // The list starts with a leading row built from STATE_KEYWORD, followed by one row per
            // address; for three addresses, the adapter gets four rows.
            addressItems.add(new AddressItem(STATE_KEYWORD));

            for (AddressInfo item : items) {
                addressItems.add(new AddressItem(item));
            }

            errorList.setAdapter(new AddressListAdapter(addressItems));
        } else {
            showRetry();
        }
    }

    /**
     * 搜索结果和当前位置
     */
    public void showAddresses(ArrayList<AddressInfo> items, AddressInfo current) {
        if (!ListUtils.isEmpty(items)) {
            state = STATE_LIST;
            errorLayout.setVisibility(View.GONE);
            errorList.setVisibility(View.VISIBLE);

            ArrayList<AddressItem> addressItems = new ArrayList<AddressItem>();

            addressItems.add(new AddressItem(STATE_KEYWORD));

            // This second row, built from STATE_RETRY and current, is the only difference from
            // setEndItems and sits between the leading row and the results; for two results, the
            // adapter gets four rows.
            addressItems.add(new AddressItem(STATE_RETRY, current));

            for (AddressInfo item : items) {
                addressItems.add(new AddressItem(item));
            }

            errorList.setAdapter(new AddressListAdapter(addressItems));
        } else {
            showRetry();
        }
    }

    /**
     * 重试页面状态
     */
    public void showRetry() {
        this.state = STATE_RETRY;

        errorLayout.setVisibility(View.VISIBLE);
        // The title is set on every call because showKeywordError puts a different message into
        // the same view.
        errorTitle.setText(getResources().getText(R.string.one_fastframe_clickme_retry));
        errorList.setVisibility(View.GONE);
    }

    /**
     * 关键字错误
     */
    public void showKeywordError() {
        // In this state, panel taps do nothing, since the panel click handler acts only in the
        // retry state.
        this.state = STATE_KEYWORD;

        errorLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(getResources().getText(R.string.one_address_error_search_change_keyword));
        errorList.setVisibility(View.GONE);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not made by onSaveInstanceState goes straight to the superclass.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Only the state field is restored here; visibility and list contents are left
            // unchanged.
            this.state = savedState.state;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 状态保存
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the superclass state so the state field travels with it.
        SavedState savedState = new SavedState(superState);
        savedState.state = this.state;
        return savedState;
    }

    /**
     * 内部类
     */
    public static class SavedState extends BaseSavedState {
        /**
         * CREATOR lets the platform rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel source) {
                    return new SavedState(source);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };

        public int state = STATE_RETRY;

        public SavedState(Parcel source) {
            super(source);
            // Reads the int after the superclass fields, in the same order that writeToParcel
            // writes them.
            this.state = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.state);
        }
    }
}
