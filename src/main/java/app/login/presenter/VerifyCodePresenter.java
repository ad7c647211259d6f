/*
 * Changes a password after checking the old one. verifyCode sends the view's old and new passwords
 * with the store's email and the app-wide user id, using base params taken from loginStore. The
 * HttpCallback handles every outcome here, hiding loading first. A null response or a network
 * failure shows the network-error text. A nonzero errno shows the server's error text or that
 * fallback and tracks the errno. Errno 0 sets result -1 and tracks an event.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import java.io.IOException;

import app.login.common.EventTracker;
import app.login.fragment.view.VerifyOldPwdView;
import app.login.presenter.contract.VerifyOldPwdPresenter;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.store.AppContext;
import app.common.core.api.HttpService;
import passport.login.api.model.request.ResetPasswordRequest;
import passport.login.api.model.response.BaseResponse;

public class VerifyCodePresenter extends BasePresenter<VerifyOldPwdView> implements VerifyOldPwdPresenter{

    public VerifyCodePresenter(@NonNull VerifyOldPwdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyCode() {
        view.showLoading(null);
        // The base params come from loginStore.getBaseParams, not from getBaseParams as in the
        // other presenters.
        ResetPasswordRequest request = new ResetPasswordRequest(context, loginStore.getBaseParams())
                .setEmail(loginStore.getEmail())
                .setNewPassword(view.getNewPassword())
                .setPassword(view.getOldPassword())
                .setUserId(AppContext.getInstance().getUserId());
        LoginRequestSender.getInstance(context).send(request, new HttpService.HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Loading is hidden before any branch, so every reply, including a null one,
                // clears the loading state.
                view.hideLoading();
                if (response == null) {
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                } else if (response.errno != 0) {
                    // TextUtils.isEmpty covers both null and empty server messages before the code
                    // falls back to the local string.
                    view.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getResources().getString(R.string.login_unify_net_error));
                    new EventTracker("")
                            .addParam("errno", response.errno)
                            .track();
                } else {
                    view.setResult(-1);
                    new EventTracker("").track();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure gets the same hide-and-show-error handling as a null response,
                // but without a tracking event.
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }

}
