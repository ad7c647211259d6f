/*
 * Sets a password. submitPassword sends the given password with the app-wide access token and the
 * store's email. It uses a plain HttpCallback, so this class handles every outcome itself. A null
 * response or a network failure shows the network-error text. A nonzero errno shows the server's
 * error text, or that same fallback text, and records a failure event when tracking is enabled.
 * Errno 0 calls goNext.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import java.io.IOException;

import app.login.common.EventTracker;
import app.login.fragment.view.PasswordPageView;
import app.login.presenter.contract.PasswordView;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.store.AppContext;
import app.common.core.api.HttpService;
import login.facade.OneLoginFacade;
import passport.login.api.model.request.SetPasswordRequest;
import passport.login.api.model.response.BaseResponse;

public class LoginSubmitPresenter extends BasePresenter<PasswordPageView> implements PasswordView {


    public LoginSubmitPresenter(@NonNull PasswordPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void submitPassword(String password) {
        view.showLoading(null);
        SetPasswordRequest request = new SetPasswordRequest(context, getBaseParams())
                .setToken(AppContext.getInstance().getAccessToken())
                .setEmail(getLoginStore().getEmail())
                .setPassword(password);
        LoginRequestSender.getInstance(context).send(request, new HttpService.HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Loading is hidden on each error path. The errno 0 path calls goNext without
                // hiding it here.
                if (response == null) {
                    view.hideLoading();
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }
                if (response.errno != 0) {
                    view.hideLoading();
                    // The server's message is used only when it is non-null and non-empty;
                    // otherwise the local network-error string is shown.
                    view.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getResources().getString(R.string.login_unify_net_error));
                    // The event carries the errno, so errno 40001 gives one event with
                    // errno=40001. The event is skipped entirely when tracking is off.
                    if (OneLoginFacade.getLoginInfo().isTrackingEnabled()) {
                        new EventTracker("tone_p_x_login_fail_sw").addParam("errno", response.errno).track();
                    }
                } else {
                    goNext();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }

}
