/*
 * Horizontal container for a row's contents that draws a thin divider along its bottom edge, inset
 * 12 dp on both sides, unless line drawing is off or the address type is 2.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sdk.address.R;

import e.u.a.util.AddressUtils;

public class WayPointCityAndAddressLinerLayout extends LinearLayout {

    public boolean drawLine = true;
    public int dividerInset = AddressUtils.dpToPx(getContext(), 12);
    public Paint dividerPaint = null;
    public int addressType;

    public void setDrawLine(boolean isEnable) {
        drawLine = isEnable;
    }

    public WayPointCityAndAddressLinerLayout(Context context) {
        super(context);
        initPaint();
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void setAddressType(int type) {
        addressType = type;
    }

    private void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(2f);
        dividerPaint.setColor(this.getResources().getColor(R.color.way_point_address_item_divide_color));
        // Without this, the layout would skip onDraw and the divider would never appear.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 终点项不画分割线
        if (drawLine && addressType != 2) {
            // Drawn one pixel above the bottom so the 2 px stroke stays inside the view; e.g. a
            // 300 px wide view with a 36 px inset draws from x 36 to 264.
            canvas.drawLine(dividerInset, getHeight() - 1, getWidth() - dividerInset, getHeight() - 1, dividerPaint);
        }
    }
}
