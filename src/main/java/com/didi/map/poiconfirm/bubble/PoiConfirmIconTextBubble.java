/*
 * Builds a two-line bubble. Chained setters store text, colours and an icon URL, and getView later
 * inflates the layout and applies the stored text and colours. Each line is shown only when its
 * text is non-empty and is set to GONE otherwise, so a bubble with one text collapses to one line.
 * getView also keeps the inflated root, which the visibility toggles act on, so getView must run
 * before them.
 */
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

@Keep
public class PoiConfirmIconTextBubble extends BubbleView {
    public CharSequence mBottomContent;
    public ViewGroup mContentLayout;
    public String mIconUrl;
    /**
     * Colours are hex strings parsed only inside getView. A malformed value is therefore accepted
     * here and throws IllegalArgumentException from Color.parseColor at inflation.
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
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poi_confirm_two_sides_bubble_view, viewGroup, false);
        TextView topTextView = (TextView) root.findViewById(R.id.poi_confirm_bubble_top_content);
        // A colour is applied only together with non-empty text. An empty colour string keeps the
        // layout's own text colour.
        if (!TextUtils.isEmpty(this.mTopContent)) {
            topTextView.setText(this.mTopContent);
            if (!TextUtils.isEmpty(this.mTopContentColor)) {
                topTextView.setTextColor(Color.parseColor(this.mTopContentColor));
            }
            topTextView.setVisibility(View.VISIBLE);
        } else {
            topTextView.setVisibility(View.GONE);
        }
        TextView bottomTextView = (TextView) root.findViewById(R.id.poi_confirm_bubble_bottom_content);
        if (!TextUtils.isEmpty(this.mBottomContent)) {
            bottomTextView.setText(this.mBottomContent);
            if (!TextUtils.isEmpty(this.mBottomContentColor)) {
                bottomTextView.setTextColor(Color.parseColor(this.mBottomContentColor));
            }
            bottomTextView.setVisibility(View.VISIBLE);
        } else {
            bottomTextView.setVisibility(View.GONE);
        }
        // The root is cast to ViewGroup, so the layout's root element must be a view group. The
        // two methods below then toggle the whole bubble, not just one line.
        this.mContentLayout = (ViewGroup) root;
        return root;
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
