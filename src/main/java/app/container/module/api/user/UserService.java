/*
 * Exposes the signed-in user's secret and session key.
 */
package app.container.module.api.user;

/**
 * The signed-in user's session credentials (the IM engine starts with them).
 */
public interface UserService {

    String getSecret();

    /**
     * The key of the signed-in session.
     */
    String getSessionKey();
}
