package app.login.presenter;

import android.content.Context;

import a.b.h0;
import com.app.login.fragment.view.LoginPageView;

public class SilentPresenter extends PhoneBasePresenter {

    public SilentPresenter(@h0 LoginPageView view, @h0 Context context) {
        super(view, context);
    }

    /**
     * Skip does nothing on this page.
     */
    @Override
    public void onSkip() {
    }
}
