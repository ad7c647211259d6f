// Stand-in for the IM SDK's profile avatar view: an avatar loaded through Glide over a tag label.
package com.didi.beatles.im.views.imageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class IMProfileCircleImageView extends FrameLayout {
    public final ImageView avatar;
    public final TextView label;

    public IMProfileCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        label = new TextView(context);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void loadImage(String url, int placeholderRes) {
        Glide.with(getContext()).load(url).placeholder(placeholderRes).into(avatar);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
