/*
 * Shows a prompt screen whose next button hands off to the certification presenter, then re-checks
 * the outcome when the fragment resumes. A click sets certificationOpened before calling
 * openCertification. The next onResume sees the flag, clears it and calls onConfirm once. A resume
 * with the flag false does nothing.
 */
package app.login.fragment;

import android.view.View;

import app.login.base.presenter.PresenterHost;
import app.login.common.LoginState;
import app.login.fragment.view.IdentityVerifyView;
import app.login.presenter.IdentityVerifyPresenter;
import app.login.presenter.contract.CertificationContract;

/**
 * The real-name certification prompt that a phone change asks for (errno 41033): the server's
 * prompt, a button that opens the certification page, and the check of its result on return.
 */
public class PreCertificationFragment extends PromptFragment implements IdentityVerifyView {

    /**
     * Whether the certification page was opened and its result is still to be checked.
     */
    public boolean certificationOpened;

    @Override
    public PresenterHost createPresenter() {
        // certification() casts presenter to CertificationContract, so whatever is built here must
        // implement it or every click and resume throws.
        return new IdentityVerifyPresenter(this, context);
    }

    public CertificationContract certification() {
        return (CertificationContract) presenter;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening so that the following resume sees it.
                certificationOpened = true;
                certification().openCertification();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (certificationOpened) {
            // Cleared first so a later resume does not confirm a second time.
            certificationOpened = false;
            certification().onConfirm();
        }
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_CERTIFICATION;
    }
}
