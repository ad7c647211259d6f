/*
 * Drives the code-entry step of login and builds the list of other ways to receive a code.
 * requestVerifyCode saves the typed code to loginStore, then sends a SignInByCodeRequest with
 * phone, token, code and country code. It branches on the reply's errno: 0 logs in, 41012 moves to
 * the email-verification state, 41015 shows the limit dialog, and anything else shows an error
 * with retry. getChoiceList is built once and cached in the inherited choiceList field.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import app.common.core.api.BaseModel;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.SignInByCodeRequest;
import passport.login.api.model.response.SignInByCodeResponse;
import app.login.common.EventTracker;
import app.login.common.LoginChoice;
import app.login.common.LoginState;
import app.login.fragment.view.LoginPageView;
import app.login.listener.ListenerManager;
import com.didi.one.unifylogin.login.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginCodePresenter extends LoginBasePresenter {

    public LoginCodePresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void requestVerifyCode() {
        view.showLoading(null);
        loginStore.setVerifyCode(view.getVerifyCode());
        SignInByCodeRequest request = new SignInByCodeRequest(context, getRequestTag())
                .setPhone(loginStore.getPhone())
                .setToken(loginStore.getToken())
                .setCode(loginStore.getVerifyCode())
                .setCountryCode(loginStore.getCountryCode());

        LoginRequestSender.getInstance(context).send(request, new BaseModel.HttpCallback<SignInByCodeResponse>() {

            @Override
            public void onSuccess(SignInByCodeResponse response) {
                // A null response is handled like a network error and returns before any tracking
                // event is sent.
                if (response == null) {
                    view.hideLoading();
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }

                switch (response.errno) {

                    case 0:
                        onLoginSuccess(response);
                        break;

                    case 41012:
                        view.hideLoading();
                        // Stores the toString form of the texts, or null when the reply has none,
                        // before switching state.
                        loginStore.setVerifyEmailTexts(response.verifyEmailTexts == null ? null : response.verifyEmailTexts.toString());
                        setState(LoginState.STATE_VERIFY_EMAIL);
                        break;

                    case 41015:
                        view.hideLoading();
                        view.showLimitDialog();
                        break;

                    default:
                        view.hideLoading();
                        view.showError(!TextUtils
                                .isEmpty(response.error) ? response.error :
                                context.getResources().getString(R.string.login_unify_net_error));
                        view.showRetry();
                        // The default branch sends tone_p_x_login_fail_sw in addition to the
                        // login_code_check event below, so a failing errno is tracked twice.
                        new EventTracker("tone_p_x_login_fail_sw").addParam("errno", response.errno).send();
                        break;
                }
                // Sent for every non-null response whatever its errno; uid is attached only when
                // positive, so a reply with uid 0 omits it.
                EventTracker event = new EventTracker("tone_p_x_login_code_check")
                        .addParam("errno", response.errno);
                if (response.uid > 0) {
                    event.addParam("uid", response.uid);
                }
                event.send();
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                // Transport failures use a toast instead of showError and send no tracking event.
                view.showToast(R.string.login_unify_net_error);
            }
        });
    }

    @Override
    public List<LoginChoice.ChoiceItem> getChoiceList() {
        // The list is built only on the first call; later calls return the same list even if the
        // listener or store state has changed since.
        if (choiceList == null) {
            choiceList = new ArrayList<>();
            if (ListenerManager.getWhatsAppListener() != null) {
                if (ListenerManager.getWhatsAppListener().isEnabled()) {
                    if (ListenerManager.getWhatsAppListener().isAvailable()) {
                        // The WhatsApp entry needs a registered listener that is both enabled and
                        // available, and it is placed at index 0.
                        choiceList.add(0, new LoginChoice.ChoiceItem(4, context.getString(R.string.login_unify_choice_whatsapp)));
                    }
                }
            }
            if (loginStore.isVoiceAvailable()) {
                choiceList.add(new LoginChoice.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
            // With all three conditions true, the list reads WhatsApp (4), voice (1), email code
            // (3).
            if (!TextUtils.isEmpty(loginStore.getEmailAddress())) {
                choiceList.add(new LoginChoice.ChoiceItem(3, context.getString(R.string.login_unify_choice_email_code)));
            }
        }

        return choiceList;
    }
}
