/*
 * Handles a code-entry step that sends the typed code as a ForgetPasswordRequest, and extends the
 * inherited choice list with one more option. requestVerifyCode saves the code and sends it with
 * the phone, country code and token. It hides loading as soon as any reply arrives, then branches
 * on errno: it changes state, shows a status-exception dialog, shows the limit dialog, or shows an
 * error with retry.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;

import app.common.core.api.BaseModel;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.response.LoginResponse;
import app.login.common.EventTracker;
import app.login.common.LoginChoice;
import app.login.common.LoginState;
import login.facade.LoginConfig;
import login.facade.OneLoginFacade;
import app.login.fragment.view.LoginPageView;
import app.util.StringUtils;
import com.didi.one.unifylogin.login.R;

import java.io.IOException;
import java.util.List;

public class LoginVerifyPresenter extends LoginBasePresenter {

    public LoginVerifyPresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * Shows a dialog with a single acknowledge button whose click returns the view to page 0.
     */
    private void showStatusExceptionDialog() {
        view.showDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The outer class is named explicitly because the onClick parameter, also
                        // called view, shadows the presenter's view field.
                        LoginVerifyPresenter.this.view.setPage(0);
                    }
                });
    }

    @Override
    public void requestVerifyCode() {
        view.showLoading(null);
        loginStore.setVerifyCode(view.getVerifyCode());
        ForgetPasswordRequest request = new ForgetPasswordRequest(context, getRequestTag())
                .setPhone(loginStore.getPhone())
                .setCountryCode(loginStore.getCountryCode())
                .setToken(loginStore.getToken())
                .setCode(loginStore.getVerifyCode());
        LoginRequestSender.getInstance(context).send(request, new BaseModel.HttpCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse response) {
                // Loading is hidden before the null check, so every reply clears it, including a
                // null one.
                view.hideLoading();
                if (response == null) {
                    view.showToast(R.string.login_unify_net_error);
                    return;
                }
                switch (response.errno) {
                    case 41004:
                        setState(LoginState.STATE_SET_PWD);
                        break;

                    case 41012:
                        setState(LoginState.STATE_VERIFY_EMAIL);
                        break;

                    case 41006:
                        showStatusExceptionDialog();
                        break;

                    case 41015:
                        view.showLimitDialog();
                        break;

                    default:
                        view.showError(StringUtils.isEmpty(response.error) ?
                                context.getString(R.string.login_unify_net_error) : response.error);
                        view.showRetry();
                        break;
                }
                // tone_p_x_login_fail_sw is sent for every non-null reply, including 41004 and
                // 41012, which only change state.
                new EventTracker("tone_p_x_login_fail_sw").addParam("errno", response.errno).send();
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showToast(R.string.login_unify_net_error);
            }
        });
    }

    @Override
    public List<LoginChoice.ChoiceItem> getChoiceList() {
        if (choiceList == null) {
            // On the first call this starts from the superclass list and caches it. The item with
            // id 2 is appended only when the login info is not agreed and debug is off;
            // agreed=false with debug=false adds it, and any other combination does not.
            choiceList = super.getChoiceList();
            if (!OneLoginFacade.getLoginInfo().getAgreed() && !LoginConfig.getDebug()) {
                choiceList.add(new LoginChoice.ChoiceItem(2, context.getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceList;
    }

}
