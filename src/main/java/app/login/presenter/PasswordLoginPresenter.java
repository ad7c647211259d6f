/*
 * Runs the password step of a login flow. loginWithPassword stores the password and sends a
 * request built from the stored phone and password, then routes the reply by errno: success
 * handling, a move to the captcha state, a dialog offering code login or password reset, or a
 * tracked failure. refreshSwitchText picks the alternative method the switch link offers and
 * records it in loginType, which restoreLoginMode later reads to move to the code or face state.
 * pendingAccountFill is set on the captcha branch and makes the next onPageShow resubmit the
 * stored password once.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;

import app.util.StringUtils;
import ui.dialog.loading.CommonDialog;
import passport.login.service.LoginRequestSender;
import passport.login.api.LoginScene;
import passport.login.api.model.request.PasswordLoginRequest;
import passport.login.api.model.response.LoginResponse;
import app.login.base.presenter.BasePresenter;
import app.login.base.state.LoginStateHolder;
import app.login.base.view.DialogHelper;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import login.facade.LoginConfig;
import app.login.fragment.LoginSwitches;
import app.login.fragment.view.PasswordLoginView;
import app.login.presenter.contract.PasswordLoginContract;

import com.didi.one.unifylogin.login.R;

public class PasswordLoginPresenter extends BasePresenter<PasswordLoginView>
        implements PasswordLoginContract {

    /**
     * Values that refreshSwitchText writes into loginType and that restoreLoginMode matches
     * against.
     */
    public static final int TYPE_CODE = 1;
    public static final int TYPE_FACE = 2;

    /**
     * Set only on the captcha branch of loginWithPassword and cleared at the end of every
     * onPageShow, so the automatic resubmission happens at most once per page show.
     */
    public boolean pendingAccountFill = false;

    // 0 none, 1 code login, 2 face login
    public int loginType = 0;

    public static LoginState defaultState = LoginState.STATE_PASSWORD;

    private boolean isSetPasswordState() {
        return LoginState.STATE_SET_PWD == LoginStateHolder.getCurrentState(null);
    }

    public PasswordLoginPresenter(@NonNull PasswordLoginView loadingView,
                                  @NonNull Context context) {
        super(loadingView, context);
    }

    @Override
    public void loginWithPassword(String password) {
        // Clears any earlier error text before a new attempt starts.
        loadingView.setErrorText(null);
        setScene(LoginScene.SCENE_PWD_LOGIN);
        // Stored before the request is built because the request reads the password back from
        // loginStore, and onPageShow reuses the same stored value for its automatic retry.
        loginStore.setPassword(password);
        PasswordLoginRequest passwordLoginRequest = new PasswordLoginRequest(context, getSuuidProvider())
                .setPhone(loginStore.getPhone())
                .setPassword(loginStore.getPassword());

        LoginRequestSender.getInstance(context)
                .send(passwordLoginRequest, new NetCallback<LoginResponse>(loadingView, false) {
                    @Override
                    public boolean handleData(LoginResponse response) {
                        // Every branch returns true except the default one, which hands the reply
                        // back to NetCallback by returning false.
                        switch (response.errno) {
                            case 0:
                                // Only errno 0 reaches the shared success path in the base
                                // presenter.
                                handleLoginResponse(response);
                                return true;
                            case 41002: // captcha required
                                loadingView.hideLoading();
                                // Clears the stored login state and seeds the input with the phone
                                // before moving to the captcha state; pendingAccountFill then lets
                                // the next onPageShow retry with the saved password.
                                loginStore.setLoginState(null);
                                loginStore.setInputValue(loginStore.getPhone());
                                switchState(LoginState.STATE_CAPTCHA);
                                pendingAccountFill = true;
                                return true;
                            case 41020: // offer other login methods
                                loadingView.hideLoading();
                                // The rejected password is wiped from the field, and the server's
                                // error text becomes the dialog message above three buttons.
                                view.setPasswordText("");
                                view.showDialog(
                                        view.getActivity(),
                                        null,
                                        response.error,
                                        new DialogHelper.DialogButton(
                                                context.getString(R.string.login_unify_switch_code_login),
                                                new CommonDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onClick(CommonDialog dialog,
                                                                        View which) {
                                                        dialog.dismiss();
                                                        // Switching to code login sets the scene before the
                                                        // state, matching the order used elsewhere in this
                                                        // presenter.
                                                        setScene(LoginScene.SCENE_CODE_LOGIN);
                                                        switchState(LoginState.STATE_CODE);
                                                    }
                                                }
                                        ),
                                        new DialogHelper.DialogButton(
                                                context.getString(R.string.login_unify_switch_forget_pwd),
                                                new CommonDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onClick(CommonDialog dialog,
                                                                        View which) {
                                                        dialog.dismiss();
                                                        // Uses the same path as the forget-password link, so
                                                        // both end in the code state under the
                                                        // forget-password scene.
                                                        onForgetPassword();
                                                    }
                                                }
                                        ),
                                        new DialogHelper.DialogButton(
                                                context.getString(R.string.login_unify_switch_cancel),
                                                new CommonDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onClick(CommonDialog dialog,
                                                                        View which) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                        )
                                );
                                return true;
                            default:
                                loadingView.hideLoading();
                                view.setPasswordText("");
                                // Any other errno is tracked together with its value before the
                                // field is left empty.
                                new EventTracker("tone_p_x_login_fail_sw").addParam("errno", Integer.valueOf(response.errno)).send();
                                return false;
                        }
                    }
                });
    }

    @Override
    public void refreshSwitchText() {
        // The base text is set first and then overwritten by the choice below.
        super.refreshSwitchText();

        String switchText = null;
        // A non-empty face description wins over code login; for example, a faceDes with text "Use
        // face" sets that text and TYPE_FACE. If neither case applies, the view gets null and
        // loginType keeps its previous value.
        if (loginStore.getFaceDes() != null && !StringUtils.isEmpty(loginStore.getFaceDes().text)) {
            switchText = loginStore.getFaceDes().text;
            loginType = TYPE_FACE;
        } else if (LoginConfig.getAgreed()) {
            switchText = context.getString(R.string.login_unify_login_by_code);
            loginType = TYPE_CODE;
        }

        loadingView.setSwitchText(switchText);
    }

    @Override
    public void onForgetPassword() {
        // Forgotten password reuses the code state, told apart only by the forget-password scene.
        setScene(LoginScene.SCENE_FORGETPWD);
        switchState(LoginState.STATE_CODE);
    }

    @Override
    public void restoreLoginMode() {
        // loginType 0, the value before any switch text is chosen, matches no case, so the call
        // does nothing.
        switch (loginType) {
            case TYPE_CODE:
                setScene(LoginScene.SCENE_CODE_LOGIN);
                switchState(LoginState.STATE_CODE);
                new EventTracker("tone_p_x_login_pw_sms_ck").send();
                break;
            case TYPE_FACE:
                setScene(LoginScene.SCENE_FACE_LOGIN);
                switchState(LoginState.STATE_PRE_FACE);
                EventTracker.track("tone_p_x_login_face_ck");
                break;
        }
    }

    @Override
    public void onPageShow() {
        // Fires only after a captcha round trip, with auto-fill switched on and a non-empty stored
        // password.
        if (pendingAccountFill && LoginSwitches.autoFillEnabled
                && !StringUtils.isEmpty(loginStore.getPassword())) {
            loginWithPassword(loginStore.getPassword());
        }
        // Reset on every call so later page shows do not submit again.
        pendingAccountFill = false;
    }
}
