/*
 * Runs the verification-code step. On open it shows the masked phone, requests a code and starts a
 * one-minute count-down that keeps the resend link disabled. The presenter is chosen once, from
 * the host's first state or from the scene captured in onCreate. Every tap goes to the presenter:
 * next checks the typed code, and resend asks for a new code and restarts the count-down. The
 * presenter answers through the view methods, for example clearing the field on failure or showing
 * the limit dialog.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.common.CountDownHelper;
import app.login.common.LoginState;
import app.login.common.input.PhoneFormatter;
import app.login.fragment.view.LoginPageView;
import app.login.presenter.CancelCodePresenter;
import app.login.presenter.EmailActivatedPresenter;
import app.login.presenter.LoginCodePresenter;
import app.login.presenter.LoginVerifyPresenter;
import app.login.presenter.contract.VerifyCodeContract;
import passport.login.api.LoginScene;

/**
 * The code step: a code is sent to the phone when the screen opens, and the code typed is checked
 * by the presenter of the flow's scene (a sign-in, or the forgotten-password check), or of the
 * flow (an account's cancellation, its new email).
 */
public class BaseVerifyFragment extends BaseFragment<VerifyCodeContract> implements LoginPageView,
        CountDownHelper.TickListener {

    /**
     * 60,000 ms with 1,000 ms ticks, so the resend label counts down from about 60 to 0 seconds.
     */
    public static final long RESEND_MILLIS = 60_000;

    public TextView titleTextView;
    public TextView accountView;
    public EditText codeEdit;
    public Button nextButton;
    public TextView resendView;
    public CountDownHelper countDown;
    /**
     * The flow's scene when this step opens.
     */
    public LoginScene preScene;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Captured before super.onCreate runs, so the scene is already set for anything the base
        // class does during creation.
        preScene = getLoginScene();
        super.onCreate(savedInstanceState);
    }

    @Override
    public VerifyCodeContract createPresenter() {
        // Order matters. The cancel flow wins over the email flow, and both win over the scene; a
        // cancel flow in the forgotten-password scene still gets CancelCodePresenter. With no host
        // activity, only the scene is checked.
        if (getHostActivity() != null && getHostActivity().firstState == LoginState.STATE_CANCEL) {
            return new CancelCodePresenter(this, context);
        }
        if (getHostActivity() != null && getHostActivity().firstState == LoginState.STATE_PRE_SET_EMAIL) {
            return new EmailActivatedPresenter(this, context);
        }
        if (preScene == LoginScene.SCENE_FORGETPWD) {
            return new LoginVerifyPresenter(this, context);
        }
        return new LoginCodePresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_code, container, false);
        titleTextView = view.findViewById(R.id.tv_title);
        subTitleTextView = view.findViewById(R.id.tv_sub_title);
        accountView = view.findViewById(R.id.tv_account);
        codeEdit = view.findViewById(R.id.et_code);
        nextButton = view.findViewById(R.id.btn_next);
        resendView = view.findViewById(R.id.tv_resend);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        accountView.setText(PhoneFormatter.maskMiddle(store.getPhone()));
        // A code is requested as soon as the data is set up. The count-down starts at once,
        // without waiting for the server's answer.
        presenter.sendVerifyCode(true, false);
        onCodeSent();
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestVerifyCode();
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerifyCode(true, false);
                onCodeSent();
            }
        });
    }

    /**
     * Resending waits until the count-down ends.
     */
    public void onCodeSent() {
        resendView.setEnabled(false);
        // The previous count-down is cancelled first, so two timers never write to the resend
        // label at once.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownHelper(RESEND_MILLIS, 1000, this);
        countDown.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,400 ms left shows as 59.
        resendView.setText(getString(R.string.login_unify_code_resend) + " (" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        // When the count-down ends, the link is enabled again with its plain label.
        showRetry();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so its ticks no longer touch the views after they are destroyed.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CODE;
    }

    @Override
    public String getVerifyCode() {
        // Trimmed, so surrounding spaces do not count; returns null before the view exists.
        return codeEdit != null ? codeEdit.getText().toString().trim() : null;
    }

    @Override
    public void clearCode() {
        codeEdit.setText("");
    }

    @Override
    public void showRetry() {
        resendView.setEnabled(true);
        resendView.setText(R.string.login_unify_code_resend);
    }

    @Override
    public void showLimitDialog() {
        showDialog(null, getString(R.string.login_unify_limit_dialog_msg), getString(R.string.login_unify_str_know_btn), null);
    }

    @Override
    public void showFail() {
        clearCode();
    }

    /**
     * Page 0 is the phone step.
     */
    @Override
    public void setPage(int page) {
        // Any other page number does nothing.
        if (page == 0) {
            presenter.goToState(LoginState.STATE_INPUT_PHONE);
        }
    }
}
