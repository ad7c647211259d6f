/*
 * Adds no behaviour to ListView; only the constructor used when inflating from a layout exists.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The address pages' result list.
 */
public class TouchListView extends ListView {

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
