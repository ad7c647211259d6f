/*
 * Supplies account data and display text through overridable methods, with final token getters
 * that read the LoginStore bound by LoginConfig.bindDelegate. Text getters fall back to
 * LoginTextConfig, and the remaining hooks return null unless a subclass overrides them.
 */
package login.facade;

import android.content.Context;

import app.login.store.AppContext;

import app.login.common.input.PhoneFormatter;
import lib.account.login.core.store.LoginStore;

/**
 * SDK's delegate
 * */
public class LoginDelegate {
    /**
     * Null until setStore runs; both token getters dereference it, so calling them before a store
     * is bound throws a NullPointerException.
     */
    public LoginStore store;

    public static class AccountInfo {
        public String userId;
        public String phone;
        public String token;
        public String nickname;

        public AccountInfo(String userId, String phone, String token, String nickname) {
            this.userId = userId;
            this.phone = phone;
            this.token = token;
            this.nickname = nickname;
        }
    }

    public final String getSessionToken() {
        return store.getSessionToken();
    }

    public final void setStore(LoginStore s) {
        store = s;
    }

    public AccountInfo loadAccountInfo(Context context) {
        // The default has no account to offer and returns null, so callers must handle null.
        return null;
    }

    public final String getEncodedToken() {
        // Passes the session token through PhoneFormatter.maskMiddle instead of returning it raw,
        // as getSessionToken does.
        return PhoneFormatter.maskMiddle(store.getSessionToken());
    }

    public String getRegisterTitle(Context context) {
        // This and the other text getters ignore the context and return whatever LoginTextConfig
        // holds, which is null until set.
        return LoginTextConfig.getRegisterTitle();
    }

    public String getOptionalInfo(Context context) {
        return null;
    }

    public String getLoginTitle(Context context) {
        return LoginTextConfig.getLoginTitle();
    }

    public String getLoginSubtitle(Context context) {
        return LoginTextConfig.getLoginSubtitle();
    }

    public String getLoginButtonText(Context context) {
        return LoginTextConfig.getLoginButtonText();
    }

    public String getForgotPasswordText(Context context) {
        return LoginTextConfig.getForgotPasswordText();
    }

    public String getHelpText(Context context) {
        return LoginTextConfig.getHelpText();
    }

    public String getNewPhoneTitle(Context context) {
        // Returns null by default, like getNewPhoneSubTitle, unless a subclass supplies a title.
        return null;
    }

    public String getNewPhoneSubTitle(Context context) {
        return null;
    }

    /**
     * The signed-in account's phone, which a new phone must differ from.
     */
    public String getCurrentPhone(Context context) {
        return AppContext.getInstance().getPhone();
    }
}
