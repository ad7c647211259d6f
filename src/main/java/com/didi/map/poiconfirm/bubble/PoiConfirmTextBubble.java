/*
 * Single-line bubble: setText and setTextColor store values, and getView inflates the layout,
 * applies them and keeps the inner content layout that the visibility toggles act on, so getView
 * must run first.
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.map.poiconfirm.R;

import poi.adsorb.view.BubbleView;

@Keep
public class PoiConfirmTextBubble extends BubbleView {
    public ViewGroup mContentLayout;
    public CharSequence text;
    /**
     * Unlike the two-line bubble, the colour is parsed when set, so a malformed string throws from
     * setTextColor itself; this default applies until then.
     */
    public int colorValue = Color.parseColor("#FF333333");

    public PoiConfirmTextBubble(ViewGroup viewGroup) {
        super(viewGroup);
    }

    public PoiConfirmTextBubble setText(CharSequence charSequence) {
        this.text = charSequence;
        return this;
    }

    public PoiConfirmTextBubble setTextColor(String color) {
        this.colorValue = Color.parseColor(color);
        return this;
    }

    @Override
    public View getView(ViewGroup viewGroup) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poi_confirm_one_line_bubble_view, viewGroup, false);
        TextView textView = (TextView) root.findViewById(R.id.bubble_content);
        textView.setTextColor(this.colorValue);
        textView.setText(this.text);
        // Visibility toggles act on this inner layout rather than the root, so anything in the
        // root outside it keeps its visibility.
        this.mContentLayout = (ViewGroup) root.findViewById(R.id.layout_content);
        return root;
    }

    @Override
    public void setContentInvisible() {
        this.mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setContentVisible() {
        this.mContentLayout.setVisibility(View.VISIBLE);
    }
}
