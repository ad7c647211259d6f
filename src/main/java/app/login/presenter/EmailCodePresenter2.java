/*
 * Signs in by email. verifyEmail accepts the view's email only if it is non-empty and contains
 * "@". It then stores the email and sends a sign-in request with the stored email, password,
 * region and signature. On errno 0 the response goes to handleLoginResult. On any other errno,
 * loading is hidden and false is returned to NetCallback.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import com.didi.one.unifylogin.login.R;

import app.login.common.callback.NetCallback;
import app.login.fragment.view.VerifyEmailView;
import app.login.presenter.contract.VerifyEmailContract;
import app.util.StringUtils;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import passport.login.api.model.request.SignInByCodeRequest;
import passport.login.api.model.response.SignInByCodeResponse;

public class EmailCodePresenter2 extends BasePresenter<VerifyEmailView> implements VerifyEmailContract {

    public EmailCodePresenter2(@NonNull VerifyEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        // The check is loose: "a@" passes, while "abc" shows the input-right-email error and sends
        // no request.
        if (!StringUtils.isEmpty(view.getEmail()) && view.getEmail().contains("@")) {
            view.showLoading(null);
            // The email must be in loginStore before the request is built, because the request
            // reads it back from the store rather than from the view.
            loginStore.setEmail(view.getEmail());
            SignInByCodeRequest request = new SignInByCodeRequest(context, getBaseParams())
                    .setEmail(loginStore.getEmail())
                    .setPassword(loginStore.getPassword())
                    .setRegion(loginStore.getRegion())
                    .setSignature(loginStore.getSignature());
            LoginRequestSender.getInstance(context).send(request, new NetCallback<SignInByCodeResponse>(view, true) {
                @Override
                public boolean handleData(SignInByCodeResponse response) {
                    if (response.errno != 0) {
                        view.hideLoading();
                        return false;
                    }
                    handleLoginResult(response);
                    return true;
                }
            });
        } else {
            view.showError(context.getString(R.string.login_unify_input_right_email));
        }
    }

}
