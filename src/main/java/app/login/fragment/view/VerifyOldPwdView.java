/*
 * Lets its presenter read the old and the new password typed on the screen.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The change-password step: the old password and the new one.
 */
public interface VerifyOldPwdView extends LoadingView {

    String getOldPassword();

    String getNewPassword();
}
