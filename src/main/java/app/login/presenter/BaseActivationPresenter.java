/*
 * Routes the code check to the subclass's activateEmail. Both sending and checking go to the phone
 * held in the session store rather than the flow's typed input.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.login.fragment.view.LoginPageView;
import app.login.store.AppContext;

/**
 * Base of the code step that confirms a change of the signed-in account (its email): the code
 * goes to the account's phone, and the code typed activates the change.
 */
public abstract class BaseActivationPresenter extends LoginBasePresenter {

    public BaseActivationPresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    public abstract void activateEmail();

    @Override
    public void requestVerifyCode() {
        // The whole code check is handed to activateEmail; nothing else runs here.
        activateEmail();
    }

    @Override
    public String getPhone() {
        return getCellNumber();
    }

    /**
     * The signed-in account's phone.
     */
    public String getCellNumber() {
        // Null when the session holds no phone, since missing keys read as null.
        return AppContext.getInstance().getPhone();
    }
}
