/*
 * Presenter action of the old-phone step: check whether the typed phone exists.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface ConfirmOldPhonePresenter extends PresenterHost {

    void checkPhoneExists();
}
