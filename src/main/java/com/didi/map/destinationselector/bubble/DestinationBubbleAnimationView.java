/*
 * Shows the destination bubble background and widens it in steps: growToSize reposts itself after
 * 4 ms each time, adding 20 px of width until the target is reached, then notifies the listener.
 */
package com.didi.map.destinationselector.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.destinationselector.R;

public class DestinationBubbleAnimationView extends ImageView {

    public interface AnimationFinishListener {
        void onFinish();
    }

    public DestinationBubbleAnimationView(Context context) {
        this(context, null);
    }

    public DestinationBubbleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.destination_mappoiselect_map_pop_tworow);
    }

    public final int growStep = 20;
    public final int minHeight = 4;

    /**
     * Needs layout params set, since each tick reads them. Example: width 50 toward 85 goes 70,
     * then 85, and the following tick calls onFinish; a view already at or past the width waits
     * only one tick before finishing.
     */
    public void growToSize(final int pWidth, final int pHeight, final AnimationFinishListener pListener) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int curWidth = getLayoutParams().width;
                int curHeight = getLayoutParams().height;
                if (curWidth < pWidth) {
                    curWidth = (curWidth + growStep) > pWidth ? pWidth : (curWidth + growStep);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.width = curWidth;
                    if (curHeight < pHeight) {
                        curHeight += growStep;
                        // Height jumps straight to the target on the first tick instead of
                        // growing.
                        layoutParams.height = pHeight;
                    }
                    setLayoutParams(layoutParams);
                    growToSize(pWidth, pHeight, pListener);
                } else {
                    if (null != pListener) {
                        pListener.onFinish();
                    }
                }
            }
        }, 4);
    }
}
