/*
 * The only presenter action of the email binding form: submit what was typed.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface EmailBindContract extends PresenterHost {

    void submitEmail();
}
