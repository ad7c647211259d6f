/*
 * Abstract LinearLayout base for a phone-number login view. Subclasses implement prepareLogin and
 * setPhone, while the host injects the Activity and a LoginListener through setters into public
 * fields that subclasses read.
 */
package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CMCCLoginViewBase extends LinearLayout {

    public CMCCLoginViewBase(Context context) {
        super(context);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public abstract void prepareLogin();

    /**
     * Supplied through setListenerHandler; the listener field stays null until then, so subclasses
     * must check it before calling back.
     */
    public interface LoginListener {

        void getToken();

        void onCancel();
    }

    public abstract void setPhone(String phone);

    public void setActtivity(Activity activity) {
        this.activity = activity;
    }

    public void setListenerHandler(LoginListener loginListener) {
        this.listener = loginListener;
    }

    public LoginListener listener;

    public Activity activity;


}
