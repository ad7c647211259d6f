/*
 * Backs the preset-email screen with two server calls, both keyed by the app-wide user id.
 * checkEmailActivated sends a base request and shows the activated dialog on errno 0.
 * fetchEmailStatus queries the email info, saves the returned email into the login store, and
 * passes the status and activation time to the view. Both calls show loading first and return
 * false on a nonzero errno. fetchEmailStatus also switches the view to its error state on a
 * nonzero errno or a network failure.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import java.io.IOException;

import app.login.common.callback.NetCallback;
import app.login.fragment.view.PreSetEmailView;
import app.login.presenter.contract.PreSetEmailPresenter;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.store.AppContext;
import passport.login.api.model.request.AccountRequest;
import passport.login.api.model.response.BaseResponse;
import passport.login.api.model.response.EmailInfoResponse;

public class EmailActivationPresenter extends BasePresenter<PreSetEmailView> implements PreSetEmailPresenter {


    public EmailActivationPresenter(@NonNull PreSetEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void checkEmailActivated() {
        view.showLoading(null);
        AccountRequest request = new AccountRequest(context, getBaseParams()).setAccountId(AppContext.getInstance().getUserId());
        LoginRequestSender.getInstance(context).sendWithBase(request, new NetCallback<BaseResponse>(view) {
            @Override
            public boolean handleData(BaseResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                view.showActivatedDialog();
                return true;
            }
        });
    }

    @Override
    public void fetchEmailStatus() {
        view.showLoading(null);
        AccountRequest request = new AccountRequest(context, getBaseParams()).setAccountId(AppContext.getInstance().getUserId());
        LoginRequestSender.getInstance(context).sendQuery(request, new NetCallback<EmailInfoResponse>(view) {
            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showErrorState();
            }

            @Override
            public boolean handleData(EmailInfoResponse response) {
                if (response.errno != 0) {
                    view.showErrorState();
                    return false;
                }
                // The email is saved to loginStore before the state is shown, so later steps that
                // read the store see the address the server returned.
                loginStore.setEmail(response.email);
                view.showState(response.emailStatus, response.activationTime);
                return true;
            }
        });
    }

}
