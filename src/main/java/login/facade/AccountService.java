/*
 * Account operations offered to other modules: starting or running a login, signing out,
 * cancelling the account, and changing the phone number or password. Each call takes a Context,
 * and most take a listener from CallbackContracts.
 */
package login.facade;

import android.content.Context;

import app.login.callback.CallbackContracts;

import java.util.Map;

public interface AccountService {

    void startLogin(Context context);

    void login(Context context, String phone, Map<String, Object> params, CallbackContracts.LoginFlowListener listener);

    void loginOut(Context context);

    void logout(Context context);

    void cancelAccount(Context context, CallbackContracts.AuthCancelListener listener);

    void changePhone(Context context, CallbackContracts.DialogCancelListener listener);

    void changePassword(Context context, CallbackContracts.BackCancelListener listener);
}
