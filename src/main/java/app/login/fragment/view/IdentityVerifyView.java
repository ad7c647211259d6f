package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The page that sends the user to the real-name certification page, then confirms the result.
 */
public interface IdentityVerifyView extends LoadingView {
}
