/*
 * Base for the prompt screens that lead into a step. It reports whether the flow's store already
 * holds a password, and it has an empty hook that runs once a password has been set.
 */
package app.login.base.fragment;

import android.text.TextUtils;

import app.login.base.presenter.PresenterHost;

/**
 * Base of the intro screens that lead into a step, such as setting a password.
 */
public abstract class BasePromptFragment<P extends PresenterHost> extends BaseFragment<P> {

    /**
     * Whether the flow already holds a password, read before the step starts.
     */
    public boolean isPasswordValid() {
        // A null or empty password counts as absent, so this returns false.
        return !TextUtils.isEmpty(store.getPassword());
    }

    /**
     * Does nothing by default; a subclass overrides it to react when the password step reports
     * back.
     */
    public void onPasswordSet(boolean isCreate) {
    }
}
