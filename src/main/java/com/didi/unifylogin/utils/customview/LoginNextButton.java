/*
 * A plain Button subclass; both constructors only pass through, so creating or inflating it gives
 * standard Button behaviour.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The next-step button of the login screens.
 */
public class LoginNextButton extends Button {

    public LoginNextButton(Context context) {
        super(context);
    }

    public LoginNextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
