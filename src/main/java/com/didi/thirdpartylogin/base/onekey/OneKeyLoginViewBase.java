/*
 * Abstract LinearLayout base for a one-key login view. Subclasses implement prepareLogin and
 * setPhone, and the host supplies the Activity, a click-and-cancel listener and a protocol name
 * and URL through setters that fill public fields.
 */
package com.didi.thirdpartylogin.base.onekey;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class OneKeyLoginViewBase extends LinearLayout {

    public OneKeyLoginViewBase(Context context) {
        super(context);
    }

    public OneKeyLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneKeyLoginViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports the user's login or cancel choice back to the host; it is null until
     * setLoginViewListener is called.
     */
    public interface LoginViewListener {
        void onLoginClick();

        void onLoginCancel();
    }

    public abstract void prepareLogin();

    public abstract void setPhone(String phone);

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoginViewListener(LoginViewListener listener) {
        this.listener = listener;
    }

    public LoginViewListener listener;

    /**
     * The protocol URL and name are set independently and stay null until set, so a subclass
     * showing them must handle either one missing.
     */
    public void setProtocolUrl (String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void  setProtocolName (String protocolName) {
        this.protocolName = protocolName;
    }

    public Activity activity;

    public String protocolUrl;

    public String protocolName;

}
