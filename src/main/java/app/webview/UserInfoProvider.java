/*
 * Contract through which the host supplies the user's identity, contact, city and credential
 * strings.
 */
package app.webview;

public interface UserInfoProvider {
    String getPhone();
    String getUserId();
    String getToken();
    String getCityId();
    String getAccessKey();
    String getAccessSecret();
    String getUuid();
    String getSuuid();
    String getTicket();
    String getUid();
}
