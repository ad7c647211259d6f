/*
 * BasePresenter implements this and sends both goToState and switchState to the host
 * LoginActivity's showState.
 */
package app.login.base.presenter;

import app.login.common.LoginState;

/**
 * What a login screen asks of its presenter, whatever the screen: start, and the move to
 * another step of the flow.
 */
public interface PresenterHost {

    void onStart();

    void goToState(LoginState state);

    void switchState(LoginState state);
}
