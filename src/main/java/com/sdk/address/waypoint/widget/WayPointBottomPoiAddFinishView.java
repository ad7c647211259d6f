/*
 * A bottom panel that inflates the add-finished layout into itself and consumes every touch it
 * gets, so taps on it do not fall through to views underneath.
 */
package com.sdk.address.waypoint.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sdk.address.R;

/**
 * 途经点添加完成的底部视图
 */
public class WayPointBottomPoiAddFinishView extends FrameLayout {
    public WayPointBottomPoiAddFinishView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WayPointBottomPoiAddFinishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WayPointBottomPoiAddFinishView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_poi_add_finish_view, this);
    }

    /**
     * Returning true for every event, ACTION_DOWN included, makes this view the target for the
     * rest of each gesture, so views below never see it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //直接拦截的点击事件
        return true;
    }
}
