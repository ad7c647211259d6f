/*
 * Stores the expandable flag for its owner and routes the drag click listener straight to the
 * ordinary click listener.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A result row's frame: a tap on the row goes to its click listener; an expandable row can be
 * swiped open.
 */
public class SweepView extends FrameLayout {

    public boolean expandable;

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setDragClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
