/*
 * The only presenter action of the new-phone step: check the typed number.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface NewPhoneContract extends PresenterHost {

    void checkNewPhone();
}
