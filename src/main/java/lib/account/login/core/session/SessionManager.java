/*
 * A single shared instance that writes the session token straight into AppContext. It keeps no
 * state of its own.
 */
package lib.account.login.core.session;

import app.login.store.AppContext;

/**
 * Sets the session's token in the session store.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        AppContext.getInstance().setToken(token);
    }
}
