/*
 * Shows up to six address suggestions as clickable labels in two rows of three, and hides itself
 * when the list is empty. setPoiList fills fixed TextViews that initViews looks up once from the
 * inflated layout. It attaches a click handler to each filled label that reports the AddressInfo
 * and its index to the registered OnItemClickListener. The list is also kept in a SavedState and
 * replayed through setPoiList on restore, so the labels come back after the view is recreated.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;

import app.address.model.dto.AddressInfo;

import java.util.ArrayList;

/**
 * 地址搜索列表推荐地址区
 */
public class SubPoiView extends LinearLayout {

    // 每行三个 PoiItem，超过三个时显示第二行
    public final int bottomThreshold = 3;

    public ViewGroup bottomLayout;
    public TextView topLeftText;
    public TextView topMiddleText;
    public TextView topRightText;
    public TextView bottomLeftText;
    public TextView bottomMiddleText;
    public TextView bottomRightText;

    /**
     * Last list passed to setPoiList, kept so onSaveInstanceState can write it out.
     */
    public ArrayList<AddressInfo> poiList;
    public OnItemClickListener itemClickListener;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.one_address_sub_poi, this);
        bottomLayout = (ViewGroup) view.findViewById(R.id.layout_bottom);
        topLeftText = (TextView) view.findViewById(R.id.tv_top_left);
        topMiddleText = (TextView) view.findViewById(R.id.tv_top_middle);
        topRightText = (TextView) view.findViewById(R.id.tv_top_right);
        bottomLeftText = (TextView) view.findViewById(R.id.tv_bottom_left);
        bottomMiddleText = (TextView) view.findViewById(R.id.tv_bottom_middle);
        bottomRightText = (TextView) view.findViewById(R.id.tv_bottom_right);
    }

    public void setPoiList(ArrayList<AddressInfo> poiList) {
        this.poiList = poiList;
        if (poiList == null || poiList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            final ArrayList<AddressInfo> list = poiList;
            // Slot order defines the mapping: list index i goes to slot i, top row left to right
            // and then the bottom row, and entries past the sixth are never shown.
            ArrayList views = new ArrayList();
            views.add(topLeftText);
            views.add(topMiddleText);
            views.add(topRightText);
            views.add(bottomLeftText);
            views.add(bottomMiddleText);
            views.add(bottomRightText);
            int length = views.size();
            int size = list.size();
            for (int i = 0; i < length; i++) {
                TextView view = (TextView) views.get(i);
                // Example with four entries: the whole top row and bottom-left show names, while
                // bottom-middle and bottom-right become INVISIBLE so they still hold their space.
                // The bottom row stays visible because four exceeds the threshold.
                if (i <= size - 1) {
                    final AddressInfo info = list.get(i);
                    final int position = i;
                    String poiName = "";
                    // A null entry still fills its slot with empty text and stays clickable,
                    // passing null to the listener.
                    if (info != null) {
                        poiName = info.getDisplayName();
                    }
                    view.setText(poiName);
                    view.setVisibility(VISIBLE);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read at click time, so a listener set after
                            // setPoiList still receives clicks.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(info, position);
                            }
                        }
                    });
                } else {
                    view.setVisibility(INVISIBLE);
                    // Clearing the handler stops a hidden slot from reporting an entry left over
                    // from an earlier, longer list.
                    view.setOnClickListener(null);
                }
            }
            // With three or fewer entries the whole second row is GONE, collapsing its height.
            bottomLayout.setVisibility(size > bottomThreshold ? VISIBLE : GONE);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Rebuilding through setPoiList restores both the labels and their click handlers; a
            // null restored list hides the view.
            setPoiList(ss.poiList);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.poiList = poiList;
        return ss;
    }

    public void setOnItemClickLister(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(AddressInfo info, int position);
    }

    public static class SavedState extends BaseSavedState {

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            // The list goes through Java serialization, so every AddressInfo in it must be
            // serializable. The Parcel constructor reads it back from the same position, right
            // after the base state.
            destination.writeSerializable(poiList);
        }

        public ArrayList<AddressInfo> poiList;

        /**
         * Constructor called from {@link View#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
            poiList = (ArrayList<AddressInfo>) in.readSerializable();
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
}
