/*
 * The only presenter action of the email check: verify the retyped email.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface VerifyEmailContract extends PresenterHost {

    void verifyEmail();
}
