/*
 * Phone-based presenter whose skip action does nothing; all other behaviour comes from
 * PhoneBasePresenter.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import app.login.fragment.view.LoginPageView;

public class SilentPresenter extends PhoneBasePresenter {

    public SilentPresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void onSkip() {
    }
}
