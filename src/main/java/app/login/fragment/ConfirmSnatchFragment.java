/*
 * A prompt screen whose next button moves the flow to the new-code state and records two tracking
 * events; its views and presenter come from PromptFragment.
 */
package app.login.fragment;

import android.view.View;

import app.login.common.EventTracker;
import app.login.common.LoginState;

public class ConfirmSnatchFragment extends PromptFragment {

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No input is read here; the tap only switches state.
                presenter.switchState(LoginState.STATE_NEW_CODE);
                new EventTracker("tone_p_x_phoechge_change_ck").track();
                new EventTracker("tone_p_x_login_confm_ck").track();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }
}
