/*
 * Submits the email-binding form and turns the server's errno into view updates. It reads the
 * code, password, email and confirm password from the view, sends a SetEmailRequest through
 * LoginRequestSender, and handles the reply. The loading indicator shown before sending is hidden
 * on every path except errno 0, where goToNextStep takes over instead. Errno 41029 and errno 0
 * both record the returned email in the AppContext singleton. Errno 41029 then shows the reply's
 * promo configuration, or an error if none came back.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import app.common.core.api.BaseModel;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.SetEmailRequest;
import passport.login.api.model.response.EmailResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.EventTracker;
import app.login.store.AppContext;
import app.login.fragment.view.EmailBindView;
import app.login.presenter.contract.EmailBindContract;
import com.didi.one.unifylogin.login.R;

import java.io.IOException;

public class EmailBindPresenter extends BasePresenter<EmailBindView> implements EmailBindContract {

    public EmailBindPresenter(@NonNull EmailBindView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void submitEmail() {
        view.showLoading(null);
        // The locale comes from the AppContext singleton, and every other field comes from the
        // current view input.
        SetEmailRequest request = new SetEmailRequest(context, getRequestTag())
                .setLocale(AppContext.getInstance().getLocale())
                .setCode(view.getEmailCode())
                .setPassword(view.getPassword())
                .setEmail(view.getEmail())
                .setConfirmPassword(view.getConfirmPassword());
        LoginRequestSender.getInstance(context).send(request, new BaseModel.HttpCallback<EmailResponse>() {

            @Override
            public void onSuccess(EmailResponse response) {
                if (response.errno == 41029) {
                    AppContext.getInstance().setEmail(response.email);
                    view.hideLoading();
                    if (response.promoConfig != null) {
                        view.showPromo(response.promoConfig);
                    } else {
                        // When the server sends no message text, the generic string stands in, so
                        // an empty error field shows login_unify_net_error; the same fallback
                        // repeats in the branches below.
                        view.showError(TextUtils.isEmpty(response.error) ?
                                context.getResources().getString(R.string.login_unify_net_error) :
                                response.error);
                    }
                } else {
                    if (response.errno == 0) {
                        AppContext.getInstance().setEmail(response.email);
                        goToNextStep();
                    } else if (response.errno == 51002) {
                        view.hideLoading();
                        // Only errno 51002 sends the tone_p_x_email_reg tracking event before
                        // showing the error.
                        new EventTracker("tone_p_x_email_reg").send();
                        view.showError(TextUtils.isEmpty(response.error) ?
                                context.getResources().getString(R.string.login_unify_net_error) :
                                response.error);
                    } else {
                        view.hideLoading();
                        view.showError(TextUtils.isEmpty(response.error) ?
                                context.getResources().getString(R.string.login_unify_net_error) :
                                response.error);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure ignores the exception details and shows the generic
                // network-error string.
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }

        });

    }
}
