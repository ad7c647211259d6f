/*
 * Keeps the login screen's current step in one static field shared across the process.
 */
package app.login.base.state;

import app.login.common.LoginState;

/**
 * The step the login screen shows now; the host sets it on each switch.
 */
public class LoginStateHolder {

    /**
     * Null until setCurrentState is first called; the host argument to getCurrentState does not
     * change the answer.
     */
    public static LoginState currentState;

    public static LoginState getCurrentState(Object host) {
        return currentState;
    }

    public static void setCurrentState(LoginState state) {
        currentState = state;
    }
}
