/*
 * Sends a new email address for verification. sendEmailCode stores the view's email, then builds a
 * reset-email request from the stored verify code and email plus the app-wide user id. Only errno
 * 41000 counts as success, and it moves the flow to the code-entry state. Errno 51002 also records
 * a tracking event, but it returns false like every other code.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.InputNewEmailView;
import app.login.presenter.contract.InputNewEmailPresenter;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.store.AppContext;
import passport.login.api.model.request.ResetEmailRequest;
import passport.login.api.model.response.EmailResponse;

public class EmailRegisterPresenter extends BasePresenter<InputNewEmailView> implements InputNewEmailPresenter {

    public EmailRegisterPresenter(@NonNull InputNewEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void sendEmailCode() {
        view.showLoading(null);
        loginStore.setEmail(view.getEmail());
        ResetEmailRequest request = new ResetEmailRequest(context, getBaseParams())
                .setVerifyCode(loginStore.getVerifyCode())
                .setEmail(loginStore.getEmail())
                .setUserId(AppContext.getInstance().getUserId());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<EmailResponse>(view) {
            @Override
            public boolean handleData(EmailResponse response) {
                // The tracking event fires before the success test, and 51002 still falls through
                // to return false.
                if (response.errno == 51002) {
                    new EventTracker("tone_p_x_email_reg").track();
                }
                // Errno 0 is treated like any other code apart from 41000, so it returns false.
                if (response.errno != 41000) {
                    return false;
                }
                changeState(LoginState.STATE_CODE);
                return true;
            }
        });
    }

}
