/*
 * Sends a SignInByFaceRequest built from the auth type, phone, token and country code held in
 * loginStore, after saving the view's verify code there. On errno 0 the response goes to the
 * inherited onLoginSuccess; any other errno asks the view to show retry and returns false.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.SignInByFaceRequest;
import passport.login.api.model.response.SignInByFaceResponse;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.LoginPageView;

public class EmailCodePresenter extends LoginBasePresenter {

    public EmailCodePresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void requestVerifyCode() {
        view.showLoading(null);
        // The verify code is saved in loginStore but is not set on the request built below.
        loginStore.setVerifyCode(view.getVerifyCode());
        SignInByFaceRequest request = new SignInByFaceRequest(context, getRequestTag())
                .setAuthType(loginStore.getAuthType())
                .setPhone(loginStore.getPhone())
                .setToken(loginStore.getToken())
                .setCountryCode(loginStore.getCountryCode());
        view.showLoading(null);
        LoginRequestSender.getInstance(context).send(request, new NetCallback<SignInByFaceResponse>(view) {
            @Override
            public boolean handleData(SignInByFaceResponse response) {
                if (response.errno != 0) {
                    view.showRetry();
                    return false;
                }

                onLoginSuccess(response);
                return true;
            }
        });
    }
}
