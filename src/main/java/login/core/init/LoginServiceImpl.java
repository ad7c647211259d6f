/*
 * Implements the login component by forwarding every Passport call, unchanged, to a PassportApi
 * proxy built by HttpApiBuilder in the constructor. Each method passes the caller's request and
 * callback straight through, and results and failures come back only through that callback.
 * Nothing here validates, caches, retries or changes threads, so all of that is left to the proxy
 * and the caller.
 */
package login.core.init;

import android.content.Context;

import passport.login.api.PassportApi;
import passport.login.api.PassportConfig;
import passport.login.api.model.request.AccountRequest;
import passport.login.api.model.request.AuthRequest;
import passport.login.api.BitmapResponseParser;
import passport.login.api.model.request.CaptchaRequest;
import passport.login.api.model.request.CodeMtRequest;
import passport.login.api.model.request.CountryListRequest;
import passport.login.api.model.request.DeleteAccountRequest;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.request.GatekeeperRequest;
import passport.login.api.model.request.IdentityRequest;
import passport.login.api.model.request.PasswordLoginRequest;
import passport.login.api.model.request.PostLoginActionRequest;
import passport.login.api.model.request.RefreshTicketRequest;
import passport.login.api.model.request.ResetEmailRequest;
import passport.login.api.model.request.ResetPasswordRequest;
import passport.login.api.model.request.RutRequest;
import passport.login.api.model.request.SendTokenRequest;
import passport.login.api.model.request.SetCellRequest;
import passport.login.api.model.request.SetEmailRequest;
import passport.login.api.model.request.SetPasswordRequest;
import passport.login.api.model.request.SignInByCodeRequest;
import passport.login.api.model.request.SignInByFaceRequest;
import passport.login.api.model.request.SignOffRequest;
import passport.login.api.model.request.VerifyCaptchaRequest;
import passport.login.api.model.request.VerifyCodeRequest;
import passport.login.api.model.request.VerifyPasswordRequest;
import passport.login.api.model.response.AuthInfoResponse;
import passport.login.api.model.response.AuthListResponse;
import passport.login.api.model.response.BaseResponse;
import passport.login.api.model.response.CaptchaResponse;
import passport.login.api.model.response.CheckPasswordResponse;
import passport.login.api.model.response.CodeMtResponse;
import passport.login.api.model.response.CountryListResponse;
import passport.login.api.model.response.DeleteAccountResponse;
import passport.login.api.model.response.EmailInfoResponse;
import passport.login.api.model.response.EmailResponse;
import passport.login.api.model.response.GatekeeperResponse;
import passport.login.api.model.response.LoginResponse;
import passport.login.api.model.response.PostLoginActionResponse;
import passport.login.api.model.response.RefreshTicketResponse;
import passport.login.api.model.response.RutResponse;
import passport.login.api.model.response.SetCellResponse;
import passport.login.api.model.response.SignInByCodeResponse;
import passport.login.api.model.response.SignInByFaceResponse;
import passport.login.api.model.response.SignInResponse;
import passport.login.api.model.response.UserIdentityStatusResponse;
import passport.login.api.model.response.VerifyCodeResponse;
import app.common.core.api.HttpApiBuilder;
import app.common.core.api.BaseModel.HttpCallback;

import java.util.Map;

/**
 * Passport high level service API
 */

public class LoginServiceImpl implements LoginComponent {

    /**
     * Holds the application context of whatever context the constructor received, so keeping this
     * field does not keep a passed Activity alive.
     */
    public Context appContext;
    /**
     * Generated HTTP client that does the actual work; because the field is public, assigning
     * another PassportApi redirects every method of this class.
     */
    public PassportApi delegate;


    /**
     * Creates a new global service.
     *
     * @param context Activity/Application context.
     */
    public LoginServiceImpl(Context context) {
        // The context must be non-null, since getApplicationContext is called on it directly.
        appContext = context.getApplicationContext();
        // The host URL is read from PassportConfig only once, here, so any PassportConfig setup,
        // such as the overseas flag set by LoginSdk.configure, has to happen before construction
        // if it is meant to shape this URL.
        delegate = new HttpApiBuilder(context)
                .create(PassportApi.class, PassportConfig.getInstance().getHostUrl());

    }

    /**
     * Every override below follows one pattern: the request and callback go to delegate as they
     * are. A null argument reaches the proxy unchanged, so the proxy's handling decides the
     * outcome.
     */
    @Override
    public void sendToken(SendTokenRequest request, HttpCallback<BaseResponse> callback) {
        delegate.sendToken(request, callback);
    }

    @Override
    public void signInByCell(AuthRequest request, HttpCallback<SignInResponse> callback) {
        // Shares AuthRequest and SignInResponse with signByAuth, so one HttpCallback of
        // SignInResponse can serve both sign-in routes.
        delegate.signInByCell(request, callback);
    }

    @Override
    public void codeMT(CodeMtRequest request, HttpCallback<CodeMtResponse> callback) {
        delegate.codeMT(request, callback);
    }

    @Override
    public void getCountryList(CountryListRequest request, HttpCallback<CountryListResponse> callback) {
        delegate.getCountryList(request, callback);
    }

    @Override
    public void deleteAccount(DeleteAccountRequest request, HttpCallback<DeleteAccountResponse> callback) {
        delegate.deleteAccount(request, callback);
    }

    @Override
    public void forgetPassword(ForgetPasswordRequest request, HttpCallback<LoginResponse> callback) {
        // Answers with LoginResponse, the same type as signInByPassword, so one callback type can
        // handle both results.
        delegate.forgetPassword(request, callback);
    }

