/*
 * Exposes the typed new email to the step's presenter.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The step that asks for a new email.
 */
public interface InputNewEmailView extends LoadingView {

    String getEmail();
}
