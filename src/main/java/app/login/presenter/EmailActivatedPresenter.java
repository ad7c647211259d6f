/*
 * Submits an email activation. activateEmail copies the verification code from the view into the
 * login store. It then sends a reset-email request built from the stored email, password and code,
 * plus the app-wide user id and the cell number. On errno 0 it saves the returned email app-wide
 * and shows a dialog whose button sets the view's result to -1. Any other errno shows the failure
 * view and returns false to NetCallback.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;

import app.login.common.callback.NetCallback;
import app.login.fragment.view.LoginPageView;
import passport.login.service.LoginRequestSender;
import app.login.store.AppContext;
import passport.login.api.model.request.ResetEmailRequest;
import passport.login.api.model.response.EmailResponse;

public class EmailActivatedPresenter extends BaseActivationPresenter {

    public EmailActivatedPresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void activateEmail() {
        view.showLoading(null);
        // The code must be stored before the request is built, because the request reads it back
        // from loginStore.
        loginStore.setVerifyCode(view.getVerifyCode());
        ResetEmailRequest request = new ResetEmailRequest(context, getBaseParams())
                .setEmail(loginStore.getEmail())
                .setPassword(loginStore.getPassword())
                .setVerifyCode(loginStore.getVerifyCode())
                .setUserId(AppContext.getInstance().getUserId())
                .setCellNumber(getCellNumber());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<EmailResponse>(view) {
            @Override
            public boolean handleData(EmailResponse response) {
                if (response.errno != 0) {
                    view.showFail();
                    return false;
                }
                // The email is saved before the dialog appears, so it is already recorded even if
                // the dialog button is never pressed.
                AppContext.getInstance().setEmail(response.email);
                view.showDialog(context.getString(R.string.login_unify_activated_dialog_title), context.getString(R.string.login_unify_activated_dialog_msg),
                        context.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.setResult(-1);
                            }
                        });
                return true;
            }
        });
    }

}
