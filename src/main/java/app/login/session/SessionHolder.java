/*
 * Keeps one process-wide LoginComponent in a static field; setSession replaces it and leaves the
 * initialized flag untouched.
 */
package app.login.session;

import login.core.init.LoginComponent;

public class SessionHolder {
    public static LoginComponent session;

    public static boolean initialized;

    public static LoginComponent getSession() {
        return session;
    }

    public static void setSession(LoginComponent newSession) {
        session = newSession;
    }
}
