/*
 * Single shared instance through which the navigation libraries read the user token; the value
 * comes from LoginStore's flow token field on each call.
 */
package lib.platform.nav.common.config.app;

import lib.account.login.core.store.LoginStore;

/** The navigation libraries' view of the app: the signed-in user's token. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Null or empty when no user is signed in. */
    public String getUserToken() {
        return LoginStore.getInstance().getToken();
    }
}
