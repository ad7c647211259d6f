/*
 * A title bar view that inflates its own layout into itself and offers a left image button and a
 * middle title text. Every constructor runs init, so the child views are found before any setter
 * can run. Each setter makes its view visible after updating it, so views hidden in the layout
 * appear on first use.
 */
package com.didi.webview_plugin.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.webview_plugin.R;

public class CommonTitleBar extends RelativeLayout {
    public ImageView leftImgView;
    public TextView middleTv;
    public ImageView rightImgView;

    public CommonTitleBar(Context context) {
        super(context);
        init();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The four-argument super constructor exists only from Lollipop on; the annotation silences
     * the lint warning, so callers on older devices must avoid this constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void show(View view) {
        view.setVisibility(VISIBLE);
    }

    private void setTextById(TextView textView, int resId) {
        textView.setText(resId);
    }

    private void setTextString(TextView textView, String text) {
        textView.setText(text);
    }

    private boolean isValidVisibility(int visibility) {
        if (visibility == VISIBLE || visibility == GONE || visibility == INVISIBLE) {
            return true;
        }
        return false;
    }

    private void init() {
        // Attaching to this view puts the layout's children directly inside the bar, and the
        // lookups below depend on that inflation having run first.
        LayoutInflater.from(getContext()).inflate(R.layout.v_common_title_bar, this, true);

        leftImgView = (ImageView) findViewById(R.id.common_title_bar_left_img);
        middleTv = (TextView) findViewById(R.id.common_title_bar_middle_tv);
    }

    public void setLeftImageResource(int resourceId, OnClickListener onClickListener) {
        // A null listener keeps the earlier click listener instead of clearing it.
        if (onClickListener != null) {
            leftImgView.setOnClickListener(onClickListener);
        }
        leftImgView.setImageResource(resourceId);
        show(leftImgView);
    }

    public void setLeftImageDrawable(Drawable drawable, OnClickListener onClickListener) {
        if (onClickListener != null) {
            leftImgView.setOnClickListener(onClickListener);
        }
        // A null drawable keeps the current image but still shows the view, so a call can change
        // only the listener.
        if (drawable != null) {
            leftImgView.setImageDrawable(drawable);
        }
        show(leftImgView);
    }

    public ImageView getLeftImgView() {
        return leftImgView;
    }

    public TextView getMiddleTv() {
        return middleTv;
    }

    public void setLeftBackListener(OnClickListener onClickListener) {
        setLeftImageResource(R.drawable.common_title_bar_btn_back_selector, onClickListener);
    }

    /**
     * resId must name a string resource; TextView.setText(int) throws Resources.NotFoundException
     * otherwise.
     */
    public void setTitle(int resId) {
        setTextById(middleTv, resId);
        show(middleTv);
    }

    public void setTitle(String text) {
        setTextString(middleTv, text);
        show(middleTv);
    }
}
