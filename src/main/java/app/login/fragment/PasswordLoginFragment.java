/*
 * Runs the password step of a sign-in through PasswordLoginPresenter. The next button sends the
 * typed password, and the forgotten-password and switch links hand control to the presenter. Each
 * time the page resumes, the presenter is told that it is shown. The presenter writes back the
 * switch label, can fill the password field, and shows dialogs through DialogHelper.
 */
package app.login.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.base.view.DialogHelper;
import app.login.common.LoginState;
import app.login.fragment.view.PasswordLoginView;
import app.login.presenter.PasswordLoginPresenter;
import app.login.presenter.contract.PasswordLoginContract;

/**
 * The password step of a sign-in, with the ways out: forgotten password, or another way to sign
 * in.
 */
public class PasswordLoginFragment extends BaseFragment<PasswordLoginContract> implements PasswordLoginView {

    public EditText passwordField;
    public Button nextButton;
    public TextView switchView;
    public TextView forgetPwdView;

    @Override
    public PasswordLoginContract createPresenter() {
        return new PasswordLoginPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_password, container, false);
        titleView = view.findViewById(R.id.tv_title);
        passwordField = view.findViewById(R.id.et_password);
        nextButton = view.findViewById(R.id.btn_next);
        switchView = view.findViewById(R.id.tv_switch);
        forgetPwdView = view.findViewById(R.id.tv_forget_password);
        titleView.setText(R.string.login_unify_password_title);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Asks the presenter for the switch label once the data is set up; BasePresenter's own
        // version does nothing.
        presenter.refreshSwitchText();
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is passed exactly as typed, untrimmed, unlike the code and captcha
                // steps.
                presenter.loginWithPassword(passwordField.getText().toString());
            }
        });
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForgetPassword();
            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch link asks the presenter to restore another sign-in mode.
                presenter.restoreLoginMode();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first display.
        presenter.onPageShow();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PASSWORD;
    }

    @Override
    public void setPasswordText(String text) {
        passwordField.setText(text);
    }

    @Override
    public void setSwitchText(String text) {
        switchView.setText(text);
        // A null or empty label hides the link entirely, so the presenter can turn the link off by
        // passing nothing.
        switchView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDialog(FragmentActivity activity, String title, String msg, DialogHelper.DialogButton... buttons) {
        // Follows DialogHelper's button rules: the first two entries become buttons, and a third
        // only makes the dialog cancelable.
        DialogHelper.showDialog(activity, title, msg, buttons);
    }
}
