/*
 * Inherits all behaviour from RealNameAuthPresenter unchanged; it only gives the code-only phone
 * change a presenter type of its own.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.login.fragment.view.LoginPageView;

/**
 * The new phone's code step when the change goes by code alone: the same change of the account's
 * phone as RealNameAuthPresenter's.
 */
public class ChangePhoneCodePresenter extends RealNameAuthPresenter {

    public ChangePhoneCodePresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }
}
