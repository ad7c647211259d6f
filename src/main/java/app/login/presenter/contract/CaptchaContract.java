/*
 * Presenter actions of the captcha screen: fetch a new picture, check the answer.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;

public interface CaptchaContract extends PresenterHost {

    void refreshCaptcha();

    void verifyCaptcha();
}
