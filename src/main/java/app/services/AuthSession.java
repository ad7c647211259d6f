/*
 * Contract for a session that gives a token and an authenticated flag and lets AuthListener
 * callbacks be added or removed.
 */
package app.services;

public interface AuthSession {
    String getToken();

    void removeListener(AuthListener listener);

    void addListener(AuthListener listener);

    boolean isAuthenticated();
}
