/*
 * Actions the cancel-account screen asks of its presenter: go to code entry, handle back.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface CancelAccountContract extends PresenterHost {

    void goToVerifyCode();

    void onBackPressed();
}
