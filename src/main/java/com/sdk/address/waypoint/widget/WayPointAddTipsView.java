/*
 * A tips banner that inflates its own layout and places itself at the parent's right edge with a
 * fixed height. It swallows every touch except those in a narrow horizontal band near the right of
 * the screen, which get the default RelativeLayout handling.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.address.R;

import e.u.a.util.AddressUtils;

public class WayPointAddTipsView extends RelativeLayout {

    /**
     * Looked up from the inflated layout; this class attaches no listener to it.
     */
    public ImageView closeView = null;
    public int screenWidth;
    public int rightInset;
    public int leftInset;

    public WayPointAddTipsView(Context context) {
        super(context);
        screenWidth = AddressUtils.getScreenWidth(getContext());
        rightInset = AddressUtils.dpToPx(getContext(), 8.0F);
        leftInset = AddressUtils.dpToPx(getContext(), 25.0F);
        initView();
    }

    // 初始化视图
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_tips_layout_view, this);
        closeView = findViewById(R.id.way_point_address_click_tips_close);
        int tipsHeight = AddressUtils.dpToPx(getContext(), 45.0F);
        int topMargin = AddressUtils.dpToPx(getContext(), 12.0F);

        int rightMargin = AddressUtils.dpToPx(getContext(), 8.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tipsHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The negative top margin pulls the banner 12dp up over whatever sits above it in the
        // parent.
        params.topMargin = -topMargin;
        params.rightMargin = rightMargin;
        setLayoutParams(params);
    }

    /**
     * Example: a 1080px screen at density 3 gives leftInset 75px and rightInset 24px, so only x
     * strictly between 1005 and 1056 reaches super.onTouchEvent. Any other x returns true, which
     * consumes the event without further handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 只在靠右的关闭按钮横向区域内交给父类处理，其余触摸直接消费
        if(event.getX() <= (screenWidth - leftInset) || event.getX() >= (screenWidth-rightInset)){
            return true;
        }
        return super.onTouchEvent(event);
    }
}
