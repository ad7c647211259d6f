/*
 * Registers host listeners for login results, logout and token messages; of the three kinds, only
 * login listeners can be removed again.
 */
package login.facade;

import app.login.callback.CallbackContracts;

public interface LoginUi {

    void addLoginListener(CallbackContracts.ResultListener listener);

    void removeLoginListener(CallbackContracts.ResultListener listener);

    void addLoginOutListener(CallbackContracts.SimpleListener listener);

    void addTokenListener(CallbackContracts.MessageListener listener);
}
