/*
 * Implemented by LoginBasePresenter and its subclasses, where getChoiceList never returns null and
 * creates an empty list on first use.
 */
package app.login.presenter.contract;

import java.util.List;

import app.login.base.presenter.PresenterHost;
import app.login.common.LoginChoice;

/**
 * The code step: send a code to the phone, then check the code typed.
 */
public interface VerifyCodeContract extends PresenterHost {

    void sendVerifyCode(boolean voice, boolean silent);

    void requestVerifyCode();

    List<LoginChoice.ChoiceItem> getChoiceList();
}
