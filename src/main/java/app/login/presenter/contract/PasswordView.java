/*
 * Takes the raw password text from SetPasswordFragment's button on each click.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

/**
 * The set-password step's presenter.
 */
public interface PasswordView extends PresenterHost {

    void submitPassword(String password);
}
