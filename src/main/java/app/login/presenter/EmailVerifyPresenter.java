/*
 * Checks the email typed in the view, saves it in loginStore, and sends a ForgetPasswordRequest
 * built from the phone, country code and token held there. Only errno 41004 is acted on, moving
 * the flow to LoginState.STATE_SET_PWD. Every other reply makes handleData return false.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.response.LoginResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.VerifyEmailView;
import app.login.presenter.contract.VerifyEmailContract;
import app.util.StringUtils;
import com.didi.one.unifylogin.login.R;

public class EmailVerifyPresenter extends BasePresenter<VerifyEmailView> implements VerifyEmailContract {

    public EmailVerifyPresenter(@NonNull VerifyEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        // Empty input, or input without an '@', is rejected before any loading or request starts;
        // "user.example.com" fails here while "a@b" passes.
        if (StringUtils.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        view.showLoading(null);
        loginStore.setEmail(view.getEmail());
        ForgetPasswordRequest request = new ForgetPasswordRequest(context, getRequestTag())
                .setPhone(loginStore.getPhone())
                .setCountryCode(loginStore.getCountryCode())
                .setToken(loginStore.getToken());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<LoginResponse>(view) {
            @Override
            public boolean handleData(LoginResponse response) {
                // Any errno other than 41004, including 0, takes this early false return.
                if (response.errno != 41004) {
                    return false;
                }

                setState(LoginState.STATE_SET_PWD);
                return true;
            }
        });
    }

}
