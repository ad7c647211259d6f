/*
 * What code-step presenters call on their screen: read or clear the typed code, show failure
 * states, move between pages, reach the host.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The code step: the code typed, and what a failed check shows.
 */
public interface LoginPageView extends LoadingView {

    String getVerifyCode();

    void clearCode();

    void showRetry();

    void showLimitDialog();

    void showFail();

    /**
     * Page 0 is the step that asks for the phone.
     */
    void setPage(int page);

    Object getHost();
}
