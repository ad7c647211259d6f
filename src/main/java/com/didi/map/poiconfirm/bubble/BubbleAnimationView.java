/*
 * An image view with a bubble background that widens itself in steps, through repeated posted
 * callbacks, until it reaches a target width, then notifies a listener once. animateSize reads and
 * writes the view's layout params, so the view must already have them, for example after being
 * added to a parent.
 */
package com.didi.map.poiconfirm.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.poiconfirm.R;

public class BubbleAnimationView extends ImageView {
    public final int defaultHeight;
    public final int defaultWidth;

    public interface OnFinishListener {
        void onFinish();
    }

    public BubbleAnimationView(Context context) {
        this(context, null);
    }

    public BubbleAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.defaultWidth = 20;
        this.defaultHeight = 4;
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.poi_confirm_map_pop_tworow);
    }

    /**
     * Each call schedules one step 4 ms later. Going from width 0 to 50, the steps give 20, 40 and
     * 50, and a fourth run sees that 50 is not below 50 and calls onFinish.
     */
    public void animateSize(final int width, final int height, final OnFinishListener listener) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentWidth = BubbleAnimationView.this.getLayoutParams().width;
                int currentHeight = BubbleAnimationView.this.getLayoutParams().height;
                if (currentWidth < width) {
                    currentWidth += 20;
                    if (currentWidth > width) {
                        currentWidth = width;
                    }
                    ViewGroup.LayoutParams layoutParams = BubbleAnimationView.this.getLayoutParams();
                    layoutParams.width = currentWidth;
                    // Height jumps straight to the target, and only on a step where the width
                    // still grows.
                    if (currentHeight < height) {
                        layoutParams.height = height;
                    }
                    BubbleAnimationView.this.setLayoutParams(layoutParams);
                    BubbleAnimationView.this.animateSize(width, height, listener);
                } else if (listener != null) {
                    listener.onFinish();
                }
            }
        }, 4);
    }
}
