/*
 * Runs the phone-entry step and the token-based one-tap logins. onLoginClicked checks the
 * agreement box and may run a registered verify handler. checkPhoneRegistered then sends a
 * gatekeeper request for the phone, stores the returned email, credential, face description and
 * role data, and either shows a role picker or calls setLoginType to jump to the password, face or
 * code state. onTokenReceived instead routes a token through loginByCmcc or loginByThirdParty;
 * both get an auth code, send an AuthRequest and hand the reply to TokenLoginResponseHandler,
 * which stores the sign-in data or moves to phone binding. The optional LoginCallback hears when
 * the third-party token step ends.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import app.util.ThreadUtils;
import app.common.core.api.RpcService;
import passport.login.service.LoginRequestSender;
import passport.login.api.LoginScene;
import passport.login.api.model.request.AuthRequest;
import passport.login.api.model.request.GatekeeperRequest;
import passport.login.api.model.response.GatekeeperResponse;
import passport.login.api.model.response.SignInResponse;
import app.login.base.presenter.BasePresenter;
import app.login.base.view.ability.LoadingView;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.common.EventTracker;
import app.login.common.LogUtil;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import login.facade.LoginConfig;
import login.facade.OneLoginFacade;
import app.login.fragment.view.PhoneLoginView;
import app.login.presenter.contract.PhoneLoginContract;
import app.login.store.AppContext;
import app.login.ui.LoginViewFactory;
import app.onekey.auth.CmccAuthManager;
import app.onekey.auth.ThirdPartyTokenCallback;
import app.onekey.auth.TokenInfo;
import app.onekey.auth.cmcc.CmccAuthCallback;
import app.onekey.auth.page.OneKeyLoginManager;
import network.UrlWhitelist;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.cmcc.CMCCLoginView;
import com.didi.unifylogin.onekey.OneKeyLoginView;

import java.io.IOException;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginView>
        implements PhoneLoginContract {
    /**
     * Prepended to each log line written by the token login paths.
     */
    public static final String LOG_PREFIX = "LoginPhonePresenter - ";
    /**
     * Stays null when the two-argument constructor is used, in which case invokeCallback does
     * nothing.
     */
    public LoginCallback callback;

    public PhoneLoginPresenter(@NonNull PhoneLoginView loadingView, @NonNull Context context) {
        super(loadingView, context);
    }

    public PhoneLoginPresenter(@NonNull PhoneLoginView loadingView, @NonNull Context context, LoginCallback callback) {
        super(loadingView, context);
        this.callback = callback;
    }

    /**
     * Called by loginByThirdParty on token success, cancel and failure, but not from its
     * onGetTokenFailure callback.
     */
    private void invokeCallback() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The phone is copied from the view into loginStore first, because the request reads it back
     * from there. A network failure, a null reply, a non-zero errno or an empty role list each
     * hide loading and show either the server's error text or the generic network error.
     */
    public void checkPhoneRegistered() {
        loadingView.setErrorText(null);
        loginStore.setPhone(loadingView.getPhone());
        GatekeeperRequest gatekeeperRequest = new GatekeeperRequest(context, getSuuidProvider()).setPhone(loginStore.getPhone());
        LoginRequestSender.getInstance(context).send(gatekeeperRequest,
                new RpcService.HttpCallback<GatekeeperResponse>() {
                    @Override
                    public void onFailure(IOException e) {
                        loadingView.hideLoading();
                        loadingView.showError(context.getResources().getString(
                                R.string.login_unify_net_error));
                    }

                    @Override
                    public void onSuccess(GatekeeperResponse response) {
                        loadingView.hideLoading();
                        if (response == null) {
                            loadingView.showError(context.getResources().getString(
                                    R.string.login_unify_net_error));
                        } else if (response.errno == 0) {
                            // An errno of 0 with no roles is still treated as an error, and the
                            // method returns before anything is stored.
                            if (response.roles == null || response.roles.isEmpty()) {
                                loadingView.showError(!TextUtils.isEmpty(response.error) ? response.error :
                                        context.getResources().getString(R.string.login_unify_net_error));
                                return;
                            }
                            // User type, email, credential and face description are stored before
                            // the role branch; the face description later lets refreshSwitchText
                            // in the password step offer face login.
                            AppContext.getInstance().setUserType(response.usertype);
                            loginStore.setEmail(response.email);
                            loginStore.setCredential(response.credential);
                            loginStore.setFaceDes(response.faceDes);
                            // With more than one role, the view shows a picker and no login type
                            // is set here. With exactly one role, its id is stored and its
                            // login_type picks the next state through setLoginType.
                            if (response.roles.size() > 1) {
                                AppContext.getInstance().setMultiRole(true);
                                loadingView.showRoles(response.roles);
                            } else {
                                AppContext.getInstance().setMultiRole(false);
                                AppContext.getInstance().setRoleId(response.roles.get(0).id);
                                setLoginType(response.roles.get(0).login_type);
                            }
                            new EventTracker("tone_p_x_login_user_enter").send();
                            new EventTracker("tone_p_x_login_confm_usertype_ck").send();
                            // The new-user event depends on the shared login info, not on this
                            // response.
                            if (OneLoginFacade.getLoginInfo().isNewUser()) {
                                new EventTracker("tone_p_x_login_confm_newuser_ck").send();
                            }
                        } else {
                            // Non-zero errno is tracked with its value, then the server error is
                            // shown, or the generic network error when the text is empty.
                            new EventTracker("tone_p_x_login_phone_check").addParam("errno", Integer.valueOf(response.errno)).send();
                            loadingView.showError(!TextUtils.isEmpty(response.error) ? response.error :
                                    context.getResources().getString(R.string.login_unify_net_error));
                        }
                    }
                });
    }

    private void loginByCmcc(final TokenInfo tokenInfo) {
        UrlWhitelist.add("wap.cmpassport.com:8443/log/logReport");
        UrlWhitelist.add("www.cmpassport.com/unisdk/api/getAuthToken");
        CmccAuthManager.getInstance()
                .authorize(loadingView.getActivity(), new CMCCLoginView(loadingView.getActivity()), new CmccAuthCallback() {
                    @Override
                    public void onSuccess(final String token, String msg) {
                        LogUtil.log(LOG_PREFIX + "getCMCCLogin() onSucess");
                        AuthRequest authRequest =
                                new AuthRequest(context, getSuuidProvider())
                                        .setToken(CmccAuthManager.getInstance().getToken())
                                        .setAuthType("1")
                                        .setAuthCode(token);
                        LoginRequestSender.getInstance(context).send(
                                authRequest,
                                new TokenLoginResponseHandler(loadingView, token, tokenInfo));
                    }

                    // Shared by both failure callbacks, which post it through
                    // ThreadUtils.runOnUiThread rather than touching the view directly.
                    private final Runnable showTokenError = new Runnable() {
                        @Override
                        public void run() {
                            loadingView.hideLoading();
                            loadingView.showError(context.getResources()
                                    .getString(R.string.login_unify_cmcc_get_token_error));
                        }
                    };

                    @Override
                    public void onGetTokenFailure(String msg) {
                        LogUtil.log(LOG_PREFIX + "getCMCCLogin() onGetTokenFailure");
                        ThreadUtils.runOnUiThread(showTokenError);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.log(LOG_PREFIX + "getCMCCLogin() onCancel");
                        // Cancel only hides loading; no error is shown and no event is tracked.
                        loadingView.hideLoading();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.log(LOG_PREFIX + "getCMCCLogin() onFailure");
                        ThreadUtils.runOnUiThread(showTokenError);
                        // Besides showing the error, a failure tracks the one-key failure event
                        // with error_type "getphone".
                        new EventTracker("tone_p_x_onekeylogin_fail").addParam("error_type", "getphone").send();
                    }
                });
    }

    private void loginByThirdParty(final TokenInfo tokenInfo) {
        // Returns silently on null, leaving any loading indicator as it is.
        if (tokenInfo == null) {
            return;
        }
        // For one-key tokens the manager needs a login view and an auth layout before fetchToken
        // runs.
        if (tokenInfo.isOneKey()) {
            OneKeyLoginManager.getInstance().setLoginView(
                    new OneKeyLoginView(loadingView.getActivity(), tokenInfo));
            OneKeyLoginManager.getInstance().setAuthLayout(LoginViewFactory.createAuthLayout(context));
        }
        tokenInfo.fetchToken(loadingView.getActivity(), new ThirdPartyTokenCallback() {
            @Override
            public void onSuccess(String authCode, String operator) {
                LogUtil.log(LOG_PREFIX + "getThirdPartyToken() onSuccess");
                // Here setToken receives the operator string from tokenInfo and no auth type is
                // set, and the request goes through sendAlternate instead of send.
                AuthRequest authRequest =
                        new AuthRequest(context, getSuuidProvider())
                                .setToken(tokenInfo.getOperator())
                                .setAuthCode(authCode);
                LoginRequestSender.getInstance(context)
                        .sendAlternate(
                                authRequest,
                                new TokenLoginResponseHandler(loadingView, authCode, tokenInfo));
                // The manager is released and the callback invoked as soon as the request is sent,
                // before its reply reaches TokenLoginResponseHandler.
                OneKeyLoginManager.getInstance().release();
                invokeCallback();
            }

            @Override
            public void onGetTokenFailure(String errorInfo) {
                // This outcome shows an error on the UI thread but does not hide loading, release
                // the manager or call invokeCallback.
                LogUtil.log(LOG_PREFIX + "getThirdPartyToken onGetTokenFailure: " + errorInfo);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showErrorRes(R.string.login_unify_cmcc_get_token_error);
                    }
                });
            }

            @Override
            public void onCancel() {
                LogUtil.log(LOG_PREFIX + "getThirdPartyToken onCancel");
                OneKeyLoginManager.getInstance().release();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hideLoading();
                    }
                });
                invokeCallback();
            }

            @Override
            public void onFailure(Exception e) {
                // Failure releases the manager, tracks the one-key event only for one-key tokens,
                // hides loading and shows the token error, then notifies the callback.
                LogUtil.log(LOG_PREFIX + "getThirdPartyToken() onFailure :" + e.toString());
                OneKeyLoginManager.getInstance().release();
                if (tokenInfo.isOneKey()) {
                    new EventTracker("tone_p_x_onekeylogin_fail", tokenInfo).addParam("error_type", "getphone").send();
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hideLoading();
                        loadingView.showErrorRes(R.string.login_unify_cmcc_get_token_error);
                    }
                });
                invokeCallback();
            }
        });
    }

    @Override
    public void setLoginType(int type) {
        LoginState state = LoginState.STATE_CODE;
        // Type 2 leads to the password state, 4 and 8 to the pre-face state, and every other
        // value, 0 included, to the code state. For example, a single role with login_type 8 ends
        // in STATE_PRE_FACE under the face login scene.
        switch (type) {
            case 2:
                setScene(LoginScene.SCENE_PWD_LOGIN);
                state = LoginState.STATE_PASSWORD;
                break;
            case 4:
            case 8:
                setScene(LoginScene.SCENE_FACE_LOGIN);
                state = LoginState.STATE_PRE_FACE;
                break;
            default:
                setScene(LoginScene.SCENE_CODE_LOGIN);
                state = LoginState.STATE_CODE;
                break;
        }

        switchState(state);
    }

    @Override
    public void onTokenReceived(final TokenInfo tokenInfo) {
        if (tokenInfo == null) {
            return;
        }
        loadingView.setErrorText(null);

        // A case-sensitive match on the exact operator string "Operator" selects loginByCmcc; any
        // other value, null included, goes to loginByThirdParty.
        if ("Operator".equals(tokenInfo.getOperator())) {
            loginByCmcc(tokenInfo);
        } else {
            loginByThirdParty(tokenInfo);
        }
    }

    @Override
    public void onLoginClicked() {
        // Nothing is sent until the agreement box is checked; the method shows a tip, tracks an
        // event and returns.
        if (!loadingView.isLawChecked()) {
            String lawtips = context.getString(R.string.login_unify_need_check_law,
                    LoginConfig.getCountryCode());
            if (lawtips != null) {
                // The localized tip takes the country code as its format argument, and its 《 and 》
                // brackets are removed before it is shown.
                lawtips = lawtips.replace("《", "").replace("》", "");
                loadingView.showError(lawtips);
            } else {
                loadingView.showError(
                        context.getString(R.string.login_unify_need_check_law,
                                LoginConfig.getCountryCode()));
            }
            LogUtil.log("LoginPhonePresenter lawCheckbox is not selected");
            new EventTracker("tone_p_x_law_confm_sw").send();
            return;
        }
        // With a verify handler registered, the gatekeeper check runs only after the handler
        // reports success; on failure loading is simply hidden.
        if (LoginRegistry.getVerifyHandler() != null) {
            loadingView.setErrorText(null);
            LoginRegistry.getVerifyHandler().verify(loadingView.getPhone(), loadingView.getActivity(), new CallbackContracts.ResultCallback() {
                @Override
                public void onSuccess() {
                    checkPhoneRegistered();
                }

                @Override
                public void onFailure(int errno, String error) {
                    loadingView.hideLoading();
                }
            });
        } else {
            checkPhoneRegistered();
        }
    }

    @Override
    public void onForgetPasswordClicked() {
        // Password retrieval starts from phone confirmation under the retrieve scene.
        setScene(LoginScene.SCENE_RETRIEVE);
        switchState(LoginState.STATE_CONFIRM_PHONE);
    }

    /**
     * Implemented by the creator of the presenter to learn that the third-party token step has
     * ended.
     */
    public interface LoginCallback {
        void onFinish();
    }

    /**
     * Handles sign-in replies for both token paths; authCode is kept so that the bind-phone branch
     * can store it for the binding step.
     */
    public class TokenLoginResponseHandler extends NetCallback<SignInResponse> {
        public String authCode;

        public TokenInfo tokenInfo;

        public TokenLoginResponseHandler(@NonNull LoadingView mLoadingView, String authCode, TokenInfo tokenInfo) {
            super(mLoadingView, false);

            this.authCode = authCode;

            this.tokenInfo = tokenInfo;
        }

        @Override
        public boolean handleData(SignInResponse response) {
            // The operator is stored even when tokenInfo is null, as an empty string, and the
            // scene is set to third-party login before the errno is checked.
            String operator = "";
            if (tokenInfo != null) {
                operator = tokenInfo.getOperator();
            }
            loginStore.setOperator(operator);

            setScene(LoginScene.SCENE_THIRD_LOGIN);

            switch (response.errno) {
                case 0:
                    // Email and credential overwrite the stored values only when non-empty, while
                    // the stored phone is always replaced with response.cell.
                    if (!TextUtils.isEmpty(response.email)) {
                        loginStore.setEmail(response.email);
                    }
                    if (!TextUtils.isEmpty(response.credential)) {
                        loginStore.setCredential(response.credential);
                    }
                    loginStore.setPhone(response.cell);
                    AppContext.getInstance().setUserType(response.usertype);
                    handleSignInResponse(response);
                    new EventTracker("tone_p_x_login_user_enter").send();
                    return true;
                case 41011: //need bind phone
                    // The reply's data goes into the input value and the auth code is kept, then
                    // the flow moves to third-party phone binding.
                    loadingView.hideLoading();
                    loginStore.setInputValue(response.data);
                    loginStore.setBindAuthCode(authCode);
                    switchState(LoginState.STATE_BIND_THIRD_PHONE);
                    return true;
                default:
                    // For any other errno, one-key tokens track the failure event with error_type
                    // "apigetphone", then the reply goes back to NetCallback with false.
                    if (tokenInfo.isOneKey()) {
                        new EventTracker("tone_p_x_onekeylogin_fail")
                                .addParam("error_type", "apigetphone")
                                .send();
                    }
                    loadingView.hideLoading();
                    return false;
            }
        }
    }
}
