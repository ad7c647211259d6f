/*
 * Submits an identity check. The name, id number and last name from the view are saved into
 * loginStore, and a SignInByCodeRequest carries them along with the phone, country code, token,
 * device id, email and user id from that store. Errno 0 completes the login through
 * onLoginSuccess, and errno 41010 shows the server's error text; each of these two sends its own
 * tracking event. Any other errno only hides loading and returns false.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.SignInByCodeRequest;
import passport.login.api.model.response.SignInByCodeResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.EventTracker;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.IdCheckView;
import app.login.presenter.contract.IdCheckContract;
import com.didi.one.unifylogin.login.R;

public class IdCheckPresenter2 extends BasePresenter<IdCheckView> implements IdCheckContract {

    public IdCheckPresenter2(@NonNull IdCheckView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void submitIdCheck() {
        view.showLoading(null);
        // The entered name, id number and last name are kept in loginStore, and the request reads
        // them back from it.
        loginStore.setName(view.getName())
                .setIdNumber(view.getIdNum())
                .setLastName(view.getLastName());
        SignInByCodeRequest request = new SignInByCodeRequest(context, getRequestTag())
                .setPhone(loginStore.getPhone())
                .setCountryCode(loginStore.getCountryCode())
                .setToken(loginStore.getToken())
                .setDeviceId(loginStore.getDeviceId())
                .setEmail(loginStore.getEmail())
                .setUserId(loginStore.getUserId())
                .setName(loginStore.getName())
                .setIdNumber(loginStore.getIdNumber())
                .setLastName(loginStore.getLastName());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<SignInByCodeResponse>(view, false) {
            @Override
            public boolean handleData(SignInByCodeResponse response) {
                EventTracker event;
                // event is assigned in both handled cases, so the send after the switch runs only
                // for errno 0 or 41010, because the default case returns before reaching it.
                switch (response.errno) {
                    case 0:
                        onLoginSuccess(response);
                        event = new EventTracker("tone_p_x_idcheck_success_sw");
                        break;

                    case 41010:
                        view.hideLoading();
                        // For errno 41010, an empty server message falls back to the generic
                        // network-error string.
                        view.showError(TextUtils.isEmpty(response.error) ?
                                context.getResources().getString(R.string.login_unify_net_error) :
                                response.error);
                        event = new EventTracker("tone_p_x_idcheck_fail_sw");
                        break;

                    default:
                        view.hideLoading();
                        return false;
                }
                event.send();
                return true;
            }
        });
    }
}
