package login.facade;

import app.framework.service.loader.annotation.ServiceProvider;
import android.content.Context;

import app.login.LogoutManager;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;

import java.util.Map;

/**
 * Account actions. Signing out runs here; the others keep the caller's listener in LoginRegistry
 * for the login screens, which call it when their flow ends.
 */
@ServiceProvider(AccountService.class)
public class AccountServiceImpl implements AccountService {

    @Override
    public void startLogin(Context context) {
        // The login screens' host Activity (the login-screens part) is started here.
    }

    @Override
    public void login(Context context, String phone, final Map<String, Object> params,
                      CallbackContracts.LoginFlowListener listener) {
        LoginConfig.setPhoneNumber(phone);
        LoginRegistry.setParamsProvider(new CallbackContracts.ParamsProvider() {
            @Override
            public Map<String, Object> getParams() {
                return params;
            }
        });
        LoginRegistry.setLoginFlowListener(listener);
        startLogin(context);
    }

    @Override
    public void loginOut(Context context) {
        new LogoutManager().logout(context);
    }

    @Override
    public void logout(Context context) {
        new LogoutManager().logout(context);
    }

    @Override
    public void cancelAccount(Context context, CallbackContracts.AuthCancelListener listener) {
        LoginRegistry.setAuthCancelListener(listener);
    }

    @Override
    public void changePhone(Context context, CallbackContracts.DialogCancelListener listener) {
        LoginRegistry.setDialogCancelListener(listener);
    }

    @Override
    public void changePassword(Context context, CallbackContracts.BackCancelListener listener) {
        LoginRegistry.setBackCancelListener(listener);
    }
}
