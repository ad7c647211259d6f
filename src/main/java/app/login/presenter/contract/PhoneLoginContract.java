/*
 * Presenter actions of the phone step, including a setter for the sign-in type and the handoff of
 * a one-key auth token.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;
import app.onekey.auth.TokenInfo;

public interface PhoneLoginContract extends PresenterHost {

    void onLoginClicked();

    void onForgetPasswordClicked();

    void setLoginType(int type);

    void onTokenReceived(TokenInfo tokenInfo);
}
