/*
 * Runs once a sign-in has succeeded: the session goes into AppContext first, so every callback
 * after it reads the new account. Then come, in this order, the user-info callback, each result
 * listener with the uid, each message listener with the phone, and last the one-shot flow
 * listener.
 */
package app.login;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.callback.model.ActivityInfo;
import app.login.common.LogUtil;
import app.login.store.AppContext;
import lib.account.login.core.store.LoginStore;
import passport.login.api.model.response.LoginResponse;

/**
 * The end of every sign-in flow (the login presenters' onLoginSuccess): keeps the session the
 * server opened and tells the host, then the login listeners and the host's flow listener.
 */
public class LoginFinisher {

    public static void onLoginSuccess(Activity activity, LoginResponse response) {
        AppContext session = AppContext.getInstance();
        // A response without a phone or a country code falls back to the value the login store
        // kept during the flow.
        String phone = response.cell != null ? response.cell : LoginStore.getInstance().getPhone();
        session.saveLoginInfo(phone, response.token, response.uid, response.role);
        session.setTicket(response.ticket);
        session.setCountryCode(response.country_code != null ? response.country_code
                : LoginStore.getInstance().getCountryCode());
        String uid = String.valueOf(response.uid);
        LogUtil.log("login success uid " + uid);

        CallbackContracts.UserInfoCallback userInfoCallback = LoginRegistry.getUserInfoCallback();
        if (userInfoCallback != null) {
            ActivityInfo info = new ActivityInfo();
            info.setActivity(activity);
            info.setTitle(uid);
            info.setSubtitle(response.token);
            userInfoCallback.onUserInfo(info);
        }
        // Result listeners get the uid as text, e.g. uid 42 arrives as "42".
        for (CallbackContracts.ResultListener listener : LoginRegistry.getResultListeners()) {
            listener.onActivityResult(activity, uid);
        }
        for (CallbackContracts.MessageListener listener : LoginRegistry.getMessageListeners()) {
            listener.onMessage(phone);
        }
        // The host's flow listener hears the phone and code signed in with; cleared, it hears no onFinish.
        CallbackContracts.LoginFlowListener flowListener = LoginRegistry.getLoginFlowListener();
        if (flowListener != null && activity instanceof FragmentActivity) {
            // Cleared before the call, so a listener that starts another sign-in is not called
            // again for it; with an activity that is not a FragmentActivity it stays registered.
            LoginRegistry.setLoginFlowListener(null);
            flowListener.onLogin((FragmentActivity) activity, phone, LoginStore.getInstance().getVerifyCode());
        }
    }
}
