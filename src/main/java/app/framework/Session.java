/*
 * Declares login session data: phone, uid, token and logged-in state.
 */
package app.framework;

public interface Session {
    String getPhone();
    String getUid();
    String getToken();
    boolean isLoggedIn();
}
