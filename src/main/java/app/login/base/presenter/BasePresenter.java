/*
 * Holds what every login presenter shares: its view, the LoginStore singleton that carries the
 * flow's data, and the moves between steps. Every step change funnels into goToState, which asks
 * the host LoginActivity to show the new state. The flow ends through onLoginSuccess or goNext;
 * both hide loading and close the screen with RESULT_OK. All presenters share the same store, so
 * what one step writes the next step reads.
 */
package app.login.base.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.login.LoginFinisher;
import app.login.base.view.ability.LoadingView;
import app.login.common.LoginState;
import app.login.ui.LoginActivity;
import lib.account.login.core.store.LoginStore;
import passport.login.api.LoginScene;
import passport.login.api.model.response.LoginResponse;

/**
 * Base of the login presenters: the screen, the flow's store, the request scene and the moves
 * between the steps of the flow.
 */
public class BasePresenter<V extends LoadingView> implements PresenterHost {

    /**
     * view and loadingView point to the same object, set once in the constructor. Reassigning one
     * later does not change the other.
     */
    public V view;
    public V loadingView;
    public Context context;
    /**
     * loginStore and store both hold the LoginStore singleton taken at construction.
     */
    public LoginStore loginStore;
    public LoginStore store;
    public String tag;

    public BasePresenter(@NonNull V view, @NonNull Context context) {
        this.view = view;
        this.loadingView = view;
        this.context = context;
        this.loginStore = LoginStore.getInstance();
        this.store = loginStore;
        // Simple class name plus a trailing space, ready to prefix log lines.
        this.tag = getClass().getSimpleName() + " ";
    }

    public LoginStore getStore() {
        return loginStore;
    }

    public LoginStore getLoginStore() {
        return loginStore;
    }

    /**
     * The scene every request of the flow carries.
     */
    public int getScene() {
        return loginStore.getScene();
    }

    /**
     * getRequestTag, getSuuidProvider and getBaseParams all return the scene number, just as
     * getScene does.
     */
    public int getRequestTag() {
        return getScene();
    }

    public int getSuuidProvider() {
        return getScene();
    }

    public int getBaseParams() {
        return getScene();
    }

    public void setScene(LoginScene scene) {
        loginStore.setScene(scene);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void goToState(LoginState state) {
        Activity activity = view.getBaseActivity();
        // When the view's activity is not a LoginActivity, or is null, the move is silently
        // dropped.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).showState(state);
        }
    }

    @Override
    public void switchState(LoginState state) {
        // switchState, changeState and setState all route through goToState, so a subclass that
        // overrides goToState changes every move.
        goToState(state);
    }

    public void changeState(LoginState state) {
        goToState(state);
    }

    public void setState(LoginState state) {
        goToState(state);
    }

    /**
     * The end of a sign-in: the session is kept and the listeners told, then the screen closes.
     */
    public void onLoginSuccess(LoginResponse response) {
        // The finisher runs first, while the activity is still open; only then is loading hidden
        // and the screen finished.
        LoginFinisher.onLoginSuccess(view.getBaseActivity(), response);
        view.hideLoading();
        view.finishWithResult(Activity.RESULT_OK);
    }

    public void handleLoginResponse(LoginResponse response) {
        onLoginSuccess(response);
    }

    public void handleSignInResponse(LoginResponse response) {
        onLoginSuccess(response);
    }

    public void handleLoginResult(LoginResponse response) {
        onLoginSuccess(response);
    }

    /**
     * A step that ends the flow well closes the screen with RESULT_OK.
     */
    public void goNext() {
        // Unlike onLoginSuccess, there is no LoginFinisher call here: loading is hidden and the
        // screen closed.
        view.hideLoading();
        view.finishWithResult(Activity.RESULT_OK);
    }

    public void goToNextStep() {
        goNext();
    }

    public void refreshSwitchText() {
    }
}
