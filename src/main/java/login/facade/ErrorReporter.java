/*
 * Carries the host's version and callbacks into initialize.
 */
package login.facade;

import app.login.callback.CallbackContracts;
import login.core.log.LogCallback;

/**
 * What the host hands the login module at start: its version and the callbacks that receive the
 * module's log lines and the signed-in user's details.
 */
public class ErrorReporter {

    public final int version;
    /**
     * InitializerImpl.initialize reads both callbacks once, so assign them before that call;
     * reassigning them later has no effect there.
     */
    public LogCallback logCallback;
    public CallbackContracts.UserInfoCallback userInfoCallback;

    public ErrorReporter(int version) {
        this.version = version;
    }
}
