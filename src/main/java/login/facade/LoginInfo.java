/*
 * Only setUserName and saveLoginInfo write anything; the rest are getters. The uid is offered both
 * as a long and as text, and saveLoginInfo takes the phone, token, uid and role in one call.
 */
package login.facade;

/**
 * The signed-in account as the rest of the app reads it.
 */
public interface LoginInfo {

    boolean isLoggedIn();

    boolean isLoginNow();

    String getSecret();

    String getUserId();

    String getUserName();

    void setUserName(String userName);

    String getNickname();

    int getRole();

    String getToken();

    boolean isSessionValid();

    long getUid();

    String getUidString();

    String getUserKey();

    String getPhone();

    String getCountryCode();

    boolean isPrimaryAccount();

    boolean isNewUser();

    boolean isTrackingEnabled();

    boolean getAgreed();

    String getRefreshToken();

    void saveLoginInfo(String phoneNumber, String encryptedToken, long uid, int role);
}
