/*
 * Builds the bar in code: a cancel text on the left, a weighted middle column holding the title
 * and a hidden message, and a confirm text on the right. The labels and colours come from
 * resources and can be replaced through the text setters. Clicks are wired only through setLeft
 * and setRight.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

/**
 * Title bar of the bottom popups: a left (cancel) and a right (confirm) button around a title with
 * an optional message line under it.
 */
public class CommonPopupTitleBar extends LinearLayout {

    public TextView leftView;
    public TextView rightView;
    public TextView titleView;
    public TextView messageView;

    public CommonPopupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve density-independent pixels converted to pixels, for example 36 at density 3. It
        // pads all four sides of both buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        leftView = button(context, R.string.common_cancel, R.color.dark_gray, pad);
        rightView = button(context, R.string.common_confirm, R.color.common_title_bar_action, pad);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(getResources().getColor(R.color.dark_gray));
        messageView = new TextView(context);
        messageView.setTextSize(12);
        messageView.setTextColor(getResources().getColor(R.color.dark_gray));
        messageView.setVisibility(GONE);
        middle.addView(titleView);
        middle.addView(messageView);
        addView(leftView);
        // Width 0 with weight 1 gives the middle all the width left over, so the buttons keep
        // their text width and the title centres between them.
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
    }

    private static TextView button(Context context, int text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(context.getResources().getColor(color));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** An empty message hides the message line. */
    public void setMessage(String message) {
        messageView.setText(message);
        // Null also counts as empty, so clearing the message removes the line from the layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    public void setLeft(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRight(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }
}
