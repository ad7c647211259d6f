/*
 * Submits a new password and completes login when the server accepts it. It builds a
 * ForgetPasswordRequest from the phone, country code, token, user id, device id and email kept in
 * loginStore, plus the given password and the AppContext language. When errno is 0, login finishes
 * through onLoginSuccess. Any other errno hides loading and returns false.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.response.LoginResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.EventTracker;
import app.login.common.callback.NetCallback;
import app.login.store.AppContext;
import login.facade.OneLoginFacade;
import app.login.fragment.view.PasswordPageView;
import app.login.presenter.contract.PasswordView;

public class PasswordSubmitPresenter extends BasePresenter<PasswordPageView> implements PasswordView {

    public PasswordSubmitPresenter(@NonNull PasswordPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void submitPassword(String password) {
        view.showLoading(null);
        // The password comes in as a parameter instead of from the view, so the caller decides
        // what is sent; it is not checked here.
        ForgetPasswordRequest request = new ForgetPasswordRequest(context, getRequestTag())
                .setPhone(loginStore.getPhone())
                .setCountryCode(loginStore.getCountryCode())
                .setToken(loginStore.getToken())
                .setUserId(loginStore.getUserId())
                .setDeviceId(loginStore.getDeviceId())
                .setEmail(loginStore.getEmail())
                .setPassword(password)
                .setLanguage(AppContext.getInstance().getLanguage());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<LoginResponse>(view, false) {
            @Override
            public boolean handleData(LoginResponse response) {
                if (response.errno != 0) {
                    // The failure event is sent only when the login info reports not agreed; in
                    // both cases loading is hidden before returning false.
                    if(!OneLoginFacade.getLoginInfo().getAgreed()){
                        new EventTracker("tone_p_x_login_fail_sw").addParam("errno", response.errno).send();
                    }
                    view.hideLoading();
                    return false;
                }

                onLoginSuccess(response);
                return true;
            }
        });
    }
}
