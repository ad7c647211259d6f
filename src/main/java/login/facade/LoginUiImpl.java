/*
 * Forwards each registration to LoginRegistry's static methods and keeps no state itself. Every
 * instance the service loader makes therefore shares the same listeners, and the listeners stay
 * registered after this object is gone.
 */
package login.facade;

import app.framework.service.loader.annotation.ServiceProvider;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;

/**
 * Keeps the host's login, logout and token listeners in LoginRegistry, where the login flow and
 * LogoutManager call them.
 */
@ServiceProvider(LoginUi.class)
public class LoginUiImpl implements LoginUi {

    @Override
    public void addLoginListener(CallbackContracts.ResultListener listener) {
        LoginRegistry.addResultListener(listener);
    }

    @Override
    public void removeLoginListener(CallbackContracts.ResultListener listener) {
        // This interface offers removal only for login listeners; it has no remove call for logout
        // or token listeners.
        LoginRegistry.removeResultListener(listener);
    }

    @Override
    public void addLoginOutListener(CallbackContracts.SimpleListener listener) {
        LoginRegistry.addSimpleListener(listener);
    }

    @Override
    public void addTokenListener(CallbackContracts.MessageListener listener) {
        LoginRegistry.addMessageListener(listener);
    }
}
