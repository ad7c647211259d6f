/*
 * Inflates the destination bottom-button layout into itself and swallows every touch that reaches
 * its own onTouchEvent, so taps on its empty areas never pass to views underneath.
 */
package com.sdk.address.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sdk.address.R;

public class DestinationConfirmBottomButtonLayout extends RelativeLayout {

    public static final String TAG = "DestinationoBttomButtonLayout";

    public DestinationConfirmBottomButtonLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public DestinationConfirmBottomButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }


    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_destination_bottom_layout, this);
    }

    /**
     * Child views still get touches first; only touches they leave unhandled land here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
