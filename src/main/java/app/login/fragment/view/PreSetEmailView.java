/*
 * Lets the email status presenter show a status code with its verify time, an error state, or the
 * activated dialog.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The account's email page: its state (none, not verified, verified since), or the error.
 */
public interface PreSetEmailView extends LoadingView {

    void showState(int status, long verifyTime);

    void showErrorState();

    void showActivatedDialog();
}
