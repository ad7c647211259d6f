/*
 * Hands host-supplied settings to the login module: configure copies each LoginParams field into
 * ServiceRegistry or PassportConfig, and setToken passes a session token to the SessionManager
 * singleton. The shared instance is created when InstanceHolder is first used.
 */
package login.core.init;

import androidx.annotation.NonNull;

import passport.login.api.PassportConfig;
import lib.account.login.core.session.SessionManager;

/**
 * Unified login sdk.
 */
public class LoginSdk {

    public LoginSdk() {
    }

    public static LoginSdk getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Copies fields exactly as given, so a null field replaces any earlier registration with null.
     */
    public void configure(@NonNull LoginParams parameters) {
        ServiceRegistry.setSdkConfig(parameters.configuration);
        ServiceRegistry.setSessionState(parameters.sessionState);
        ServiceRegistry.setApiClient(parameters.apiClient);
        PassportConfig.setOverseas(parameters.overseas);
    }

    public void setToken(String token) {
        SessionManager.getInstance().setToken(token);
    }

    public static class InstanceHolder {

        public static final LoginSdk INSTANCE = new LoginSdk();

        public static LoginSdk getInstance() {
            return INSTANCE;
        }
    }
}
