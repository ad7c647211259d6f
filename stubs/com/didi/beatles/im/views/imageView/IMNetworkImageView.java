// Stand-in for the IM SDK's network image view.
package com.didi.beatles.im.views.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IMNetworkImageView extends ImageView {
    public IMNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
