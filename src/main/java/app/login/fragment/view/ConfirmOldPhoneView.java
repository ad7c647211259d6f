/*
 * Exposes the phone typed on the old-phone check screen.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The step that checks the account's current phone.
 */
public interface ConfirmOldPhoneView extends LoadingView {

    String getPhone();
}
