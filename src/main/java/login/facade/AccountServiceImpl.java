/*
 * Host-facing account actions, loaded by the service loader as the AccountService implementation.
 * The sign-in, cancel, change-phone and change-password calls first write their inputs into static
 * holders (LoginConfig, LoginRegistry, LoginStore) and open LoginActivity last, so the screen
 * finds them ready. The two sign-out calls go straight to a new LogoutManager. Nothing is kept in
 * the instance, so every instance behaves the same.
 */
package login.facade;

import app.framework.service.loader.annotation.ServiceProvider;
import android.content.Context;

import app.login.LogoutManager;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.common.LoginState;
import app.login.store.AppContext;
import app.login.ui.LoginActivity;
import lib.account.login.core.store.LoginStore;

import java.util.Map;

/**
 * Account actions. Signing out runs here; the others keep the caller's listener in LoginRegistry
 * and open the login screens at their flow's first step; the screens call it when the flow ends.
 */
@ServiceProvider(AccountService.class)
public class AccountServiceImpl implements AccountService {

    @Override
    public void startLogin(Context context) {
        // Opens the flow at the phone-input step and registers nothing here; login reuses this
        // call after it has stored the phone, params and listener.
        LoginActivity.start(context, LoginState.STATE_INPUT_PHONE);
    }

    @Override
    public void login(Context context, String phone, final Map<String, Object> params,
                      CallbackContracts.LoginFlowListener listener) {
        LoginConfig.setPhoneNumber(phone);
        // The provider returns the very map the caller passed, not a copy, so later changes the
        // caller makes to that map are what the flow sees when it asks.
        LoginRegistry.setParamsProvider(new CallbackContracts.ParamsProvider() {
            @Override
            public Map<String, Object> getParams() {
                return params;
            }
        });
        LoginRegistry.setLoginFlowListener(listener);
        // The screen opens last so that the phone, params and listener are already set when the
        // flow starts reading them.
        startLogin(context);
    }

    @Override
    public void loginOut(Context context) {
        // Same work as logout: a fresh LogoutManager for each call.
        new LogoutManager().logout(context);
    }

    @Override
    public void logout(Context context) {
        new LogoutManager().logout(context);
    }

    @Override
    public void cancelAccount(Context context, CallbackContracts.AuthCancelListener listener) {
        LoginRegistry.setAuthCancelListener(listener);
        // Before the cancel screen opens, the session's phone is copied from AppContext into
        // LoginStore; changePhone and changePassword skip this step.
        LoginStore.getInstance().setCell(AppContext.getInstance().getPhone());
        LoginActivity.start(context, LoginState.STATE_CANCEL);
    }

    @Override
    public void changePhone(Context context, CallbackContracts.DialogCancelListener listener) {
        LoginRegistry.setDialogCancelListener(listener);
        LoginActivity.start(context, LoginState.STATE_CONFIRM_PHONE);
    }

    @Override
    public void changePassword(Context context, CallbackContracts.BackCancelListener listener) {
        LoginRegistry.setBackCancelListener(listener);
        LoginActivity.start(context, LoginState.STATE_VERIFY_OLD_PWD);
    }
}
