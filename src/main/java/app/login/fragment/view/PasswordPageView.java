package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The set-password step.
 */
public interface PasswordPageView extends LoadingView {
}
