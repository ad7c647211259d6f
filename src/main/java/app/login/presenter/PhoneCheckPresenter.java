/*
 * Checks whether the phone typed in the view belongs to an account. The number is saved as the
 * store's cell and sent in an identity request. Errno 0 moves to the new-phone state, and 41009
 * shows a dialog whose button closes the screen with result 0. Any other errno shows the server
 * error or a generic one. A null reply or a network failure shows the generic network error and
 * keeps the screen open so the user can retry.
 */
package app.login.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;

import java.io.IOException;

import androidx.annotation.NonNull;
import app.util.StringUtils;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.IdentityRequest;
import passport.login.api.model.response.LoginResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.fragment.view.ConfirmOldPhoneView;
import app.login.presenter.contract.ConfirmOldPhonePresenter;
import app.common.core.api.BaseModel;

/**
 * 校验手机号
 */

public class PhoneCheckPresenter extends BasePresenter<ConfirmOldPhoneView> implements ConfirmOldPhonePresenter {
    public PhoneCheckPresenter(@NonNull ConfirmOldPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void checkPhoneExists() {
        view.showLoading(null);
        // Saved before the request so the request and later states share the same cell.
        store.setCell(view.getPhone());
        IdentityRequest request = new IdentityRequest(context, store.getScene())
                .setCell(store.getCell());
        LoginRequestSender.getInstance(context).send(request, new BaseModel.HttpCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                view.hideLoading();
                // hideLoading runs before every branch, including the null-reply case.
                if (response == null) {
                    view.showError(context.getString(R.string.login_unify_net_error));
                    return;
                }

                switch (response.errno) {
                    case 0:
                        changeState(LoginState.STATE_NEW_PHONE);
                        break;
                    case 41009:
                        //手机号没有注册
                        view.showDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title),
                                context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                                context.getString(R.string.login_unify_verify_dialog_know_button), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the dialog button closes the screen; the tracking
                                        // event below is sent as soon as the dialog is shown.
                                        view.finishWithResult(0);
                                    }
                                });
                        new EventTracker("tone_p_x_phoecheck_noid_sw").send();
                        break;
                    default:
                        // Empty server text falls back to the generic network error string.
                        view.showError(!StringUtils.isEmpty(response.error) ?
                                response.error : context.getString(R.string.login_unify_net_error));
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(context.getString(R.string.login_unify_net_error));
            }
        });
    }
}
