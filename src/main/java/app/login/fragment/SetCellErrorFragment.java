/*
 * Prompt for the cell-setting error state. It reuses PromptFragment's button and submit, adding
 * only a click tracking event and its own state.
 */
package app.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import app.login.common.EventTracker;
import app.login.common.LoginState;

public class SetCellErrorFragment extends PromptFragment {

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_SETCELL_ERROR;
    }
}
