/*
 * Implements LoginInfo, registered through the ServiceProvider annotation, by reading the
 * AppContext and AppConfig singletons and LoginConfig flags. isLoggedIn decides login state. The
 * user id, user name, nickname, phone and user key return null whenever it is false, while the
 * token, uid, role and other getters read AppContext regardless.
 */
package login.facade;

import android.text.TextUtils;

import app.citylist.AppConfig;
import app.login.store.AppContext;
import app.framework.service.loader.annotation.ServiceProvider;

@ServiceProvider(LoginInfo.class)
public class LoginInfoProvider implements LoginInfo {

    @Override
    public boolean isLoggedIn() {
        // Counts as logged in only with a non-empty token and a positive uid; for example a token
        // "t" with uid 0 still gives false.
        return !TextUtils.isEmpty(AppContext.getInstance().getToken()) && AppContext.getInstance().getUid() > 0L;
    }

    @Override
    public boolean isLoginNow() {
        return isLoggedIn();
    }

    @Override
    public String getNickname() {
        return getUserName();
    }

    @Override
    public String getCountryCode() {
        return AppContext.getInstance().getCountryCode();
    }

    @Override
    public boolean isNewUser() {
        // Reports LoginConfig's registering flag, so a user counts as new only while that flag is
        // set.
        return LoginConfig.getRegistering();
    }

    @Override
    public boolean isTrackingEnabled() {
        return LoginConfig.getProtocolAccepted();
    }

    @Override
    public boolean getAgreed() {
        return LoginConfig.getAgreed();
    }

    @Override
    public String getSecret() {
        return AppContext.getInstance().getSecret();
    }

    @Override
    public String getUserId() {
        // Reads the id from AppConfig, gated by the login check that is based on AppContext.
        return isLoggedIn() ? AppConfig.getInstance().getUserId() : null;
    }

    @Override
    public String getUserName() {
        return isLoggedIn() ? AppConfig.getInstance().getUserName() : null;
    }

    @Override
    public void setUserName(String userName) {
        AppContext.getInstance().setUserName(userName);
    }

    @Override
    public int getRole() {
        return AppContext.getInstance().getRole();
    }

    @Override
    public String getToken() {
        return AppContext.getInstance().getToken();
    }

    @Override
    public boolean isSessionValid() {
        return AppContext.getInstance().isSessionValid();
    }

    @Override
    public long getUid() {
        return AppContext.getInstance().getUid();
    }

    @Override
    public String getUidString() {
        // Unlike getUserId, this gives a string even when logged out, for example "0" for a zero
        // uid.
        return String.valueOf(AppContext.getInstance().getUid());
    }

    @Override
    public String getUserKey() {
        // Joins id and phone with no separator; for id "12" and phone "345" the key is "12345".
        return isLoggedIn() ? getUserId() + getPhone() : null;
    }

    @Override
    public String getPhone() {
        return isLoggedIn() ? AppContext.getInstance().getPhone() : null;
    }

    @Override
    public boolean isPrimaryAccount() {
        // Treats account type 1 as primary; any other value gives false.
        return AppContext.getInstance().getAccountType() == 1;
    }

    @Override
    public String getRefreshToken() {
        return AppContext.getInstance().getRefreshToken();
    }

    @Override
    public void saveLoginInfo(String phoneNumber, String encryptedToken, long uid, int role) {
        AppContext.getInstance().saveLoginInfo(phoneNumber, encryptedToken, uid, role);
    }
}
