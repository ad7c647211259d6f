/*
 * Presenter actions of the password step: sign in, update the switch text, forgotten password,
 * restore the mode, page shown.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface PasswordLoginContract extends PresenterHost {

    void loginWithPassword(String password);

    void refreshSwitchText();

    void onForgetPassword();

    void restoreLoginMode();

    void onPageShow();
}
