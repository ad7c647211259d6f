/*
 * Turns the code check into startRealNameAuth(false, false), and leaves the face, scene-type and
 * auth hooks as empty defaults for subclasses to override.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import app.login.common.LoginChoice;
import app.login.fragment.view.LoginPageView;

/**
 * Base of the code step's presenters that check a new phone's code by changing the account's
 * phone (startRealNameAuth) rather than by signing in.
 */
public abstract class PhoneBasePresenter extends LoginBasePresenter {

    public List<LoginChoice.ChoiceItem> choices;

    public PhoneBasePresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    public abstract void onSkip();

    public void onFaceResult(int result) {
    }

    public int getSceneType() {
        return 0;
    }

    public void startRealNameAuth(boolean isSuccess, boolean isSkip) {
    }

    public List<LoginChoice.ChoiceItem> getChoices() {
        return super.getChoiceList();
    }

    /**
     * Goes through getChoices, so a subclass that overrides getChoices also changes what the
     * contract returns.
     */
    @Override
    public List<LoginChoice.ChoiceItem> getChoiceList() {
        return getChoices();
    }

    @Override
    public void requestVerifyCode() {
        startRealNameAuth(false, false);
    }
}
