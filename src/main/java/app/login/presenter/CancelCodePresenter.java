/*
 * Checks the typed code against loginStore's cell for the presenter's scene. On success it logs
 * the session out and ends the screen with RESULT_OK. On failure it clears the code field and
 * leaves the screen open for another try.
 */
package app.login.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.login.LogoutManager;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.LoginPageView;
import passport.login.api.model.request.VerifyCodeRequest;
import passport.login.api.model.response.VerifyCodeResponse;
import passport.login.service.LoginRequestSender;

/**
 * The code step that confirms an account's cancellation: once the server accepts the code sent
 * to the account's phone, the session is cleared and the flow ends.
 */
public class CancelCodePresenter extends LoginBasePresenter {

    public CancelCodePresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public String getPhone() {
        return loginStore.getCell();
    }

    @Override
    public void requestVerifyCode() {
        view.showLoading(null);
        VerifyCodeRequest request = new VerifyCodeRequest(context, getScene())
                .setPhone(getPhone())
                .setCode(view.getVerifyCode());
        LoginRequestSender.getInstance(context).service().verifyCode(request, new NetCallback<VerifyCodeResponse>(view) {
            @Override
            public boolean handleData(VerifyCodeResponse response) {
                // Any nonzero errno clears the typed code, whatever the reason, so the user types
                // a fresh one.
                if (response.errno != 0) {
                    view.clearCode();
                    return false;
                }
                // Logout is called before RESULT_OK is reported, so whatever hears the result is
                // told after the logout has been started.
                new LogoutManager().logout(context);
                view.finishWithResult(Activity.RESULT_OK);
                return true;
            }
        });
    }
}
