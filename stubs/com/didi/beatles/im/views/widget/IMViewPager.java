// Stand-in for the IM SDK's view pager.
package com.didi.beatles.im.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class IMViewPager extends ViewPager {
    public IMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
