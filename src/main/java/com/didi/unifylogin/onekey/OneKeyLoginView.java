/*
 * Presents a one-tap login screen whose layout shows a phone number and a protocol name, and whose
 * login button reaches the inherited listener only after the agreement checkbox is ticked. Every
 * constructor goes through init, which stores the given TokenInfo, creates a main-thread Handler
 * and binds the views before attaching listeners. That TokenInfo is passed to each tracking event
 * here, so the click, other-way, failure and impression events all carry it. prepareLogin posts
 * its toast through the handler so the toast runs on the main thread whichever thread calls it.
 */
package com.didi.unifylogin.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.onekey.OneKeyLoginViewBase;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

import app.onekey.auth.TokenInfo;
import app.login.common.EventTracker;
import app.sdk.login.common.WebLauncher;
import app.util.ToastUtils;

public class OneKeyLoginView extends OneKeyLoginViewBase {
    public LoginTitleBar titleBar;
    public TextView phoneText;
    public Button nextButton;
    public CheckBox lawCheckBox;
    public LinearLayout lawLayout;
    public TextView lawText;
    public TextView otherWayText;
    public Context context;
    /**
     * Bound to the main looper so prepareLogin can post UI work from any thread.
     */
    public Handler mainHandler;

    /**
     * The handlers read this field when they fire, so every event here carries whatever value it
     * holds at that moment.
     */
    public TokenInfo loginParams;

    public OneKeyLoginView(Context context, TokenInfo loginParams) {
        super(context);
        init(context, loginParams);
    }

    public OneKeyLoginView(Context context, AttributeSet attrs, TokenInfo loginParams) {
        super(context, attrs);
        init(context, loginParams);
    }

    public OneKeyLoginView(Context context, AttributeSet attrs, int defStyleAttr, TokenInfo loginParams) {
        super(context, attrs, defStyleAttr);
        init(context, loginParams);
    }

    private void init(Context context, TokenInfo loginParams) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        this.loginParams = loginParams;

        // The handler and loginParams are set before inflation and listener binding, so no handler
        // can see them unset.
        View root = LayoutInflater.from(context).inflate(R.layout.login_unify_view_one_key_login, this);
        titleBar = root.findViewById(R.id.v_title_bar);
        phoneText = root.findViewById(R.id.tv_phone);
        nextButton = root.findViewById(R.id.btn_next);
        lawCheckBox = root.findViewById(R.id.cb_law);
        lawLayout = root.findViewById(R.id.ll_cb_law);
        lawText = root.findViewById(R.id.tv_law);
        otherWayText = root.findViewById(R.id.tv_other_way);
        bindListeners();
    }

    private void bindListeners() {
        lawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lawCheckBox.setChecked(!lawCheckBox.isChecked());
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authorize-click event is recorded only on the ticked path, just before
                // onLoginClick; an unticked tap records nothing and only shows the toast.
                if (lawCheckBox.isChecked()) {
                    new EventTracker("tone_p_x_onekeylogin_authorize_ck", loginParams).track();
                    listener.onLoginClick();
                } else {
                    showToast(context.getString(R.string.login_unify_onekey_need_agree_law));
                }
            }
        });
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoginCancel();
            }
        });
        lawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // protocolUrl is inherited and read at tap time, so the page opened is whatever it
                // holds then.
                WebLauncher.openPage(activity, protocolUrl);
            }
        });
        otherWayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other-way event is recorded before the cancel reaches the listener; the back
                // arrow cancels the same way but records no event.
                new EventTracker("tone_p_x_login_otherway_ck", loginParams).track();
                listener.onLoginCancel();
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        if (phoneText != null) {
            phoneText.setText("+86 " + phone);
        }
    }

    @Override
    public void setProtocolName(String url) {
        // The argument becomes the visible agreement text only; the page opened on tap comes from
        // protocolUrl, not from this value.
        if (lawText != null) {
            lawText.setText(url);
        }
    }

    @Override
    public void prepareLogin() {
        // Only the toast is deferred to the main thread; the failure event below is recorded at
        // once on the calling thread, so it can be logged before the toast appears.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, R.string.login_unify_cmcc_get_token_error);
            }
        });
        new EventTracker("tone_p_x_onekeylogin_fail", loginParams).addParam("error_type", "getphone").track();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach, so re-attaching logs another impression with the same TokenInfo.
        new EventTracker("tone_p_x_onekeylogin_authorize_sw", loginParams).track();
    }

    public void showToast(String s){
        ToastUtils.showToast(activity, s);
    }
}
