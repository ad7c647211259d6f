package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The step before face verification.
 */
public interface PreFaceView extends LoadingView {
}
