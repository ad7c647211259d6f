/*
 * Builds a login screen from an inflated layout that shows a phone number and asks for a token
 * through the inherited listener, but only once the agreement checkbox is ticked. Every
 * constructor calls init, which binds the view fields and then attaches the click handlers that
 * use them. The back arrow and the alternative-login text both cancel through that same listener.
 * Attaching to a window records an impression event, and prepareLogin shows a token-error toast
 * and records a failure event.
 */
package com.didi.unifylogin.cmcc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

import app.login.common.EventTracker;
import app.sdk.login.common.WebLauncher;
import app.util.ToastUtils;

public class CMCCLoginView extends CMCCLoginViewBase {
    public LoginTitleBar titleBar;
    public TextView phoneText;
    public Button nextButton;
    public CheckBox lawCheckBox;
    public LinearLayout lawLayout;
    public TextView lawText;
    public TextView otherWayText;
    /**
     * Kept only to look up the agreement string in the click handler; the toasts themselves go
     * through the inherited activity.
     */
    public Context context;

    public CMCCLoginView(Context context) {
        super(context);
        init(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the parent attaches the layout to this view, so the lookups on root
        // below find its children.
        View root = LayoutInflater.from(context).inflate(R.layout.login_unify_view_cmcc_login, this);
        titleBar = root.findViewById(R.id.v_title_bar);
        phoneText = root.findViewById(R.id.tv_phone);
        nextButton = root.findViewById(R.id.btn_next);
        lawCheckBox = root.findViewById(R.id.cb_law);
        lawLayout = root.findViewById(R.id.ll_cb_law);
        lawText = root.findViewById(R.id.tv_law);
        otherWayText = root.findViewById(R.id.tv_other_way);
        // Runs last because every handler dereferences the fields bound above; a layout lacking
        // one of the ids would leave that field null and fail here.
        bindListeners();
    }

    private void bindListeners() {
        lawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row flips the checkbox, so a tap on the label area counts as well as a
                // tap on the box.
                lawCheckBox.setChecked(!lawCheckBox.isChecked());
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked no token is requested; the user only sees the toast.
                if (lawCheckBox.isChecked()) {
                    listener.getToken();
                } else {
                    showToast(context.getString(R.string.login_unify_cmcc_need_agree_law));
                }
            }
        });
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        lawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLauncher.openPage(activity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });
        otherWayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        // If setPhone runs before init has bound the field, the number is dropped rather than
        // stored for later.
        if (phoneText != null) {
            // The country prefix is added here, so callers pass the bare number: "1234" is shown
            // as "+86 1234".
            phoneText.setText("+86 " + phone);
        }
    }

    @Override
    public void prepareLogin() {
        ToastUtils.showToast(activity, R.string.login_unify_cmcc_get_token_error);
        // The failure event is tagged with error_type "getphone".
        new EventTracker("tone_p_x_onekeylogin_fail").addParam("error_type", "getphone").track();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach, so a view that is detached and attached again logs a second
        // impression.
        new EventTracker("tone_p_x_onekeylogin_authorize_sw").track();
    }

    public void showToast(String s){
        ToastUtils.showToast(activity, s);
    }
}
