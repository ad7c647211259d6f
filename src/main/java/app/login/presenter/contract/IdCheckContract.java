/*
 * The only presenter action of the identity check: submit the typed values.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface IdCheckContract extends PresenterHost {

    void submitIdCheck();
}
