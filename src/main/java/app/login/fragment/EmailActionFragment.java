/*
 * A FeatureSwitch screen for the email-action state that hides both its next button and its
 * subtitle.
 */
package app.login.fragment;

import app.login.common.LoginState;

public class EmailActionFragment extends FeatureSwitch {
    @Override
    public void initViews() {
        super.initViews();
        setNextButtonVisible(false);
        setSubTitleVisible(false);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_EMAIL_ACTION;
    }
}
