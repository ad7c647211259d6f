/*
 * Exposes the email retyped on the email check screen.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The email check: the account's email typed again.
 */
public interface VerifyEmailView extends LoadingView {

    String getEmail();
}
