/*
 * The only presenter action of the new-email step: send a code to the email.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface InputNewEmailPresenter extends PresenterHost {

    void sendEmailCode();
}
