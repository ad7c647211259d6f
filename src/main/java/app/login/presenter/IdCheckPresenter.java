/*
 * Collects name, ID number and last name from the view, saves them in the shared store, and sends
 * a forget-password request built from those values plus the stored cell, role and country id. The
 * callback handles two errno values itself. 41004 moves the flow to the set-password state, and
 * 41010 shows the server error. Each of the two logs a tracking event. Any other errno returns
 * false, leaving the reply to NetCallback.
 */
package app.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import androidx.annotation.NonNull;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.response.BaseResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.IdCheckView;
import app.login.presenter.contract.IdCheckContract;

/**
 * 检查用户身份
 */
public class IdCheckPresenter extends BasePresenter<IdCheckView> implements IdCheckContract {

    public IdCheckPresenter(@NonNull IdCheckView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void submitIdCheck() {
        view.showLoading(null);
        // The store is filled first so the request and any later state read the same values.
        store.setName(view.getName())
                .setIdNumber(view.getIdNum())
                .setLastName(view.getLastName());
        ForgetPasswordRequest request = new ForgetPasswordRequest(context, getScene())
                .setCell(store.getCell())
                .setName(store.getName())
                .setIdNumber(store.getIdNumber())
                .setLastName(store.getLastName())
                .setRole(store.getRole())
                .setCountryId(store.getCountryId());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<BaseResponse>(view) {
            @Override
            public boolean handleData(BaseResponse data) {
                switch (data.errno) {
                    case 41004:
                        changeState(LoginState.STATE_SET_PWD);
                        new EventTracker("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        // Falls back to the generic network error text when the server sends none.
                        view.showError(!TextUtils.isEmpty(data.error) ? data.error :
                                context.getResources().getString(R.string.login_unify_net_error));
                        new EventTracker("tone_p_x_idcheck_fail_sw").send();
                        return true;
                }
                return false;
            }
        });
    }
}
