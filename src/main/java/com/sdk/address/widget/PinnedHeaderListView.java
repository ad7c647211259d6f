/*
 * Draws a separate header view over the rows instead of adding it as a child. onMeasure and
 * onLayout size the header, and updatePinnedHeader asks the adapter for the top row's type, binds
 * the header and positions it. dispatchDraw then paints the header after the rows. When the
 * adapter is also an OnScrollListener it receives the scroll events and can call
 * updatePinnedHeader.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose top row's section title stays pinned above the rows, pushed up by the next
 * section's first row.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * What the adapter tells of a row: 0 no header, 1 header pinned, 2 last row of its section
     * (the header is pushed up with it).
     */
    public interface PinnedHeaderAdapter {
        int getDividerType(int position);

        void bindPinnedHeader(View header, int position, int section);
    }

    public View headerView;
    public boolean headerVisible;
    public PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    /**
     * Sets the rows; with pinned true a PinnedHeaderAdapter's section titles stay pinned.
     */
    public void setAdapter(ListAdapter adapter, boolean pinned) {
        setAdapter(adapter);
        // Without pinned, or with an adapter that is not a PinnedHeaderAdapter, no header is
        // drawn.
        pinnedAdapter = pinned && adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        if (adapter instanceof OnScrollListener) {
            setOnScrollListener((OnScrollListener) adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child, so the list must measure it itself.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            // The header is placed again after every layout so it follows the current first
            // visible row.
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void updatePinnedHeader(int position) {
        // If either the header or the adapter is missing, the header is hidden.
        if (headerView == null || pinnedAdapter == null) {
            headerVisible = false;
            return;
        }
        int type = pinnedAdapter.getDividerType(position);
        headerVisible = type != 0;
        if (!headerVisible) {
            return;
        }
        int top = 0;
        View first = getChildAt(0);
        int height = headerView.getHeight();
        // For type 2, when the first row's bottom is above the header's height, the header moves
        // up by the gap. For example, with height 40 and bottom 25, top becomes -15, so 15 px are
        // pushed off the top.
        if (type == 2 && first != null && first.getBottom() < height) {
            top = first.getBottom() - height;
        }
        pinnedAdapter.bindPinnedHeader(headerView, position, 0);
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            // The header is drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
