package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.map.poiconfirm.R;

import poi.adsorb.view.BubbleView;

/**
 * A bubble with two optional text rows. Text and colours are applied only when getView builds the
 * view.
 */
@Keep
public class PoiConfirmIconTextBubble extends BubbleView {
    public CharSequence mBottomContent;
    public ViewGroup mContentLayout;
    public String mIconUrl;
    /**
     * Colour strings go to Color.parseColor, which throws IllegalArgumentException on a malformed
     * value.
     */
    public String mTopContentColor = "#FF333333";
    public CharSequence mTopContent;
    public String mBottomContentColor = "#FFFF584D";

    public PoiConfirmIconTextBubble(ViewGroup viewGroup) {
        super(viewGroup);
    }

    public PoiConfirmIconTextBubble setTopContent(CharSequence charSequence) {
        this.mTopContent = charSequence;
        return this;
    }

    public PoiConfirmIconTextBubble setBottomContent(CharSequence charSequence) {
        this.mBottomContent = charSequence;
        return this;
    }

    public PoiConfirmIconTextBubble setTopContentColor(String color) {
        this.mTopContentColor = color;
        return this;
    }

    public PoiConfirmIconTextBubble setBottomContentColor(String color) {
        this.mBottomContentColor = color;
        return this;
    }

    public PoiConfirmIconTextBubble setIconUrl(String url) {
        this.mIconUrl = url;
        return this;
    }

    @Override
    public View getView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poi_confirm_two_sides_bubble_view, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.poi_confirm_bubble_top_content);
        // A null or empty row is hidden with GONE, so the other row takes the full height.
        if (!TextUtils.isEmpty(this.mTopContent)) {
            textView.setText(this.mTopContent);
            // An empty colour keeps the layout's own text colour.
            if (!TextUtils.isEmpty(this.mTopContentColor)) {
                textView.setTextColor(Color.parseColor(this.mTopContentColor));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.poi_confirm_bubble_bottom_content);
        if (!TextUtils.isEmpty(this.mBottomContent)) {
            textView2.setText(this.mBottomContent);
            if (!TextUtils.isEmpty(this.mBottomContentColor)) {
                textView2.setTextColor(Color.parseColor(this.mBottomContentColor));
            }
            textView2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
        }
        // The root view is cached here, so setContentVisible and setContentInvisible must only be
        // called after getView.
        this.mContentLayout = (ViewGroup) inflate;
        return inflate;
    }

    @Override
    public void setContentVisible() {
        this.mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentInvisible() {
        this.mContentLayout.setVisibility(View.INVISIBLE);
    }
}
