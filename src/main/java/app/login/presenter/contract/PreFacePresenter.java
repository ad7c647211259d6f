/*
 * The only presenter action before face verification: submit the face check.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface PreFacePresenter extends PresenterHost {

    void submitFaceVerify();
}
