/*
 * The only presenter action of the change-password step, fed by the old and new passwords the view
 * exposes.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface VerifyOldPwdPresenter extends PresenterHost {

    void verifyCode();
}
