/*
 * Checks a new phone number before a phone change. It compares the typed number with the one in
 * loginStore, saves the space-stripped number as the new phone, and sends a SetCellRequest flagged
 * as a check. The reply's errno picks the next LoginState, and for the two states that show a
 * server prompt, the prompt is stored first.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.SetCellRequest;
import passport.login.api.model.response.SetCellResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import app.login.common.input.PhoneFormatter;
import app.login.store.AppContext;
import app.login.fragment.view.NewPhoneView;
import app.login.presenter.contract.NewPhoneContract;
import com.didi.one.unifylogin.login.R;

public class PhoneChangePresenter extends BasePresenter<NewPhoneView> implements NewPhoneContract {

    public PhoneChangePresenter(@NonNull NewPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void checkNewPhone() {
        // Stops before any request when no current phone is stored, or when the new number matches
        // it once spaces are removed; a stored "12345" and a typed "123 45" are rejected.
        if (TextUtils.isEmpty(loginStore.getPhone()) || loginStore.getPhone().equals(PhoneFormatter.removeSpaces(view.getPhone()))) {
            view.showErrorRes(R.string.login_unify_old_new_cell_consistent);
            return;
        }
        view.showLoading(null);
        loginStore.setNewPhone(PhoneFormatter.removeSpaces(view.getPhone()));
        SetCellRequest request = new SetCellRequest(context, getRequestTag())
                .setCheck(true)
                .setPhone(loginStore.getPhone())
                .setNewPhone(loginStore.getNewPhone())
                .setLanguage(AppContext.getInstance().getLanguage());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<SetCellResponse>(view) {
            @Override
            public boolean handleData(SetCellResponse response) {
                // Loading is hidden for every reply before the switch, including errnos it leaves
                // unhandled.
                view.hideLoading();
                switch (response.errno) {

                    case 41018:
                        loginStore.setPrompt(response.prompt);
                        setState(LoginState.STATE_CONFIRM_SNATCH);
                        break;

                    case 41023:
                        loginStore.setPrompt(response.prompt);
                        setState(LoginState.STATE_SETCELL_ERROR);
                        break;

                    case 41019:
                        // 41019 moves straight to STATE_NEW_CODE without touching the stored
                        // prompt.
                        setState(LoginState.STATE_NEW_CODE);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }
}
