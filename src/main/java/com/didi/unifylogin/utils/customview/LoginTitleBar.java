/*
 * Implements the LoginView title-bar calls with three text views in a row: a back text on the
 * left, a weighted centre, and a right text that starts hidden. The one-argument constructor
 * passes a null attribute set to the other, so both paths build the same children.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.common.view.LoginView;

/**
 * The login screens' title bar: a back control, a centre title and a right control.
 */
public class LoginTitleBar extends LinearLayout implements LoginView {

    public TextView leftView;
    public TextView centerView;
    public TextView rightView;

    public LoginTitleBar(Context context) {
        this(context, null);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = new TextView(context);
        leftView.setText(R.string.login_unify_back);
        centerView = new TextView(context);
        rightView = new TextView(context);
        rightView.setVisibility(GONE);
        addView(leftView);
        // Weight 1 lets the centre take whatever width the side views leave free.
        addView(centerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
    }

    @Override
    public void setCenterMsg(String msg) {
        centerView.setText(msg);
    }

    @Override
    public void setCenterVisible(boolean visible) {
        centerView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setRightVisible(boolean visible) {
        // GONE hands the right view's width over to the centre.
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setRightClickListener(View.OnClickListener clickListener) {
        rightView.setOnClickListener(clickListener);
    }

    @Override
    public void setLeftVisible(boolean visible) {
        // Unlike the right side, INVISIBLE keeps the left view's width, so hiding the back control
        // does not shift the centre text.
        leftView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener clickListener) {
        leftView.setOnClickListener(clickListener);
    }

    @Override
    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }
}