    @Override
    public void gatekeeper(GatekeeperRequest request, HttpCallback<GatekeeperResponse> callback) {
        delegate.gatekeeper(request, callback);
    }

    @Override
    public void getCaptcha(CaptchaRequest request, HttpCallback<BitmapResponseParser.BitmapResult> callback) {
        // Unlike the other calls, the callback receives a BitmapResult from BitmapResponseParser
        // rather than a model from the response package.
        delegate.getCaptcha(request, callback);
    }

    @Override
    public void getIdentity(IdentityRequest request, HttpCallback<BaseResponse> callback) {
        // Yields a plain BaseResponse, unlike getUserIdentityStatus, which has its own response
        // model.
        delegate.getIdentity(request, callback);
    }

    @Override
    public void getPostLoginAction(PostLoginActionRequest request, HttpCallback<PostLoginActionResponse> callback) {
        delegate.getPostLoginAction(request, callback);
    }

    @Override
    public void refreshTicket(RefreshTicketRequest request, HttpCallback<RefreshTicketResponse> callback) {
        delegate.refreshTicket(request, callback);
    }

    @Override
    public void resetEmail(ResetEmailRequest request, HttpCallback<EmailResponse> callback) {
        // Shares EmailResponse with setEmail, so both email calls can report through the same
        // callback type.
        delegate.resetEmail(request, callback);
    }

    @Override
    public void resetPassword(ResetPasswordRequest request, HttpCallback<BaseResponse> callback) {
        delegate.resetPassword(request, callback);
    }

    @Override
    public void rut(RutRequest request, HttpCallback<RutResponse> callback) {
        delegate.rut(request, callback);
    }

    @Override
    public void setCell(SetCellRequest request, HttpCallback<SetCellResponse> callback) {
        delegate.setCell(request, callback);
    }

    @Override
    public void setEmail(SetEmailRequest request, HttpCallback<EmailResponse> callback) {
        delegate.setEmail(request, callback);
    }

    @Override
    public void setPassword(SetPasswordRequest request, HttpCallback<BaseResponse> callback) {
        delegate.setPassword(request, callback);
    }

    @Override
    public void signInByCode(SignInByCodeRequest request, HttpCallback<SignInByCodeResponse> callback) {
        delegate.signInByCode(request, callback);
    }

    @Override
    public void signInByFace(SignInByFaceRequest request, HttpCallback<SignInByFaceResponse> callback) {
        delegate.signInByFace(request, callback);
    }

    @Override
    public void signInByPassword(PasswordLoginRequest request, HttpCallback<LoginResponse> callback) {
        // Same LoginResponse callback type as forgetPassword.
        delegate.signInByPassword(request, callback);
    }

    @Override
    public void signOff(SignOffRequest request, HttpCallback<BaseResponse> callback) {
        delegate.signOff(request, callback);
    }

    @Override
    public void checkPassword(AccountRequest request, HttpCallback<CheckPasswordResponse> callback) {
        // Takes an AccountRequest and yields CheckPasswordResponse, the same pair that
        // checkAccount uses.
        delegate.checkPassword(request, callback);
    }

    @Override
    public void verifyCaptcha(VerifyCaptchaRequest request, HttpCallback<BaseResponse> callback) {
        delegate.verifyCaptcha(request, callback);
    }

    @Override
    public void verifyCode(VerifyCodeRequest request, HttpCallback<VerifyCodeResponse> callback) {
        delegate.verifyCode(request, callback);
    }

    @Override
    public void verifyPassword(VerifyPasswordRequest request, HttpCallback<BaseResponse> callback) {
        delegate.verifyPassword(request, callback);
    }

    @Override
    public void validateTicket(Map<String, String> request, HttpCallback<BaseResponse> callback) {
        // Takes a raw map of string pairs instead of a request model, so the keys and values are
        // whatever the caller puts in and pass on unchanged.
        delegate.validateTicket(request, callback);
    }

    @Override
    public void ctrolAuth(AuthRequest request, HttpCallback<BaseResponse> callback) {
        // Takes the same AuthRequest as getAuthList, getAuthInfo and signByAuth, but yields only a
        // BaseResponse.
        delegate.ctrolAuth(request, callback);
    }

    @Override
    public void activateEmail(AccountRequest request, HttpCallback<BaseResponse> callback) {
        delegate.activateEmail(request, callback);
    }

    @Override
    public void uploadLocation(Map<String, Object> params, HttpCallback<BaseResponse> callback) {
        // Like validateTicket this takes a raw map, here with Object values, passed to the proxy
        // without conversion.
        delegate.uploadLocation(params, callback);
    }

    @Override
    public void getAuthList(AuthRequest request, HttpCallback<AuthListResponse> callback) {
        delegate.getAuthList(request, callback);
    }

    @Override
    public void getUserIdentityStatus(AccountRequest request, HttpCallback<UserIdentityStatusResponse> callback) {
        delegate.getUserIdentityStatus(request, callback);
    }

    @Override
    public void getAuthInfo(AuthRequest request, HttpCallback<AuthInfoResponse> callback) {
        delegate.getAuthInfo(request, callback);
    }

    @Override
    public void signByAuth(AuthRequest request, HttpCallback<SignInResponse> callback) {
        delegate.signByAuth(request, callback);
    }

    @Override
    public void getEmailInfo(AccountRequest request, HttpCallback<EmailInfoResponse> callback) {
        delegate.getEmailInfo(request, callback);
    }

    @Override
    public void checkAccount(AccountRequest request, HttpCallback<CheckPasswordResponse> callback) {
        // Reuses CheckPasswordResponse, the result type of checkPassword, for the account check.
        delegate.checkAccount(request, callback);
    }

}
