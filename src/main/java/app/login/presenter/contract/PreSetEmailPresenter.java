/*
 * Presenter actions of the email status page: load the status, check the activation again.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface PreSetEmailPresenter extends PresenterHost {

    void fetchEmailStatus();

    void checkEmailActivated();
}
